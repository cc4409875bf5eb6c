package com.altebex.activity;

import android.support.v4.app.FragmentActivity;

/**
 * 所有页面的基类：支持库的 FragmentActivity，子类通过 getSupportFragmentManager() 切换 Fragment
 */
public class BaseFragmentActivity extends FragmentActivity {
}
