/*
 * Shows a share sheet as a full-width, content-height window, sends the cancel label and five
 * share icons to one click handler, and closes itself with no transition on cancel or Back.
 * onCreate must inflate the layout before init() looks up the views. The activity is also handed
 * to AlteBexApplication.getInstance().addActivity, like the app's other screens.
 */
package com.altebex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.altebex.R;
import com.altebex.app.AlteBexApplication;

public class ShareActivity extends Activity implements View.OnClickListener {
    private TextView tv_cancel;
    /**
     * 微信
     * 朋友圈
     * QQ
     * 支付宝
     * 微博
     */
    private ImageView share_WX, share_circle, share_QQ, share_ZFB, share_WB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        AlteBexApplication.getInstance().addActivity(this);
        // Sizing the window after setContentView makes it span the screen width while keeping only
        // the height its content needs.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        init();
    }

    public void init() {
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        share_WX = (ImageView) findViewById(R.id.share_WX);
        share_circle = (ImageView) findViewById(R.id.share_circle);
        share_QQ = (ImageView) findViewById(R.id.share_QQ);
        share_ZFB = (ImageView) findViewById(R.id.share_ZFB);
        share_WB = (ImageView) findViewById(R.id.share_WB);

        tv_cancel.setOnClickListener(this);
        share_WX.setOnClickListener(this);
        share_circle.setOnClickListener(this);
        share_QQ.setOnClickListener(this);
        share_ZFB.setOnClickListener(this);
        share_WB.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                //取消
                finish();
                // Passing 0, 0 right after finish() suppresses the exit animation, so the sheet
                // disappears at once.
                overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the default Back handling does not run as well;
        // every other key goes to the superclass and its result is returned.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //退出前台方面
            finish();
            overridePendingTransition(0, 0);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
