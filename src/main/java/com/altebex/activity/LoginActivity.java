/*
 * Drives the login screen: a user signs in by phone and password, by phone and SMS code, or
 * through QQ or WeChat, and every path ends in the same success steps. Text fields feed a form
 * POST through the Xutils singleton, and each callback parses the JSON reply and checks "status".
 * On success it writes the same set of keys to shared preferences, fills the application's
 * userLoginModel, tags the device in JPush with the phone number, opens MainActivity and finishes.
 * Network and SDK callbacks reach the UI through three Handlers: handler for the SMS request
 * result, TimeRun's handler for the resend countdown, and mHandler for QQ profile data.
 */
package com.altebex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.altebex.R;
import com.altebex.app.AlteBexApplication;
import com.altebex.thirdlogin.Util;
import com.altebex.utils.ToastUtil;
import com.altebex.utils.Xutils;
import com.altebex.wxapi.WXEntryActivity;
import com.altebex.utils.Constant;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Read once when the activity is built; every successful login writes to this same store,
	 * replacing all of its login keys.
	 */
	SharedPreferences preferences = AlteBexApplication.getInstance().getSharedPreferences();
	Xutils xutils;
	private RelativeLayout rl_back;
	private ImageView img_register;
	private EditText ed_phone, ed_password, ed_msmpass;
	private Button getmsmpass_TX, signin_bt;
	private ImageView login_WX, login_QQ, login_ZFB, login_WB;
	private TextView tv_passwordLogin, tv_forgetpass;
	private RelativeLayout rl_msmpass, rl_password;
	private ImageView img_eyes_f, img_eyes_t;
	/**
	 * Chooses which request signin_bt sends, and is flipped only by the tv_passwordLogin toggle in
	 * onClick.
	 */
	int index_p = 0;//0：普通登录；1：短信登录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		AlteBexApplication.getInstance().addActivity(this);
		initview();
		// mTencent is static, so it is created once and kept while it is non-null, and later
		// activity instances reuse it.
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		}
	}

	/*初始化view*/
	private void initview() {
		xutils = Xutils.getInstance();
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		img_register = (ImageView) findViewById(R.id.img_register);
		ed_phone = (EditText) findViewById(R.id.ed_phone);
		ed_password = (EditText) findViewById(R.id.ed_password);
		ed_msmpass = (EditText) findViewById(R.id.ed_msmpass);
		getmsmpass_TX = (Button) findViewById(R.id.getmsmpass_TX);
		signin_bt = (Button) findViewById(R.id.signin_bt);
		login_WX = (ImageView) findViewById(R.id.login_WX);
		login_QQ = (ImageView) findViewById(R.id.login_QQ);
		login_ZFB = (ImageView) findViewById(R.id.login_ZFB);
		login_WB = (ImageView) findViewById(R.id.login_WB);
		tv_passwordLogin = (TextView) findViewById(R.id.tv_passwordLogin);
		tv_forgetpass = (TextView) findViewById(R.id.tv_forgetpass);
		rl_msmpass = (RelativeLayout) findViewById(R.id.rl_msmpass);
		rl_password = (RelativeLayout) findViewById(R.id.rl_password);
		img_eyes_f = (ImageView) findViewById(R.id.img_eyes_f);
		img_eyes_t = (ImageView) findViewById(R.id.img_eyes_t);

		img_register.setOnClickListener(this);
		getmsmpass_TX.setOnClickListener(this);
		signin_bt.setOnClickListener(this);
		login_WX.setOnClickListener(this);
		login_QQ.setOnClickListener(this);
		login_ZFB.setOnClickListener(this);
		login_WB.setOnClickListener(this);
		tv_passwordLogin.setOnClickListener(this);
		tv_forgetpass.setOnClickListener(this);
		img_eyes_f.setOnClickListener(this);
		img_eyes_t.setOnClickListener(this);
	}

	/**
	 * 监听事件的集合
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				//返回
				finish();
				break;
			case R.id.getmsmpass_TX://短信验证码
				getmsmpass();
				break;
			case R.id.img_register://注册
				Intent intent_r = new Intent(this, RegisterActivity.class);
				startActivity(intent_r);
				break;
			// The visible eye icon swaps on each tap: tapping img_eyes_f masks the password and
			// shows img_eyes_t, and tapping img_eyes_t shows plain text and brings img_eyes_f
			// back.
			case R.id.img_eyes_f://眼睛闭合
				img_eyes_f.setVisibility(View.GONE);
				img_eyes_t.setVisibility(View.VISIBLE);
				ed_password.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				break;
			case R.id.img_eyes_t://眼睛打开
				img_eyes_f.setVisibility(View.VISIBLE);
				img_eyes_t.setVisibility(View.GONE);
				ed_password.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
				break;
			case R.id.tv_forgetpass://忘记密码
				Intent intent_f = new Intent(this, ForgetPasswordActivity.class);
				intent_f.putExtra("index", 1);
				startActivity(intent_f);
				break;
			case R.id.tv_passwordLogin://切换登录方式
				// Shows one input row and hides the other, and sets the label to the mode a
				// further tap would switch to.
				if (index_p == 0) {
					rl_password.setVisibility(View.GONE);
					rl_msmpass.setVisibility(View.VISIBLE);
					tv_forgetpass.setVisibility(View.GONE);
					tv_passwordLogin.setText("使用密码登录");
					index_p = 1;
				} else {
					rl_password.setVisibility(View.VISIBLE);
					rl_msmpass.setVisibility(View.GONE);
					tv_forgetpass.setVisibility(View.VISIBLE);
					tv_passwordLogin.setText("短信登录");
					index_p = 0;
				}
				break;
			case R.id.signin_bt:
				// Sends the request for whichever mode is showing, so only that mode's field is
				// checked for input.
				if (index_p == 0) {
					passwordLogin();//普通登录
				} else {
					smsLogin();//短信验证码登录
				}
				break;
			case R.id.login_WX://微信
				LoginWX();
				break;
			case R.id.login_QQ://qq
				LoginQQ();
				break;
		}
	}

	/*获取短信验证码*/
	public void getmsmpass() {
		// An empty phone field only shows a toast; the request and the button's listener are left
		// alone.
		if (ed_phone.getText().toString() != null && !ed_phone.getText().toString().equals("")) {
			// time stays at 120 only while no countdown is running, so a tap during a countdown
			// sends nothing.
			if (time == 120) {
				Map<String, String> map = new HashMap<>();
				map.put("mobile", ed_phone.getText().toString());
				xutils.post(Constant.SMSCODE, map, new Xutils.XCallBack() {
					@Override
					public void onResponse(String result) {
						try {
							JSONObject jsonobject = new JSONObject(result);
							int status = jsonobject.getInt("status");
							String msg = jsonobject.getString("msg");
							Message message = new Message();
							// The status is passed to handler, which either starts the countdown
							// or restores the button's listener.
							message.obj = status;
							message.what = 1;
							handler.sendMessage(message);
							ToastUtil.show(LoginActivity.this, msg);
						} catch (JSONException e) {
							e.printStackTrace();
							// A reply that cannot be parsed turns the button back on; without
							// this, the code button would stay dead.
							getmsmpass_TX.setOnClickListener(LoginActivity.this);
						}
					}

					@Override
					public void onXError(String result) {
						getmsmpass_TX.setOnClickListener(LoginActivity.this);
					}
				});
			}
			// Runs in both cases, so repeated taps do nothing until a callback, handler or the
			// countdown restores the listener.
			getmsmpass_TX.setOnClickListener(null);
		} else {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
		}
	}

	/*短信验证码登录*/
	public void smsLogin() {
		// While System.currentTimeMillis() has 13 digits, keeping the first 10 drops the last
		// three, which equals whole seconds since the epoch. The same value is sent as unixtime
		// and stored under "time".
		final String time_s = ("" + System.currentTimeMillis()).substring(0, 10);
		if (ed_msmpass.getText().toString() != null && !ed_msmpass.getText().toString().equals("")) {
			Map<String, String> map = new HashMap<>();
			map.put("mobile", ed_phone.getText().toString());
			map.put("code", ed_msmpass.getText().toString());
			map.put("unixtime", time_s);
			xutils.post(Constant.SMSLOGIN, map, new Xutils.XCallBack() {
				@Override
				public void onResponse(String result) {
					try {
						JSONObject jsonobject = new JSONObject(result);
						int sta = jsonobject.getInt("status");
						String msg = jsonobject.getString("msg");
						Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_LONG).show();
						String token = jsonobject.getString("token");
						JSONObject jsonobject2 = jsonobject.getJSONObject("userinfo");
						int userid = jsonobject2.getInt("userid");
						jsonobject2.getInt("qq");
						jsonobject2.getInt("wx");
						jsonobject2.getInt("ali");
						jsonobject2.getInt("wb");
						String auto_login = jsonobject2.getString("auto_login");
						// Only status 1 logs the user in; any other status leaves the user on this
						// screen with the server's message shown.
						if (sta == 1) {//登陆成功
							//存储数据
							SharedPreferences.Editor editor = preferences.edit();
							// The third-party keys are written as empty strings so that values
							// from an earlier QQ login do not remain beside a phone login.
							editor.putString("time", time_s);
							editor.putString("phone", ed_phone.getText().toString());
							editor.putString("pass", "");
							editor.putString("auto_login", auto_login);
							editor.putString("oauth", "");
							editor.putString("openID", "");
							editor.putString("unionid", "");
							editor.putString("nickname", "");
							editor.commit();
							AlteBexApplication.getInstance().userLoginModel.setToken(token);
							AlteBexApplication.getInstance().userLoginModel.setPhone(ed_phone.getText().toString());
							AlteBexApplication.getInstance().userLoginModel.setUser_id(userid + "");
							/*调用极光推送Id与别名为手机号*/
							Set<String> tagSet = new LinkedHashSet<String>();
							tagSet.add(ed_phone.getText().toString());
							JPushInterface.setAliasAndTags(getApplicationContext(), null, tagSet, mAliasCallback);
							/*启动主页面*/
							Intent it = new Intent(LoginActivity.this, MainActivity.class);
							startActivity(it);
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();

					}
				}

				@Override
				public void onXError(String result) {

				}
			});
		} else {
			Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_LONG).show();
		}
	}

	/*密码登录*/
	public void passwordLogin() {
		final String time_s = ("" + System.currentTimeMillis()).substring(0, 10);
		// Only the password is checked here; an empty phone field is still sent to the server.
		if (ed_password.getText().toString() != null && !ed_password.getText().toString().equals("")) {
			Map<String, String> map = new HashMap<>();
			map.put("mobile", ed_phone.getText().toString());
			map.put("password", ed_password.getText().toString());
			map.put("unixtime", time_s);
			xutils.post(Constant.PASSWOEDlOGIN, map, new Xutils.XCallBack() {
				@Override
				public void onResponse(String result) {
					try {
						JSONObject jsonobject = new JSONObject(result);
						int sta = jsonobject.getInt("status");
						String msg = jsonobject.getString("msg");
						Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_LONG).show();
						// Here the token and userinfo are read only after status is 1, so a
						// failure reply needs only status and msg.
						if (sta == 1) {
							String token = jsonobject.getString("token");

							JSONObject jsonobject2 = jsonobject.getJSONObject("userinfo");
							int userid = jsonobject2.getInt("userid");
							jsonobject2.getInt("qq");
							jsonobject2.getInt("wx");
							jsonobject2.getInt("ali");
							jsonobject2.getInt("wb");
							String auto_login = jsonobject2.getString("auto_login");
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString("time", time_s);
							editor.putString("phone", ed_phone.getText().toString());
							editor.putString("pass", "");
							editor.putString("auto_login", auto_login);
							editor.putString("oauth", "");
							editor.putString("openID", "");
							editor.putString("unionid", "");
							editor.putString("nickname", "");
							editor.commit();
							AlteBexApplication.getInstance().userLoginModel.setToken(token);
							AlteBexApplication.getInstance().userLoginModel.setPhone(ed_phone.getText().toString());
							AlteBexApplication.getInstance().userLoginModel.setUser_id(userid + "");
							/*调用极光推送Id与别名为手机号*/
							Set<String> tagSet = new LinkedHashSet<String>();
							tagSet.add(ed_phone.getText().toString());
							JPushInterface.setAliasAndTags(getApplicationContext(), null, tagSet, mAliasCallback);
							/*极光注册与登陆*/
							register(ed_phone.getText().toString(),ed_phone.getText().toString());
							Intent it = new Intent(LoginActivity.this, MainActivity.class);
							startActivity(it);
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onXError(String result) {

				}
			});
		} else {
			Toast.makeText(this, "请输入手机号和密码", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 调起微信登录
	 */
	private static IWXAPI WXapi;
	private String WX_APP_ID = "YOUR_WX_APP_ID";

	/**
	 * Builds the WeChat API each time, registers the app id, and sends an auth request for
	 * snsapi_userinfo; it then passes 1 to WXEntryActivity.callback.
	 */
	private void LoginWX() {
		WXapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
		WXapi.registerApp(WX_APP_ID);
		// send oauth request  
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		WXapi.sendReq(req);
		WXEntryActivity.callback(1);
	}

	/**
	 * 调起qq登录
	 */
	private static Tencent mTencent;

	private void LoginQQ() {
		// The login result comes back through onActivityResult, which forwards it to
		// loginListener.
		if (!mTencent.isSessionValid()) {
			mTencent.login(this, "all", loginListener);
		}
		mTencent.logout(this);
		updateUserInfo();
	}

	private UserInfo userInfo;

	/**
	 * Asks for the QQ profile only while the session is valid. The result is posted to mHandler
	 * with what 0, because mHandler reads the nickname and avatar and starts the server check.
	 */
	private void updateUserInfo() {
		if (mTencent != null && mTencent.isSessionValid()) {
			IUiListener listener = new IUiListener() {
				@Override
				public void onError(UiError e) {
				}

				@Override
				public void onComplete(final Object response) {
					Message msg = new Message();
					msg.obj = response;
					msg.what = 0;
					mHandler.sendMessage(msg);

				}

				@Override
				public void onCancel() {
				}
			};
			// Builds UserInfo from the token that initOpenidAndToken stored on mTencent, so that
			// step must run first.
			userInfo = new UserInfo(this, mTencent.getQQToken());
			userInfo.getUserInfo(listener);
		}
	}

	/**
	 * Static and shared by all instances; it is only ever cleared here, in onCancel.
	 */
	private static boolean isServerSideLogin = false;// 是否 Server 端授权登录的开关
	/**
	 * Runs after BaseUiListener has checked the response and saved openid: it stores the token on
	 * mTencent, then asks for the profile.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			initOpenidAndToken(values);

			updateUserInfo();
		}
	};

	/**
	 * Guards every QQ login result: a null response or an empty JSON object shows a failure dialog
	 * and stops before doComplete. Otherwise it saves openid for QQlogin and hands the object to
	 * the subclass hook.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			if (null == response) {
				Util.showResultDialog(LoginActivity.this, "返回为空", "登录失败");
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				Util.showResultDialog(LoginActivity.this, "返回为空", "登录失败");
				return;
			} else {
				try {
					// If "openid" is missing, the exception is only printed and doComplete still
					// runs, so openid keeps its earlier value.
					openid = jsonResponse.getString("openid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			doComplete(jsonResponse);
		}

		protected void doComplete(JSONObject values) {
		}

		@Override
		public void onError(UiError e) {
			Util.dismissDialog();
		}

		@Override
		public void onCancel() {
			Util.dismissDialog();
			if (isServerSideLogin) {
				isServerSideLogin = false;
			}
		}
	}

	/**
	 * The token and openid are set only when all three fields are non-empty. A missing key throws
	 * and is ignored, which leaves mTencent unchanged.
	 */
	public static void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// QQ 登录与分享的请求码
		if (requestCode == 11101 ||
				requestCode == 10102) {
			// Sends the QQ SDK result to the same loginListener that LoginQQ passed to
			// mTencent.login.
			Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Built on the main thread, so this callback can touch views. For what 1, obj is the status
	 * from the SMS code request.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {
				// A failed send turns the button back on at once. Only a successful send starts
				// the countdown, and the countdown keeps the button off until it ends.
				if ((int) msg.obj != 1) {
					getmsmpass_TX.setOnClickListener(LoginActivity.this);
				} else {
					new Thread(new TimeRun()).start();
				}
			}
			return false;
		}
	});
	/**
	 * Seconds left before a new SMS code can be asked for. 120 means idle, and both getmsmpass and
	 * the countdown depend on that value.
	 */
	private int time = 120;

	/**
	 * new TimeRun() is called inside handler's callback on the main thread. Its field Handler
	 * therefore binds to the main looper, so the label updates run there while this worker thread
	 * only sleeps.
	 */
	private class TimeRun implements Runnable {
		@Override
		public void run() {
			int count = time;
			while (true) {
				mHandler.sendEmptyMessage(0);
				// With count starting at 120, the check comes after each send, so 121 messages go
				// out one second apart: 120 of them count the label down to "0秒", and the last one
				// resets it.
				if (count-- == 0) {
					break;
				} else {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
				}
			}
		}

		/**
		 * Shadows the activity's mHandler, so run() posts here and not to the QQ handler.
		 */
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Reached only by the final message. It restores the label, puts time back at 120
				// so getmsmpass will send again, and turns the button back on.
				if (time == 0) {
					getmsmpass_TX.setText("获取短信验证码");
					time = 120;
					getmsmpass_TX.setOnClickListener(LoginActivity.this);
				} else {
					getmsmpass_TX.setText((--time) + "秒");
				}
			}
		};
	}

	private String nickname, openid;
	/**
	 * Gets the QQ profile from updateUserInfo. Only a response that has "nickname" moves on; if
	 * "figureurl_qq_1" is missing, the exception stops the login silently.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 0) {
				JSONObject response = (JSONObject) msg.obj;
				if (response.has("nickname")) {
					try {
						nickname = response.getString("nickname");
						String figureurl_qq_1 = response.getString("figureurl_qq_1");
						QQlogin(nickname,figureurl_qq_1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			return false;
		}

		/*QQ登陆*/
		private void QQlogin(final String nickname,final String figureurl_qq_1) {
			/*获取时间戳*/
			final String time = ("" + System.currentTimeMillis()).substring(0, 10);
			Map<String, String> map = new HashMap<>();
			map.put("oauth", "qq");
			// openid was saved by BaseUiListener.onComplete before the profile request, and it is
			// sent as unionid with oauth "qq".
			map.put("unionid", openid);
			map.put("unixtime", time);

			xutils.post(Constant.WXLOGINCHECK, map, new Xutils.XCallBack() {
				@Override
				public void onResponse(String result) {
					try {
						JSONObject jsonobject = new JSONObject(result);
						int sta = jsonobject.getInt("status");
						String msg = jsonobject.getString("msg");
						// Status 1 means the QQ account is already bound: the server's mobile, not
						// a typed one, becomes the stored phone and the JPush tag.
						if (sta == 1) {//存在
							/*直接登陆*/
							String token = jsonobject.getString("token");
							String mobile = jsonobject.getString("mobile");
							JSONObject jsonobject2 = jsonobject.getJSONObject("userinfo");
							int userid = jsonobject2.getInt("userid");
							jsonobject2.getInt("qq");
							jsonobject2.getInt("wx");
							jsonobject2.getInt("ali");
							jsonobject2.getInt("wb");
							String auto_login = jsonobject2.getString("auto_login");
							//存储数据
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString("time", time);
							editor.putString("phone", mobile);
							editor.putString("pass", "");
							editor.putString("auto_login", auto_login);
							editor.putString("oauth", "qq");
							editor.putString("openID", openid);
							editor.putString("unionid", "");
							editor.putString("nickname", nickname);
							editor.commit();
							AlteBexApplication.getInstance().userLoginModel.setToken(token);
							AlteBexApplication.getInstance().userLoginModel.setPhone(mobile);
							AlteBexApplication.getInstance().userLoginModel.setUser_id(userid + "");
							/*调用极光推送Id与别名为手机号*/
							Set<String> tagSet = new LinkedHashSet<String>();
							tagSet.add(mobile);
							JPushInterface.setAliasAndTags(getApplicationContext(), null, tagSet, mAliasCallback);
							/*启动主页面*/
							Intent it = new Intent(LoginActivity.this, MainActivity.class);
							startActivity(it);
							finish();
						} else if (sta == 0) {//不存在
							/*跳转至QQ绑定手机号页面*/
							Intent it = new Intent(LoginActivity.this, ThreeBindPhoneActivity.class);
							it.putExtra("nickname", nickname);
							it.putExtra("headimgurl", figureurl_qq_1);
							it.putExtra("openid", openid);
							it.putExtra("unionid", "");
							it.putExtra("oauth", "qq");
							it.putExtra("index", "1");
							startActivity(it);
							finish();
						}
						// Runs after either branch, and also for any other status, where nothing
						// else happens.
						ToastUtil.show(LoginActivity.this, msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onXError(String result) {

				}
			});
		}
	});

	/**
	 * Gets the result of every setAliasAndTags call made on login. Codes 0 and 6002 fall to empty
	 * cases, and other codes reach the default branch.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
				case 0:
					break;
				case 6002:
					break;
				default:
					String logs = "Failed with errorCode = " + code;
			}
		}
	};

	/*极光注册与登录*/
	public void register(final String name, final String pass){
		//昵称，密码
		JMessageClient.register(name, pass, new BasicCallback() {
			@Override
			public void gotResult(int i, String s) {
				//注册成功或账号已注册(898001)后  进行登录操作
				if (i==0 || i==898001){
					// Login follows only a new registration (0) or an existing account (898001);
					// any other result ends the chain.
					login(name, pass);
				}
			}

		});
	}

	/**
	 * Its callback ignores the result, so a failed JMessageClient login has no effect on this
	 * screen.
	 */
	public void login(String name, String pass){
		//昵称，密码
		JMessageClient.login(name, pass, new BasicCallback() {
			@Override
			public void gotResult(int i, String s) {

			}
		});
	}
}
