/*
 * Lets a logged-in user change the login password. Tapping submit checks the three text fields on
 * the device, then posts the old, new and confirmation passwords with the stored user id to the
 * password endpoint. The response callback shows the server's message. On status 1 it sends
 * message 1 to the handler, which ends the login session and opens the login screen in a fresh
 * task.
 */
package com.altebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altebex.R;
import com.altebex.app.AlteBexApplication;
import com.altebex.utils.ToastUtil;
import com.altebex.utils.Xutils;
import com.altebex.utils.Constant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateLoginPassActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private RelativeLayout rl_back;
	private TextView tv_Submit, tv_forgotpassword;
	private EditText ed_usedPass, ed_newPass, ed_usedPass_again;

	Xutils xutils;

	/**
	 * Built with only a callback, so it uses the looper of the thread that constructs the
	 * activity, the main thread. Navigation after a successful response therefore runs there.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Password changed: log out and restart at the login screen
				AlteBexApplication.getInstance().cancleLogin(
						UpdateLoginPassActivity.this);
				// NEW_TASK together with CLEAR_TASK removes every activity in the task, so Back
				// from the login screen cannot return to this or any earlier logged-in screen.
				startActivity(new Intent(UpdateLoginPassActivity.this,
						LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK));
				break;

			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_login_pass);
		AlteBexApplication.getInstance().addActivity(this);
		init();
	}

	public void init() {
		xutils = Xutils.getInstance();
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		tv_forgotpassword = (TextView) findViewById(R.id.tv_forgotpassword);
		tv_forgotpassword.setOnClickListener(this);
		ed_usedPass = (EditText) findViewById(R.id.ed_usedPass);
		ed_newPass = (EditText) findViewById(R.id.ed_newPass);
		ed_usedPass_again = (EditText) findViewById(R.id.ed_usedPass_again);
		tv_Submit = (TextView) findViewById(R.id.tv_Submit);
		tv_Submit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;

		case R.id.tv_forgotpassword:
			Intent it = new Intent(this, ForgetPasswordActivity.class);
			it.putExtra("index", 2);
			startActivity(it);
			break;
		case R.id.tv_Submit:
			upPass();
			break;

		}

	}

	/**
	 * Checks run in order, and the first failure shows a toast and returns, so no request is sent
	 * if any field is empty or the new and confirmation values differ. For example, "abc" and
	 * "abd" fail only the last check.
	 */
	public void upPass() {
		String old_password, new_password, confirm_password;
		old_password = ed_usedPass.getText().toString();
		new_password = ed_newPass.getText().toString();
		confirm_password = ed_usedPass_again.getText().toString();
		if (old_password == null || old_password.equals("")) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
			return;
		} else if (new_password == null || new_password.equals("")) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
			return;
		} else if (confirm_password == null || confirm_password.equals("")) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		else if (!new_password.equals(confirm_password)) {
			Toast.makeText(this, "两次密码不相同", Toast.LENGTH_LONG).show();
			return;
		}
		Map<String, String> map = new HashMap<>();
		map.put("user_id", AlteBexApplication.getInstance().userLoginModel
				.getUser_id());
		map.put("old_password", ed_usedPass.getText().toString());
		map.put("new_password", ed_newPass.getText().toString());
		map.put("confirm_password", ed_usedPass_again.getText().toString());
		// xCallBack is a field initialized when the activity is constructed, so it is already set
		// by the time a click reaches here.
		xutils.post(Constant.UPDATEPASSC, map, xCallBack);
	}

	Xutils.XCallBack xCallBack = new Xutils.XCallBack() {

		@Override
		public void onResponse(String result) {

			try {

				JSONObject jsonobject = new JSONObject(result);
				// A missing or non-integer status or msg throws JSONException, which is only
				// printed, so the user sees no toast. Any status other than 1 shows the message
				// and stays on this screen.
				int status = jsonobject.getInt("status");
				String msg = jsonobject.getString("msg");
				ToastUtil.show(UpdateLoginPassActivity.this, msg);
				if (status == 1) {
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Transport errors are ignored, and the user gets no feedback.
		@Override
		public void onXError(String result) {
		}

	};

}
