/*
 * Shows the welcome layout and, 1.5 seconds after creation or each restart, checks connectivity
 * and tries to log the stored user back in. autoLogin reads the phone, password, time, auto-login
 * flag and third-party fields from the application's shared preferences. With no stored account it
 * registers an empty tag set with JPushInterface and opens MainActivity; otherwise it posts those
 * values to Constant.AUTO_LOGIN through Xutils. A status of 1 copies the token, phone and user id
 * into AlteBexApplication.userLoginModel, tags the push registration with the phone and opens
 * MainActivity; any other status calls cancleLogin and opens LoginActivity. passwordLogin follows
 * the same path against Constant.PASSWOEDlOGIN, sending the password instead.
 */
package com.altebex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.altebex.R;
import com.altebex.app.AlteBexApplication;
import com.altebex.utils.NetWorkUtils;
import com.altebex.utils.ToastUtil;
import com.altebex.utils.Xutils;
import com.altebex.utils.Constant;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends Activity {
    /**
     * Set in onCreate before the delayed message can fire, since autoLogin posts through it.
     */
    Xutils xutils;
    /**
     * phone, pass and time are read again from preferences on every attempt; the response
     * callbacks later read phone to store it and to tag the push registration.
     */
    String phone;
    String pass;
    String time;
    String auto_login;//是否自动登录

    /**
     * Third-party login fields sent unchanged to the auto-login endpoint; any key absent from
     * preferences goes into the request map as null.
     */
    String oauth;
    String openID;
    String unionid;
    String nickname;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        AlteBexApplication.getInstance().addActivity(this);
        xutils = Xutils.getInstance();

        // The first attempt runs only after the delay, so the welcome layout stays visible for at
        // least 1.5 seconds.
        gotoLogin();
        
        
    }

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this activity retries the login, which is the only retry after the
		// network toast.
		gotoLogin();
	}
	
	private void gotoLogin() {
		// The message code 0 is not read by the handler. Each call queues another message, so two
		// calls in quick succession run two login attempts.
		myHandler.sendEmptyMessageDelayed(0, 1500);
	}

	/**
	 * Created while the activity is being constructed on the main thread, so the network check,
	 * toasts and activity starts run on the UI thread.
	 */
	private Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Without a connection only a toast is shown; nothing is scheduled again until
			// onRestart.
			if(NetWorkUtils.isNetworkConnected(WelcomeActivity.this)){
				autoLogin();
			}else{
				ToastUtil.show(WelcomeActivity.this, "您的网络不稳定，请重试");
			}
			
		};
	};

	public void passwordLogin(){
    	SharedPreferences sharedPreferences = AlteBexApplication.getInstance().getSharedPreferences();
    	
		phone = sharedPreferences.getString("phone", null);
		pass = sharedPreferences.getString("pass", null);
		time = sharedPreferences.getString("time", null);
        
		// An empty password also counts as no account here.
		if(phone == null || phone.equals("") || pass == null || pass.equals("")){
			//无账号或密码，申请推送别名
			Set<String> tagSet = new LinkedHashSet<>();
            JPushInterface.setAliasAndTags(this , null, tagSet , mAliasCallback);
            Intent it = new Intent(WelcomeActivity.this,MainActivity.class);
			startActivity(it);
			finish();
		}else{
			Map<String, String> map = new HashMap<String, String>();
			map.put("mobile", phone);
			map.put("password", pass);
			map.put("unixtime", time);
			
			// The reply is JSON with status and msg; msg is toasted whatever the status.
			xutils.post(Constant.PASSWOEDlOGIN, map, new Xutils.XCallBack() {
				@Override
				public void onXError(String result) {
					ToastUtil.show(WelcomeActivity.this, "您的网络不稳定，请重试");
				}
				@Override
				public void onResponse(String result) {
					
					try {
						JSONObject jsonobject = new JSONObject(result);
						int sta = jsonobject.getInt("status");
						String msg = jsonobject.getString("msg");
						Toast.makeText(WelcomeActivity.this, msg, Toast.LENGTH_LONG).show();
						
						if(sta == 1){
							String token = jsonobject.getString("token");
							JSONObject object = jsonobject.getJSONObject("userinfo");
							int userid = object.getInt("userid");
							// These reads only require each field to exist as an integer; if one
							// is missing, JSONException skips storing the login and all
							// navigation.
							object.getInt("qq");
							object.getInt("wx");
							object.getInt("ali");
							object.getInt("wb");
							
							/**
							 * 请注意：此处还需要保存QQ，微信等登录标记
							 * */
							
							AlteBexApplication.userLoginModel.setToken(token);
							AlteBexApplication.userLoginModel.setPhone(phone);
							AlteBexApplication.userLoginModel.setUser_id(userid+"");
							
							//已登录状态
							Set<String> tagSet = new LinkedHashSet<>();
							tagSet.add(phone);
				            JPushInterface.setAliasAndTags(getApplicationContext() , null, tagSet , mAliasCallback);
				            Intent it = new Intent(WelcomeActivity.this,MainActivity.class);
							startActivity(it);
						}else{
							//账号无效，重新登录
							AlteBexApplication.getInstance().cancleLogin(WelcomeActivity.this);
							Intent it = new Intent(WelcomeActivity.this,LoginActivity.class);
							startActivity(it);
							finish();
						}
					} catch (JSONException e) {
						// A malformed reply is only printed, and the user stays on the welcome
						// screen.
						e.printStackTrace();
					}
				
				}
			});
		}
		
		    
	}
    
    public void autoLogin(){
    	SharedPreferences sharedPreferences = AlteBexApplication.getInstance().getSharedPreferences();
		
    	//自动登录需要的数据
		phone = sharedPreferences.getString("phone", null);
		pass = sharedPreferences.getString("pass", null);
		time = sharedPreferences.getString("time", null);
		//上面为公用的数据
		
		auto_login = sharedPreferences.getString("auto_login", null);
		//下面为第三方验证参数
		oauth = sharedPreferences.getString("oauth", null);
		openID = sharedPreferences.getString("openID", null);
		unionid = sharedPreferences.getString("unionid", null);
		nickname = sharedPreferences.getString("nickname", null);
        
		// Only a missing password sends the user to MainActivity; an empty one still goes to the
		// server.
		if(phone == null || phone.equals("") || pass == null){
			//无账号或密码，申请推送别名
			Set<String> tagSet = new LinkedHashSet<>();
            // An empty tag set leaves no phone number attached to this device's push registration.
            JPushInterface.setAliasAndTags(this , null, tagSet , mAliasCallback);
            Intent it = new Intent(WelcomeActivity.this,MainActivity.class);
			startActivity(it);
			finish();
		}else{
			Map<String, String> map = new HashMap<String, String>();
			map.put("mobile", phone);
			// The stored password is not sent; the request carries the autologin flag and unixtime
			// from preferences instead.
			map.put("autologin", auto_login);
			map.put("unixtime", time);
			
			map.put("oauth", oauth);
			map.put("openID", openID);
			map.put("unionid", unionid);
			map.put("nickname", nickname);
			
			xutils.post(Constant.AUTO_LOGIN, map, new Xutils.XCallBack() {
				@Override
				public void onXError(String result) {
					ToastUtil.show(WelcomeActivity.this, "您的网络不稳定，请重试");
				}
				@Override
				public void onResponse(String result) {
					
					try {
						JSONObject jsonobject = new JSONObject(result);
						int sta = jsonobject.getInt("status");
						String msg = jsonobject.getString("msg");
						Toast.makeText(WelcomeActivity.this, msg, Toast.LENGTH_LONG).show();
						
						// Only status 1 counts as success; for example, status 0 ends in
						// cancleLogin and LoginActivity.
						if(sta == 1){
							String token = jsonobject.getString("token");
							JSONObject object = jsonobject.getJSONObject("userinfo");
							int userid = object.getInt("userid");
							object.getInt("qq");
							object.getInt("wx");
							object.getInt("ali");
							object.getInt("wb");
							
							/**
							 * 此处还需要保存QQ，微信等登录标记
							 * */
							
							AlteBexApplication.userLoginModel.setToken(token);
							AlteBexApplication.userLoginModel.setPhone(phone);
							AlteBexApplication.userLoginModel.setUser_id(userid+"");
							
							//已登录状态
							Set<String> tagSet = new LinkedHashSet<>();
							tagSet.add(phone);
				            // Tags the push registration with the phone so this device can be
				            // reached by that number.
				            JPushInterface.setAliasAndTags(getApplicationContext() , null, tagSet , mAliasCallback);
				            Intent it = new Intent(WelcomeActivity.this,MainActivity.class);
							startActivity(it);
						}else{
							//账号无效，重新登录
							AlteBexApplication.getInstance().cancleLogin(WelcomeActivity.this);
							Intent it = new Intent(WelcomeActivity.this,LoginActivity.class);
							startActivity(it);
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				
				}
			});
			
		    
		}
        
    }
    
    /**
     * Receives the outcome of setAliasAndTags; code 0 means success, and no branch changes any
     * state.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
            case 0:
                break;
            case 6002:
            	
                break;
            default:
                logs = "Failed with errorCode = " + code;
            }
        }
        
    };

}
