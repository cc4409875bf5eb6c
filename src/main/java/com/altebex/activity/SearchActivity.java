/*
 * Runs the search screen: a typed keyword or tapped tag leads to the product listing screen. A
 * keyword typed in the editor is first posted to the goods-search endpoint, and only if goods come
 * back is it saved to the local history table before the listing screen opens. Two tag layouts are
 * fed separately: flow_layout_hot shows the saved history through initFlowHot, while
 * flow_layout_history shows server-supplied hot keywords through initFlowHistory. Network
 * callbacks only parse the reply and post a message; the handler does the UI work and navigation.
 * A popup asks for confirmation before SearchDao.deleteAll wipes the history, and the window is
 * dimmed while it is open.
 */
package com.altebex.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.altebex.R;
import com.altebex.adapter.TagSearchAdapter;
import com.altebex.app.AlteBexApplication;
import com.altebex.greendao.SearchDao;
import com.altebex.greendao.SearchHistory;
import com.altebex.model.HotShoppModel;
import com.altebex.tagtextview.FlowTagLayout;
import com.altebex.tagtextview.OnTagSelectListener;
import com.altebex.utils.Logger;
import com.altebex.utils.ToastUtil;
import com.altebex.utils.Xutils;
import com.altebex.view.LimitInputTextWatcher;
import com.altebex.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索界面
 */

