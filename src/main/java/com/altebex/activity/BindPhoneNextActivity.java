/*
 * Final step of phone rebinding. It reuses BindPhoneActivity's screen and behaviour under a new
 * title, and fills the new number from the "phone" extra into the hidden phone field, so only the
 * code entry stays visible for that number.
 */
package com.altebex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.altebex.R;

/**
 * 修改绑定手机 (3/3)：上一步填写的新手机号（"phone"）收验证码，其余同 BindPhoneActivity
 */
public class BindPhoneNextActivity extends BindPhoneActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String phone = getIntent().getStringExtra("phone");
        ((TextView) findViewById(R.id.tv_top)).setText("修改绑定手机 (3/3)");
        EditText ed_phone = (EditText) findViewById(R.id.ed_phone);
        ed_phone.setText(phone);
        ed_phone.setVisibility(View.GONE);
        ((EditText) findViewById(R.id.ed_verification)).setHint("请输入发到 " + phone + " 的验证码");
        findViewById(R.id.tv_forgotpassword).setVisibility(View.GONE);
        findViewById(R.id.btn_next).setVisibility(View.GONE);
    }
}
