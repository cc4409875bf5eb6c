/*
 * Stand-in for the handmark pull-to-refresh library (not served on Maven Central): a small working
 * replacement written from the app's calls, not the original library; only the members the app calls.
 * Pulling down at the top of the content past the header height refreshes; in Mode.BOTH pulling up at
 * the bottom past the footer height does too. The view stays open until onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2f;
    protected final T mRefreshableView;
    private final TextView mHeader, mFooter;
    private final int mHintHeight, mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mListener;
    private OnRefreshListener2<T> mListener2;
    private boolean mRefreshing;
    private int mPullDir;// 1 下拉, -1 上拉, 0 没在拉
    private float mDownY;
    private ValueAnimator mAnimator;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHintHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshableView = createRefreshableView(context);
        // 头和尾用负边距放在可见区域外，拉动时整体 scrollTo 把它们露出来
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHintHeight);
        lp.topMargin = -mHintHeight;
        mHeader = hint(lp);
        super.addView(mRefreshableView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHintHeight);
        lp.bottomMargin = -mHintHeight;
        mFooter = hint(lp);
        resetHints();
    }

    /**
     * Gets no AttributeSet, unlike the library's createRefreshableView(Context, AttributeSet), so
     * attributes from the layout never reach the inner view.
     */
    protected abstract T createRefreshableView(Context context);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    private TextView hint(LayoutParams lp) {
        TextView v = new TextView(getContext());
        v.setGravity(Gravity.CENTER);
        super.addView(v, -1, lp);
        return v;
    }

    private void resetHints() {
        mHeader.setText("下拉刷新");
        mFooter.setText("上拉加载更多");
    }

    /** 布局里写在本控件内的子 View 放进可刷新的 View 里 */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
    }

    /**
     * Each setter leaves the other listener in place, so both run on a refresh when both are set;
     * the library's setters clear the other one, and the library calls only one of them.
     */
    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener2 = listener;
    }

    /**
     * Resets the hints and scrolls back even when no refresh is running, whereas the library's
     * onRefreshComplete acts only while refreshing.
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        resetHints();
        scrollSmooth(0);
    }

    private void scrollSmooth(int y) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(getScrollY(), y).setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (int) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        track(ev);
        return mPullDir != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        track(ev);
        return true;
    }

    private void track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPullDir = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mPullDir == 0 && dy > mTouchSlop && isReadyForPullStart()) {
                    mPullDir = 1;
                } else if (mPullDir == 0 && dy < -mTouchSlop && mMode == Mode.BOTH && isReadyForPullEnd()) {
                    mPullDir = -1;
                }
                if (mPullDir != 0) {
                    int pull = (int) (dy / FRICTION);
                    pull = mPullDir > 0 ? Math.max(0, pull) : Math.min(0, pull);
                    scrollTo(0, -pull);
                    boolean ready = Math.abs(pull) > mHintHeight;
                    mHeader.setText(ready ? "松开刷新" : "下拉刷新");
                    mFooter.setText(ready ? "松开加载" : "上拉加载更多");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPullDir != 0 && Math.abs(getScrollY()) > mHintHeight) {
                    mRefreshing = true;
                    (mPullDir > 0 ? mHeader : mFooter).setText("正在加载...");
                    scrollSmooth(-mPullDir * mHintHeight);
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                    if (mListener2 != null) {
                        if (mPullDir > 0) {
                            mListener2.onPullDownToRefresh(this);
                        } else {
                            mListener2.onPullUpToRefresh(this);
                        }
                    }
                } else if (mPullDir != 0) {
                    scrollSmooth(0);
                }
                mPullDir = 0;
                break;
        }
    }
}
