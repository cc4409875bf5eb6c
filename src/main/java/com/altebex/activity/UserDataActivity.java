/*
 * Shows and edits the logged-in user's nickname, gender and head picture. onCreate binds views,
 * builds the loading dialog and two popup menus, then requests the profile. Each server reply
 * becomes a Handler message, so views change only inside handleMessage. A nickname comes back from
 * NicknameActivity as request 3 and gender comes from the gender popup. Both go through updata,
 * which always sends the pair, so each edit resends the other value as currently displayed. A
 * picture from the gallery (request 1) or camera (request 2) is compressed to a file and uploaded.
 */
package com.altebex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.altebex.R;
import com.altebex.app.AlteBexApplication;
import com.altebex.model.UserInfoModel;
import com.altebex.utils.BitmapCompress;
import com.altebex.utils.Logger;
import com.altebex.utils.ToastUtil;
import com.altebex.utils.Xutils;
import com.altebex.view.CircleImageView;
import com.altebex.view.LoadingDialog;
import com.altebex.utils.Constant;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDataActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private RelativeLayout rl_back, rl_Gender, rl_name;
	private LinearLayout ll_camera, ll_Album, ll_male, ll_female;
	private CircleImageView img_head;
	private PopupWindow popuPhoneW, popuPhoneW2;
	private View popview1, popview2;
	private TextView tv_gender, tv_name;
	Xutils xUtils;
	Gson gson = new Gson();
	UserInfoModel userInfoModel = null;
	Bitmap bitmap = null;
	/**
	 * Message 1 fills views from userInfoModel, message 2 from the values updata sent, and message
	 * 3 shows the bitmap just uploaded.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (userInfoModel != null) {
					tv_name.setText(userInfoModel.getNickname());
					Glide.with(UserDataActivity.this)
							.load(userInfoModel.getHead_pic())
							.error(R.drawable.headportrait_2).into(img_head);
					// Sex codes "0", "1" and "2" map to the three labels in the same order as the
					// list used in onActivityResult. Any other code leaves the previous text.
					if (userInfoModel.getSex().equals("0")) {
						tv_gender.setText("保密");
					} else if (userInfoModel.getSex().equals("1")) {
						tv_gender.setText("男");
					} else if (userInfoModel.getSex().equals("2")) {
						tv_gender.setText("女");
					}

				}
				break;
			case 2:
				Bundle bundle = (Bundle) msg.obj;
				tv_name.setText(bundle.getString("nickname"));
				if (bundle.getString("sex").equals("0")) {
					tv_gender.setText("保密");
				} else if (bundle.getString("sex").equals("1")) {
					tv_gender.setText("男");
				} else if (bundle.getString("sex").equals("2")) {
					tv_gender.setText("女");
				}
				break;
			case 3:
				if(bitmap!=null)
				{
					// This is the bitmap decoded on the device in onActivityResult, not an image
					// fetched back from the server.
					img_head.setImageBitmap(bitmap);
				}
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_data);
		AlteBexApplication.getInstance().addActivity(this);
		init();
		// Must run before any upload, because onActivityResult calls dialog.show on the dialog
		// created here.
		initData();
		initpopu();
		initpopuG();
		// Runs last, so the views the reply fills are already bound.
		getUserInfo();
	}

	public void init() {
		xUtils = Xutils.getInstance();
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		img_head = (CircleImageView) findViewById(R.id.img_head);
		img_head.setOnClickListener(this);
		rl_name = (RelativeLayout) findViewById(R.id.rl_name);
		rl_Gender = (RelativeLayout) findViewById(R.id.rl_Gender);
		rl_name.setOnClickListener(this);
		rl_Gender.setOnClickListener(this);

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_gender = (TextView) findViewById(R.id.tv_gender);
	}

	public void initData() {
		dialog = LoadingDialog.createLoadingDialog(this, "更新中...");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			Intent it_b = new Intent();
			// Result code 1 with an empty intent, the same result that onKeyDown sets for the
			// hardware back key.
			setResult(1, it_b);
			finish();
			break;
		case R.id.rl_name:
			Intent it = new Intent(this, NicknameActivity.class);
			startActivityForResult(it, 3);
			break;
		case R.id.img_head:
			popuPhoneW.showAtLocation(img_head, Gravity.CENTER, 0, 0);
			backgroundAlpha(0.5F);
			break;
		case R.id.rl_Gender:
			popuPhoneW2.showAtLocation(rl_Gender, Gravity.CENTER, 0, 0);
			backgroundAlpha(0.5F);
			break;
		case R.id.ll_male:
			popuPhoneW2.dismiss();
			// Changing gender resends the nickname currently shown, so it stays unchanged.
			updata(tv_name.getText().toString(), "1");
			break;
		case R.id.ll_female:
			popuPhoneW2.dismiss();

			updata(tv_name.getText().toString(), "2");
			break;
		case R.id.ll_Album:
			popuPhoneW.dismiss();

			Intent intent1 = new Intent(Intent.ACTION_PICK);
			intent1.setType("image/*");
			startActivityForResult(intent1, 1);
			break;
		case R.id.ll_camera:
			popuPhoneW.dismiss();

			Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // "android.media.action.IMAGE_CAPTURE"
			startActivityForResult(intent2, 2); // 采用ForResult打开
			break;
		}
	}

	File file;

	Dialog dialog;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent, as when the picker or camera is cancelled, skips all three cases.
		if (data != null) {
			switch (requestCode) {
			case 1:
				Uri uri = null;
				if (data != null) {
					uri = data.getData();
					bitmap = BitmapCompress.decodeUriBitmap(this, uri);
					file = BitmapCompress.compressImage(bitmap);

					if (file != null) {
						upImg(file);
						// The dialog is dismissed in upImg's success and error callbacks.
						dialog.show();
					}
				}
				break;
			case 2:
				Bundle bundle = data.getExtras();

				if (bundle != null) {
					// Without an output URI, the camera returns only a small thumbnail bitmap
					// under the "data" extra, and that thumbnail is what gets compressed and
					// uploaded.
					bitmap = (Bitmap) bundle.get("data");
					file = BitmapCompress.compressImage(bitmap);
					if (file != null) {
						upImg(file);
						dialog.show();
					}
				}
				break;
			case 3:

				String nickname = data.getStringExtra("nickname");
				// The displayed label is turned back into a code by its position. For example, the
				// second label gives index 1 and sends "1". If the text is none of the three, for
				// instance before the profile has loaded, indexOf returns -1 and "-1" is sent.
				updata(nickname, String.valueOf(Arrays.asList("保密", "男", "女").indexOf(tv_gender.getText().toString())));
				break;

			}

		}

	}

	/**
	 * 头像上传popuwindow
	 */
	private void initpopu() {
		popview1 = LayoutInflater.from(this).inflate(R.layout.popu_head, null);

		ll_Album = (LinearLayout) popview1.findViewById(R.id.ll_Album);
		ll_camera = (LinearLayout) popview1.findViewById(R.id.ll_camera);
		ll_Album.setOnClickListener(this);
		ll_camera.setOnClickListener(this);
		// Full-width popup sized to its content. Giving it a background drawable while outside
		// touches are enabled lets a tap outside dismiss it, which fires the listener that
		// restores the window alpha.
		popuPhoneW = new PopupWindow(popview1, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popuPhoneW.setFocusable(true);
		popuPhoneW.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		popuPhoneW
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popuPhoneW.setOutsideTouchable(true);
		popuPhoneW.setBackgroundDrawable(new BitmapDrawable());
		popuPhoneW.setOnDismissListener(new poponDismissListener());
	}

	/**
	 * 性别选择popuwindow
	 */
	private void initpopuG() {
		popview2 = LayoutInflater.from(this).inflate(R.layout.popu_gender, null);
		ll_male = (LinearLayout) popview2.findViewById(R.id.ll_male);
		ll_female = (LinearLayout) popview2.findViewById(R.id.ll_female);
		ll_male.setOnClickListener(this);
		ll_female.setOnClickListener(this);
		popuPhoneW2 = new PopupWindow(popview2, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popuPhoneW2.setFocusable(true);
		popuPhoneW2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		popuPhoneW2
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popuPhoneW2.setOutsideTouchable(true);
		popuPhoneW2.setBackgroundDrawable(new BitmapDrawable());
		popuPhoneW2.setOnDismissListener(new poponDismissListener());
	}

	// Restores the window brightness when a popup closes
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override

		public void onDismiss() {
			backgroundAlpha(1.0F);

		}
	}

	/**
	 * Callers pass 0.5 when a popup opens and 1.0 when it closes. Only exactly 1 clears the dim
	 * flag; any other value dims the window behind.
	 */
	public void backgroundAlpha(float bgAlpha) {

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		if (bgAlpha == 1) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}

		getWindow().setAttributes(lp);
	}

	/**
	 * 获取用户信息
	 */
	public void getUserInfo() {
		Map<String, String> map = new HashMap<>();
		map.put("apptoken", AlteBexApplication.getInstance().userLoginModel
				.getToken());
		map.put("user_id", AlteBexApplication.getInstance().userLoginModel
				.getUser_id());

		map.put("ide", "c");
		xUtils.post(Constant.USERINFO, map,
				new Xutils.XCallBack() {

					@Override
					public void onResponse(String result) {
						try {
							JSONObject jsonobject = new JSONObject(result);
							String status = jsonobject.getString("status");
							String msg = jsonobject.getString("msg");
							JSONObject jsonobject2 = jsonobject
									.getJSONObject("user_info");
							// The model is parsed before the status check, so userInfoModel is
							// replaced even when status is not "1". The views are refreshed only
							// for "1". A missing user_info object throws and is only printed.
							userInfoModel = gson.fromJson(
									jsonobject2.toString(), UserInfoModel.class);
							if (status.equals("1")) {
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							}
							Logger.i( "个人信息", msg);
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
	 * Both fields are always sent. On status "1", message 2 echoes the nickname and sex that were
	 * sent, not values read back from the server.
	 */
	public void updata(final String nickname, final String sex) {
		Map<String, String> map = new HashMap<>();
		map.put("apptoken", AlteBexApplication.getInstance().userLoginModel
				.getToken());
		map.put("user_id", AlteBexApplication.getInstance().userLoginModel
				.getUser_id());
		map.put("ide", "c");
		map.put("nickname", nickname);
		map.put("sex", sex);

		xUtils.post(Constant.UPDATEUSER, map,
				new Xutils.XCallBack() {

					@Override
					public void onResponse(String result) {
						try {
							JSONObject jsonobject = new JSONObject(result);
							String status = jsonobject.getString("status");
							String msg = jsonobject.getString("msg");
							if (status.equals("1")) {

								Message message = new Message();
								message.what = 2;
								Bundle bundle = new Bundle();
								bundle.putString("nickname", nickname);
								bundle.putString("sex", sex);
								message.obj = bundle;
								handler.sendMessage(message);
							}

							Log.i(msg, "MSG");
							ToastUtil.show(UserDataActivity.this, msg);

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
	 * Posts to the same endpoint as updata, but as a file upload with the compressed image under
	 * "headpic" and without nickname or sex.
	 */
	public void upImg(File headpic) {
		Map<String, String> map = new HashMap<>();
		Map<String, File> fileMap = new HashMap<>();

		map.put("apptoken", AlteBexApplication.getInstance().userLoginModel
				.getToken());
		map.put("user_id", AlteBexApplication.getInstance().userLoginModel
				.getUser_id());
		map.put("ide", "c");
		fileMap.put("headpic", headpic);
		xUtils.upLoadFile(Constant.UPDATEUSER, map,
				fileMap, new Xutils.XCallBack() {

					@Override
					public void onResponse(String result) {
						try {
							JSONObject jsonobject = new JSONObject(result);
							String status = jsonobject.getString("status");
							String msg = jsonobject.getString("msg");
							if (status.equals("1")) {
								Message message = new Message();
								message.what = 3;
								handler.sendMessage(message);

							}
							ToastUtil.show(UserDataActivity.this, msg);
							// The dialog shown in onActivityResult is closed here after a parsed
							// reply, and in onXError on failure.
							dialog.dismiss();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onXError(String result) {
						dialog.dismiss();
					}
				});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled like the on-screen back button, and returning true stops default
		// handling. Other keys go to the superclass, and its answer is returned.
		boolean b = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent it_b = new Intent();
			setResult(1, it_b);
			finish();
			break;
		default:
			b = super.onKeyDown(keyCode, event);
		}
		return b;

	}
}
