/*
 * Address book. It fetches the user's addresses, shows them through MyAddressAdapter and reacts to
 * the row actions the adapter reports through Callback. Set-default and delete go through
 * postAddress, which reloads the list on success. Add and edit open UpdateAddressActivity for a
 * result and reload when it returns code 1. getAddessList parses the response in the callback and
 * hands the new list to the handler, which replaces the adapter's backing list. The "order" extra
 * decides whether tapping a row returns its address id.
 */
package com.altebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.altebex.R;
import com.altebex.adapter.MyAddressAdapter;
import com.altebex.app.AlteBexApplication;
import com.altebex.callback.MyAddressCallback;
import com.altebex.model.AddessModel;
import com.altebex.utils.Constant;
import com.altebex.utils.Xutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址列表：设为默认、删除、添加与修改（UpdateAddressActivity）
 * order 不为 "-1" 时（确认订单页打开）点击地址把 address_id 交回，未选就返回时交回 "-1"
 */
public class MyAddressActivity extends BaseFragmentActivity implements View.OnClickListener, MyAddressCallback {
	private RelativeLayout rl_back;
	private RelativeLayout rl_null;
	private ListView listview;
	private Button btn_add;
	/**
	 * The same instance is given to the adapter, so it is changed in place and never reassigned.
	 */
	List<AddessModel> list;
	MyAddressAdapter adapter;
	Xutils xUtils;
	Gson gson = new Gson();
	/**
	 * Null when the extra is missing. Null counts as selection mode, because only the exact string
	 * "-1" switches it off.
	 */
	String order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_address);
		AlteBexApplication.getInstance().addActivity(this);
		init();
		getAddessList();
	}

	public void init() {
		xUtils = Xutils.getInstance();
		list = new ArrayList<AddessModel>();
		order = getIntent().getStringExtra("order");
		// Sets a default result up front, so leaving through the back area or the system back
		// still gives the caller "-1", meaning no address was chosen. A row tap overwrites it.
		if (!"-1".equals(order)) {
			Intent it = new Intent();
			it.putExtra("address_id", "-1");
			// Result code 1 is the same value as RESULT_FIRST_USER, not RESULT_OK.
			setResult(1, it);
		}
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		rl_null = (RelativeLayout) findViewById(R.id.rl_null);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listview);
		adapter = new MyAddressAdapter(this, list);
		adapter.setCallback(this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!"-1".equals(order)) {
					Intent it = new Intent();
					it.putExtra("address_id", list.get(position).getAddress_id());
					setResult(1, it);
					finish();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.btn_add:
			Intent it = new Intent(this, UpdateAddressActivity.class);
			// The edit page gets index 1 for adding. Editing passes index 2 with the AddessModel
			// attached.
			it.putExtra("index", 1);
			startActivityForResult(it, 1);
			break;
		default:
			break;
		}
	}

	/**
	 * 列表行的操作：1 设为默认，2 删除，3 修改
	 */
	@Override
	public void Callback(int type, int position) {
		switch (type) {
		case 1:
			postAddress(Constant.SETDEFAULT, list.get(position).getAddress_id());
			break;
		case 2:
			postAddress(Constant.DEL_ADDRESS, list.get(position).getAddress_id());
			break;
		case 3:
			Intent it = new Intent(this, UpdateAddressActivity.class);
			it.putExtra("index", 2);
			it.putExtra("AddessModel", list.get(position));
			startActivityForResult(it, 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is used for both add and edit, so either one refreshes the list.
		if (requestCode == 1 && resultCode == 1) {
			getAddessList();
		}
	}

	/**
	 * 收货地址列表
	 */
	public void getAddessList() {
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
					// The array is read before the status check, so a missing "user_address_lists"
					// key throws into the catch, whatever the status.
					JSONArray jsonArray = jsonobject.getJSONArray("user_address_lists");
					List<AddessModel> list_a = new ArrayList<AddessModel>();
					for (int i = 0; i < jsonArray.length(); i++) {
						list_a.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), AddessModel.class));
					}
					if (status.equals("1")) {
						Message message = new Message();
						message.what = 1;
						message.obj = list_a;
						// The list is handed to the handler rather than applied here. The handler
						// was created with the activity on the main thread, and it applies the
						// list there.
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

	/**
	 * 设为默认（set_default）或删除（del_address）一个地址，成功后刷新列表
	 */
	public void postAddress(String url, String address_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
		map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
		map.put("ide", "c");
		map.put("address_id", address_id);
		xUtils.post(url, map, new Xutils.XCallBack() {
			@Override
			public void onResponse(String result) {
				try {
					JSONObject jsonobject = new JSONObject(result);
					if (jsonobject.getString("status").equals("1")) {
						getAddessList();
					}
					// A long toast with the server's msg appears on success and on failure alike.
					Toast.makeText(MyAddressActivity.this, jsonobject.getString("msg"), Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onXError(String result) {
			}
		});
	}

	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Clearing and re-adding keeps the adapter's reference valid. rl_null shows only
				// when the new list is empty.
				list.clear();
				list.addAll((List<AddessModel>) msg.obj);
				adapter.notifyDataSetChanged();
				rl_null.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
				break;
			}
			return false;
		}
	});
}
