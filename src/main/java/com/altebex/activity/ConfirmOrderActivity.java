/*
 * Builds the order confirmation screen for one of two sources: a single buy-now item (sta 1) or
 * the checked entries of a shopping cart (sta 2). It shows the subtotal, applies a coupon to get
 * the total, and submits the order. onCreate wires the views, requests the default address "0",
 * stores "0" as the chosen address_id in shared preferences, and then initData fills list for the
 * adapter. Child screens for address, coupon, shipping method and payment reply through
 * onActivityResult under request codes 1 to 4. Xutils replies set fields such as addessModel and
 * then post messages to handler, which updates the address views or opens the payment screen.
 */
package com.altebex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.altebex.R;
import com.altebex.adapter.ConfirmOrderAdapter;
import com.altebex.app.AlteBexApplication;
import com.altebex.callback.ShoppDetailsCallback;
import com.altebex.model.AddessModel;
import com.altebex.model.ConfirmOrderModel;
import com.altebex.model.ShoppCartModel;
import com.altebex.model.ShoppDetailsModel;
import com.altebex.model.SpecificationsModel;
import com.altebex.utils.ToastUtil;
import com.altebex.utils.Xutils;
import com.altebex.view.ChildListView;
import com.altebex.utils.Constant;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on its own views and on the popup's cancel icon, receives row changes from the
 * adapter through specificaCallback, and tracks the privacy toggle.
 */
public class ConfirmOrderActivity extends BaseFragmentActivity implements View.OnClickListener, ShoppDetailsCallback, CompoundButton.OnCheckedChangeListener {

	Gson gson = new Gson();
	AddessModel addessModel = null;
	/**
	 * Order source read from the intent: 1 for buy-now, 2 for cart, or -1 when the extra is
	 * missing, in which case initData adds no rows and submit does nothing.
	 */
	int sta = -1;
	private ImageView img_cancel;
	private ChildListView listview;
	ConfirmOrderAdapter adapter;
	private LinearLayout ll_back;
	private Button btn_Submit;
	private View popview1;
	private PopupWindow popuPhoneW;

