/*
 * Changes the account's bound phone: the user requests an SMS code for the new number, then
 * submits the number, the code and the password. getmsmpass posts the number and detaches the
 * button's listener. The reply reaches the handler as message 1, which starts a TimeRun countdown
 * on success or restores the listener otherwise. The countdown shares the time field with
 * getmsmpass and gives the button back after 120 seconds. updatePhone checks the three fields and
 * posts them with the login token; on status 1, message 2 makes the handler call cancleLogin and
 * restart at LoginActivity in a cleared task.
 */
package com.altebex.activity;

import android.content.Intent;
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
import com.altebex.utils.ToastUtil;
import com.altebex.utils.Xutils;
import com.altebex.utils.Constant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseFragmentActivity implements View.OnClickListener {
	private RelativeLayout rl_back;
	private TextView tv_forgotpassword;
	private Button btn_submit;
	private Button getmsmpass_TX;
	private EditText ed_pass, ed_phone, ed_verification;
	Xutils xutils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		AlteBexApplication.getInstance().addActivity(this);
		init();
	}

	public void init() {
		xutils = Xutils.getInstance();
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		tv_forgotpassword = (TextView) findViewById(R.id.tv_forgotpassword);
		tv_forgotpassword.setOnClickListener(this);
		ed_pass = (EditText) findViewById(R.id.ed_pass);
		ed_phone = (EditText) findViewById(R.id.ed_phone);
		ed_verification = (EditText) findViewById(R.id.ed_verification);
		getmsmpass_TX = (Button) findViewById(R.id.getmsmpass_TX);
		getmsmpass_TX.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_forgotpassword://忘记密码
			Intent it = new Intent(this, ForgetPasswordActivity.class);
			startActivity(it);
			break;
		case R.id.getmsmpass_TX://获取验证码
			getmsmpass();
			break;
		case R.id.btn_submit://提交
			updatePhone(ed_phone.getText().toString(), ed_verification.getText().toString(), ed_pass.getText().toString());
			break;
		default:
			break;
		}
	}

	/**
	 * Seconds left on the countdown; 120 means no countdown is running, and getmsmpass sends a
	 * request only in that state.
	 */
	private int time = 120;
	/**
	 * 获取验证码
	 */
	public void getmsmpass() {
		if(ed_phone.getText().toString()!=null&&!ed_phone.getText().toString().equals("")){
			if (time == 120) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobile", ed_phone.getText().toString());

				xutils.post(Constant.SMSCODE, map, new Xutils.XCallBack() {
					@Override
					public void onResponse(String result) {
						try {
							JSONObject jsonobject = new JSONObject(result);
							int status = jsonobject.getInt("status");
							String msg = jsonobject.getString("msg");
							Message message = new Message();
							// status is boxed into an Integer, so the handler can cast obj back to
							// compare it with 1.
							message.obj = status;
							message.what = 1;
							handler.sendMessage(message);
							ToastUtil.show(BindPhoneActivity.this, msg);
						} catch (JSONException e) {
							e.printStackTrace();
							getmsmpass_TX.setOnClickListener(BindPhoneActivity.this);
						}
					}
					@Override
					public void onXError(String result) {
						getmsmpass_TX.setOnClickListener(BindPhoneActivity.this);
					}
				});
			}
			// The listener is removed whether or not a request went out. It comes back on a
			// network error, an unparsable reply, a status other than 1, or the end of the
			// countdown.
			getmsmpass_TX.setOnClickListener(null);
		}else{
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
		}
	}
	
	private class TimeRun implements Runnable {
		@Override
		public void run() {
			// count starts at 120 and a message is sent for each value from 120 down to 0, so 121
			// messages go out one second apart.
			int count = time;
			while (true) {
				mHandler.sendEmptyMessage(0);
				if (count-- == 0) {
					break;
				}
				try {
					Thread.sleep(1 * 1000);
				} catch (InterruptedException e) {
				}
			}
		}
		private Handler mHandler = new Handler() {
			// Runs on the main thread, because TimeRun is created inside the main-thread handler.
			// Messages 1 to 120 show 119 down to 0 seconds; message 121 finds time at 0, restores
			// the label, resets time to 120 and reattaches the listener.
			public void handleMessage(Message msg) {
				if (time == 0) {
					getmsmpass_TX.setText("获取短信验证码");
					time = 120;
					getmsmpass_TX.setOnClickListener(BindPhoneActivity.this);
				} else {
					getmsmpass_TX.setText((--time) + "秒");
				}
			}
		};
	}

	/**
	 * 修改绑定手机
	 */
	public void updatePhone(String newmobile, String code, String password) {
		// Checks run in the order password, phone, code, and only the first empty field is
		// reported.
		if(password!=null&&!password.equals("")){
			if(newmobile!=null&&!newmobile.equals("")){
				if(code!=null&&!code.equals("")){
					Map<String, String> map = new HashMap<String, String>();
					map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
					map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
					map.put("ide", "c");
					map.put("newmobile", newmobile);
					map.put("code", code);
					map.put("password", password);
					xutils.post(Constant.UODATEMOBILE, map, new Xutils.XCallBack() {
						@Override
						public void onResponse(String result) {
							try {
								JSONObject jsonobject = new JSONObject(result);
								int status = jsonobject.getInt("status");
								String msg = jsonobject.getString("msg");
								ToastUtil.show(BindPhoneActivity.this, msg);
								if (status ==1) {
									Message message = new Message();
									message.what = 2;
									handler.sendMessage(message);
								} 
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onXError(String result) {
						
						}
					});
				}else{
					ToastUtil.show(this, "验证码不能为空");
				}
			}else{
				ToastUtil.show(this, "手机号不能为空");
			}
			
		}else{
			ToastUtil.show(this, "密码不能为空");
		}
	}
	
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if ((Integer) msg.obj == 1) {
					new Thread(new TimeRun()).start();
				}else{
					getmsmpass_TX.setOnClickListener(BindPhoneActivity.this);
				}	
				break;
			case 2:
				AlteBexApplication.getInstance().cancleLogin( BindPhoneActivity.this);
				// NEW_TASK together with CLEAR_TASK drops every activity already in the task, so
				// pressing back from the login screen does not return here.
				startActivity(new Intent(BindPhoneActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
				break;
			}
			return false;
		}
	});
}
