/*
 * Shows the about text in the agreement page: it keeps the parent's layout and loading, retitles
 * the header and overrides url() to fetch different text.
 */
package com.altebex.activity;

import android.os.Bundle;

import com.altebex.utils.Constant;

/**
 * 关于我们：与用户协议同一页面，显示服务器的介绍
 */
public class AboutActivity extends AgreementActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_top.setText("关于我们");
    }

    @Override
    String url() {
        return Constant.ABOUT_MERCHANT;
    }
}
