/*
 * Builds, but does not show, a loading dialog from a layout with its message set.
 */
package com.altebex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.altebex.R;

/**
 * 加载中对话框：转圈 + 提示文字，请求结束时由调用方 dismiss
 */
public class LoadingDialog {

    public static Dialog createLoadingDialog(Context context, String msg) {
        View view = View.inflate(context, R.layout.loading_dialog, null);
        ((TextView) view.findViewById(R.id.loading_dialog_text)).setText(msg);
        Dialog dialog = new Dialog(context, R.style.LoadingDialog);
        dialog.setContentView(view);
        // Outside taps do not close it; Dialog's default cancel on the back key is left unchanged.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
