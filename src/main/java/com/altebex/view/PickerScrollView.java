/*
 * Vertical picker that draws every item's text around the centre line, scaled and faded by
 * distance. mCurrentSelected and the pixel offset mMoveLen together give the scroll position.
 * Dragging changes mMoveLen, and the selection moves whenever the offset passes half a row. On
 * release, an animation returns the offset to zero, and only an animation that finishes
 * uncancelled reports the selected item.
 */
package com.altebex.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚动的选择器：选中项在正中，上下拖动换项，松手后回弹到最近的一项并通知 onSelectListener
 */
public class PickerScrollView extends View {
    private List<Pickers> mDataList = new ArrayList<>();
    private int mCurrentSelected;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mItemHeight, mMaxTextSize, mMinTextSize;
    private float mMoveLen;//拖动的偏移，0 时选中项正好在中线上
    private float mLastY;
    private ValueAnimator mAnimator;
    private onSelectListener mSelectListener;

    public interface onSelectListener {
        void onSelect(Pickers pickers);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(0xFF333333);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    /**
     * Resets the selection to the first item without notifying the listener; the current offset is
     * kept.
     */
    public void setData(List<Pickers> datas) {
        mDataList = datas;
        mCurrentSelected = 0;
        invalidate();
    }

    /**
     * Jumps straight to the item, with no animation and no listener call.
     */
    public void setSelected(int selected) {
        mCurrentSelected = selected;
        mMoveLen = 0;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Example: a 500 px tall view gives rows of 100, text size 50 at the centre and 25 at the
        // edges.
        mItemHeight = h / 5f;//显示五行
        mMaxTextSize = mItemHeight * 0.5f;
        mMinTextSize = mMaxTextSize / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = getHeight() / 2f;
        for (int i = 0; i < mDataList.size(); i++) {
            float d = (i - mCurrentSelected) * mItemHeight + mMoveLen;//离中线的距离
            // Scale falls linearly from 1 on the centre line to 0 at half the height. With the
            // numbers above, an item one row off has d 100, scale 0.6, text size 40 and alpha 185.
            float scale = Math.max(0, 1 - Math.abs(d) / half);
            mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
            mPaint.setAlpha((int) (80 + 175 * scale));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Subtracting the midpoint of the font's top and bottom centres the glyphs vertically
            // on half + d.
            canvas.drawText(mDataList.get(i).getShowConetnt(), getWidth() / 2f, half + d - (fm.top + fm.bottom) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels the snap-back, and its cancelled flag keeps it from
                // reporting a selection.
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastY;
                mLastY = event.getY();
                //越过半行就换到相邻的一项
                while (mMoveLen > mItemHeight / 2 && mCurrentSelected > 0) {
                    mCurrentSelected--;
                    mMoveLen -= mItemHeight;
                }
                while (mMoveLen < -mItemHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
                    mCurrentSelected++;
                    mMoveLen += mItemHeight;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                break;
        }
        return true;
    }

    //回弹到选中项正中，停稳后通知
    private void settle() {
        mAnimator = ValueAnimator.ofFloat(mMoveLen, 0);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMoveLen = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after a cancel, hence the flag; each settle creates its
                // own listener and flag.
                if (!canceled && mSelectListener != null) {
                    mSelectListener.onSelect(mDataList.get(mCurrentSelected));
                }
            }
        });
        mAnimator.start();
    }
}
