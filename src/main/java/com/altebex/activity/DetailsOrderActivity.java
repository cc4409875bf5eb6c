/*
 * Shows one order's details and lets the user act on that order. onCreate reads the order id,
 * order serial and status from the starting intent, builds seven popups, then posts a detail
 * request. The JSON reply fills orderModel, and a handler message carries the rest of the work to
 * the main thread: there the goods list, address, price and timestamps are shown, and
 * setvisibility maps the status code to a state index. That index, kept in index_sta, decides what
 * the two action texts do when clicked. Confirming in a popup posts an order action; a success
 * reply, or a return from the evaluation screen, sets result 1 and closes the screen.
 */
package com.altebex.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.altebex.R;
import com.altebex.adapter.ChildOrderDeteilsAdapter;
import com.altebex.adapter.TimeLineAdapter;
import com.altebex.app.AlteBexApplication;
import com.altebex.callback.DetailsCallback;
import com.altebex.model.LogisticsMsgModel;
import com.altebex.model.OrderDetailsModel;
import com.altebex.model.OrderOperationModel;
import com.altebex.model.ShoppOrderModel;
import com.altebex.utils.ToastUtil;
import com.altebex.utils.Xutils;
import com.altebex.view.ChildListView;
import com.altebex.view.PickerScrollView;
import com.altebex.view.Pickers;
import com.altebex.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsOrderActivity extends BaseFragmentActivity implements View.OnClickListener,DetailsCallback {
	private RelativeLayout rl_back;
	
	private ListView  listview_p3;
	private LinearLayout ll_customer,ll_success,ll_not_success;
	private TextView tv_state01,tv_state02,tv_cancel,tv_payment,tv_delete02,tv_again;
	private ImageView img_staypayment,img_paidpayment,img_send,img_confirmed,img_complete,img_success,img_cancle;
	private TextView tv_id,time_establish,time_payment,time_delivergoods,time_goodsreceipt,time_complete;
	private Button btn_copy ;
	private ChildListView list_child;
	private TextView tv_username,tv_phone,tv_address,tv_price,tv_rmb,tv_remind;
	
	/**
	 * The popups are numbered 1, 2, 3, 4, 6, 7 and 8, each paired with the popview of the same
	 * number. Each is built once in onCreate and then reused for every show and dismiss.
	 */
	private PopupWindow popuPhoneW1,popuPhoneW2,popuPhoneW3,popuPhoneW4,popuPhoneW6,popuPhoneW7,popuPhoneW8;
	private View popview1,popview2,popview3,popview4,popview6,popview7,popview8;
	
	private ImageView img_x_payment,img_x_paymt,img_x_mail,img_x_served,img_x_delete,img_x_receipt,img_x_refund;
	
	/**
	 * The state from this screen's last setvisibility call. It stays -1 until the first detail
	 * response is shown, and clicks on tv_cancel or tv_payment before then match no case and do
	 * nothing.
	 */
	int  index_sta=-1;
	
	private Button bt_confirm,bt_confirm_served,bt_confirm_del,bt_confirm_receipt;
	private PickerScrollView pickerscrlllview;
	
	private List<Pickers> list;
	/**
	 * id and name are parallel arrays of cancel reasons filled by initData. Entry i of each
	 * becomes one Pickers row, so both must keep the same length.
	 */
	private String[] id;
	private String[] name;
	
	/**
	 * order_id and order_sn come from the starting intent. order_id keys the detail request, and
	 * order_sn keys every order action and is passed on to the evaluation screen.
	 */
	String order_id,order_sn,order_status_code;
	
	Gson gson = new Gson();
	
	/**
	 * orderModel stays null until the first detail response is parsed. Every path that reads it
	 * runs only after that, through the handler or through index_sta.
	 */
	OrderDetailsModel orderModel;
	List<OrderOperationModel> orderOperationModelList;
	Xutils xUtils;
	
	ChildOrderDeteilsAdapter childOrderDeteilsAdapter;
	/**
	 * The steps run in a fixed order. init must come first because it sets xUtils and order_id,
	 * which getOrder uses. The popup builders must run before getOrder so that every popup exists
	 * before any state can open one. initData, called from popu_notPayment, also seeds str_cancel
	 * before any cancel can be confirmed.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_order);
		AlteBexApplication.getInstance().addActivity(this);
		init();
		popu_notPayment();
		popu_payment();
		popu_Mail();
		popu_Served();
		popu_delete();
		popu_receipt();
		popu_refund();
		getOrder(order_id);
	}
	/**
	 * Reads the three intent extras, then finds the main views and registers this activity as the
	 * click listener for back, customer, cancel, payment and copy. The popup views are found
	 * separately in each popu_ method because they live in their own inflated layouts.
	 */
	public void init(){
		xUtils = Xutils.getInstance();
		orderOperationModelList = new ArrayList<OrderOperationModel>();
		order_id = getIntent().getStringExtra("order_id");
		order_sn = getIntent().getStringExtra("order_sn");
		order_status_code = getIntent().getStringExtra("order_status_code");
		
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		
		ll_customer = (LinearLayout) findViewById(R.id.ll_customer);
		ll_customer.setOnClickListener(this);
		
		ll_success = (LinearLayout) findViewById(R.id.ll_success);
		ll_not_success = (LinearLayout) findViewById(R.id.ll_not_success);

		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_payment = (TextView) findViewById(R.id.tv_payment);
		
		tv_cancel.setOnClickListener(this);
		tv_payment.setOnClickListener(this);
		
		tv_state01 = (TextView) findViewById(R.id.tv_state01);
		tv_state02 = (TextView) findViewById(R.id.tv_state02);
		
		img_staypayment = (ImageView) findViewById(R.id.img_staypayment);
		img_paidpayment = (ImageView) findViewById(R.id.img_paidpayment);
		img_send = (ImageView) findViewById(R.id.img_send);
		img_confirmed = (ImageView) findViewById(R.id.img_confirmed);
		img_complete = (ImageView) findViewById(R.id.img_complete);
		img_success = (ImageView) findViewById(R.id.img_success);
		img_cancle = (ImageView) findViewById(R.id.img_cancle);
		
		tv_id = (TextView) findViewById(R.id.tv_id);
		time_establish = (TextView) findViewById(R.id.time_establish);
		time_payment = (TextView) findViewById(R.id.time_payment);
		time_delivergoods = (TextView) findViewById(R.id.time_delivergoods);
		time_goodsreceipt = (TextView) findViewById(R.id.time_goodsreceipt);
		time_complete = (TextView) findViewById(R.id.time_complete);
		
		btn_copy = (Button) findViewById(R.id.btn_copy);
		btn_copy.setOnClickListener(this);
		
		list_child = (ChildListView) findViewById(R.id.list_child);
		
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_rmb = (TextView) findViewById(R.id.tv_rmb);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_cancel:
			// Maps state to popup: state 0 opens the cancel popup, states 1 and 3 open the refund
			// popup, state 2 opens the receipt popup, and states 4, 5 and 6 open the delete popup.
			// setvisibility hides tv_cancel in states 1 and 3, so those two branches run only if
			// the view is shown some other way. Every branch that shows a popup also dims the
			// window to half alpha; the popup's dismiss listener restores it.
			switch (index_sta) {
			case 0:
				popuPhoneW1.showAtLocation(tv_cancel, Gravity.CENTER, 0, 0);
				backgroundAlpha(0.5f);
				//取消订单
				break;
			case 1:
				popuPhoneW8.showAtLocation(tv_cancel, Gravity.CENTER, 0, 0);
				backgroundAlpha(0.5f);
				//退款/售后
				break;
			case 2:
				popuPhoneW7.showAtLocation(tv_cancel, Gravity.CENTER, 0, 0);
				backgroundAlpha(0.5f);
				//确认收货
				break;
			case 3:
				popuPhoneW8.showAtLocation(tv_cancel, Gravity.CENTER, 0, 0);
				backgroundAlpha(0.5f);
				//退款/售后
				break;
			case 4:
				popuPhoneW6.showAtLocation(tv_cancel, Gravity.CENTER, 0, 0);
				backgroundAlpha(0.5f);
				//删除订单
				break;
			case 5:
				popuPhoneW6.showAtLocation(tv_cancel, Gravity.CENTER, 0, 0);
				backgroundAlpha(0.5f);
				//删除订单
				break;
			case 6:
				popuPhoneW6.showAtLocation(tv_cancel, Gravity.CENTER, 0, 0);
				backgroundAlpha(0.5f);
				//删除订单
				break;
			}

			break;
		case R.id.tv_payment:
			
			switch (index_sta) {
			case 0:
				//去付款
				Intent it_payment = new Intent(DetailsOrderActivity.this,PaymentMethodActivity.class);
				// The amount passed to the payment screen is goods_price from the detail response,
				// not the price text shown on this screen.
				it_payment.putExtra("order_id",orderModel.getOrder_id());
				it_payment.putExtra("money",orderModel.getGoods_price());
				startActivity(it_payment);
				break;
			case 1:
				popuPhoneW2.showAtLocation(tv_payment, Gravity.CENTER, 0, 0);
				backgroundAlpha(0.5f);
				//提醒发货
				break;
			case 2:
				// In state 2 a click on tv_payment only shows a toast; no logistics popup opens.
				ToastUtil.show(this, "功能暂未开放，敬请期待");
				//查看物流
				break;
			case 3:
				popuPhoneW4.showAtLocation(tv_payment, Gravity.CENTER, 0, 0);
				backgroundAlpha(0.5f);
				//确认
				break;
			case 4:
				// This branch starts the evaluation screen with no extras and with plain
				// startActivity. Callback, by contrast, passes the order and item ids and waits
				// for a result. setvisibility hides tv_payment in state 4.
				Intent it = new Intent(DetailsOrderActivity.this,EvaluateGridActivity.class);
				startActivity(it);
				break;
			case 5:
				//跳转到首页
				Intent it_d = new Intent(DetailsOrderActivity.this,MainActivity.class);
				startActivity(it_d);
				finish();
				break;
			case 6:
				//跳转到首页
				Intent it_dd = new Intent(DetailsOrderActivity.this,MainActivity.class);
				startActivity(it_dd);
				finish();
				break;
				
			}
			break;
		case R.id.btn_copy:
			// The copied text is the clip's only item, with a fixed label.
			ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// str_copy holds the lines setvisibility built for the current state. It is null until
			// setvisibility has run.
			ClipData mClipData = ClipData.newPlainText("Label", str_copy);
			mClipboardManager.setPrimaryClip(mClipData);
			ToastUtil.show(this, "复制成功");
			break;
		case R.id.bt_confirm_del:
			// The popup closes as soon as the request is posted. The outcome arrives later through
			// operationOrder's toast and, on success, through the handler, which finishes the
			// screen.
			operationOrder("DELETE",order_sn,"");
			popuPhoneW6.dismiss();
			break;
		case R.id.img_x_delete:
			popuPhoneW6.dismiss();
			break;
		case R.id.img_x_mail:
			popuPhoneW3.dismiss();
			break;
		case R.id.bt_confirm:
			// str_cancel is the reason currently chosen in the picker, or the first reason if the
			// user never scrolled it.
			operationOrder("CANCEL",order_sn,str_cancel);
			popuPhoneW1.dismiss();
			break;
		case R.id.img_x_payment:
			popuPhoneW1.dismiss();
			break;
		case R.id.img_x_paymt:
			popuPhoneW2.dismiss();
			break;
		case R.id.bt_confirm_receipt:
			operationOrder("RECEIVE",order_sn,"");
			popuPhoneW7.dismiss();
			break;
		case R.id.img_x_receipt:
			popuPhoneW7.dismiss();
			break;
		case R.id.img_x_refund:
			popuPhoneW8.dismiss();
			break;
		case R.id.bt_confirm_served:
			operationOrder("CONFIRME",order_sn,"");
			popuPhoneW4.dismiss();
			break;
		case R.id.img_x_served:
			popuPhoneW4.dismiss();
			break;

		}

	}
	/**
	 * Cancel reason text sent with the CANCEL action. initData sets it to the first reason, and
	 * the picker listener replaces it on every selection.
	 */
	String str_cancel;
	
	/**
	 * Called by the goods adapter with the row position of a goods item. It opens the evaluation
	 * screen for that item, passing the order id and serial plus the item's image and goods id.
	 * position indexes orderModel's goods list, so it must be within that list.
	 */
	@Override
	public void Callback(int position) {
		Intent it = new Intent(DetailsOrderActivity.this,EvaluateGridActivity.class);
		it.putExtra("order_id",order_id);
		it.putExtra("order_sn",order_sn);
		it.putExtra("original_img",orderModel.getShoppOrderModelList().get(position).getOriginal_img());
		it.putExtra("good_id",orderModel.getShoppOrderModelList().get(position).getGoods_id());
		startActivityForResult(it,2);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2:
			Intent it = new Intent();
			it.putExtra("index","1");
			setResult(1,it);
			finish();
			break;
		}
	}

	/**
	 * Built only inside setvisibility from the current texts of the timestamp views. For that
	 * reason those texts must be set before setvisibility runs, as the handler does.
	 */
	String str_copy;
	/**
	 * Takes a state index from 0 to 7 and, for that index, stores it in index_sta, sets the two
	 * status lines, shows exactly one status icon, shows the timestamp rows reached so far, and
	 * labels the action texts. Each state's str_copy joins the visible rows with newlines. For
	 * example, state 2 shows id, creation, payment and shipping rows, so the copy text has four
	 * lines. An index outside 0 to 7 matches no case and leaves everything, including index_sta,
	 * unchanged.
	 */
	public void setvisibility(int index) {
		switch (index) {
		case 0:
			index_sta=0;
			tv_state01.setText("等待买家付款");
			tv_state02.setText("");
			img_staypayment.setVisibility(View.VISIBLE);
			img_paidpayment.setVisibility(View.GONE);
			img_send.setVisibility(View.GONE);
			img_confirmed.setVisibility(View.GONE);
			img_complete.setVisibility(View.GONE);
			img_success.setVisibility(View.GONE);
			img_cancle.setVisibility(View.GONE);
			
			tv_id.setVisibility(View.VISIBLE);
			time_establish.setVisibility(View.VISIBLE);
			time_payment.setVisibility(View.GONE);
			time_delivergoods.setVisibility(View.GONE);
			time_goodsreceipt.setVisibility(View.GONE);
			time_complete.setVisibility(View.GONE);
			
			ll_success.setVisibility(View.GONE);
			ll_not_success.setVisibility(View.VISIBLE);
			tv_cancel.setVisibility(View.VISIBLE);
			tv_cancel.setText("取消订单");
			tv_payment.setVisibility(View.VISIBLE);
			tv_payment.setText("付款");
			
			str_copy = tv_id.getText().toString()+"\n"+time_establish.getText().toString();
			break;
		case 1:
			index_sta=1;
			tv_state01.setText("买家已付款");
			tv_state02.setText("您的包裹正整装待发");
			img_staypayment.setVisibility(View.GONE);
			img_paidpayment.setVisibility(View.VISIBLE);
			img_send.setVisibility(View.GONE);
			img_confirmed.setVisibility(View.GONE);
			img_complete.setVisibility(View.GONE);
			img_success.setVisibility(View.GONE);
			img_cancle.setVisibility(View.GONE);
			
			tv_id.setVisibility(View.VISIBLE);
			time_establish.setVisibility(View.VISIBLE);
			time_payment.setVisibility(View.VISIBLE);
			time_delivergoods.setVisibility(View.GONE);
			time_goodsreceipt.setVisibility(View.GONE);
			time_complete.setVisibility(View.GONE);
			
			ll_success.setVisibility(View.GONE);
			ll_not_success.setVisibility(View.VISIBLE);
			tv_cancel.setVisibility(View.GONE);
			// tv_cancel gets a label even though it is hidden in this state, so the text is ready
			// if the view is shown.
			tv_cancel.setText("退款／售后");
			tv_payment.setVisibility(View.VISIBLE);
			tv_payment.setText("提醒发货");
			
			str_copy = tv_id.getText().toString()+"\n"+time_establish.getText().toString()
					+"\n"+time_payment.getText().toString();
			break;
		case 2:
			index_sta=2;
			tv_state01.setText("包裹已寄出");
			tv_state02.setText("");
			img_staypayment.setVisibility(View.GONE);
			img_paidpayment.setVisibility(View.GONE);
			img_send.setVisibility(View.VISIBLE);
			img_confirmed.setVisibility(View.GONE);
			img_complete.setVisibility(View.GONE);
			img_success.setVisibility(View.GONE);
			img_cancle.setVisibility(View.GONE);
			
			tv_id.setVisibility(View.VISIBLE);
			time_establish.setVisibility(View.VISIBLE);
			time_payment.setVisibility(View.VISIBLE);
			time_delivergoods.setVisibility(View.VISIBLE);
			time_goodsreceipt.setVisibility(View.GONE);
			time_complete.setVisibility(View.GONE);
			
			ll_success.setVisibility(View.GONE);
			ll_not_success.setVisibility(View.VISIBLE);
			tv_cancel.setVisibility(View.VISIBLE);
			tv_cancel.setText("确认收货");
			tv_payment.setVisibility(View.VISIBLE);
			tv_payment.setText("查看物流");
			
			str_copy = tv_id.getText().toString()+"\n"+time_establish.getText().toString()
					+"\n"+time_payment.getText().toString()+"\n"+time_delivergoods.getText().toString();
			break;
		case 3:
			index_sta=3;
			tv_state01.setText("已送达，等待确认");
			tv_state02.setText("");
			img_staypayment.setVisibility(View.GONE);
			img_paidpayment.setVisibility(View.GONE);
			img_send.setVisibility(View.GONE);
			img_confirmed.setVisibility(View.VISIBLE);
			img_complete.setVisibility(View.GONE);
			img_success.setVisibility(View.GONE);
			img_cancle.setVisibility(View.GONE);
			
			tv_id.setVisibility(View.VISIBLE);
			time_establish.setVisibility(View.VISIBLE);
			time_payment.setVisibility(View.VISIBLE);
			time_delivergoods.setVisibility(View.VISIBLE);
			time_goodsreceipt.setVisibility(View.VISIBLE);
			time_complete.setVisibility(View.GONE);
			
			ll_success.setVisibility(View.GONE);
			ll_not_success.setVisibility(View.VISIBLE);
			tv_cancel.setVisibility(View.GONE);
			tv_cancel.setText("退款／售后");
			tv_payment.setVisibility(View.VISIBLE);
			tv_payment.setText("确认并完成订单");
			
			str_copy = tv_id.getText().toString()+"\n"+time_establish.getText().toString()
					+"\n"+time_payment.getText().toString()+"\n"+time_delivergoods.getText().toString()+"\n"+time_goodsreceipt.getText().toString();
			break;
		case 4:
			index_sta=4;
			tv_state01.setText("订单已完成");
			tv_state02.setText("请对我们的产品和服务做出评价");
			img_staypayment.setVisibility(View.GONE);
			img_paidpayment.setVisibility(View.GONE);
			img_send.setVisibility(View.GONE);
			img_confirmed.setVisibility(View.GONE);
			img_complete.setVisibility(View.VISIBLE);
			img_success.setVisibility(View.GONE);
			img_cancle.setVisibility(View.GONE);
			
			tv_id.setVisibility(View.VISIBLE);
			time_establish.setVisibility(View.VISIBLE);
			time_payment.setVisibility(View.VISIBLE);
			time_delivergoods.setVisibility(View.VISIBLE);
			time_goodsreceipt.setVisibility(View.VISIBLE);
			time_complete.setVisibility(View.VISIBLE);
			
			ll_success.setVisibility(View.GONE);
			ll_not_success.setVisibility(View.VISIBLE);
			tv_cancel.setVisibility(View.VISIBLE);
			tv_cancel.setText("删除订单");
			// In state 4 only tv_cancel stays visible, and it leads to the delete popup.
			tv_payment.setVisibility(View.GONE);
			tv_payment.setText("评价");
			
			str_copy = tv_id.getText().toString()+"\n"+time_establish.getText().toString()
					+"\n"+time_payment.getText().toString()+"\n"+time_delivergoods.getText().toString()+"\n"+time_goodsreceipt.getText().toString()+"\n"+time_complete.getText().toString();
			
			break;
		case 5:
			index_sta=5;
			tv_state01.setText("交易成功");
			tv_state02.setText("期待您的再次光顾");
			img_staypayment.setVisibility(View.GONE);
			img_paidpayment.setVisibility(View.GONE);
			img_send.setVisibility(View.GONE);
			img_confirmed.setVisibility(View.GONE);
			img_complete.setVisibility(View.GONE);
			img_success.setVisibility(View.VISIBLE);
			img_cancle.setVisibility(View.GONE);
			
			tv_id.setVisibility(View.VISIBLE);
			time_establish.setVisibility(View.VISIBLE);
			time_payment.setVisibility(View.VISIBLE);
			time_delivergoods.setVisibility(View.VISIBLE);
			time_goodsreceipt.setVisibility(View.VISIBLE);
			time_complete.setVisibility(View.VISIBLE);
			
			ll_success.setVisibility(View.GONE);
			ll_not_success.setVisibility(View.VISIBLE);
			tv_cancel.setVisibility(View.VISIBLE);
			tv_cancel.setText("删除订单");
			tv_payment.setVisibility(View.VISIBLE);
			tv_payment.setText("重新购买");
			
			str_copy = tv_id.getText().toString()+"\n"+time_establish.getText().toString()
					+"\n"+time_payment.getText().toString()+"\n"+time_delivergoods.getText().toString()+"\n"+time_goodsreceipt.getText().toString()+"\n"+time_complete.getText().toString();
			
			break;
		case 6:
			index_sta=6;
			tv_state01.setText("交易已取消");
			tv_state02.setText("");
			img_staypayment.setVisibility(View.GONE);
			img_paidpayment.setVisibility(View.GONE);
			img_send.setVisibility(View.GONE);
			img_confirmed.setVisibility(View.GONE);
			img_complete.setVisibility(View.GONE);
			img_success.setVisibility(View.GONE);
			img_cancle.setVisibility(View.VISIBLE);
			
			tv_id.setVisibility(View.VISIBLE);
			time_establish.setVisibility(View.VISIBLE);
			time_payment.setVisibility(View.GONE);
			time_delivergoods.setVisibility(View.GONE);
			time_goodsreceipt.setVisibility(View.GONE);
			time_complete.setVisibility(View.GONE);
			
			ll_success.setVisibility(View.GONE);
			ll_not_success.setVisibility(View.VISIBLE);
			tv_cancel.setVisibility(View.VISIBLE);
			tv_cancel.setText("删除订单");
			tv_payment.setVisibility(View.VISIBLE);
			tv_payment.setText("重新购买");
			
			str_copy = tv_id.getText().toString()+"\n"+time_establish.getText().toString();
			break;
		case 7:
			index_sta=7;
			tv_state01.setText("退货中");
			tv_state02.setText("");
			// State 7 reuses the awaiting-payment icon. It hides both action texts and leaves the
			// cancelled and other icons as they were before.
			img_staypayment.setVisibility(View.VISIBLE);
			img_paidpayment.setVisibility(View.GONE);
			img_send.setVisibility(View.GONE);
			img_confirmed.setVisibility(View.GONE);
			img_complete.setVisibility(View.GONE);
			img_success.setVisibility(View.GONE);
			
			tv_id.setVisibility(View.VISIBLE);
			time_establish.setVisibility(View.VISIBLE);
			time_payment.setVisibility(View.GONE);
			time_delivergoods.setVisibility(View.GONE);
			time_goodsreceipt.setVisibility(View.GONE);
			time_complete.setVisibility(View.GONE);
			
			ll_success.setVisibility(View.GONE);
			ll_not_success.setVisibility(View.VISIBLE);
			tv_cancel.setVisibility(View.GONE);
			tv_payment.setVisibility(View.GONE);
			// The customer layout's existing params are edited in place to fill the parent's
			// width, since both action texts are gone in this state.
			ViewGroup.LayoutParams para = ll_customer.getLayoutParams();
			para.width = ViewGroup.LayoutParams.MATCH_PARENT;
			
			str_copy = tv_id.getText().toString()+"\n"+time_establish.getText().toString();
			break;
			
		}

	}
	/**
	 * Posts the token, user id, the fixed "ide" value and the order id to the detail endpoint. The
	 * reply is parsed in the callback and handed to handler as message 1 only when status is "1".
	 * A login model must already be present on the application, or the first two lookups have no
	 * source.
	 */
	public void getOrder(String order_id){
		Map<String,String> map = new HashMap<String,String>();
		map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
		map.put("user_id",AlteBexApplication.getInstance().userLoginModel.getUser_id());
		map.put("ide","c");
		map.put("order_id", order_id);
		xUtils.post(Constant.ORDERDETAIL, map, new Xutils.XCallBack() {
			@Override
			public void onResponse(String result) {
				try {
					JSONObject jsonobject = new JSONObject(result);
					String status = jsonobject.getString("status");
					// The value is discarded, but getString still throws if "msg" is missing. The
					// JSONException is then caught below and nothing is shown.
					jsonobject.getString("msg");
					
					JSONObject jsonObject2 = jsonobject.getJSONObject("order_info");
					// Gson maps order_info onto the model. The goods_list array is then parsed
					// separately into ShoppOrderModel items and attached by the setter, so the
					// model's list always comes from this loop.
					orderModel = gson.fromJson(jsonObject2.toString(), OrderDetailsModel.class);
					
					List<ShoppOrderModel>shoppOrderModelList = new ArrayList<ShoppOrderModel>();
					JSONArray jsonArray2 = jsonObject2.getJSONArray("goods_list");
					for (int j = 0; j < jsonArray2.length(); j++) {
						JSONObject jsonObject3 = jsonArray2.getJSONObject(j);
						ShoppOrderModel shoppOrderModel = gson.fromJson(jsonObject3.toString(), ShoppOrderModel.class);
						shoppOrderModelList.add(shoppOrderModel);
					}
					orderModel.setShoppOrderModelList(shoppOrderModelList);
					JSONArray jsonArray3 = jsonobject.getJSONArray("order_action");
					// Each call appends the order_action entries to the list created in init; the
					// list is not cleared between calls.
					for (int i = 0; i < jsonArray3.length(); i++) {
						JSONObject jsonObject = jsonArray3.getJSONObject(i);
						OrderOperationModel orderOperationModel = gson.fromJson(jsonObject.toString(),OrderOperationModel.class);
						orderOperationModelList.add(orderOperationModel);
					}
					// Status is checked only after all parsing succeeds. Any missing key aborts
					// earlier through the catch, and a status other than "1" leaves the screen in
					// its initial layout with index_sta still -1.
					if (status.equals("1")) {
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Network errors are ignored, so the screen stays unfilled and both action texts do
			// nothing.
			@Override
			public void onXError(String result) {
			}
		});
	}
	/**
	 * Posts an order action, such as DELETE, CANCEL, RECEIVE or CONFIRME, with the order serial.
	 * Inside this method order_status_code and order_sn are the parameters, which shadow the
	 * fields of the same name. A reply with status "1" sends message 2 to the handler, which
	 * returns result 1 and finishes the screen.
	 */
	public void operationOrder(String order_status_code,String order_sn,String cancel_reson){
		Map<String,String> map = new HashMap<String,String>();
		map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
		map.put("user_id",AlteBexApplication.getInstance().userLoginModel.getUser_id());
		map.put("ide","c");
		map.put("order_status_code",order_status_code);
		map.put("order_sn",order_sn);
		// Callers pass an empty string for every action except CANCEL.
		map.put("cancel_reson",cancel_reson);
		xUtils.post(Constant.ORDER_ACTION, map, new Xutils.XCallBack() {
			
			@Override
			public void onResponse(String result) {
				try {
					JSONObject jsonobject = new JSONObject(result);
					String status = jsonobject.getString("status");
					String msg = jsonobject.getString("msg");
					if (status.equals("1")) {
						Message message = new Message();
						message.what = 2;
						handler.sendMessage(message);
					}
					// The server's msg is shown for any status, so a failure reply still reaches
					// the user as a toast.
					ToastUtil.show(DetailsOrderActivity.this, msg);
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onXError(String result) {
				
			}
		});
		
	}
	/**
	 * The handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there and may touch views. Message 1 fills the screen from orderModel;
	 * message 2 returns result 1 with index "1" and finishes.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				
				// The adapter receives the status code along with the goods list. Rows report taps
				// back through Callback, which setCallback wires to this activity.
				childOrderDeteilsAdapter = new ChildOrderDeteilsAdapter(DetailsOrderActivity.this,orderModel.getShoppOrderModelList(),orderModel.getOrder_status_code());
				childOrderDeteilsAdapter.setCallback(DetailsOrderActivity.this);
				list_child.setAdapter(childOrderDeteilsAdapter);
				tv_username.setText("收件人："+orderModel.getConsignee());
				tv_phone.setText(orderModel.getMobile());
				tv_address.setText("收货地址："+orderModel.getProvince()+orderModel.getCity()+orderModel.getDistrict()+orderModel.getTwon()+orderModel.getAddress());
				// integral must be integer text, because Integer.parseInt throws otherwise. When
				// it is above zero, the price is read from the first goods item only, so the goods
				// list must not be empty. With spec_point "0" and spec_price "99.00", the price is
				// "99.00" with the RMB label. With spec_point "50" and spec_price "0.00", it is
				// "50" with the points label. With "50" and "10.00", both amounts go into tv_price
				// and tv_rmb is emptied.
				if (Integer.parseInt(orderModel.getIntegral())>0) {
					
					if (orderModel.getShoppOrderModelList().get(0).getSpec_point().equals("0")) {
						
						tv_price.setText(orderModel.getShoppOrderModelList().get(0).getSpec_price());
						tv_rmb.setText("RMB");
					}else{
						if (orderModel.getShoppOrderModelList().get(0).getSpec_price().equals("0")||orderModel.getShoppOrderModelList().get(0).getSpec_price().equals("0.00")) {
							
							tv_price.setText(orderModel.getShoppOrderModelList().get(0).getSpec_point());
							tv_rmb.setText("点零花钱");
						}else{
							
							tv_price.setText(orderModel.getShoppOrderModelList().get(0).getSpec_point()+"点零花钱+"+orderModel.getShoppOrderModelList().get(0).getSpec_price()+"RMB");
							tv_rmb.setText("");
						}
					}
				}else{
					// When integral is zero or below, the order amount is shown in RMB.
					tv_price.setText(orderModel.getOrder_amount());
					tv_rmb.setText("RMB");
				}
				
				tv_id.setText("订单编号："+orderModel.getOrder_sn());
				time_establish.setText("创建时间："+orderModel.getAdd_time());
				time_payment.setText("付款时间: "+orderModel.getPay_time());
				time_delivergoods.setText("发货时间: "+orderModel.getShipping_time());
				time_goodsreceipt.setText("收货时间: "+orderModel.getConfirm_time());
				time_complete.setText("完成时间: "+orderModel.getFinish_time());
				// Exact, case-sensitive matches map the eight known status codes to states 0 to 7.
				// Any other code calls nothing, so index_sta stays -1 and str_copy stays null.
				if (orderModel.getOrder_status_code().equals("WAITPAY")) {
					setvisibility(0);
					
				} else if (orderModel.getOrder_status_code().equals("WAITSEND")) {
					setvisibility(1);
					
				} else if (orderModel.getOrder_status_code().equals("WAITRECEIVE")) {
					setvisibility(2);
					
				} else if (orderModel.getOrder_status_code().equals("WAITCONFIRME")) {
					setvisibility(3);
					
				} else if (orderModel.getOrder_status_code().equals("WAITCCOMMENT")) {
					setvisibility(4);
					
				} else if (orderModel.getOrder_status_code().equals("FINISH")) {
					setvisibility(5);
					
				} else if (orderModel.getOrder_status_code().equals("CANCEL")) {
					setvisibility(6);
					
				}else if (orderModel.getOrder_status_code().equals("CANCELLED")) {
					setvisibility(7);
				}
				break;
			case 2:
				Intent it = new Intent();
				it.putExtra("index","1");
				setResult(1,it);
				finish();
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well; here that does
			// nothing extra.
			return false;
		}
	});
	
	/*未付款弹窗*/
	private void popu_notPayment() {
		// Inflating with a null root drops the layout root's own params. The popup's size comes
		// from the PopupWindow constructor below instead: full width, content height.
		popview1 = LayoutInflater.from(this).inflate(R.layout.popu_not_payment, null);
		img_x_payment = (ImageView) popview1.findViewById(R.id.img_x_payment);
		img_x_payment.setOnClickListener(this);
		pickerscrlllview = (PickerScrollView)popview1. findViewById(R.id.pickerscrlllview);
		bt_confirm = (Button) popview1.findViewById(R.id.bt_confirm);
		bt_confirm.setOnClickListener(this);
		// The listener is set before initData fills the picker. initData runs here because it
		// needs pickerscrlllview to be assigned already.
		pickerscrlllview.setOnSelectListener(pickerListener);
		initData();
		popuPhoneW1 = new PopupWindow(popview1,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take key input and close on back. With outside touch enabled,
		// the background drawable allows a touch outside to dismiss it; the dismiss listener then
		// restores full window alpha.
		popuPhoneW1.setFocusable(true);
		popuPhoneW1.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		// This second setSoftInputMode call replaces the first, so the popup ends with the resize
		// mode.
		popuPhoneW1.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popuPhoneW1.setOutsideTouchable(true);
		popuPhoneW1.setBackgroundDrawable(new BitmapDrawable());

		popuPhoneW1.setOnDismissListener(new poponDismissListener());
	}
	/**
	 * Builds the three cancel reasons, pairing name[i] with id[i], shows them in the picker with
	 * the first one selected, and seeds str_cancel with that same first reason. This keeps the
	 * picker's selection and the text sent with CANCEL in step before the user touches the picker.
	 */
	private void initData() {
		list = new ArrayList<Pickers>();
		 id = new String[] { "1", "2", "3" };
		name = new String[] { "信息填写错误 重新拍", "我不想买了", "其他原因" };
		for (int i = 0; i < name.length; i++) {
			list.add(new Pickers(name[i],id[i]));
		}
		pickerscrlllview.setData(list);
		pickerscrlllview.setSelected(0);
		str_cancel = name[0];
		
	}
	//选择取消原因
	PickerScrollView.onSelectListener pickerListener = new PickerScrollView.onSelectListener(){
		// Each selection stores the chosen row's display text, which is what bt_confirm sends as
		// the cancel reason; the id is not sent.
		@Override
		public void onSelect(Pickers pickers) {
			str_cancel = pickers.getShowConetnt();
		}
	};
	
	/*付款弹窗*/
	private void popu_payment() {
		// The payment popup only has a close control; no action is posted from it.
		popview2 = LayoutInflater.from(this).inflate(R.layout.popu_payment, null);
		img_x_paymt = (ImageView) popview2.findViewById(R.id.img_x_paymt);
		img_x_paymt.setOnClickListener(this);
		
		popuPhoneW2 = new PopupWindow(popview2,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popuPhoneW2.setFocusable(true);
		popuPhoneW2.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		popuPhoneW2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popuPhoneW2.setOutsideTouchable(true);
		popuPhoneW2.setBackgroundDrawable(new BitmapDrawable());
		popuPhoneW2.setOnDismissListener(new poponDismissListener());
	}
	/*物流信息弹窗*/
	private void popu_Mail() {
		// The timeline is filled from a fixed list of six entries built here, not from any server
		// response. The list is local and is handed to TimeLineAdapter once.
		popview3 = LayoutInflater.from(this).inflate(R.layout.popu_mail, null);
		img_x_mail = (ImageView) popview3.findViewById(R.id.img_x_mail);
		img_x_mail.setOnClickListener(this);
		listview_p3 = (ListView) popview3.findViewById(R.id.listview);
		List<LogisticsMsgModel> list = new ArrayList<LogisticsMsgModel>();
			list.add(new LogisticsMsgModel(R.drawable.express_shou, "[收件地址]某市某区某路某小区一号楼101室。", "2017-06-21  07:11:22"));
			list.add(new LogisticsMsgModel(R.drawable.express_check, "[天津市]已签收，感谢使用顺丰，期待再次为您服务。", "2017-06-21  07:11:22"));
			list.add(new LogisticsMsgModel(R.drawable.express_pai, "[天津市]天津市河北区金纬路营业点派件员：顺丰速运 13000000000 正在为您派件", "2017-06-21  07:11:22"));
			list.add(new LogisticsMsgModel(R.drawable.express_yun, "[天津市]天津东丽集散中心 已发出", "2017-06-21  07:11:22"));
			list.add(new LogisticsMsgModel(R.drawable.express_huise, "[镇江市]镇江丹阳集散中心 已发出", "2017-06-21  07:11:22"));
			list.add(new LogisticsMsgModel(R.drawable.express_fahuo, "[镇江市]镇江丹阳集散中心 已发出", "2017-06-21  07:11:22"));
		TimeLineAdapter tl_adapter = new TimeLineAdapter(DetailsOrderActivity.this, list);
		listview_p3.setAdapter(tl_adapter);
		popuPhoneW3 = new PopupWindow(popview3,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popuPhoneW3.setFocusable(true);
		popuPhoneW3.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		popuPhoneW3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popuPhoneW3.setOutsideTouchable(true);
		popuPhoneW3.setBackgroundDrawable(new BitmapDrawable());
		popuPhoneW3.setOnDismissListener(new poponDismissListener());
	}
	/*确认完成订单弹窗*/
	private void popu_Served() {
		// Its confirm button posts CONFIRME, and it is opened from tv_payment in state 3.
		popview4 = LayoutInflater.from(this).inflate(R.layout.popu_served, null);
		img_x_served = (ImageView) popview4.findViewById(R.id.img_x_served);
		img_x_served.setOnClickListener(this);
		bt_confirm_served = (Button) popview4.findViewById(R.id.bt_confirm_served);
		bt_confirm_served.setOnClickListener(this);
		popuPhoneW4 = new PopupWindow(popview4,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popuPhoneW4.setFocusable(true);
		popuPhoneW4.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		popuPhoneW4.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popuPhoneW4.setOutsideTouchable(true);
		popuPhoneW4.setBackgroundDrawable(new BitmapDrawable());
		popuPhoneW4.setOnDismissListener(new poponDismissListener());
	}
	/*删除订单弹窗*/
	private void popu_delete() {
		// One delete popup serves states 4, 5 and 6; its confirm button posts DELETE.
		popview6 = LayoutInflater.from(this).inflate(R.layout.popu_delete, null);
		img_x_delete = (ImageView) popview6.findViewById(R.id.img_x_delete);
		img_x_delete.setOnClickListener(this);
		bt_confirm_del = (Button) popview6.findViewById(R.id.bt_confirm_del);
		bt_confirm_del.setOnClickListener(this);
		popuPhoneW6 = new PopupWindow(popview6,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popuPhoneW6.setFocusable(true);
		popuPhoneW6.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		popuPhoneW6.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popuPhoneW6.setOutsideTouchable(true);
		popuPhoneW6.setBackgroundDrawable(new BitmapDrawable());
		popuPhoneW6.setOnDismissListener(new poponDismissListener());
	}
	/*确认收货弹窗*/
	private void popu_receipt() {
		// Opened from tv_cancel in state 2; its confirm button posts RECEIVE.
		popview7 = LayoutInflater.from(this).inflate(R.layout.popu_receipt, null);
		img_x_receipt = (ImageView) popview7.findViewById(R.id.img_x_receipt);
		img_x_receipt.setOnClickListener(this);
		bt_confirm_receipt = (Button) popview7.findViewById(R.id.bt_confirm_receipt);
		bt_confirm_receipt.setOnClickListener(this);
		popuPhoneW7 = new PopupWindow(popview7,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popuPhoneW7.setFocusable(true);
		popuPhoneW7.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		popuPhoneW7.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popuPhoneW7.setOutsideTouchable(true);
		popuPhoneW7.setBackgroundDrawable(new BitmapDrawable());
		popuPhoneW7.setOnDismissListener(new poponDismissListener());
	}
	/*退款/售后弹窗*/
	private void popu_refund() {
		// The refund popup has only a close control; no refund action is posted from this screen.
		popview8 = LayoutInflater.from(this).inflate(R.layout.popu_refund, null);
		img_x_refund = (ImageView) popview8.findViewById(R.id.img_x_refund);
		img_x_refund.setOnClickListener(this);
		popuPhoneW8 = new PopupWindow(popview8,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popuPhoneW8.setFocusable(true);
		popuPhoneW8.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		popuPhoneW8.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popuPhoneW8.setOutsideTouchable(true);
		popuPhoneW8.setBackgroundDrawable(new BitmapDrawable());
		popuPhoneW8.setOnDismissListener(new poponDismissListener());
	}
	/*弹窗关闭时将背景透明度改回来*/
	class poponDismissListener implements PopupWindow.OnDismissListener {

		/**
		 * Runs on every dismissal, whether from a close icon, a confirm button, an outside touch
		 * or back, so the dimming set when the popup was shown is always undone.
		 */
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}

	}

	// 设置屏幕的背景透明度
	public void backgroundAlpha(float bgAlpha) {
		// The alpha of the whole activity window is set from 0.0 to 1.0; popups use 0.5 while
		// shown and 1.0 on dismiss. The attributes must be written back with setAttributes for the
		// change to apply.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}
}
