/*
 * Lists the child regions of the region passed in as city and returns the one the user picks to
 * the calling activity. init reads the city and name extras before onCreate calls
 * upDataAddess(city), which posts that id as parent_id and fills list from regionlist, skipping
 * entries named 市辖区. On status "1" the handler attaches a new adapter over that list. A tap sends
 * back result code 3 with the picked id as district, the original city, and name followed by two
 * spaces and the region name, then finishes.
 */
package com.altebex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altebex.R;
import com.altebex.adapter.ChoiceRegionAdapter;
import com.altebex.app.AlteBexApplication;
import com.altebex.model.RegionModel;
import com.altebex.utils.Xutils;
import com.altebex.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaChoiceActivity extends Activity implements View.OnClickListener {
	private RelativeLayout rl_back;
	private TextView tv_top;
	String city;
	String name;
	private ListView listview;
	Xutils xUtils;
	List<RegionModel> list;
	ChoiceRegionAdapter choiceRegionAdapter;
	String district;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area_choice);
		AlteBexApplication.getInstance().addActivity(this);
		init();
		upDataAddess(city);
	}

	public void init() {
		city = getIntent().getStringExtra("city");
		name = getIntent().getStringExtra("name");
		xUtils = Xutils.getInstance();
		list = new ArrayList<RegionModel>();
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		tv_top = (TextView) findViewById(R.id.tv_top);
		listview = (ListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				district = list.get(position).getId();
				Intent it = new Intent();
				it.putExtra("district", district);
				it.putExtra("city", city);
				it.putExtra("name", name+"  "+list.get(position).getName());
				// The caller gets result code 3 in onActivityResult; the back button finishes
				// without setting any result.
				setResult(3, it);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 获取地址
	 */
	public void upDataAddess(String parent_id) {
		list.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
		map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
		map.put("ide", "c");
		map.put("parent_id", parent_id);
		xUtils.post(Constant.GETPARENTREGION, map, new Xutils.XCallBack() {
			@Override
			public void onResponse(String result) {
				try {
					JSONObject jsonobject = new JSONObject(result);
					String status = jsonobject.getString("status");
					String msg = jsonobject.getString("msg");
					JSONArray jsonArray = jsonobject.getJSONArray("regionlist");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonobject2 = jsonArray.getJSONObject(i);
						String id = jsonobject2.getString("id");
						// This local name shadows the field, so the name sent back in onItemClick
						// is still the one from the intent.
						String name = jsonobject2.getString("name");
						RegionModel regionModel = new RegionModel(id, name);
						if(!name.equals("市辖区")){
							list.add(regionModel);
						}
					}
					// The list is filled before status is checked; only status "1" attaches it to
					// the ListView.
					if (status.equals("1")) {
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}

					Log.i(msg, "MSG");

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
				// choiceRegionAdapter exists only from the first successful reply on; each load
				// replaces it with a new adapter over the same list.
				choiceRegionAdapter = new ChoiceRegionAdapter(AreaChoiceActivity.this, list);
				listview.setAdapter(choiceRegionAdapter);
				break;
			}
			return false;
		}
	});
}
