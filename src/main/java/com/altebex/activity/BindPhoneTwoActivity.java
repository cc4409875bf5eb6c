/*
 * Second step of changing the bound phone. It reuses the bind-phone layout with a "(2/3)" title,
 * hides the forgot-password link and sets a hint asking for the new number. The next button passes
 * the typed number as the phone extra to BindPhoneNextActivity without checking it, and back
 * finishes the screen.
 */
package com.altebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altebex.R;
import com.altebex.app.AlteBexApplication;

public class BindPhoneTwoActivity extends BaseFragmentActivity implements View.OnClickListener {
	private RelativeLayout rl_back;
	private TextView tv_top, tv_forgotpassword;
	private EditText ed_phone;
	private Button btn_next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		AlteBexApplication.getInstance().addActivity(this);
		init();
	}

	public void init() {
		tv_top = (TextView) findViewById(R.id.tv_top);
		tv_top.setText("修改绑定手机 (2/3)");
		tv_forgotpassword = (TextView) findViewById(R.id.tv_forgotpassword);
		tv_forgotpassword.setVisibility(View.GONE);
		ed_phone = (EditText) findViewById(R.id.ed_phone);
		ed_phone.setHint("请输入绑定手机号");
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.btn_next:
			Intent it = new Intent(this,BindPhoneNextActivity.class);
			// An empty field still opens the next step, and the phone extra is then an empty
			// string.
			it.putExtra("phone", ed_phone.getText().toString());
			startActivity(it);
			break;

		default:
			break;
		}
	}
}
