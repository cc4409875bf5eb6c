/*
 * Horizontal adapter view that keeps only the items overlapping the visible width as children and
 * reuses removed ones as convertViews. Touch goes to a GestureDetector whose callbacks change
 * mScrollX or start a Scroller fling, then request layout. onLayout takes the Scroller position
 * and calls fill to add and recycle children. It then clamps the offset once the end is known and
 * positions the children. Children always hold consecutive adapter positions starting at
 * mFirstPosition.
 */
package com.altebex.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * 横向滚动的列表：适配器的各项从左到右排开，可拖动、快速滑动，点击某项回调 OnItemClickListener。
 * 只创建屏幕内的项，移出屏幕的项回收给适配器复用。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    /**
     * Views removed from layout, handed back to the adapter as convertView in obtainView.
     */
    private final LinkedList<View> mRecycled = new LinkedList<View>();
    /** 当前滚动距离；第一个子 View 对应的位置及其在内容中的左边 */
    private int mScrollX, mFirstPosition, mFirstLeft;
    /**
     * Largest allowed mScrollX; it stays Integer.MAX_VALUE until fill has added the last adapter
     * item and can compute it.
     */
    private int mMaxX = Integer.MAX_VALUE;
    private boolean mDataChanged;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // 横向拖动时不让外层 ScrollView 抢走事件
                getParent().requestDisallowInterceptTouchEvent(true);
                // dx is the previous x minus the current x, so dragging the finger left gives a
                // positive dx and brings later items into view.
                mScrollX += (int) dx;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Velocity is negated because content moves against the finger; the fling is
                // bounded to 0..mMaxX, which is still unbounded if the end has not been reached
                // yet.
                mScroller.fling(mScrollX, 0, (int) -vx, 0, 0, mMaxX, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Only x is tested; child index i maps to adapter position mFirstPosition + i
                    // because children are consecutive.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        int position = mFirstPosition + i;
                        performItemClick(child, position, mAdapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
        // Without a double-tap listener a quick second tap is not taken as a double tap, so every
        // tap reaches onSingleTapUp as an item click.
        mGesture.setOnDoubleTapListener(null);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        removeAllViewsInLayout();
        mRecycled.clear();
        mScrollX = 0;
        mMaxX = Integer.MAX_VALUE;
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 高度不固定时取第一项的高度
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
            View child = obtainView(0, 0);
            int h = child.getMeasuredHeight();
            mRecycled.add(child);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                h = Math.min(h, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), h);
        }
    }

    /** 从适配器取一项并测量：宽度按内容；height 为 0 时高度按内容，否则撑满 height（WRAP_CONTENT 的项不超过它） */
    private View obtainView(int position, int height) {
        View child = mAdapter.getView(position, mRecycled.poll(), this);
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            child.setLayoutParams(lp);
        }
        // Example with height 120: a MATCH_PARENT item is measured at exactly 120 and a
        // WRAP_CONTENT item at most 120; height 0 means unbounded, as onMeasure needs.
        int heightSpec = height == 0 ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(height, lp.height == ViewGroup.LayoutParams.WRAP_CONTENT ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY);
        // Only a fixed pixel width is enforced; WRAP_CONTENT and MATCH_PARENT, both negative,
        // measure to content width.
        child.measure(lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
        return child;
    }

    private View addChild(int position, int index) {
        View child = obtainView(position, getHeight());
        // addViewInLayout adds without requesting another layout while onLayout runs; index -1
        // appends and 0 prepends.
        addViewInLayout(child, index, child.getLayoutParams(), true);
        return child;
    }

    private void recycle(View child) {
        removeViewInLayout(child);
        mRecycled.add(child);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        // All children are recycled so the adapter can rebind them from position 0; the scroll
        // offset is kept and clamped below.
        if (mDataChanged) {
            mDataChanged = false;
            while (getChildCount() > 0) {
                recycle(getChildAt(0));
            }
            mFirstPosition = 0;
            mFirstLeft = 0;
            mMaxX = Integer.MAX_VALUE;
        }
        if (mScroller.computeScrollOffset()) {
            mScrollX = mScroller.getCurrX();
        }
        mScrollX = Math.max(0, mScrollX);
        fill();
        if (mScrollX > mMaxX) {
            // 最后一项已经出现，滚动不能超过末尾
            mScrollX = mMaxX;
            // Stopping the Scroller ends the fling at the end; fill runs again because the visible
            // window moved left.
            mScroller.forceFinished(true);
            fill();
        }
        // Children are placed at content x minus scroll: with mFirstLeft 300 and mScrollX 350 the
        // first child starts at -50.
        int x = mFirstLeft - mScrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        if (!mScroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    /** 回收移出屏幕的项，补上进入屏幕的项 */
    private void fill() {
        int width = getWidth();
        int right = mFirstLeft;
        for (int i = 0; i < getChildCount(); i++) {
            right += getChildAt(i).getMeasuredWidth();
        }
        while (getChildCount() > 0 && right - getChildAt(getChildCount() - 1).getMeasuredWidth() >= mScrollX + width) {
            right -= getChildAt(getChildCount() - 1).getMeasuredWidth();
            recycle(getChildAt(getChildCount() - 1));
        }
        int position = mFirstPosition + getChildCount();
        while (right < mScrollX + width && position < mAdapter.getCount()) {
            right += addChild(position++, -1).getMeasuredWidth();
        }
        // Reaching the last item fixes the content end: 1000 px of content in a 400 px view gives
        // mMaxX 600, and content narrower than the view gives 0.
        if (position >= mAdapter.getCount()) {
            mMaxX = Math.max(0, right - width);
        }
        // Drops leading children that end at or before the visible left edge, moving mFirstLeft
        // and mFirstPosition past each one.
        while (getChildCount() > 0 && mFirstLeft + getChildAt(0).getMeasuredWidth() <= mScrollX) {
            mFirstLeft += getChildAt(0).getMeasuredWidth();
            mFirstPosition++;
            recycle(getChildAt(0));
        }
        // Prepends earlier items at child index 0 until the visible left edge is covered, moving
        // mFirstLeft left by each width.
        while (mFirstPosition > 0 && mFirstLeft > mScrollX) {
            mFirstLeft -= addChild(--mFirstPosition, 0).getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 手势识别先看到事件：点在可点击的子控件上时也能拖动
        boolean scrolling = mGesture.onTouchEvent(ev) && ev.getActionMasked() == MotionEvent.ACTION_MOVE;
        // A DOWN is never intercepted, so taps still reach clickable children. Once the detector
        // reports a scroll on MOVE, the children get CANCEL and later events come to onTouchEvent.
        return scrolling || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mGesture.onTouchEvent(ev);
    }
}
