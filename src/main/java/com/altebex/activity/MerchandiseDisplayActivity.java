/*
 * Shows a paged list of goods fetched from a search endpoint and lets the user re-sort, filter,
 * refresh and switch between two list layouts. `onCreate` must run `init` before `initDate`,
 * because `initDate` writes to the views that `init` finds, builds both adapters and sends the
 * first request. Both adapters read the same `list_tow`, which `getShoppList` clears on page 1 and
 * appends to on later pages. The sort popup, the filter fragment in the right drawer,
 * pull-to-refresh and the EventBus event all change the shared filter fields (`keywords`,
 * `cate_id`, `p_cate_id`, the prices, `order_con`). Each then calls `getShoppList` again with the
 * flags chosen by `index_class`. Each response's page total goes through `handler` into `page`,
 * which limits how far pull-up loading can go.
 */
package com.altebex.activity;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.altebex.R;
import com.altebex.adapter.CommodityOneAdapter;
import com.altebex.adapter.CommodityTowAdapter;
import com.altebex.app.AlteBexApplication;
import com.altebex.callback.FragmentCallback;
import com.altebex.eventbus.RefreshMain1;
import com.altebex.fragment.ScreenFragment;
import com.altebex.model.HotShoppModel;
import com.altebex.utils.Xutils;
import com.altebex.view.ChildListView;
import com.altebex.view.LoadingDialog;
import com.altebex.view.Solve7PopupWindow;
import com.altebex.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own clicks, to filter results from `ScreenFragment` through `switchCallback`, and
 * to both pull directions of the scroll view.
 */