	private RelativeLayout rl_address, rl_Distribution, rl_Coupon;
	private TextView tv_name, tv_phone, tv_address;
	private TextView tv_distribution, tv_numb, tv_price, tv_hj_pic, tv_coupon_money;
	Xutils xUtils;
	private EditText et_msg;
	private ToggleButton togglebutton;
	/**
	 * Sent as is_anonymity; it starts at 1 to match the toggle that init checks, and
	 * onCheckedChanged sets it to 0 when unchecked.
	 */
	int index_ta = 1;
	/**
	 * Sent as shipping_methods; it stays "0" until the distribution screen returns a choice, and
	 * index_methods is passed back to that screen on the next visit.
	 */
	String methods = "0";
	int index_methods = 0;
	/**
	 * Stay empty and 0 until the coupon screen returns, so totals and the submitted coupon_id
	 * carry no discount before then.
	 */
	String coupon_id = "";
	float coupon_money = 0;
	ShoppDetailsModel shoppDetailsModel;
	SpecificationsModel specificationsModel;
	List<ShoppCartModel> shoppcartlList;
	List<ConfirmOrderModel> list;
	List<SpecificationsModel> specificationslList;
	ShoppCartModel shoppCartModel;
	String goods_num;
	/**
	 * Filled by getAddessList and read by handler message 3 to check whether the remembered
	 * address still exists.
	 */
	List<AddessModel> list_addess;
	/**
	 * The "address_id" key holds the last chosen address; handler message 3 reads it back.
	 */
	SharedPreferences preferences = AlteBexApplication.getInstance().getSharedPreferences();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order);
		AlteBexApplication.getInstance().addActivity(this);
		init();
		initpopu();

		// The reply sets addessModel asynchronously, so submit shows the address toast until it
		// arrives; the stored id is reset to "0" to match this default request.
		getAddress("0");
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("address_id", "0");
		editor.commit();
		initData();
	}

	/**
	 * The lists are created first because initData and the network callbacks add to them; the
	 * toggle is checked before its listener is attached, so index_ta keeps its initial 1 without a
	 * callback.
	 */
	public void init() {
		xUtils = Xutils.getInstance();
		list = new ArrayList<ConfirmOrderModel>();
		specificationslList = new ArrayList<SpecificationsModel>();
		list_addess = new ArrayList<AddessModel>();

		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		rl_Distribution = (RelativeLayout) findViewById(R.id.rl_Distribution);
		rl_Distribution.setOnClickListener(this);
		btn_Submit = (Button) findViewById(R.id.btn_Submit);
		btn_Submit.setOnClickListener(this);
		listview = (ChildListView) findViewById(R.id.listview);

		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		rl_address.setOnClickListener(this);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_distribution = (TextView) findViewById(R.id.tv_distribution);
		tv_numb = (TextView) findViewById(R.id.tv_numb);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_hj_pic = (TextView) findViewById(R.id.tv_hj_pic);
		tv_coupon_money = (TextView) findViewById(R.id.tv_coupon_money);

		et_msg = (EditText) findViewById(R.id.et_msg);

		togglebutton = (ToggleButton) findViewById(R.id.togglebutton);
		togglebutton.setChecked(true);
		togglebutton.setOnCheckedChangeListener(this);

		rl_Coupon = (RelativeLayout) findViewById(R.id.rl_Coupon);
		rl_Coupon.setOnClickListener(this);
	}

	/**
	 * 收件地址
	 */
	public void initDataAddress() {
		// Called only from handler message 1, after getAddress has replaced addessModel; the
		// address line joins the four name parts and the street text with no separators.
		tv_name.setText("收件人：" + addessModel.getConsignee());
		tv_phone.setText(addessModel.getMobile());
		tv_address.setText("收货地址：" + addessModel.getPname() + addessModel.getCname() + addessModel.getDname() + addessModel.getTname() + addessModel.getAddress());
	}

	public void initData() {
		// sta decides which extras are read: buy-now reads the goods, specification and quantity,
		// while cart reads the whole cart list.
		sta = getIntent().getIntExtra("sta", -1);
		if (sta == 1) {// 点击立即购买过来的
			goods_num = getIntent().getStringExtra("goods_num");
			shoppDetailsModel = (ShoppDetailsModel) getIntent().getSerializableExtra("ShoppDetailsModel");
			specificationsModel = (SpecificationsModel) getIntent().getSerializableExtra("SpecificationsModel");
			shoppCartModel = new ShoppCartModel();
			shoppCartModel.setGoods_num(goods_num);
			list.add(new ConfirmOrderModel(shoppDetailsModel, specificationsModel, shoppCartModel));

			// Subtotal and total start out equal because no coupon is chosen yet; for example,
			// price "12.5" and goods_num "3" both show 37.50.
			tv_price.setText(new DecimalFormat("0.00").format(Float.parseFloat(specificationsModel.getPrice()) * Float.parseFloat(shoppCartModel.getGoods_num())));
			tv_hj_pic.setText(new DecimalFormat("0.00").format(Float.parseFloat(specificationsModel.getPrice()) * Float.parseFloat(shoppCartModel.getGoods_num())));
		} else if (sta == 2) {// 购物车过来的
			// The whole cart is passed in, but only entries whose ischeck() is true become rows;
			// each row gets new, empty details and specification objects beside its cart entry.
			shoppcartlList = (List<ShoppCartModel>) getIntent().getSerializableExtra("shoppcartlList");

			for (int i = 0; i < shoppcartlList.size(); i++) {
				if (shoppcartlList.get(i).ischeck()) {
					list.add(new ConfirmOrderModel(new ShoppDetailsModel(), new SpecificationsModel(), shoppcartlList.get(i)));
				}
			}
			float price = totalPrice();
			tv_price.setText(new DecimalFormat("0.00").format(price));
			tv_hj_pic.setText(new DecimalFormat("0.00").format(price));
		}
		// Counts rows, not units: two rows with quantity 3 each still show 2.
		tv_numb.setText(list.size() + " 件商品  小计");
		// The adapter receives sta and this activity as callback, so row edits come back through
		// specificaCallback.
		adapter = new ConfirmOrderAdapter(ConfirmOrderActivity.this, list, sta);
		adapter.setCallback(this);
		listview.setAdapter(adapter);

	}

	/**
	 * 计算总价格
	 * 
	 * @return
	 */
	public float totalPrice() {
		// For each checked cart entry, adds quantity times the price of the specification whose
		// item_id equals the entry's spec_key; an entry with no match adds nothing, e.g. 2 × 10.00
		// plus 1 × 5.50 gives 25.50.
		float price = 0;

		for (int i = 0; i < shoppcartlList.size(); i++) {
			if (shoppcartlList.get(i).ischeck()) {
				List<SpecificationsModel> specificationsModelList = shoppcartlList.get(i).getSpecificationsModelList();
				for (int j = 0; j < specificationsModelList.size(); j++) {
					if (shoppcartlList.get(i).getSpec_key().equals(specificationsModelList.get(j).getItem_id())) {
						float specPrice = Float.parseFloat(specificationsModelList.get(j).getPrice());
						price += Float.parseFloat(shoppcartlList.get(i).getGoods_num()) * specPrice;
					}
				}
			}
		}
		return price;
	}

	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.ll_back:// 返回
			finish();
			break;
		case R.id.btn_Submit:// 提交订单
			switch (sta) {
			case 1:
				if (addessModel == null || et_msg.getText().toString() == null) {
					ToastUtil.show(ConfirmOrderActivity.this, "请填写收货地址");
				} else {
					// The submit action differs by source: "submitorder" for buy-now and
					// "settleorder" for cart.
					downOrder(index_ta + "", "submitorder", coupon_id);
				}

				break;
			case 2:
				// With no rows nothing happens, not even a toast.
				if (list.size() > 0) {
					if (addessModel == null) {
						ToastUtil.show(ConfirmOrderActivity.this, "请填写收货地址");
					} else {
						downOrder(index_ta + "", "settleorder", coupon_id);
					}
				}
				break;
			default:
				break;
			}

			break;
		case R.id.rl_address:// 收货地址

			it = new Intent(ConfirmOrderActivity.this, MyAddressActivity.class);
			it.putExtra("order", "1");
			// The chosen address comes back to onActivityResult under request code 1 as an
			// address_id extra.
			startActivityForResult(it, 1);

			break;
		case R.id.rl_Distribution:// 配送方式
			Intent it_d = new Intent(ConfirmOrderActivity.this, DistributionActivity.class);
			it_d.putExtra("state", 1);
			it_d.putExtra("index_methods", index_methods);
			startActivityForResult(it_d, 3);
			break;
		case R.id.rl_Coupon:// 优惠价
			Intent it_c = new Intent(ConfirmOrderActivity.this, MyCouponActivity.class);
			it_c.putExtra("index", "1");
			if (sta == 1) {
				// The coupon screen gets the pre-coupon subtotal formatted with "00.00", so 5.5 is
				// sent as 05.50, unlike the "0.00" shown on screen.
				it_c.putExtra("price", new DecimalFormat("00.00").format(Float.parseFloat(specificationsModel.getPrice()) * Float.parseFloat(shoppCartModel.getGoods_num())));
			} else if (sta == 2) {
				it_c.putExtra("price", new DecimalFormat("00.00").format(totalPrice()));
			}
			startActivityForResult(it_c, 2);
			break;
		// img_cancel lives in the popup built by initpopu; full opacity is restored before the
		// popup is dismissed.
		case R.id.img_cancel:
			backgroundAlpha(1f);
			popuPhoneW.dismiss();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:// 收货地址

			if (data != null) {
				String address_id = data.getStringExtra("address_id");
				// "-1" makes it reload the address list and lets handler message 3 pick an
				// address; any other id is fetched and remembered in preferences.
				if (!address_id.equals("-1")) {
					getAddress(address_id);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("address_id", address_id);
					editor.commit();
				} else {
					getAddessList();
				}
			}
			break;
		case 2:// 优惠券
			if (data != null) {
				coupon_id = data.getStringExtra("coupon_id");
				String money = data.getStringExtra("money");
				// The total shown is the pre-coupon subtotal minus money, e.g. subtotal 30.00 and
				// money "5" give 25.00; coupon_money keeps the amount for later recalculations.
				coupon_money = Float.parseFloat(money);
				tv_coupon_money.setText("-" + money);
				float price = 0;
				if (sta == 1) {
					price = Float.parseFloat(specificationsModel.getPrice()) * Float.parseFloat(shoppCartModel.getGoods_num()) - Float.parseFloat(money);
				} else if (sta == 2) {
					price = totalPrice() - Float.parseFloat(money);
				}
				tv_hj_pic.setText(new DecimalFormat("0.00").format(price));
			}
			break;
		case 3:// 配送方式
			if (data != null) {
				// methods keeps the raw returned number, or -1 if the extra is absent, while the
				// label and index_methods change only for 0 or 1.
				methods = data.getIntExtra("methods", -1) + "";
				switch (data.getIntExtra("methods", -1)) {
				case 0:
					tv_distribution.setText("平台发货 免邮费");
					index_methods = 0;
					break;
				case 1:
					tv_distribution.setText("自提");
					index_methods = 1;
					break;

				default:
					break;
				}
			}
			break;
		case 4:// 支付界面返回来的

			// Only cart orders open the payment screen with request code 4; on return, result code
			// 2 goes to the caller and this screen closes whatever the payment outcome.
			Intent it = new Intent();
			setResult(2, it);
			finish();

			break;

		default:
			break;
		}
	}

	// 是否允许陌生人查看手机号
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			index_ta = 1;
		} else {
			index_ta = 0;
		}

	}

	@Override
	public void specificaCallback(int position) {
		// Recomputes both totals after a row change and ignores position; for buy-now it rereads
		// the same specificationsModel and shoppCartModel objects given to the adapter, so only
		// changes made on those objects show up.
		if (sta == 1) {
			tv_price.setText(new DecimalFormat("0.00").format(Float.parseFloat(specificationsModel.getPrice()) * Float.parseFloat(shoppCartModel.getGoods_num())));
			tv_hj_pic.setText(new DecimalFormat("0.00").format(Float.parseFloat(specificationsModel.getPrice()) * Float.parseFloat(shoppCartModel.getGoods_num()) - coupon_money));
		} else if (sta == 2) {
			float price = totalPrice();
			tv_price.setText(new DecimalFormat("0.00").format(price));
			// The total keeps the last coupon's amount deducted.
			tv_hj_pic.setText(new DecimalFormat("0.00").format(price - coupon_money));
		}

	}

	/**
	 * 初始化Popuwindow
	 */
	private void initpopu() {
		// The popup is inflated once here, and its cancel icon's clicks go to onClick.
		popview1 = LayoutInflater.from(ConfirmOrderActivity.this).inflate(R.layout.popu_distribution, null);
		img_cancel = (ImageView) popview1.findViewById(R.id.img_cancel);
		img_cancel.setOnClickListener(this);
		popuPhoneW = new PopupWindow(popview1, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		popuPhoneW.setFocusable(true);
		popuPhoneW.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);// 设置布局随软键盘的升起而变化
		// This call replaces the mode set on the previous line, so SOFT_INPUT_ADJUST_RESIZE is the
		// one in effect.
		popuPhoneW.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popuPhoneW.setOutsideTouchable(true);
		// Together with setOutsideTouchable, this lets touches outside close the popup; the
		// dismiss listener then restores the window alpha.
		popuPhoneW.setBackgroundDrawable(new BitmapDrawable());
		// 添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
		popuPhoneW.setOnDismissListener(new poponDismissListener());
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// lp.alpha dims the whole activity window, and 1f makes it fully opaque again.
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		this.getWindow().setAttributes(lp);
	}

	/**
	 * 添加popupwindow的关闭事件
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			// Covers dismissals that do not go through img_cancel, such as outside touches.
			backgroundAlpha(1f);
		}
	}

	/**
	 * Built during construction on the main thread, so it runs there; network callbacks post
	 * messages here to update views.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		Intent it;

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 刷新收件地址
				initDataAddress();
				break;
			case 2:// 下单成功
				// Message 2 carries the order id in msg.obj and passes the total currently
				// displayed, after the coupon, as money.
				it = new Intent(ConfirmOrderActivity.this, PaymentMethodActivity.class);
				it.putExtra("order_id", (String) msg.obj);
				it.putExtra("money", tv_hj_pic.getText().toString());
				it.putExtra("sta", sta);
				// Cart orders wait for the payment screen under request code 4 so this screen can
				// report back; buy-now orders close right away.
				if (sta == 2) {
					startActivityForResult(it, 4);
				} else {
					startActivity(it);
					finish();
				}
				break;
			case 3:// 初始化收货地址
				// Message 3 follows getAddessList: it keeps the remembered address if it is still
				// listed, and otherwise asks for the default "0".
				String p_address_id = preferences.getString("address_id", null);
				int index = -1;
				String str_addess = "";
				if (p_address_id.equals("") || p_address_id == null) {
					getAddress("0");
				} else {
					// index stays -1 only when the list is empty, becomes 0 when no entry matches,
					// and becomes 1 on a match.
					for (int i = 0; i < list_addess.size(); i++) {
						String address_id = list_addess.get(i).getAddress_id();
						if (p_address_id.equals(list_addess.get(i).getAddress_id())) {
							str_addess = list_addess.get(i).getAddress_id();
							index = 1;
							break;
						} else {
							index = 0;
						}
					}
					if (index == 1) {
						getAddress(str_addess);
					} else if (index == 0) {
						getAddress("0");
					} else if (index == -1) {
						// With an empty list the views are cleared and addessModel is set to null,
						// so submit asks for an address again.
						tv_name.setText("收件人：");
						tv_phone.setText("");
						tv_address.setText("收货地址：");
						addessModel = null;
					}

				}
				break;

			default:
				break;
			}
			return false;
		}

	});

	/**
	 * 创建订单提交方式
	 * 
	 * @param is_anonymity（是否允许陌生人查看手机号0保密，1不保密）
	 */
	public void downOrder(String is_anonymity, String action, String coupon_id) {
		// Both sources send token, user id, address, note, action, anonymity flag, coupon and
		// shipping method; addessModel must be non-null, which onClick checks before calling.
		Map<String, String> map = new HashMap<String, String>();
		map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
		map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
		map.put("ide", "c");
		map.put("address_id", addessModel.getAddress_id());
		map.put("user_note", et_msg.getText().toString());
		map.put("action", action);
		if (sta == 1) {
			map.put("goods_id", shoppDetailsModel.getGoods_id());
			map.put("goods_num", shoppCartModel.getGoods_num());
			map.put("goods_spec", specificationsModel.getItem_id());
		} else {
			// Cart orders send the checked goods ids and cart ids as comma-joined strings with a
			// trailing comma, e.g. "12,15,".
			String goodes_id = "";
			String cart_id = "";
			for (int i = 0; i < shoppcartlList.size(); i++) {
				if (shoppcartlList.get(i).ischeck()) {
					goodes_id += shoppcartlList.get(i).getGoods_id() + ",";
					cart_id += shoppcartlList.get(i).getId() + ",";
				}
			}
			map.put("goods_id", goodes_id);
			map.put("cart_id", cart_id);
		}
		map.put("is_anonymity", is_anonymity);
		map.put("coupon_id", coupon_id);
		map.put("shipping_methods", methods);
		xUtils.post(Constant.CARTORDER, map, new Xutils.XCallBack() {
			@Override
			public void onResponse(String result) {
				try {
					JSONObject jsonobject = new JSONObject(result);
					String status = jsonobject.getString("status");
					String msg = jsonobject.getString("msg");
					// Status "1" means success, and result holds the order id handed to handler
					// message 2; any other status shows the server's msg.
					if (status.equals("1")) {

						String orderID = jsonobject.getString("result");

						Message message = new Message();
						message.what = 2;
						message.obj = orderID;
						handler.sendMessage(message);

					} else {
						Toast.makeText(ConfirmOrderActivity.this, msg, Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onXError(String result) {
				ToastUtil.show(ConfirmOrderActivity.this, "您的网络不稳定，请重试");
			}
		});
	}

	/**
	 * 获取收件地址
	 */
	public void getAddress(String address_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
		map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
		map.put("ide", "c");
		// "0" is the id that onCreate and the fallbacks use to ask for the default address.
		map.put("address_id", address_id);
		xUtils.post(Constant.GETADDRESS, map, new Xutils.XCallBack() {
			@Override
			public void onResponse(String result) {
				try {
					JSONObject jsonobject = new JSONObject(result);
					String status = jsonobject.getString("status");
					String msg = jsonobject.getString("msg");
					JSONObject jsonObject2 = jsonobject.getJSONObject("result");
					// addessModel is replaced before status is checked, so any reply with a
					// parsable result object updates it, while only status "1" refreshes the
					// views.
					addessModel = gson.fromJson(jsonObject2.toString(), AddessModel.class);
					if (status.equals("1")) {
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					} else {
						Toast.makeText(ConfirmOrderActivity.this, msg, Toast.LENGTH_LONG).show();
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
	 * 收货地址列表
	 */
	public void getAddessList() {
		// Cleared before the request so handler message 3 sees only entries from this reply.
		list_addess.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
		map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
		map.put("ide", "c");
		xUtils.post(Constant.ADDRESSLIST, map, new Xutils.XCallBack() {
			@Override
			public void onResponse(String result) {
				try {
					JSONObject jsonobject = new JSONObject(result);
					String status = jsonobject.getString("status");
					String msg = jsonobject.getString("msg");
					// Entries are parsed before status is checked, and only status "1" posts
					// message 3.
					JSONArray jsonArray = jsonobject.getJSONArray("user_address_lists");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						AddessModel addessModel = gson.fromJson(jsonObject2.toString(), AddessModel.class);
						list_addess.add(addessModel);
					}

					if (status.equals("1")) {

						Message message = new Message();
						message.what = 3;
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
	}

}
