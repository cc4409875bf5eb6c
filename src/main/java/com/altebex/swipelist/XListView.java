/*
 * A ListView that turns touch movement at its ends into pull-to-refresh and pull-to-load gestures.
 * onTouchEvent converts finger movement at the top into header height, and at the bottom into an
 * accumulated upward pull, both at the OFFSET_RADIO rate. Releasing past the hint height calls
 * onRefresh or onLoadMore once and sets a busy flag. The caller ends each with stopRefresh or
 * stopLoadMore, which clear the flag and reset the hint text.
 */
package com.altebex.swipelist;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altebex.R;

/**
 * 带下拉刷新头和上拉加载尾的 ListView。
 * 在顶部下拉，头部露出超过 60dp 松手即 onRefresh；在底部上拉超过 60dp 松手即 onLoadMore。
 * 头部占列表第 0 个位置，所以条目点击的 position 要减 1。
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * E.g. 90px of finger movement changes the header or the pull by 50px.
     */
    private static final float OFFSET_RADIO = 1.8f;// 手指移动与头部拉开的比例
    private IXListViewListener mListener;
    private final TextView mHeader, mFooter;
    private final FrameLayout mFooterView;
    /**
     * 60dp in pixels, e.g. 180 at density 3. It is the threshold for both gestures and the header
     * height while refreshing.
     */
    private final int mHintHeight;
    private boolean mRefreshEnable = true, mLoadEnable = true, mRefreshing, mLoading, mFooterAdded;
    /**
     * mLastY is -1 between gestures; mPullUp counts the scaled upward pull at the bottom and never
     * goes below 0.
     */
    private float mLastY = -1, mPullUp;
    private ValueAnimator mAnimator;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHintHeight = (int) (60 * getResources().getDisplayMetrics().density);
        FrameLayout headerView = new FrameLayout(context);
        // The header starts at height 0, so nothing shows until it is pulled.
        mHeader = hint(headerView, 0, R.string.xlistview_header_hint_normal);
        addHeaderView(headerView);
        mFooterView = new FrameLayout(context);
        // The footer is sized to the hint height and is attached to the list only in setAdapter.
        mFooter = hint(mFooterView, mHintHeight, R.string.xlistview_footer_hint_normal);
    }

    private TextView hint(FrameLayout parent, int height, int text) {
        TextView v = new TextView(getContext());
        v.setGravity(Gravity.CENTER);
        v.setText(text);
        parent.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return v;
    }

    private void setHeight(TextView v, int height) {
        v.getLayoutParams().height = height;
        v.requestLayout();
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mLoadEnable = enable;
        // Also clears the loading flag and hint; disabling collapses the footer to 0.
        mLoading = false;
        mFooter.setText(R.string.xlistview_footer_hint_normal);
        setHeight(mFooter, enable ? mHintHeight : 0);
    }

    public void stopRefresh() {
        if (mRefreshing) {
            // Cleared before resetHeader, so the header animates to 0 rather than to the hint
            // height.
            mRefreshing = false;
            mHeader.setText(R.string.xlistview_header_hint_normal);
            resetHeader();
        }
    }

    public void stopLoadMore() {
        if (mLoading) {
            mLoading = false;
            mFooter.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!mFooterAdded) {// 加载尾放在最后
            mFooterAdded = true;
            // Added once and before super.setAdapter; false makes the footer row not selectable.
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    /** 刷新中停在提示高度，否则收起 */
    private void resetHeader() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mHeader.getLayoutParams().height, mRefreshing ? mHintHeight : 0).setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeight(mHeader, (int) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {// 按下可能被条目吃掉，从第一次移动开始算
            mLastY = ev.getRawY();
        }
        int h = mHeader.getLayoutParams().height;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPullUp = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header moves only when the list cannot scroll further up and the header is
                // already showing or the finger is moving down. So pushing up shrinks an open
                // header, and dy 36 adds 20px.
                if (mRefreshEnable && !canScrollList(-1) && (h > 0 || dy > 0)) {
                    if (mAnimator != null) {
                        mAnimator.cancel();
                    }
                    h = Math.max(0, (int) (h + dy / OFFSET_RADIO));
                    setHeight(mHeader, h);
                    if (!mRefreshing) {
                        mHeader.setText(h > mHintHeight ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
                    }
                } else if (mLoadEnable && !mLoading && !canScrollList(1)) {
                    mPullUp = Math.max(0, mPullUp - dy / OFFSET_RADIO);
                    mFooter.setText(mPullUp > mHintHeight ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mRefreshEnable && !mRefreshing && h > mHintHeight) {
                    mRefreshing = true;
                    mHeader.setText(R.string.xlistview_loading);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                }
                // With a refresh just started, mRefreshing is true, so this settles the header at
                // the hint height; otherwise the header collapses to 0.
                if (h > 0) {
                    resetHeader();
                }
                if (mLoadEnable && !mLoading && mPullUp > mHintHeight) {
                    mLoading = true;
                    mFooter.setText(R.string.xlistview_loading);
                    if (mListener != null) {
                        mListener.onLoadMore();
                    }
                }
                // The pull count restarts for each gesture, whether or not a load began.
                mPullUp = 0;
                break;
        }
        // Every event still reaches ListView, so normal scrolling continues during both gestures.
        return super.onTouchEvent(ev);
    }
}
