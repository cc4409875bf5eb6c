/*
 * Shows the real-name screen in its empty state: init makes rl_null visible, hides
 * rl_authentication and labels the submit button for changing the bound phone. Back finishes the
 * screen, and submit opens AuthenticationSuccessActivity without sending any data.
 */
package com.altebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altebex.R;
import com.altebex.app.AlteBexApplication;

/**
 * 实名认证
 */
public class AuthenticationActivity extends BaseFragmentActivity implements View.OnClickListener {
	private RelativeLayout rl_back;
	private RelativeLayout rl_authentication, rl_null;
	private TextView tv_Submit;
	boolean flag = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authentication);
		AlteBexApplication.getInstance().addActivity(this);
		init();
	}

	public void init() {
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		rl_authentication = (RelativeLayout) findViewById(R.id.rl_authentication);
		rl_null = (RelativeLayout) findViewById(R.id.rl_null);
		tv_Submit = (TextView) findViewById(R.id.tv_Submit);
		tv_Submit.setOnClickListener(this);
		// Only the empty panel is ever shown; nothing in this class switches the view to
		// rl_authentication.
		rl_null.setVisibility(View.VISIBLE);
		rl_authentication.setVisibility(View.GONE);
		tv_Submit.setText("修改绑定手机");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_Submit:
			Intent it = new Intent(this, AuthenticationSuccessActivity.class);
			startActivity(it);
			break;
		default:
			break;
		}
	}
}
