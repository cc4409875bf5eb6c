/*
 * Delivery method picker opened for a result. The "index_methods" extra marks the current choice,
 * and tapping a row returns that method through back(). The back button finishes without setting a
 * result.
 */
package com.altebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.altebex.R;
import com.altebex.app.AlteBexApplication;

/**
 * 配送方式：0 平台发货，1 自提。打开时勾上 index_methods，点选的方式以 "methods" 交回
 */
public class DistributionActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout rl_back, rl_platform, rl_self;
    private ImageView img_platform, img_self;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribution);
        AlteBexApplication.getInstance().addActivity(this);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        rl_platform = (RelativeLayout) findViewById(R.id.rl_platform);
        rl_platform.setOnClickListener(this);
        rl_self = (RelativeLayout) findViewById(R.id.rl_self);
        rl_self.setOnClickListener(this);
        img_platform = (ImageView) findViewById(R.id.img_platform);
        img_self = (ImageView) findViewById(R.id.img_self);
        int index_methods = getIntent().getIntExtra("index_methods", 0);
        // Any value other than 0 or 1 leaves both check marks hidden. A missing extra defaults to
        // 0, platform delivery.
        img_platform.setVisibility(index_methods == 0 ? View.VISIBLE : View.INVISIBLE);
        img_self.setVisibility(index_methods == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                // No setResult happens on this path, so the caller receives RESULT_CANCELED with
                // no data.
                finish();
                break;
            case R.id.rl_platform:
                back(0);
                break;
            case R.id.rl_self:
                back(1);
                break;
        }
    }

    /**
     * Returns RESULT_OK with "methods" set to 0 for platform delivery or 1 for pickup, and closes
     * the page at once without a confirm step.
     */
    public void back(int methods) {
        Intent it = new Intent();
        it.putExtra("methods", methods);
        setResult(RESULT_OK, it);
        finish();
    }
}
