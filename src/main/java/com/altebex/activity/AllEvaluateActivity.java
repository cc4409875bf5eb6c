/*
 * Shows a product's reviews in four tabs (all, and the goods_rank values "5", "3" and "1"), with
 * each tab's count in its label. onCreate runs init, which reads goods_id and gives the adapter
 * the same list object this class fills, then loads the all tab. Each tab click marks its tab
 * selected and calls getEvaluate. The POST reply fills the shared list and the statistics, then
 * posts message 1 so the handler refreshes the adapter and labels. Tapping an image in a row comes
 * back through callback and opens the full-screen viewer.
 */
package com.altebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.altebex.R;
import com.altebex.adapter.AllEvaluateAdapter;
import com.altebex.app.AlteBexApplication;
import com.altebex.callback.AllEvaluateCallBack;
import com.altebex.model.EvaluateModel;
import com.altebex.model.EvaluationModel;
import com.altebex.utils.Logger;
import com.altebex.utils.Xutils;
import com.altebex.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllEvaluateActivity extends BaseFragmentActivity implements View.OnClickListener, AllEvaluateCallBack {
	private RelativeLayout rl_back;
	Xutils xUtils;
	/**
	 * Backing list shared by reference with evaluateAdapter; getEvaluate clears and refills it,
	 * and the views only change when the handler calls notifyDataSetChanged.
	 */
	List<EvaluationModel> list;
	AllEvaluateAdapter evaluateAdapter;
	/**
	 * Review counts from the last accepted reply; the handler reads them only after onResponse has
	 * assigned them and sent message 1.
	 */
	EvaluateModel evaluateModel;
	private TextView tv_all, tv_good, tv_in, tv_difference;
	private ListView listview;
	String goods_id;
	// Counts the requests, so only the reply to the latest tab's request fills the list.
	int index_request = 0;
	Gson gson = new Gson();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_evaluate);
		AlteBexApplication.getInstance().addActivity(this);
		init();
		getEvaluate("");
	}

	public void init() {
		xUtils = Xutils.getInstance();
		list = new ArrayList<EvaluationModel>();
		goods_id = getIntent().getStringExtra("goods_id");
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_good = (TextView) findViewById(R.id.tv_good);
		tv_in = (TextView) findViewById(R.id.tv_in);
		tv_difference = (TextView) findViewById(R.id.tv_difference);
		tv_all.setOnClickListener(this);
		tv_good.setOnClickListener(this);
		tv_in.setOnClickListener(this);
		tv_difference.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listview);
		evaluateAdapter = new AllEvaluateAdapter(AllEvaluateActivity.this, list);
		evaluateAdapter.setAllEvaluateCallBack(this);
		listview.setAdapter(evaluateAdapter);
		setCurrentTab(0);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_all:
			setCurrentTab(0);
			getEvaluate("");
			break;
		case R.id.tv_good:
			setCurrentTab(1);
			getEvaluate("5");
			break;
		case R.id.tv_in:
			setCurrentTab(2);
			getEvaluate("3");
			break;
		case R.id.tv_difference:
			setCurrentTab(3);
			getEvaluate("1");
			break;
		default:
			break;
		}
	}
	@Override
	public void callback(int position, int index) {
		Intent intent = new Intent(this, BigPictureActivity.class);
		// The cast needs getImg_str to return an ArrayList, which onResponse stores through
		// setImg_str; index picks the image the viewer opens first.
		intent.putExtra("images", (ArrayList<String>) list.get(position).getImg_str());
		intent.putExtra("position", index);

		// The viewer receives the list's on-screen position and size, and the zero transition
		// starts it without the default animation.
		int[] location = new int[2];
		listview.getLocationOnScreen(location);
		intent.putExtra("locationX", location[0]);
		intent.putExtra("locationY", location[1]);

		intent.putExtra("width",  listview.getWidth());
		intent.putExtra("height",  listview.getHeight());

		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	public void setCurrentTab(int currentTab) {
		switch (currentTab) {
		case 0:
			tv_all.setSelected(true);
			tv_good.setSelected(false);
			tv_in.setSelected(false);
			tv_difference.setSelected(false);
			break;
		case 1:
			tv_all.setSelected(false);
			tv_good.setSelected(true);
			tv_in.setSelected(false);
			tv_difference.setSelected(false);
			break;
		case 2:
			tv_all.setSelected(false);
			tv_good.setSelected(false);
			tv_in.setSelected(true);
			tv_difference.setSelected(false);
			break;
		case 3:
			tv_all.setSelected(false);
			tv_good.setSelected(false);
			tv_in.setSelected(false);
			tv_difference.setSelected(true);
			break;
		default:
			break;
		}
	}

	public void getEvaluate(String goods_rank) {
		list.clear();
		// The pre-increment makes this call the newest one. For example, tapping good and then bad
		// sends requests 2 and 3, and a late reply to request 2 is dropped in onResponse.
		final int request = ++index_request;
		Map<String, String> map = new HashMap<String, String>();
		map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
		map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
		map.put("ide", "c");
		map.put("goods_id", goods_id);
		map.put("goods_rank", goods_rank);
		xUtils.post(Constant.COMMENT_LIST, map, new Xutils.XCallBack() {
			@Override
			public void onResponse(String result) {
				if (request != index_request) {
					return;
				}
				try {
					// Every row is parsed into list before status is checked, so a reply whose
					// status is not "1" fills the list but never refreshes the views.
					JSONObject jsonobject = new JSONObject(result);
					String status = jsonobject.getString("status");
					String msg = jsonobject.getString("msg");
					JSONObject jsonobject2 = jsonobject.getJSONObject("commentStatistics");// 全部 好评 中评  差评
					evaluateModel = gson.fromJson(jsonobject2.toString(), EvaluateModel.class);

					JSONArray jsonArray = jsonobject.getJSONArray("comment_list");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject3 = jsonArray.getJSONObject(i);
						EvaluationModel evaluationModel = gson.fromJson(jsonObject3.toString(), EvaluationModel.class);

						// Each comment's img array is copied into a string list; a row without img
						// makes getJSONArray throw, and parsing stops with the rows added so far.
						JSONArray jsonArray2 = jsonObject3.getJSONArray("img");
						List<String> list_s = new ArrayList<String>();
						for (int j = 0; j < jsonArray2.length(); j++) {
							String str = jsonArray2.getString(j);
							list_s.add(str);
						}
						evaluationModel.setImg_str(list_s);

						list.add(evaluationModel);
						Logger.i("评价", evaluationModel.toString());
					}
					if (status.equals("1")) {
						Message message = new Message();
						message.what = 1;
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
	 * Created while the activity is constructed on the main thread, so handleMessage updates views
	 * there whatever thread onResponse runs on.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				evaluateAdapter.notifyDataSetChanged();
				// Labels show c0 to c3 from commentStatistics in tab order: all, good, medium,
				// bad.
				tv_all.setText("全部(" + evaluateModel.getC0() + ")");
				tv_good.setText("好评(" + evaluateModel.getC1() + ")");
				tv_in.setText("中评(" + evaluateModel.getC2() + ")");
				tv_difference.setText("差评(" + evaluateModel.getC3()+")");
				break;
			}
			return false;
		}
	});
}