public class MerchandiseDisplayActivity extends FragmentActivity implements
		OnClickListener, FragmentCallback,
		OnRefreshListener2<ScrollView> {

	/**
	 * `tv_ycd`, `tv_zt`, `tv_loose` and `tv_bag` are only read in `setCurrentText`.
	 */
	private TextView tv_comprehensive, tv_down, tv_up, tv_sort, tv_sales, tv_ycd, tv_zt, tv_loose, tv_bag, tv_title;
	private ImageView img_comprehensive, img_dowm, img_up, img_sort, img_change_list, img_change_list_one;
	private RelativeLayout rl_01, rl_02, rl_03, rl_back;
	private ChildListView listview_show;
	/**
	 * `rl_sort` is the anchor the sort popup drops down from; `ll_sort` is the clickable area that
	 * opens it.
	 */
	private LinearLayout ll_sort, rl_sort, ll_screen;
	private Solve7PopupWindow popuPhoneW;
	private FrameLayout fl_list;
	private View popview1;
	private DrawerLayout drawerlayout;
	private FragmentManager fm;
	/**
	 * The filter fragment shown in the drawer; it is looked up again by its "one" tag whenever it
	 * is shown.
	 */
	ScreenFragment sfm;

	Gson gson = new Gson();
	Xutils xUtils;

	CommodityTowAdapter towadapter;
	CommodityOneAdapter oneadapter;

	List<HotShoppModel> list_tow;
	/**
	 * Both adapters are built on `list_tow`, so this list is never filled by the shown code.
	 */
	List<HotShoppModel> list_one;
	View footerview;
	Dialog dialog;
	/**
	 * These are static, so their values are shared by every instance of this activity and outlive
	 * one instance. `index_list` picks the layout (0 for `CommodityTowAdapter`, 1 for
	 * `CommodityOneAdapter`), and `index_tab` remembers the last sort tab.
	 */
	static int index_list = 0;
	static int index_tab = 0;
	static int index_pp = 0;
	/**
	 * Read from the "index" extra in `initDate`. Values 1 to 5 choose which fixed flags each
	 * request carries; any other value, including the default -1, sends no request.
	 */
	int index_class;
	/**
	 * Total page count from the last successful response. -1 means none is known yet, and pull-up
	 * loads nothing while it stays -1.
	 */
	int page = -1;
	/**
	 * Last page requested. Page-1 requests reset it to 1, and pull-up raises it by one while it is
	 * below `page`.
	 */
	int index_page = 1;
	String title = "";
	String cate_id = "";
	/**
	 * Sort key sent as `order_con`. `onClick` sets it to "inte", "down", "up" or "sales".
	 */
	String order_con = "inte";
	String lowprice = "", highprice = "";
	String p_cate_id = "", keywords = "";
	private PullToRefreshScrollView mPullRefreshScrollView;
	/**
	 * The Handler is built while the activity is constructed, so its callback runs on the main
	 * thread. Responses hand the page total to it instead of writing `page` and notifying the
	 * adapters themselves.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Both adapters are notified, since either one may be the one attached to the
				// list.
				towadapter.notifyDataSetChanged();
				oneadapter.notifyDataSetChanged();
				// `msg.obj` is the "totalpage" string from the response, such as "3". A value that
				// is not a whole number throws `NumberFormatException` here.
				page = Integer.parseInt((String) msg.obj);
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchandise_display);
		AlteBexApplication.getInstance().addActivity(this);
		EventBus.getDefault().register(this);
		// The order matters. `init` finds the views, `initDate` uses them and the adapters,
		// `initpopu` builds the sort popup's views that `setCurrentTab` touches, and `initFg`
		// attaches the filter fragment.
		init();
		initDate();
		initpopu();
		initFg();
	}

	public void init() {
		listview_show = (ChildListView) findViewById(R.id.listview_show);

		img_change_list = (ImageView) findViewById(R.id.img_change_list);
		img_change_list_one = (ImageView) findViewById(R.id.img_change_list_one);
		fl_list = (FrameLayout) findViewById(R.id.fl_list);
		fl_list.setOnClickListener(this);
		rl_sort = (LinearLayout) findViewById(R.id.rl_sort);
		ll_sort = (LinearLayout) findViewById(R.id.ll_sort);
		ll_sort.setOnClickListener(this);
		tv_sort = (TextView) findViewById(R.id.tv_sort);
		tv_sales = (TextView) findViewById(R.id.tv_sales);
		tv_sales.setOnClickListener(this);
		img_sort = (ImageView) findViewById(R.id.img_sort);
		ll_screen = (LinearLayout) findViewById(R.id.ll_screen);
		ll_screen.setOnClickListener(this);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		drawerlayout = ((DrawerLayout) findViewById(R.id.drawerlayout));

		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
		mPullRefreshScrollView.setOnRefreshListener(this);
		mPullRefreshScrollView.setMode(Mode.BOTH);
	}

	public void initDate() {
		// A missing "title" extra leaves `title` null, which would also be used as the keyword for
		// `index_class` 1.
		index_class = getIntent().getIntExtra("index", -1);
		title = getIntent().getStringExtra("title");
		xUtils = Xutils.getInstance();

		list_tow = new ArrayList<HotShoppModel>();
		list_one = new ArrayList<HotShoppModel>();
		img_change_list.setVisibility(View.VISIBLE);
		img_change_list_one.setVisibility(View.GONE);

		tv_title.setText(title);

		footerview = View.inflate(this, R.layout.item_listview_bottom, null);
		// The footer is not selectable and has no data object attached.
		listview_show.addFooterView(footerview, null, false);

		towadapter = new CommodityTowAdapter(list_tow, this);
		// The two-column adapter is attached first, matching the visible `img_change_list` icon
		// and `index_list` 0.
		listview_show.setAdapter(towadapter);

		// This adapter is built now only so that `notifyDataSetChanged` calls on it have a target;
		// `onClick` builds a fresh one when the layout is switched.
		oneadapter = new CommodityOneAdapter(this, list_tow);

		// The first request always asks for page "1" with the default "inte" order and empty
		// prices. Case 1 searches by the title text, case 2 by the "cate_id" extra, case 3 sets
		// `is_hot` to "1", case 4 sets `is_new` to "1", and case 5 sets neither.
		switch (index_class) {
		case 1:
			keywords = title;
			getShoppList("1", keywords, "", order_con, "", lowprice, highprice, "", "");
			break;
		case 2:
			cate_id = getIntent().getStringExtra("cate_id");
			getShoppList("1", "", cate_id, order_con, "", lowprice, highprice, "", "");
			break;
		case 3:
			getShoppList("1", "", "", order_con, "", lowprice, highprice, "", "1");
			break;
		case 4:
			getShoppList("1", "", "", order_con, "", lowprice, highprice, "1", "");
			break;
		case 5:
			getShoppList("1", "", "", order_con, "", lowprice, highprice, "", "");
			break;

		default:
			break;
		}

		initDialog();
	}

	public void initDialog() {
		// Each call creates and shows a new loading dialog and stores it in `dialog`, which the
		// request callbacks dismiss.
		dialog = LoadingDialog.createLoadingDialog(this, "更新中...");
		dialog.show();
	}

	private void initFg() {
		fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The fragment is looked up by the "one" tag first, so one the fragment manager restored
		// is not created or added twice. The callback and initial bundle are set on either.
		sfm = (ScreenFragment) fm.findFragmentByTag("one");
		if (sfm == null) {
			sfm = new ScreenFragment();
			ft.add(R.id.fl_screen, sfm, "one");
		}
		sfm.setCallBack(this);
		Message msg = new Message();
		msg.what = 1;
		Bundle bundle = new Bundle();
		// Only the category entry (`index_class` 2) forwards the "classifi" and "classifi_tow"
		// extras to the fragment; every other entry sends -1 for both. `handleCallBack` runs
		// before `commit`, so the bundle is delivered while the add may still be pending.
		if(index_class == 2){
			bundle.putInt("classifi",getIntent().getIntExtra("classifi", -1));
			bundle.putInt("classifi_tow",getIntent().getIntExtra("classifi_tow", -1));
			msg.obj = bundle;
		}else{
			bundle.putInt("classifi",-1);
			bundle.putInt("classifi_tow", -1);
			msg.obj = bundle;
		}
		sfm.handleCallBack(msg);
		ft.commit();
	}

	public void switchFrg() {
		// `getFragmentTransaction` re-reads `sfm` by tag and queues a hide for it. The `show`
		// below is queued after that hide in the same transaction, so an existing fragment ends up
		// visible.
		FragmentTransaction transaction = getFragmentTransaction();
		if (sfm == null) {
			// This branch only runs when no fragment with the "one" tag exists. It repeats the
			// setup from `initFg`: callback, then bundle, then add.
			sfm = new ScreenFragment();
			sfm.setCallBack(this);
			Message msg = new Message();
			msg.what = 1;
			Bundle bundle = new Bundle();
			if(index_class == 2){
				bundle.putInt("classifi",getIntent().getIntExtra("classifi", -1));
				bundle.putInt("classifi_tow",getIntent().getIntExtra("classifi_tow", -1));
				msg.obj = bundle;
			}else{
				bundle.putInt("classifi",-1);
				bundle.putInt("classifi_tow", -1);
				msg.obj = bundle;
			}
			sfm.handleCallBack(msg);
			transaction.add(R.id.fl_screen, sfm, "one");
		} else {
			transaction.show(sfm);
		}
		transaction.commit();

	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		// The reload waits 1000 ms. The refresh indicator is closed before the request is sent, so
		// it does not wait for the response.
		mPullRefreshScrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullRefreshScrollView.onRefreshComplete();
				// Page 1 is requested with all current filters. Case 2 also blanks `title`, so a
				// later `switchCallback` without a matching top category would show an empty
				// heading.
				index_page = 1;
				switch (index_class) {
				case 1:

					getShoppList("1", keywords, cate_id, order_con, p_cate_id, lowprice, highprice, "", "");
					break;
				case 2:
					title = "";
					getShoppList("1", "", cate_id, order_con, p_cate_id, lowprice, highprice, "", "");
					break;
				case 3:
					getShoppList("1", "", cate_id, order_con, p_cate_id, lowprice, highprice, "", "1");
					break;
				case 4:
					getShoppList("1", "", cate_id, order_con, p_cate_id, lowprice, highprice, "1", "");
					break;
				case 5:
					getShoppList("1", "", cate_id, order_con, p_cate_id, lowprice, highprice, "", "");
					break;

				default:
					break;
				}
			}
		}, 1000);
	}

	/**
	 * 上拉刷新
	 */
	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		mPullRefreshScrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullRefreshScrollView.onRefreshComplete();
				// Nothing is loaded until a successful response has set `page`.
				if(page == -1){
					
				}else{
					// The next page is loaded only while pages are left. For example, with `page`
					// = 3, pulls request "2", then "3", and after that do nothing. The flags per
					// case match those in `Ranking`.
					if(index_page < page){
						index_page++;
						switch (index_class) {
						case 1:

							getShoppList(index_page + "", keywords, cate_id, order_con, p_cate_id, lowprice, highprice, "", "");
							break;
						case 2:
							getShoppList(index_page + "", "", cate_id, order_con, p_cate_id, lowprice, highprice, "", "");
							break;
						case 3:
							getShoppList(index_page + "", "", cate_id, order_con, p_cate_id, lowprice, highprice, "", "1");
							break;
						case 4:
							getShoppList(index_page + "", "", cate_id, order_con, p_cate_id, lowprice, highprice, "1", "");
							break;
						case 5:
							getShoppList(index_page + "", "", cate_id, order_con, p_cate_id, lowprice, highprice, "", "");
							break;

						default:
							break;
						}
					}
				}
			}
		}, 1000);
	}

	/**
	 * Sticky delivery means an event posted before this activity registered is also handed to it
	 * when it registers. Delivery runs on the main thread.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onDataSynEvent(RefreshMain1 event) {
		// Only state 1 reloads. It resets to page 1 and uses the same per-case requests as a
		// pull-down refresh, without the delay.
		if (event.getState() == 1) {
			index_page = 1;
			switch (index_class) {
			case 1:

				getShoppList("1", keywords, cate_id, order_con, p_cate_id, lowprice, highprice, "", "");
				break;
			case 2:
				title = "";
				getShoppList("1", "", cate_id, order_con, p_cate_id, lowprice, highprice, "", "");
				break;
			case 3:
				getShoppList("1", "", cate_id, order_con, p_cate_id, lowprice, highprice, "", "1");
				break;
			case 4:
				getShoppList("1", "", cate_id, order_con, p_cate_id, lowprice, highprice, "1", "");
				break;
			case 5:
				getShoppList("1", "", cate_id, order_con, p_cate_id, lowprice, highprice, "", "");
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here stops further events reaching a destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		// The three popup rows set the tab first, which also dismisses the popup, then set the
		// sort key and reload page 1.
		case R.id.rl_01:
			setCurrentTab(0);
			order_con = "inte";
			Ranking();
			break;
		case R.id.rl_02:
			setCurrentTab(1);
			order_con = "down";
			Ranking();
			break;
		case R.id.rl_03:
			setCurrentTab(2);
			order_con = "up";
			Ranking();
			break;
		case R.id.ll_sort:
			img_sort.setSelected(true);
			// Re-applying the remembered tab highlights the current choice inside the popup. For
			// tabs 0 to 2 it also dismisses the popup just before it is shown again.
			setCurrentTab(index_tab);
			popuPhoneW.showAsDropDown(rl_sort);
			popuPhoneW.showAtLocation(rl_sort, Gravity.CENTER, 0, 0);
			break;
		case R.id.tv_sales:
			// Tab 3 is the sales sort outside the popup, so `setCurrentTab` does not dismiss
			// anything on this path.
			setCurrentTab(3);
			order_con = "sales";
			Ranking();
			break;
		case R.id.fl_list:
			// The layout switch builds a new adapter on the same `list_tow` and attaches it. The
			// loaded goods stay and no request is made; only the icon and `index_list` flip.
			if (index_list == 0) {
				img_change_list.setVisibility(View.GONE);
				img_change_list_one.setVisibility(View.VISIBLE);
				oneadapter = new CommodityOneAdapter(this, list_tow);
				listview_show.setAdapter(oneadapter);
				oneadapter.notifyDataSetChanged();
				index_list = 1;
			} else {
				img_change_list.setVisibility(View.VISIBLE);
				img_change_list_one.setVisibility(View.GONE);
				towadapter = new CommodityTowAdapter(list_tow, this);
				listview_show.setAdapter(towadapter);
				towadapter.notifyDataSetChanged();
				index_list = 0;
			}
			break;
		case R.id.ll_screen:
			// The drawer is toggled, and the filter fragment is made visible or created if it is
			// missing.
			showDrawerLayout();
			switchFrg();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Shows the loading dialog and reloads page 1 with the current `order_con` and filters. Cases
	 * 3 and 4 keep the hot and new flags from the initial load.
	 */
	public void Ranking(){
		initDialog();
		switch (index_class) {
		case 1:
			getShoppList("1", keywords, cate_id, order_con, p_cate_id, lowprice, highprice, "", "");
			break;
		case 2:
			getShoppList("1", "", cate_id, order_con, p_cate_id, lowprice, highprice, "", "");
			break;
		case 3:
			getShoppList("1", "", cate_id, order_con, p_cate_id, lowprice, highprice, "", "1");
			break;
		case 4:
			getShoppList("1", "", cate_id, order_con, p_cate_id, lowprice, highprice, "1", "");
			break;
		case 5:
			getShoppList("1", "", cate_id, order_con, p_cate_id, lowprice, highprice, "", "");
			break;
		default:
			break;
		}
	}

	/**
	 * Also updates `sfm` from the fragment manager, so callers use the instance that is currently
	 * attached.
	 */
	protected FragmentTransaction getFragmentTransaction() {
		FragmentManager fm = getSupportFragmentManager();
		sfm = (ScreenFragment) fm.findFragmentByTag("one");
		FragmentTransaction ft = fm.beginTransaction();
		if (sfm != null) {
			ft.hide(sfm);
		}
		return ft;
	}

	private void showDrawerLayout() {
		// Each call flips the right-hand drawer, so a second tap on the filter button closes it.
		if (!drawerlayout.isDrawerOpen(Gravity.RIGHT)) {// 关闭状态
			drawerlayout.openDrawer(Gravity.RIGHT);
		} else {// 打开状态
			drawerlayout.closeDrawer(Gravity.RIGHT);
		}

	}
	
	private void initpopu() {
		// Each of the three sort rows sends its clicks to `onClick`, and the labels and check
		// icons are kept for `setCurrentTab`.
		popview1 = LayoutInflater.from(this).inflate(R.layout.popu_sort, null);
		//popuwindow中的三个点击的空间
		rl_01 = (RelativeLayout) popview1.findViewById(R.id.rl_01);
		rl_01.setOnClickListener(this);
		rl_02 = (RelativeLayout) popview1.findViewById(R.id.rl_02);
		rl_02.setOnClickListener(this);
		rl_03 = (RelativeLayout) popview1.findViewById(R.id.rl_03);
		rl_03.setOnClickListener(this);
		tv_comprehensive = (TextView) popview1
				.findViewById(R.id.tv_comprehensive);
		tv_down = (TextView) popview1.findViewById(R.id.tv_down);
		tv_up = (TextView) popview1.findViewById(R.id.tv_up);
		img_comprehensive = (ImageView) popview1.findViewById(R.id.img_comprehensive);
		img_dowm = (ImageView) popview1.findViewById(R.id.img_dowm);
		img_up = (ImageView) popview1.findViewById(R.id.img_up);
		// 创建一个PopuWidow对象
		popuPhoneW = new Solve7PopupWindow(popview1, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		popuPhoneW.setAnimationStyle(R.style.Popu_up_down);
		// 使其聚集，要想监听菜单里控件的事件就必须要调用此方法
		popuPhoneW.setFocusable(true);
		// The second `setSoftInputMode` call replaces the mode set by this one.
		popuPhoneW.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		popuPhoneW
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		popuPhoneW.setOutsideTouchable(true);
		// A background drawable together with outside touch lets a tap outside the full-screen
		// popup dismiss it.
		popuPhoneW.setBackgroundDrawable(new BitmapDrawable());
		// 关闭菜单时恢复背景并取消排序图标的选中状态
		popuPhoneW.setOnDismissListener(new poponDismissListener());
	}

	/**
	 * Every way of closing the popup restores full window opacity and clears the sort icon's
	 * selected state that `onClick` set.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
			img_sort.setSelected(false);
		}
	}

	/** 设置添加屏幕的背景透明度
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of the whole activity window, from 0 (transparent) to 1 (opaque).
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	/** 设置选项卡的状态 */
	public void setCurrentText(int index) {
		// Indexes 0 and 1 select one of `tv_ycd` and `tv_zt`, and 2 and 3 select one of `tv_loose`
		// and `tv_bag`. Any other index changes nothing.
		switch (index) {
		case 0:
			tv_ycd.setSelected(true);
			tv_zt.setSelected(false);
			break;
		case 1:
			tv_ycd.setSelected(false);
			tv_zt.setSelected(true);
			break;
		case 2:
			tv_loose.setSelected(true);
			tv_bag.setSelected(false);
			break;
		case 3:
			tv_loose.setSelected(false);
			tv_bag.setSelected(true);
			break;

		default:
			break;
		}
	}

	/** 选项卡的状态 */
	public void setCurrentTab(int index) {
		// The index is stored before the switch, so even values with no case, such as 4, replace
		// the remembered tab.
		index_tab = index;
		switch (index) {
		// Tabs 0 to 2 highlight one popup row and its check icon, copy that row's label onto
		// `tv_sort`, mark the sort button active and the sales button inactive, and dismiss the
		// popup.
		case 0:
			tv_comprehensive.setTextColor(getResources().getColor(R.color.tv_sort));
			tv_down.setTextColor(getResources().getColor(R.color.tv_sort_on));
			tv_up.setTextColor(getResources().getColor(R.color.tv_sort_on));
			img_comprehensive.setVisibility(View.VISIBLE);
			img_dowm.setVisibility(View.INVISIBLE);
			img_up.setVisibility(View.INVISIBLE);
			tv_sort.setTextColor(getResources().getColor(R.color.tv_sort));
			tv_sales.setTextColor(getResources().getColor(R.color.tv_sort_on));
			tv_sort.setText(tv_comprehensive.getText().toString());
			popuPhoneW.dismiss();
			break;
		case 1:
			tv_comprehensive.setTextColor(getResources().getColor(R.color.tv_sort_on));
			tv_down.setTextColor(getResources().getColor(R.color.tv_sort));
			tv_up.setTextColor(getResources().getColor(R.color.tv_sort_on));
			img_comprehensive.setVisibility(View.INVISIBLE);
			img_dowm.setVisibility(View.VISIBLE);
			img_up.setVisibility(View.INVISIBLE);
			tv_sort.setTextColor(getResources().getColor(R.color.tv_sort));
			tv_sales.setTextColor(getResources().getColor(R.color.tv_sort_on));
			tv_sort.setText(tv_down.getText().toString());
			popuPhoneW.dismiss();
			break;
		case 2:
			tv_comprehensive.setTextColor(getResources().getColor(R.color.tv_sort_on));
			tv_down.setTextColor(getResources().getColor(R.color.tv_sort_on));
			tv_up.setTextColor(getResources().getColor(R.color.tv_sort));
			img_comprehensive.setVisibility(View.INVISIBLE);
			img_dowm.setVisibility(View.INVISIBLE);
			img_up.setVisibility(View.VISIBLE);
			tv_sort.setTextColor(getResources().getColor(R.color.tv_sort));
			tv_sales.setTextColor(getResources().getColor(R.color.tv_sort_on));
			tv_sort.setText(tv_up.getText().toString());
			popuPhoneW.dismiss();
			break;
		// The sales tab dims every popup row and the sort button but leaves `tv_sort`'s text as it
		// was.
		case 3:
			tv_comprehensive.setTextColor(getResources().getColor(R.color.tv_sort_on));
			tv_down.setTextColor(getResources().getColor(R.color.tv_sort_on));
			tv_up.setTextColor(getResources().getColor(R.color.tv_sort_on));
			img_comprehensive.setVisibility(View.INVISIBLE);
			img_dowm.setVisibility(View.INVISIBLE);
			img_up.setVisibility(View.INVISIBLE);
			tv_sort.setTextColor(getResources().getColor(R.color.tv_sort_on));
			tv_sales.setTextColor(getResources().getColor(R.color.tv_sort));
			break;

		default:
			break;
		}
	}

	@Override
	public void switchCallback(String... params) {
		// The drawer closes first. `params` must hold at least four entries: top category name,
		// low price, high price and subcategory name.
		drawerlayout.closeDrawer(Gravity.RIGHT);
		// Known top category names set `p_cate_id` and the heading. An empty name clears
		// `p_cate_id`. Any other name keeps the previous `p_cate_id` and title.
		if(params[0].equals("白茶")){
			p_cate_id = "1";
			title = "白茶";
		}else if(params[0].equals("红茶")){
			p_cate_id = "2";
			title = "红茶";
		}else if(params[0].equals("武夷岩茶")){
			p_cate_id = "3";
			title = "武夷岩茶";
		}else if(params[0].equals("袋泡")){
			p_cate_id = "4";
			title = "袋泡系列";
		}else if(params[0].equals("")){
			p_cate_id = "";
		}
		lowprice = params[1];
		highprice = params[2];
		// For example, `params` ("红茶", "", "", "袋泡") gives `p_cate_id` "2", title "红茶", `cate_id`
		// "18", and the heading then shows "袋泡".
		cate_id = getCateID(params[0], params[3]);
		
		// A subcategory match titles the page with that subcategory name; otherwise the top
		// category title is used.
		if(cate_id == null || cate_id.equals("")){
			tv_title.setText(title);
		}else{
			tv_title.setText(params[3]);
		}
		
		initDialog();
		switch (index_class) {
		case 1:
			// Choosing a filter drops the initial keyword search for this entry type.
			keywords = "";
			getShoppList("1", keywords, cate_id, order_con, p_cate_id, lowprice, highprice, "", "");
			// When both category names are empty, the heading falls back to a fixed label for the
			// entry type. Cases 3 and 4 use the hot and new labels, matching their `is_hot` and
			// `is_new` flags.
			if(params[0].equals("") && cate_id.equals("")){
				tv_title.setText("全部");
			}
			break;
		case 2:
			getShoppList("1", "", cate_id, order_con, p_cate_id, lowprice, highprice, "", "");
			if(params[0].equals("") && cate_id.equals("")){
				tv_title.setText("全部");
			}
			break;
		case 3:
			getShoppList("1", "", cate_id, order_con, p_cate_id, lowprice, highprice, "", "1");
			if(params[0].equals("") && cate_id.equals("")){
				tv_title.setText("热卖");
			}
			break;
		case 4:
			getShoppList("1", "", cate_id, order_con, p_cate_id, lowprice, highprice, "1", "");
			if(params[0].equals("") && cate_id.equals("")){
				tv_title.setText("新品");
			}
			break;
		case 5:
			getShoppList("1", "", cate_id, order_con, p_cate_id, lowprice, highprice, "", "");
			if(params[0].equals("") && cate_id.equals("")){
				tv_title.setText("全部");
			}
			break;
		default:
			break;
		}
	}
	
	public String getCateID(String classification,String cateName){
		// Returns "" when `cateName` matches nothing. "袋泡" is the only name whose id depends on
		// `classification`, and with an unknown classification it also gives "". A null `cateName`
		// throws `NullPointerException`.
		String cate_id = "";
		
		if(cateName.equals("白毫银针")){
			cate_id = "5";
		}else if(cateName.equals("白牡丹")){
			cate_id = "6";
		}else if(cateName.equals("寿眉")){
			cate_id = "7";
		}else if(cateName.equals("野生白茶")){
			cate_id = "8";
		}else if(cateName.equals("金骏眉")){
			cate_id = "9";
		}else if(cateName.equals("野生红茶")){
			cate_id = "10";
		}else if(cateName.equals("袋泡")){
			if(classification.equals("白茶")){
				cate_id = "17";
			}else if(classification.equals("红茶")){
				cate_id = "18";
			}else if(classification.equals("武夷岩茶")){
				cate_id = "19";
			}
		}else if(cateName.equals("肉桂")){
			cate_id = "11";
		}else if(cateName.equals("水仙")){
			cate_id = "12";
		}else if(cateName.equals("大红袍")){
			cate_id = "13";
		}else if(cateName.equals("白茶")){
			cate_id = "14";
		}else if(cateName.equals("红茶")){
			cate_id = "15";
		}else if(cateName.equals("武夷岩茶")){
			cate_id = "16";
		}
		
		return cate_id;
	}
	
	/**
	 * 产品列表
	 * @param page
	 * @param keywords
	 * @param cate_id
	 * @param order_con
	 * @param p_cate_id
	 * @param lowprice
	 * @param highprice
	 * @param is_new
	 * @param is_hot
	 */
	public void getShoppList(String page,String keywords,String cate_id,String order_con,
			String p_cate_id,String lowprice,String highprice,String is_new,String is_hot){
		// Page "1" clears the shared list and restarts paging before the request, so every new
		// search or sort starts empty. Later pages append.
		if(page.equals("1")){
			index_page = 1;
			list_tow.clear();
			towadapter.notifyDataSetChanged();
			oneadapter.notifyDataSetChanged();
		}
		// All values are sent as strings. Empty strings mean no filter for that field, and "1" in
		// `is_new` or `is_hot` turns that flag on. The token and user id come from the logged-in
		// model held by the application.
		Map<String, String> map = new HashMap<String, String>();
		map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
		map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
		map.put("ide", "c");
		map.put("p", page);
		map.put("keywords", keywords);
		map.put("cate_id", cate_id);
		map.put("order_con", order_con);
		map.put("p_cate_id",p_cate_id);
		map.put("lowprice", lowprice);
		map.put("highprice", highprice);
		map.put("is_new", is_new);
		map.put("is_hot", is_hot);
		
		xUtils.post(Constant.SERCH_GOODS, map, new Xutils.XCallBack() {

			@Override
			public void onResponse(String result) {
				try {
					// A body that is not a JSON object, or lacks "status", "msg", "totalpage" or
					// "goods_list", throws `JSONException` and is handled by the catch below.
					JSONObject jsonobject = new JSONObject(result);

					String status = jsonobject.getString("status");
					jsonobject.getString("msg");
					String totalpage = jsonobject.getString("totalpage");
					JSONArray jsonArray = jsonobject.getJSONArray("goods_list");
					// Goods are appended to the shared list one object at a time, after the page-1
					// clear, so later pages extend what is already shown.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						HotShoppModel hotShoppModel = gson.fromJson(
								jsonObject2.toString(), HotShoppModel.class);
						list_tow.add(hotShoppModel);
					}

					// Only status "1" passes the page total on and refreshes the adapters. Any
					// other status leaves `page` unchanged and resets `index_page`. Goods already
					// appended above stay in the list either way.
					if (status.equals("1")) {
						Message message = new Message();
						message.what = 1;
						message.obj = totalpage;
						handler.sendMessage(message);
					} else {
						index_page = 1;
					}
					// The dialog is closed here, in the catch below when the body does not parse,
					// and by onXError on a failed request.
					dialog.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.dismiss();
				}

			}

			@Override
			public void onXError(String result) {
				// On a failed request the list keeps whatever it held; for page 1 that is the
				// empty list cleared before sending.
				dialog.dismiss();
			}
		});
	}
}
