/*
 * Runs the phone-binding step after a third-party sign-in. It shows the profile passed in the
 * launching intent, requests an SMS code for the typed number, and then posts the number, code and
 * intent fields to the bind endpoint. A code request whose reply has status 1 starts a background
 * thread that ticks a 120-second countdown on the send button through mHandler. A successful bind
 * saves the session to shared preferences and the application's userLoginModel, registers the
 * phone number as a JPush tag, and opens MainActivity. The button's click listener is removed
 * while a request or countdown is active and restored when it ends, so repeat taps are ignored in
 * between.
 */
package com.altebex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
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

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.altebex.R;
import com.altebex.app.AlteBexApplication;
import com.altebex.utils.ToastUtil;
import com.altebex.utils.Xutils;
import com.altebex.view.CircleImageView;
import com.altebex.utils.Constant;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreeBindPhoneActivity extends BaseFragmentActivity implements View.OnClickListener{

	Xutils xUtils;
	private Button getmsmpass_TX;
	
	private RelativeLayout rl_back;
	private EditText ed_phone;
	private EditText ed_password;
	private TextView tv_determine;
	private TextView tv_agreement;
	private CircleImageView img_head;
	private TextView tv_name;
	
	/**
	 * Filled once in initData from intent extras of the same names and never changed afterwards;
	 * bingPhone sends oauth, openid, unionid and nickname to the server and saves them.
	 */
	String index;
	String openid;
	String unionid;
	String nickname;
	String headimgurl;
	String oauth;
	
	SharedPreferences preferences = AlteBexApplication.getInstance().getSharedPreferences();
	/**
	 * Created while the activity is constructed on the main thread, so the network callback can
	 * hand it the code-request status and the UI work runs on the main thread.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			if(msg.what == 1){
				// obj holds the int status from the code-request reply, boxed to Integer; status 1
				// means the SMS was sent.
				if((Integer)msg.obj == 1){
					new Thread(new TimeRun()).start();
				}else{
					// Any other status ends the request without a countdown, so the listener
					// removed in getmsmpass is put back and the user can retry.
					getmsmpass_TX.setOnClickListener(ThreeBindPhoneActivity.this);
				}
			}
			return false;
		}
	});
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_three_bind_phone);
		AlteBexApplication.getInstance().addActivity(ThreeBindPhoneActivity.this);
		init();
		initData();
	}

	public void init(){
		xUtils = Xutils.getInstance();
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		img_head = (CircleImageView) findViewById(R.id.img_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		ed_phone = (EditText) findViewById(R.id.ed_phone);
		ed_password = (EditText) findViewById(R.id.ed_password);
		getmsmpass_TX = (Button) findViewById(R.id.getmsmpass_TX);
		getmsmpass_TX.setOnClickListener(this);
		tv_determine = (TextView) findViewById(R.id.tv_determine);
		tv_determine.setOnClickListener(this);
		tv_agreement = (TextView) findViewById(R.id.tv_agreement);
		tv_agreement.setOnClickListener(this);
		tv_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
		tv_agreement.getPaint().setAntiAlias(true);
	}
	
	public void initData(){
		index = getIntent().getStringExtra("index");
		openid = getIntent().getStringExtra("openid");
		unionid = getIntent().getStringExtra("unionid");
		nickname = getIntent().getStringExtra("nickname");
		headimgurl = getIntent().getStringExtra("headimgurl");	
		oauth = getIntent().getStringExtra("oauth");
		tv_name.setText(nickname);
		// If the avatar URL is null or fails to load, the picture_loading drawable is shown
		// instead.
		Glide.with(this).load(headimgurl).error(R.drawable.picture_loading).into(img_head);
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
		case R.id.tv_agreement:
			Intent it = new Intent(ThreeBindPhoneActivity.this,AgreementActivity.class);
			startActivity(it);
			break;
		case R.id.tv_determine:
			bingPhone();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Seconds left on the countdown; 120 means idle. bingPhone uses its own local of the same
	 * name, so it does not touch this field.
	 */
	private int time = 120;
	public void getmsmpass(){
		if(ed_phone.getText().toString()!=null && !ed_phone.getText().toString().equals("") ){
			// A request is only sent while no countdown is running; mHandler puts the value back
			// to 120 when a countdown ends.
			if(time==120){
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobile", ed_phone.getText().toString());	
				xUtils.post(Constant.SMSCODE , map,  new Xutils.XCallBack() {			
					@Override
					public void onXError(String result) {	
						// A network error ends the request with no countdown, so the button is
						// made clickable again.
						getmsmpass_TX.setOnClickListener(ThreeBindPhoneActivity.this);
					}		
					@Override
					public void onResponse(String result) {
						try {
							JSONObject jsonobject = new JSONObject(result);
							int status = jsonobject.getInt("status");
							String msg= jsonobject.getString("msg");
							Message message = new Message();
							message.obj = status;
							message.what = 1;
							handler.sendMessage(message);
							ToastUtil.show(ThreeBindPhoneActivity.this, msg);
						} catch (JSONException e) {
							e.printStackTrace();
							// A reply that is not valid JSON, or lacks status or msg, is treated
							// like an error and the button is re-armed.
							getmsmpass_TX.setOnClickListener(ThreeBindPhoneActivity.this);
						}								
					}
				});
			}			
			// Runs right after the request is queued and before any reply, so further taps are
			// ignored until the handler, the error path or the end of the countdown sets the
			// listener again.
			getmsmpass_TX.setOnClickListener(null);
		}else{
			Toast.makeText(ThreeBindPhoneActivity.this, "请输入手机号", Toast.LENGTH_LONG).show();
		}
	}
	
	private void bingPhone(){
		long time = System.currentTimeMillis();  
        // Keeps the first 10 digits of the millisecond clock, which gives whole seconds; for
        // example 1234567890123 becomes "1234567890". The same string is sent and saved as "time".
        String time_s = (time+"").substring(0, 10);
		if(ed_phone.getText().toString()!=null && !ed_phone.getText().toString().equals("") ){
			if(ed_password.getText().toString()!=null && !ed_password.getText().toString().equals("")){
				Map<String, String> map = new HashMap<String, String>();
				map.put("oauth", oauth);
				// For oauth "wx" only unionid identifies the account; other providers also send
				// openid.
				if(!oauth.equals("wx")){
					map.put("openid", openid);
				}
				map.put("unionid", unionid);
				map.put("nickname", nickname);
				map.put("mobile", ed_phone.getText().toString());	
				map.put("code", ed_password.getText().toString());	
				map.put("unixtime", time_s);	
				xUtils.post(Constant.THIRDBING , map,  new Xutils.XCallBack() {						
					@Override
					public void onXError(String result) {									
					}
					@Override
					public void onResponse(String result) {
						try {
							JSONObject jsonobject = new JSONObject(result);
							int sta = jsonobject.getInt("status");
					    	String msg = jsonobject.getString("msg");
					    	if(sta==1){
					    		String token = jsonobject.getString("token");
					        	JSONObject jsonobject2 = jsonobject.getJSONObject("userinfo");
					        	int userid = jsonobject2.getInt("userid");
					        	// These values are not kept, but each read still requires an int
					        	// under that key; if one is missing, a JSONException skips the
					        	// saving and navigation below.
					        	jsonobject2.getInt("qq");
					        	jsonobject2.getInt("wx");
					        	jsonobject2.getInt("ali");
					        	jsonobject2.getInt("wb");
					        	String auto_login = jsonobject2.getString("auto_login");
				        		SharedPreferences.Editor editor = preferences.edit();
					    		editor.putString("time", time_s);
					    		editor.putString("phone", ed_phone.getText().toString());
					    		// The password is stored as an empty string because this sign-in
					    		// uses an SMS code, not a password.
					    		editor.putString("pass", "");
					    		editor.putString("auto_login", auto_login);  
					    		editor.putString("oauth", oauth);     	
					    		editor.putString("openID", openid);     	
					    		editor.putString("unionid", unionid);     	
					    		editor.putString("nickname", nickname);    
					    		editor.commit();
					    		// Fills the in-memory login state that other screens read,
					    		// alongside the persisted copy written above.
					    		AlteBexApplication.userLoginModel.setToken(token);
					    		AlteBexApplication.userLoginModel.setPhone(ed_phone.getText().toString());
					    		AlteBexApplication.userLoginModel.setUser_id(userid+"");
					    		Set<String> tagSet = new LinkedHashSet<String>();
					    		tagSet.add(ed_phone.getText().toString());
					    		// A null alias leaves the alias alone; the set with just the phone
					    		// number is registered as tags, and mAliasCallback gets the result
					    		// code.
					    		JPushInterface.setAliasAndTags(getApplicationContext(),null,tagSet,mAliasCallback);	
					         	Intent it = new Intent(ThreeBindPhoneActivity.this,MainActivity.class);
								startActivity(it);	
								// Closing this screen after starting MainActivity keeps Back from
								// returning to the bind form.
								finish();
					    	}
							// Runs for both results, so the server's msg is shown on failure as
							// well as after a successful bind.
							ToastUtil.show(ThreeBindPhoneActivity.this, msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}								
					}
				});
			}else{
				ToastUtil.show(ThreeBindPhoneActivity.this, "请输入验证码");
			}
		}else{
			ToastUtil.show(ThreeBindPhoneActivity.this, "请输入手机号");
		}
	}
	
	
	// Countdown tick: shows the remaining seconds and restores the button label at zero
	private Handler mHandler = new Handler()   {  
	   public void handleMessage(Message msg)   {   
	    // A value of 0 means the last tick has passed, so the idle label, the value 120 and the
	    // click listener are restored together.
	    if(time == 0){
	    	getmsmpass_TX.setText("获取短信验证码");  
	    	time =120;
	    	getmsmpass_TX.setOnClickListener(ThreeBindPhoneActivity.this);
	    }else{
	    	// Pre-decrements before display, so the first tick after 120 shows 119 and the 120th
	    	// shows 0.
	    	getmsmpass_TX.setText(--time+"秒");  
	    }
	    super.handleMessage(msg);   
	   }          
	}; 
	
	
	
	/**
	 * Sends one tick per second from a worker thread; all changes to the button and the time field
	 * happen in mHandler on the main thread.
	 */
	private class TimeRun implements Runnable{  
		@Override
		public void run()   {
			// Counts from a copy, so the loop length is fixed at start. With time at 120 it sends
			// 121 messages and sleeps 120 times: 120 decrements to 0, then a final message that
			// resets the button.
			int count = time;
			while(true){  
				mHandler.sendEmptyMessage(0);  
				if(count-- == 0){
					break;
				}
				try {  
					Thread.sleep(1000);  
				} catch (InterruptedException e) {}  
			} 
		}     
	}
	
	/**
	 * Code 0 and code 6002 take no action; for any other code only a local string is built.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {  
	    @Override  
	    public void gotResult(int code, String alias, Set<String> tags) {  
	        String logs = null;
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
