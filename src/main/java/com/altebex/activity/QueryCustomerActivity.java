/*
 * Shows the details of a merchant looked up by the mc_id passed in the launching Intent, and lets
 * the user bind to that merchant. onCreate wires the views, reads mc_id, builds the confirmation
 * popup, then requests the merchant's details. Network callbacks never touch views directly: they
 * post numbered messages to handler, which does the UI work. Binding is a chain: the button calls
 * isBind, whose reply posts message 4, which calls bind. A successful bind posts message 2, which
 * shows the popup and, 1.5 seconds later through message 3, returns result code 4 and finishes.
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.altebex.R;
import com.altebex.app.AlteBexApplication;
import com.altebex.model.MerchantInfo;
import com.altebex.utils.Xutils;
import com.altebex.view.CircleImageView;
import com.altebex.utils.Constant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryCustomerActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private RelativeLayout rl_back;
	private Button btn_bind;
	private CircleImageView img_head;
	private TextView tv_name, tv_number, tv_region, tv_address, tv_phone;
	private View popview1;
	private PopupWindow popuPhoneW;
	Gson gson = new Gson();
	String mc_id;
	MerchantInfo merchantInfo;
	Xutils xUtils;
	/**
	 * Built on the activity's main thread and dispatches on msg.what: 1 fills the views from
	 * merchantInfo, 2 shows the bind popup and schedules 3, 3 closes the screen, 4 starts bind().
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				// merchantInfo must already have been set by getMerchantInfo's callback before
				// message 1 arrives; if the photo fails to load, Glide shows ic_launcher instead.
				Glide.with(QueryCustomerActivity.this)
						.load(merchantInfo.getMc_photo())
						.error(R.drawable.ic_launcher).into(img_head);
				tv_name.setText(merchantInfo.getMc_name());
				tv_number.setText(merchantInfo.getMc_code());
				tv_region.setText(merchantInfo.getMc_area());
				tv_address.setText(merchantInfo.getMc_place());
				tv_phone.setText(merchantInfo.getMc_phone());
				break;

			case 2:
				// 绑定成功，显示弹出框
				popuPhoneW.showAtLocation(btn_bind, Gravity.CENTER, 0, 0);
				backgroundAlpha(1f);
				// The sleep runs on a worker thread, so the popup stays visible for 1500 ms
				// without blocking the UI thread; message 3 is then handled back on handler's
				// thread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(1500);

							Message msg = new Message();
							msg.what = 3;
							handler.sendMessage(msg);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}
				}).start();
				break;
			case 3:
				// The popup is dismissed before finish so it is not left attached to the window
				// being closed.
				popuPhoneW.dismiss();
				Intent it = new Intent();
				// Returns result code 4 with an empty Intent to the calling activity.
				setResult(4, it);
				finish();
				break;

			case 4:
				// 一般用户，可绑定
				bind();
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_customer);
		AlteBexApplication.getInstance().addActivity(this);
		// Order matters: init and initData must run before getMerchantInfo, which reads the views,
		// mc_id and xUtils, and initpopu must run before any bind reply can show the popup.
		init();
		initData();
		initpopu();
		getMerchantInfo();
	}

	public void init() {
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		btn_bind = (Button) findViewById(R.id.btn_bind);
		btn_bind.setOnClickListener(this);
		img_head = (CircleImageView) findViewById(R.id.img_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_region = (TextView) findViewById(R.id.tv_region);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
	}

	public void initData() {
		xUtils = Xutils.getInstance();
		mc_id = getIntent().getStringExtra("mc_id");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.btn_bind:
			// 请求接口，判断是否可以绑定
			isBind();

		}
	}

	/**
	 * 弹出框设置
	 */
	private void initpopu() {
		popview1 = LayoutInflater.from(this).inflate(
				R.layout.popu_customer_bind, null);
		popuPhoneW = new PopupWindow(popview1, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popuPhoneW.setFocusable(true);
		popuPhoneW.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		popuPhoneW
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Being focusable and outside-touchable with a non-null background lets a tap outside the
		// popup, or Back, dismiss it.
		popuPhoneW.setOutsideTouchable(true);
		popuPhoneW.setBackgroundDrawable(new BitmapDrawable());

		popuPhoneW.setOnDismissListener(new poponDismissListener());
	}

	/**
	 * 设置蒙版
	 */
	public void backgroundAlpha(float bgAlpha) {
		// An alpha of 1 is fully opaque, and values below 1 dim the whole activity window.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			// Restores full opacity however the popup closes, whether by message 3 or by a tap
			// outside it.
			backgroundAlpha(1);
		}
	}

	/**
	 * 获取客户信息
	 */
	public void getMerchantInfo() {
		Map<String, String> map = new HashMap<String, String>();
		// All three requests share apptoken and user_id from the logged-in user model, plus ide
		// "c".
		map.put("apptoken", AlteBexApplication.getInstance().userLoginModel
				.getToken());
		map.put("user_id", AlteBexApplication.getInstance().userLoginModel
				.getUser_id());
		map.put("ide", "c");
		map.put("mc_id", mc_id);

		xUtils.post(Constant.MERCHANT_INFO, map,
				new Xutils.XCallBack() {
					@Override
					public void onResponse(String result) {
						try {
							JSONObject jsonobject = new JSONObject(result);
							String status = jsonobject.getString("status");
							jsonobject.getString("msg");
							JSONObject jsonObject1 = jsonobject
									.getJSONObject("merchant_info");
							// merchant_info is parsed before status is checked, so a reply without
							// that object throws a JSONException, which is only logged. The views
							// update only when status is "1".
							merchantInfo = gson.fromJson(
									jsonObject1.toString(),
									MerchantInfo.class);
							if (status.equals("1")) {
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Errors are ignored, so the views keep their layout defaults.
					@Override
					public void onXError(String result) {

					}
				});

	}

	/**
	 * 验证是否能绑定
	 */
	public void isBind() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("apptoken", AlteBexApplication.getInstance().userLoginModel
				.getToken());
		map.put("user_id", AlteBexApplication.getInstance().userLoginModel
				.getUser_id());
		map.put("ide", "c");

		xUtils.post(Constant.EXIST_MERCHANT, map, new Xutils.XCallBack() {
			@Override
			public void onResponse(String result) {
				try {
					JSONObject jsonobject = new JSONObject(result);
					String status = jsonobject.getString("status");
					String msg = jsonobject.getString("msg");
					// Any status other than "1" goes on to bind(). Status "1" shows the server's
					// msg as a toast instead.
					if (!status.equals("1")) {
						// 可以绑定
						Message message = new Message();
						message.what = 4;
						handler.sendMessage(message);
					} else {
						Toast.makeText(QueryCustomerActivity.this, msg, Toast.LENGTH_LONG)
								.show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onXError(String result) {

			}
		});

	}

	/**
	 * 绑定
	 */
	public void bind() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("apptoken", AlteBexApplication.getInstance().userLoginModel
				.getToken());
		map.put("user_id", AlteBexApplication.getInstance().userLoginModel
				.getUser_id());
		map.put("ide", "c");
		// Unlike isBind's request, this one carries mc_id to name the merchant.
		map.put("mc_id", mc_id);

		xUtils.post(Constant.MERCHANT_BIND, map, new Xutils.XCallBack() {
			@Override
			public void onResponse(String result) {
				try {
					JSONObject jsonobject = new JSONObject(result);
					String status = jsonobject.getString("status");
					String msg = jsonobject.getString("msg");
					// Status "1" means the bind succeeded. Anything else toasts the server's msg
					// and leaves the screen open.
					if (status.equals("1")) {
						Message message = new Message();
						message.what = 2;
						handler.sendMessage(message);
					} else {
						Toast.makeText(QueryCustomerActivity.this, msg, Toast.LENGTH_LONG)
								.show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onXError(String result) {

			}
		});

	}
}
