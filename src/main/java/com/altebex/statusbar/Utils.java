/*
 * Switches the status bar icons between dark and light by flipping one system UI flag on the
 * activity's window.
 */
package com.altebex.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏工具类
 */
public class Utils {

    /**
     * 设置状态栏文字颜色：dark 为 true 时深色文字（浅色状态栏用），false 时浅色文字。Android 6.0 以下不支持，不处理
     */
    public static void setStatusTextColor(boolean dark, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // Reads the current flags and changes only the light-status-bar bit, so the other
            // flags keep their state.
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