public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener, TextView.OnEditorActionListener{
	private RelativeLayout rl_hot,rl_back;
	private PopupWindow popuPhoneW;
	private FlowTagLayout flow_layout_hot,flow_layout_history;
	/**
	 * tagadapter_hot feeds the saved history tags and tagadapter_history feeds the server
	 * keywords. Each is replaced by a new instance whenever its init method runs.
	 */
	private TagSearchAdapter<String> tagadapter_hot,tagadapter_history;
	private RelativeLayout rl_cancel,rl_determine;
	private View popview1;
	private ImageView img_eye_gone,img_delete,img_eye_visible,img_x;//查看历史按钮隐藏,删除历史
	private EditText ed_shopp;//搜索输入框
	private TextView tv_text;//查看历史隐藏界面
	
	Gson gson = new Gson();
	Xutils xUtils;
	
	/**
	 * Hot keywords from the keywords reply, kept in response order, which initDataHistory copies
	 * into the adapter. Nothing here clears it, so every reply appends to it.
	 */
	List<String> list_host = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must run first because every later step uses the views and xUtils it assigns.
		// getHostString only starts a request, so the hot keyword tags appear later, when the
		// handler receives message 1.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		AlteBexApplication.getInstance().addActivity(this);
		
		init();
		getHostString();
		initFlowHot();
		initpopu();
	}
	/**
	 * 界面控件初始化
	 */
	public void init(){
		xUtils=Xutils.getInstance();
		flow_layout_hot=(FlowTagLayout)findViewById(R.id.flow_layout_hot);
		flow_layout_history=(FlowTagLayout)findViewById(R.id.flow_layout_history);
		rl_back=(RelativeLayout)findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		rl_hot=(RelativeLayout)findViewById(R.id.rl_hot);
		img_eye_gone=(ImageView)findViewById(R.id.img_eye_gone);
		img_eye_visible=(ImageView)findViewById(R.id.img_eye_visible);
		img_delete=(ImageView)findViewById(R.id.img_delete);
		img_x=(ImageView)findViewById(R.id.img_x);
		img_eye_gone.setOnClickListener(this);
		img_eye_visible.setOnClickListener(this);
		img_delete.setOnClickListener(this);
		img_x.setOnClickListener(this);
		tv_text=(TextView)findViewById(R.id.tv_text);
		ed_shopp=(EditText)findViewById(R.id.ed_shopp);
		ed_shopp.setOnEditorActionListener(this);
		
		ed_shopp.addTextChangedListener(new LimitInputTextWatcher(ed_shopp));//限定EditText输入内容

		
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		 // Only the IME search action starts a query, always for page 1 with every filter empty.
		 // Returning false lets the editor still apply its default handling.
		 if (actionId == EditorInfo.IME_ACTION_SEARCH) {  
			String shopp = ed_shopp.getText().toString();
	        isShoppList("1",shopp,"","","","","","","");
	    }  
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			this.finish();
			break;

		case R.id.img_x:
			ed_shopp.setText("");
			break;
		case R.id.img_delete:
			// Shows the confirm popup and dims the activity to half opacity. Cancel and confirm
			// both restore it, and the dismiss listener covers outside taps too.
			popuPhoneW.showAtLocation(img_delete, Gravity.CENTER, 0, 0);
			backgroundAlpha(0.5f);
			break;
		case R.id.img_eye_gone:
			// The two eye icons swap places: hiding replaces the hot keyword tags with tv_text,
			// and the other icon reverses that.
			img_eye_gone.setVisibility(View.GONE);
			img_eye_visible.setVisibility(View.VISIBLE);
			flow_layout_history.setVisibility(View.GONE);
			tv_text.setVisibility(View.VISIBLE);
			break;
		case R.id.img_eye_visible:
			img_eye_gone.setVisibility(View.VISIBLE);
			img_eye_visible.setVisibility(View.GONE);
			flow_layout_history.setVisibility(View.VISIBLE);
			tv_text.setVisibility(View.GONE);
			break;
		case R.id.rl_cancel:
			backgroundAlpha(1);
			popuPhoneW.dismiss();
			break;
		case R.id.rl_determine:
			// Rebuilding after deleteAll gives a fresh adapter over the now empty table, which
			// hides the history header and tags.
			SearchDao.deleteAll();
			initFlowHot();
			backgroundAlpha(1);
			popuPhoneW.dismiss();
			break;
		default:
			break;
		}
	}
	/**
	 * 搜索历史
	 */
	public void initFlowHot(){

		// Creates a new adapter on every call, so calling it again after an insert or delete
		// replaces the tags instead of appending to them.
		tagadapter_hot = new TagSearchAdapter<String>(SearchActivity.this);
		flow_layout_hot.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
		flow_layout_hot.setAdapter(tagadapter_hot);
		flow_layout_hot.setOnTagSelectListener(new OnTagSelectListener() {
			
			@Override
			public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
				// In single-checked mode the selection holds one position, so the built string is
				// that tag's text. A null or empty selection opens nothing.
				if (selectedList != null && selectedList.size() > 0) {
					StringBuilder sb = new StringBuilder();
					for (int i : selectedList) {
						sb.append(parent.getAdapter().getItem(i));
					}
					// A tapped tag opens the listing directly, with no search request and without
					// being saved to history again.
					Intent it = new Intent(SearchActivity.this, MerchandiseDisplayActivity.class);
					it.putExtra("title", sb.toString());
					it.putExtra("index", 1);
					startActivity(it);
				}
			}
		});
		initDataHot();
	}
    
	/**
	 * 搜索历史初始化数据源
	 */
	private void initDataHot() {
		List<String> dataSource = new ArrayList<String>();
		List<SearchHistory> historyList = SearchDao.queryAll();
		// Walks the stored rows backwards, so the last row returned is shown first: rows a, b, c
		// appear as c, b, a.
		for(int i = historyList.size()-1;i >= 0;i--){
			dataSource.add(historyList.get(i).getName());
		}
		// With no history, both the header row and the tag layout are gone, so no empty section is
		// left on screen.
		if (historyList.size() == 0) {
			rl_hot.setVisibility(View.GONE);
			flow_layout_hot.setVisibility(View.GONE);
		}else{
			rl_hot.setVisibility(View.VISIBLE);
			flow_layout_hot.setVisibility(View.VISIBLE);
		}
		tagadapter_hot.onlyAddAll(dataSource);
	}

	/**
	 * 
	 * 下面为热门搜索
	 */
	
	public void initFlowHistory(){

		// Works like initFlowHot, but its data comes from list_host rather than the database.
		tagadapter_history = new TagSearchAdapter<String>(SearchActivity.this);
		flow_layout_history.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
		flow_layout_history.setAdapter(tagadapter_history);
		flow_layout_history.setOnTagSelectListener(new OnTagSelectListener() {
			
			@Override
			public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
				if (selectedList != null && selectedList.size() > 0) {
					StringBuilder sb = new StringBuilder();
					for (int i : selectedList) {
						sb.append(parent.getAdapter().getItem(i));
					}
					Intent it = new Intent(SearchActivity.this, MerchandiseDisplayActivity.class);
					it.putExtra("title", sb.toString());
					it.putExtra("index", 1);
					startActivity(it);
				}
			}
		});
		initDataHistory();
	}
    
	/**
	 * 热门搜索初始化数据源
	 */
	private void initDataHistory() {
		List<String> dataSource = new ArrayList<String>();
		// Copies the current list_host. If this runs before any keywords arrive, the adapter
		// simply gets an empty list.
		if (list_host.size()>0) {
			for (int i = 0; i < list_host.size(); i++) {
				dataSource.add(list_host.get(i));
			}
		}
		tagadapter_history.onlyAddAll(dataSource);
	}
	
	/**
	 * 清空搜索历史弹窗
	 */
	private void initpopu() {
		popview1 = LayoutInflater.from(this).inflate(R.layout.popu_search_delete, null);
		rl_cancel = (RelativeLayout) popview1.findViewById(R.id.rl_cancel);
		rl_determine = (RelativeLayout) popview1.findViewById(R.id.rl_determine);
		rl_cancel.setOnClickListener(this);
		rl_determine.setOnClickListener(this);
		// One popup instance is built once and reused for every delete request, with its cancel
		// and confirm buttons routed to onClick.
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
			// bypass the cancel and confirm buttons.
			backgroundAlpha(1f);
		}
	}
    
    public void getHostString(){
    	Map<String, String> map = new HashMap<String, String>();
		// The application's userLoginModel must already be set, since the token and user id for
		// every request are read from it.
		map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
		map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
		map.put("ide", "c");
		xUtils.post(Constant.SERCH_KEYWORDS, map, new Xutils.XCallBack() {
			
			@Override
			public void onXError(String result) {
				
			}
			
			@Override
			public void onResponse(String result) {
				try {
					JSONObject jsonobject = new JSONObject(result);
					String status = jsonobject.getString("status");
					String msg = jsonobject.getString("msg");
					JSONArray jsonArray = jsonobject.getJSONArray("keywords");
					// Keywords are added before status is checked, so a reply whose status is not
					// "1" still fills list_host but never builds the tags. A missing key throws
					// JSONException, which is only printed.
					for (int i = 0; i < jsonArray.length(); i++) {
						String str = jsonArray.getString(i);
						list_host.add(str);
						Logger.i("热门搜索", str);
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
		});
    }
    
    
    /**
     * Every argument is sent unchanged as a form field. The editor path passes page "1" and empty
     * strings for all filters.
     */
    public void isShoppList(String page,String keywords,String cate_id,String order_con,String p_cate_id,String lowprice,String highprice,String is_new,String is_hot){
    	Map<String, String> map = new HashMap<String, String>();
		map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
		map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
		map.put("ide", "c");
		map.put("p", page);
		map.put("keywords", keywords);
		map.put("cate_id", cate_id);
		map.put("order_con", order_con);
		map.put("p_cate_id", p_cate_id);
		map.put("lowprice", lowprice);
		map.put("highprice", highprice);
		map.put("is_new", is_new);
		map.put("is_hot", is_hot);
		xUtils.post(Constant.SERCH_GOODS, map, new Xutils.XCallBack() {
			
			@Override
			public void onXError(String result) {
				
			}
			
			@Override
			public void onResponse(String result) {
				try {
					JSONObject jsonobject = new JSONObject(result);
					String status = jsonobject.getString("status");
					String msg = jsonobject.getString("msg");
					String totlePage = jsonobject.getString("totalpage");
					JSONArray jsonArray = jsonobject.getJSONArray("goods_list");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						HotShoppModel hsModel = gson.fromJson(jsonObject2.toString(), HotShoppModel.class);
						
					}
					// Only the number of goods decides the outcome: any goods send message 2
					// carrying the keyword, and none send message 3. Status and totalpage are read
					// but not checked.
					if (jsonArray.length() > 0) {
						Message message = new Message();
						message.what = 2;
						message.obj = keywords;
						handler.sendMessage(message);
					}else {
						Message message = new Message();
						message.what = 3;
						handler.sendMessage(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
    }
    
    /**
     * Created while the activity is constructed, so it is bound to the main looper and runs the UI
     * updates and navigation there.
     */
    Handler handler = new Handler(new Handler.Callback(){

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				initFlowHistory();
				break;
				
			case 2:
				String sho = (String) msg.obj;
				// An empty keyword that still returned goods is neither saved nor opened. Nothing
				// here checks for an existing entry, so repeating a search inserts the same word
				// again.
				if (sho!=null&&!sho.equals("")) {
					SearchDao.insert(new SearchHistory(null, sho));
					Intent it = new Intent(SearchActivity.this, MerchandiseDisplayActivity.class);
					it.putExtra("title", sho);
					it.putExtra("index", 1);
					startActivity(it);
					// Rebuilds the history tags so the new keyword is shown first when the user
					// returns.
					initFlowHot();
				}
				break;

			case 3:
				ToastUtil.show(SearchActivity.this, "没有该商品");
				break;
			}
			return false;
		}
    	
    });
}
