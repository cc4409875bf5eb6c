/*
 * WebView whose plain WebViewClient makes links load inside this view rather than being handed to
 * another app.
 */
package com.altebex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面内点击的链接仍在本控件中打开（不跳到浏览器），返回键可以逐页后退
 */
public class MyWebView extends WebView {

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient());
    }
}
