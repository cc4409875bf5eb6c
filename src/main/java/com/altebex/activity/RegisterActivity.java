/*
 * Registers a new account from a nickname, phone number, SMS code and a password typed twice. The
 * code button posts the phone number to request an SMS and disables itself. On a status 1 reply, a
 * TimeRun worker counts down 120 seconds on the button; otherwise the button is re-enabled.
 * Register checks the fields in order, posts them, and on status 1 posts message 2 so that handler
 * finishes the activity. The countdown state is the time field, shared by getmsmpass and TimeRun's
 * handler.
 */
package com.altebex.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altebex.R;
import com.altebex.app.AlteBexApplication;
import com.altebex.utils.Xutils;
import com.altebex.utils.Constant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	Xutils xutils;
	private RelativeLayout rl_back;
	private EditText ed_name, ed_phone, ed_password, ed_newpassword,
			ed_newpassword2;
	private Button getmsmpass_TX;// 获取验证码
	private TextView tv_register, tv_agreement;// 注册/服务协议
	/**
	 * Runs on the main thread. Case 1 receives the SMS reply's status in msg.obj as an Integer;
	 * case 2 closes the screen after a successful registration.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (((Integer) msg.obj).intValue() == 1) {

					// TimeRun is constructed here on the main thread, so its mHandler is bound to
					// the main looper and can update the button.
					new Thread(new TimeRun()).start();
				} else {
					// Any other status re-enables the button, because getmsmpass cleared its
					// listener.
					getmsmpass_TX.setOnClickListener(RegisterActivity.this);
				}
				break;

			case 2:
				finish();
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		AlteBexApplication.getInstance().addActivity(this);
		init();
	}

	public void init() {
		xutils = Xutils.getInstance();
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		ed_name = (EditText) findViewById(R.id.ed_name);
		ed_phone = (EditText) findViewById(R.id.ed_phone);
		ed_password = (EditText) findViewById(R.id.ed_password);
		ed_newpassword = (EditText) findViewById(R.id.ed_newpassword);
		ed_newpassword2 = (EditText) findViewById(R.id.ed_newpassword2);
		getmsmpass_TX = (Button) findViewById(R.id.getmsmpass_TX);
		getmsmpass_TX.setOnClickListener(this);
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_register.setOnClickListener(this);
		tv_agreement = (TextView) findViewById(R.id.tv_agreement);
		tv_agreement.setOnClickListener(this);
		// 添加下划线
		tv_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// 抗锯齿
		tv_agreement.getPaint().setAntiAlias(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.getmsmpass_TX:
			getmsmpass();
			break;
		case R.id.tv_agreement:// 服务协议
			Intent it = new Intent(RegisterActivity.this,
					AgreementActivity.class);
			startActivity(it);
			break;
		case R.id.tv_register:
			register();
			break;
		}

	}

	/**
	 * Countdown seconds. The value 120 means idle, so getmsmpass sends a request only then.
	 * TimeRun's handler decrements it and resets it to 120 at the end.
	 */
	private int time = 120;

	/**
	 * 获取验证码
	 */
	public void getmsmpass() {
		if (ed_phone.getText().toString() == null
				|| ed_phone.getText().toString().equals("")) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
		} else {
			if (time == 120) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobile", ed_phone.getText().toString());
				xutils.post(Constant.SMSCODE, map,
						new Xutils.XCallBack() {
							@Override
							public void onResponse(String result) {
								try {
									JSONObject jsonobject = new JSONObject(
											result);
									int status = jsonobject.getInt("status");
									String msg = jsonobject.getString("msg");
									Message message = new Message();
									// The int status is autoboxed into an Integer here and unboxed
									// in handler case 1.
									message.obj = status;
									message.what = 1;
									handler.sendMessage(message);
									Toast.makeText(RegisterActivity.this, msg,
											Toast.LENGTH_LONG).show();

								} catch (JSONException e) {
									e.printStackTrace();
									// After a malformed reply or a network error, the button is
									// re-enabled so the user can retry.
									getmsmpass_TX.setOnClickListener(RegisterActivity.this);
								}
							}

							@Override
							public void onXError(String result) {
								getmsmpass_TX.setOnClickListener(RegisterActivity.this);
							}
						});
			}
			// 不可点击
			getmsmpass_TX.setOnClickListener(null);

		}

	}

	/**
	 * 注册
	 */
	public void register() {
		String phone = ed_phone.getText().toString();
		String name = ed_name.getText().toString();
		String password = ed_password.getText().toString();
		String newpassword = ed_newpassword.getText().toString();
		String newpassword2 = ed_newpassword2.getText().toString();
		// The checks run in order: nickname, code, both passwords non-empty, then equality. The
		// first failure shows a toast and nothing is sent.
		if (name == null || name.equals("")) {
			Toast.makeText(this, "昵称不能为空", Toast.LENGTH_LONG).show();
		} else {
			if (password == null || password.equals("")) {
				Toast.makeText(this, "短信验证码不能为空", Toast.LENGTH_LONG).show();
			} else {
				if (newpassword == null || newpassword.equals("")
						|| newpassword2 == null || newpassword2.equals("")) {
					Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
				} else {
					if (newpassword.equals(newpassword2)) {

						Map<String, String> map = new HashMap<String, String>();
						map.put("mobile", phone);
						map.put("nickname", name);
						// The text of ed_password is sent as the "code" parameter.
						map.put("code", password);
						map.put("password", newpassword);
						map.put("password2", newpassword2);
						xutils.post(Constant.REGISTERC, map,
								new Xutils.XCallBack() {
									@Override
									public void onResponse(String result) {
										try {
											JSONObject jsonobject = new JSONObject(
													result);
											int sta = jsonobject
													.getInt("status");
											String msg = jsonobject
													.getString("msg");
											// The server's msg is toasted in both cases; only
											// status 1 closes the screen.
											if (sta == 1) {
												Message message = new Message();
												message.what = 2;
												handler.sendMessage(message);
											}
											Toast.makeText(
													RegisterActivity.this, msg,
													Toast.LENGTH_LONG).show();

										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onXError(String result) {

									}
								});

					} else {
						Toast.makeText(this, "两次密码不相同", Toast.LENGTH_LONG).show();
					}

				}

			}
		}
	}

	private class TimeRun implements Runnable {

		@Override
		public void run() {
			// count starts from time and sends count+1 messages one second apart: for 120 that is
			// 121 messages.
			int count = time;
			while (true) {
				mHandler.sendEmptyMessage(0);
				if (count-- == 0) {
					break;
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}

		}

		/**
		 * Handler() binds to the looper of the thread constructing TimeRun, here the main thread,
		 * so messages sent from run() on the worker are handled where views may be changed.
		 */
		private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				// Tracing from 120: messages 1 to 120 step time down to 0, showing "119秒" through
				// "0秒". Message 121 finds time at 0, restores the label, resets it to 120 and
				// re-enables the button.
				if (time == 0) {
					getmsmpass_TX.setText("获取短信验证码");
					time = 120;
					getmsmpass_TX.setOnClickListener(RegisterActivity.this);
				} else {
					--time;
					getmsmpass_TX.setText(time + "秒");
				}
			}
		};

	}

}
