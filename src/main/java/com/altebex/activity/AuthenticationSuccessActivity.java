/*
 * Confirmation step in the phone rebinding flow: the back area closes the page and the next button
 * opens BindPhoneTwoActivity.
 */
package com.altebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.altebex.R;
import com.altebex.app.AlteBexApplication;

/**
 * 身份验证成功（修改绑定手机 1/3），下一步填写新手机号
 */
public class AuthenticationSuccessActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private Button btn_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_success);
        AlteBexApplication.getInstance().addActivity(this);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_next:
                // This page is not finished when moving on, so pressing back on the next step
                // returns here. No extras are attached, so the next page gets no data from this
                // one.
                startActivity(new Intent(this, BindPhoneTwoActivity.class));
                break;
        }
    }
}
