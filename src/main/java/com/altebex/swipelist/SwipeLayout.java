/*
 * A FrameLayout row whose last child slides left over the first child to reveal it. In track, a
 * mostly horizontal move past the touch slop becomes a drag, which moves the top child within the
 * button's width. On release, setOpen snaps the row open or shut and tells the listeners of any
 * change. A tap that is not a drag either closes an open row or is passed on as a click, or as the
 * list's item click.
 */
package com.altebex.swipelist;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 左滑显示删除按钮的条目。
 * 第一个子 View 是藏在后面、靠右摆放的按钮（如删除），最后一个子 View 是上面的内容；
 * 向左滑过按钮一半宽度松手即打开，否则合上。
 */
public class SwipeLayout extends FrameLayout {

    /** 打开/合上时通知 SwipeItemMangerImpl */
    interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final List<SwipeListener> mListeners = new ArrayList<>();
    private final int mTouchSlop;
    private boolean mSwipeEnabled = true;
    private boolean mOpen;
    private boolean mDragging;
    /**
     * Where the gesture started and the top child's offset at that moment; a drag adds the finger
     * movement to mStartOffset.
     */
    private float mDownX, mDownY, mStartOffset;
    private ValueAnimator mAnimator;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public void open() {
        setOpen(true, true);
    }

    public void close() {
        setOpen(false, true);
    }

    boolean isOpen() {
        return mOpen;
    }

    void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    void setOpen(boolean open, boolean smooth) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        final View surface = getChildAt(getChildCount() - 1);
        // E.g. a 120px button gives -120 when open and 0 when closed.
        float target = open ? -bottomWidth() : 0;
        if (smooth && surface != null && surface.getTranslationX() != target) {
            mAnimator = ValueAnimator.ofFloat(surface.getTranslationX(), target).setDuration(200);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    surface.setTranslationX((float) animation.getAnimatedValue());
                }
            });
            mAnimator.start();
        } else if (surface != null) {
            surface.setTranslationX(target);
        }
        // Listeners hear only changes of state. mOpen is set before they run, so isOpen inside a
        // callback already gives the new state, even while the animation is still moving.
        if (mOpen != open) {
            mOpen = open;
            for (SwipeListener l : new ArrayList<>(mListeners)) {
                if (open) {
                    l.onOpen(this);
                } else {
                    l.onClose(this);
                }
            }
        }
    }

    private int bottomWidth() {
        // With one child there is no button, so the row cannot move past 0.
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {// 按钮贴右边
            View b = getChildAt(0);
            b.layout(right - left - b.getMeasuredWidth(), b.getTop(), right - left, b.getBottom());
        }
        // Reapplies the offset after layout, since the button width may have changed. E.g.
        // setOpen(true, false) before the first layout uses width 0; this moves the top child to
        // -120 once the button measures 120.
        if (mAnimator == null || !mAnimator.isRunning()) {
            setOpen(mOpen, false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled) {
            return false;
        }
        track(ev);
        // Once a drag starts, intercepting takes the rest of the gesture away from child views
        // such as the button.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled) {
            return super.onTouchEvent(ev);
        }
        // Read before track, because track clears mDragging on ACTION_UP.
        boolean dragged = mDragging;
        track(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !dragged) {// 点击：打开的合上，否则当作条目点击
            if (mOpen) {
                close();
            } else if (!performClick()) {
                performItemClick();
            }
        }
        return true;
    }

    private void track(MotionEvent ev) {
        View surface = getChildAt(getChildCount() - 1);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartOffset = surface == null ? 0 : surface.getTranslationX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // E.g. with a slop of 8, dx -20 and dy 5 starts a drag; dx -20 with dy 30 does
                // not.
                if (!mDragging && surface != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    if (mAnimator != null) {
                        mAnimator.cancel();
                    }
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    // Clamped to between minus the button width and 0. From 0 with dx -200 and a
                    // 120px button this gives -120; from -120 with dx +50 it gives -70.
                    surface.setTranslationX(Math.max(-bottomWidth(), Math.min(0, mStartOffset + dx)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Opens past half the button: with a 120px button, -70 passes -60 and opens,
                    // while -50 closes.
                    setOpen(surface.getTranslationX() < -bottomWidth() / 2f, true);
                }
                break;
        }
    }

    /** 本 View 吃掉了按下事件，列表收不到点击，这里替列表发出条目点击 */
    private void performItemClick() {
        View row = this;
        ViewParent p = getParent();
        // Climbs until the parent is the AdapterView, so row ends as the list's direct child, the
        // view whose position is looked up.
        while (p instanceof View && !(p instanceof AdapterView)) {
            row = (View) p;
            p = p.getParent();
        }
        if (p instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) p;
            int position = list.getPositionForView(row);
            if (position != AdapterView.INVALID_POSITION) {
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
            }
        }
    }
}
