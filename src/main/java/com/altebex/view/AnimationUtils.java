/*
 * Fades a view in or out with ViewPropertyAnimator and records the target state in a view tag, so
 * repeated calls for the same state do nothing even while the fade is still running.
 */
package com.altebex.view;

import android.view.View;

import com.altebex.R;

/**
 * 控件淡入显示 / 淡出隐藏。滚动时会反复调用，已处于目标状态的控件不再重播动画
 */
public class AnimationUtils {

    public enum AnimationState {
        STATE_SHOW, STATE_HIDDEN
    }

    public static void showAndHiddenAnimation(final View view, AnimationState state, long duration) {
        Object current = view.getTag(R.id.animation_utils_state);
        if (current == null) {
            // Before the first call, the state is taken from the view's visibility.
            current = view.getVisibility() == View.VISIBLE ? AnimationState.STATE_SHOW : AnimationState.STATE_HIDDEN;
        }
        if (current == state) {
            return;
        }
        view.setTag(R.id.animation_utils_state, state);
        // Cancelling a running fade-out also drops its end action, so a view shown mid-fade is not
        // set to GONE later; it stays VISIBLE and fades up from its current alpha.
        view.animate().cancel();
        if (state == AnimationState.STATE_SHOW) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
            }
            view.animate().alpha(1f).setDuration(duration);
        } else {
            view.animate().alpha(0f).setDuration(duration).withEndAction(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            });
        }
    }
}
