/*
 * Shows one third-party login result dialog at a time and closes it, keeping the open dialog in a
 * static field.
 */
package com.altebex.thirdlogin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * 第三方登录的提示框：显示结果，关闭提示框
 */
public class Util {
    private static Dialog mDialog;

    public static void showResultDialog(Context context, String msg, String title) {
        // The previous dialog is closed first, so a new result replaces it instead of stacking.
        dismissDialog();
        mDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setNegativeButton("知道了", null).create();
        mDialog.show();
    }

    public static void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
