/*
 * Drives one calendar row's height during a collapse or expand animation. setView must be called
 * before animate, which interpolates the height linearly and then hands the progress to the
 * subclass.
 */
package com.altebex.calendar;

import android.view.View;
import android.view.ViewGroup;

/**
 * 日历收起/展开动画中的一行：动画时把行高从起始值渐变到目标值，
 * 子类在onAnimate里随进度做别的变化，动画结束时收到onFinish。
 */
public abstract class AbstractViewHolder {

    private View mView;
    private int mFromHeight;
    private int mToHeight;

    public void setView(View view, int fromHeight, int toHeight) {
        mView = view;
        mFromHeight = fromHeight;
        mToHeight = toHeight;
    }

    /**
     * @param time 动画进度，0到1
     */
    public void animate(float time) {
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        // Linear interpolation rounded to whole pixels: from 120 to 0 at time 0.25 gives round(120
        // - 30) = 90.
        params.height = Math.round(mFromHeight + (mToHeight - mFromHeight) * time);
        mView.setLayoutParams(params);
        onAnimate(time);
    }

    protected abstract void onAnimate(float time);

    public abstract void onFinish(boolean collapse);
}
