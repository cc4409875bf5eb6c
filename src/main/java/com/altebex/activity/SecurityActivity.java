/*
 * Runs the security settings screen: it loads the user profile and shows each of four third-party
 * bindings as either its nickname or the unbound text. Taps on the authentication, login password
 * and phone rows open their own screens. getUserInfo stores the parsed profile in userInfoModel
 * and posts message 1, and the handler then paints the four binding labels. The binding rows share
 * one confirm popup whose title isBind picks from the stored nickname, and the window is dimmed
 * while it is shown. Because isBind writes into that popup, initpopu must have run before a
 * binding row is handled.
 */
package com.altebex.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.altebex.R;
import com.altebex.app.AlteBexApplication;
import com.altebex.model.UserInfoModel;
import com.altebex.utils.Logger;
import com.altebex.utils.Xutils;
import com.altebex.utils.Constant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全设置
 */
public class SecurityActivity extends BaseFragmentActivity implements View.OnClickListener{
	private RelativeLayout rl_id,rl_login_pass,rl_authentication,rl_phonebind,rl_QQbind,rl_WXbind,rl_ZFBbind,rl_WBbind,rl_back;
	private PopupWindow popuPhoneW;
	private RelativeLayout rl_cancel,rl_determine;
	private View popview1;
	private TextView tv_title,tv_QQbind,tv_WXbind,tv_ZFBbind,tv_WBbind;
	Xutils xUtils;
	Gson gson = new Gson();
	/**
	 * Stays null until getUserInfo parses a profile. The binding handlers and the label update
	 * read nicknames from it.
	 */
	UserInfoModel userInfoModel = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must come first because getUserInfo uses xUtils. initpopu creates tv_title, which
		// isBind later writes to.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security);
		AlteBexApplication.getInstance().addActivity(this);
		init();
		getUserInfo();
		initpopu();
	}
	/**
	 * 控件初始化
	 */
	public void init(){
		xUtils=Xutils.getInstance();
		rl_back=(RelativeLayout)findViewById(R.id.rl_back);
		rl_id=(RelativeLayout)findViewById(R.id.rl_id);
		rl_login_pass=(RelativeLayout)findViewById(R.id.rl_login_pass);
		rl_authentication=(RelativeLayout)findViewById(R.id.rl_authentication);
		rl_phonebind=(RelativeLayout)findViewById(R.id.rl_phonebind);
		rl_QQbind=(RelativeLayout)findViewById(R.id.rl_QQbind);
		rl_WXbind=(RelativeLayout)findViewById(R.id.rl_WXbind);
		rl_ZFBbind=(RelativeLayout)findViewById(R.id.rl_ZFBbind);
		rl_WBbind=(RelativeLayout)findViewById(R.id.rl_WBbind);
		rl_back.setOnClickListener(this);
		rl_id.setOnClickListener(this);
		rl_login_pass.setOnClickListener(this);
		rl_authentication.setOnClickListener(this);
		rl_phonebind.setOnClickListener(this);
		
		tv_QQbind=(TextView)findViewById(R.id.tv_QQbind);
		tv_WXbind=(TextView)findViewById(R.id.tv_WXbind);
		tv_ZFBbind=(TextView)findViewById(R.id.tv_ZFBbind);
		tv_WBbind=(TextView)findViewById(R.id.tv_WBbind);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			this.finish();
			break;
		case R.id.rl_authentication:
			Intent it_ac = new Intent(SecurityActivity.this, AuthenticationActivity.class);
			startActivity(it_ac);
			break;
		case R.id.rl_login_pass:
			Intent it_up = new Intent(SecurityActivity.this, UpdateLoginPassActivity.class);
			startActivity(it_up);
			break;
		case R.id.rl_phonebind:
			Intent it = new Intent(SecurityActivity.this, BindPhoneActivity.class);
			startActivity(it);
			break;
		case R.id.rl_QQbind:
			// Each binding row sets the popup title from its nickname, then shows the shared popup
			// centered and dims the window to half opacity. userInfoModel must already be loaded
			// at this point.
			isBind(userInfoModel.getQqnickname());
			popuPhoneW.showAtLocation(rl_QQbind, Gravity.CENTER, 0, 0);
			backgroundAlpha(0.5f);
			break;
		case R.id.rl_WXbind:
			isBind(userInfoModel.getWxnickname());
			popuPhoneW.showAtLocation(rl_WXbind, Gravity.CENTER, 0, 0);
			backgroundAlpha(0.5f);
			break;
		case R.id.rl_ZFBbind:
			isBind(userInfoModel.getAlinickname());
			popuPhoneW.showAtLocation(rl_WXbind, Gravity.CENTER, 0, 0);
			backgroundAlpha(0.5f);
			break;
		case R.id.rl_WBbind:
			isBind(userInfoModel.getWbnickname());
			popuPhoneW.showAtLocation(rl_WXbind, Gravity.CENTER, 0, 0);
			backgroundAlpha(0.5f);
			break;

		case R.id.rl_cancel:
			backgroundAlpha(1);
			popuPhoneW.dismiss();
			break;
		// Confirm, like cancel, restores full opacity and closes the popup. Neither one changes a
		// binding here.
		case R.id.rl_determine:
			backgroundAlpha(1);
			popuPhoneW.dismiss();
			break;
		default:
			break;
		}
	}
	/**
	 * 判断第三方绑定
	 */
	
	public boolean isBind(String nickname){
		// A non-empty nickname means bound: "abc" sets the unbind prompt and returns true, while
		// null or "" sets the bind prompt and returns false.
		boolean isbind = false;
		if (nickname!=null&&!nickname.equals("")) {
			tv_title.setText("确认解绑吗?");
			isbind=true;
		}else {
			tv_title.setText("确认绑定吗?");
			isbind=false;
		}
		return isbind;
	}
	
	/**
	 * 绑定
	 */
	private void initpopu() {
		popview1 = LayoutInflater.from(this).inflate(R.layout.popu_unbind, null);
		rl_cancel = (RelativeLayout) popview1.findViewById(R.id.rl_cancel);
		rl_determine = (RelativeLayout) popview1.findViewById(R.id.rl_determine);
		rl_cancel.setOnClickListener(this);
		rl_determine.setOnClickListener(this);
		tv_title = (TextView) popview1.findViewById(R.id.tv_title);
		// One popup instance is built once and reused for all four binding rows. Only its title
		// text changes between uses.
		popuPhoneW = new PopupWindow(popview1,
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		popuPhoneW.setFocusable(true);
		popuPhoneW.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		popuPhoneW.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popuPhoneW.setOutsideTouchable(true); // 设置popupwindow外部可点击
		// Outside-touch dismissal on older Android versions works only when a background drawable
		// is set, so this pairs with setOutsideTouchable.
		popuPhoneW.setBackgroundDrawable(new BitmapDrawable()); // 设置弹出窗体的背景
		popuPhoneW.setOnDismissListener(new poponDismissListener());// 监听弹窗关闭事件
	}
	
	/**
	 * 添加黑色半透明背景
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of the activity's own window: 0.5 dims it behind the popup and 1
		// restores full opacity.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	// 添加pop窗口关闭事件
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			// Resets the dimming on every dismissal, including outside taps and back presses that
			// skip the cancel and confirm buttons.
			backgroundAlpha(1f);
		}
	}
	/**
	 * 获取个人信息
	 */
	public void getUserInfo(){
		Map<String, String> map = new HashMap<String, String>();
		// The application's userLoginModel must already be set, since the token and user id are
		// read from it.
		map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
		map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
		map.put("ide", "c");
		xUtils.post(Constant.USERINFO, map, new Xutils.XCallBack() {
			
			@Override
			public void onXError(String result) {
				
			}
			
			@Override
			public void onResponse(String result) {
				try {
					JSONObject jsonobject = new JSONObject(result);
					String status = jsonobject.getString("status");
					String msg = jsonobject.getString("msg");
					JSONObject jsonobject2 = jsonobject.getJSONObject("user_info");
					// The profile is stored before status is checked, so a reply whose status is
					// not "1" still replaces userInfoModel but skips the label refresh. A missing
					// user_info object throws JSONException, which is only printed, and the
					// previous model is kept.
					userInfoModel = gson.fromJson(jsonobject2.toString(), UserInfoModel.class);
					
					if (status.equals("1")) {
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}
					Logger.i("个人信息", msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Created while the activity is constructed, so it is bound to the main looper and updates the
	 * labels there.
	 */
	Handler handler = new Handler(new Handler.Callback(){

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// All four labels follow one rule: a non-empty nickname is shown in the
				// footer_tv_press color, while null or empty shows the unbound text in the bind_on
				// color.
				if (userInfoModel != null) {
					if (userInfoModel.getQqnickname()!=null&&!userInfoModel.getQqnickname().equals("")) {
						tv_QQbind.setText(userInfoModel.getQqnickname());
						tv_QQbind.setTextColor(getResources().getColor(R.color.footer_tv_press));
					}else {
						tv_QQbind.setText("未绑定");
						tv_QQbind.setTextColor(getResources().getColor(R.color.bind_on));
					}
					
					if (userInfoModel.getWxnickname()!=null&&!userInfoModel.getWxnickname().equals("")) {
						tv_WXbind.setText(userInfoModel.getWxnickname());
						tv_WXbind.setTextColor(getResources().getColor(R.color.footer_tv_press));
					}else {
						tv_WXbind.setText("未绑定");
						tv_WXbind.setTextColor(getResources().getColor(R.color.bind_on));
					}
					
					if (userInfoModel.getAlinickname()!=null&&!userInfoModel.getAlinickname().equals("")) {
						tv_ZFBbind.setText(userInfoModel.getAlinickname());
						tv_ZFBbind.setTextColor(getResources().getColor(R.color.footer_tv_press));
					}else {
						tv_ZFBbind.setText("未绑定");
						tv_ZFBbind.setTextColor(getResources().getColor(R.color.bind_on));
					}
					
					if (userInfoModel.getWbnickname()!=null&&!userInfoModel.getWbnickname().equals("")) {
						tv_WBbind.setText(userInfoModel.getWbnickname());
						tv_WBbind.setTextColor(getResources().getColor(R.color.footer_tv_press));
					}else {
						tv_WBbind.setText("未绑定");
						tv_WBbind.setTextColor(getResources().getColor(R.color.bind_on));
					}
				}
				
				break;

			default:
				break;
			}
			return false;
		}
	});
}
