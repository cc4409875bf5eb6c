/*
 * Shows the size of the app's internal cache and clears it on tap. Both actions go through size(),
 * which walks the cache directory recursively, adds up file lengths and, when asked, deletes each
 * entry after counting it.
 */
package com.altebex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altebex.R;
import com.altebex.app.AlteBexApplication;
import com.altebex.utils.ToastUtil;

import java.io.File;

/**
 * 通用设置：缓存大小与清除缓存
 */
public class CurrencyActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout rl_back, rl_cache;
    private TextView tv_cache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency);
        AlteBexApplication.getInstance().addActivity(this);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        rl_cache = (RelativeLayout) findViewById(R.id.rl_cache);
        rl_cache.setOnClickListener(this);
        tv_cache = (TextView) findViewById(R.id.tv_cache);
        // Integer division truncates, so 1500 bytes shows as "1KB" and anything under 1024 bytes
        // shows as "0KB".
        tv_cache.setText(size(getCacheDir(), false) / 1024 + "KB");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_cache:
                size(getCacheDir(), true);
                // The size is measured again after deleting, so the label shows whatever could not
                // be removed.
                tv_cache.setText(size(getCacheDir(), false) / 1024 + "KB");
                ToastUtil.show(this, "缓存已清除");
                break;
        }
    }

    /** 目录下文件的总字节数；delete 时删除这些文件 */
    private long size(File dir, boolean delete) {
        long size = 0;
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            // A directory is recursed into before its own delete below, so its contents are
            // removed first. Deleting a directory that still holds files fails.
            size += files[i].isDirectory() ? size(files[i], delete) : files[i].length();
            if (delete) {
                files[i].delete();
            }
        }
        return size;
    }
}
