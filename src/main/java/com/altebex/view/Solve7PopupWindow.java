/*
 * Keeps a drop-down popup below its anchor: on Android 7.0 (API 24) and later, showAsDropDown
 * first shrinks the height to the screen space under the anchor and then shows as usual, while
 * earlier versions keep the constructor's height.
 */
package com.altebex.view;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Android 7.0 起，高度为 MATCH_PARENT 的 PopupWindow 用 showAsDropDown 会盖住整个屏幕；
 * 这里先把高度设为锚点下方剩余的高度，弹框就显示在锚点下面
 */
public class Solve7PopupWindow extends PopupWindow {

    public Solve7PopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // The new height is the screen height minus the anchor's visible bottom edge, so 1920
            // px of screen with the anchor ending at 300 leaves 1620.
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        }
        super.showAsDropDown(anchor);
    }
}
