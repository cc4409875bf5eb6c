/*
 * Shows one list under a three-tab strip, where the static states field records the chosen tab.
 * onCreateView builds the tabs, wires the pull-to-refresh view and the list, opens a loading
 * dialog, then asks for page 1 of tab 0. Each request posts the login token and user id with a
 * page number, parses the JSON reply into list or list_cp, and sends totalpage to handler, which
 * stores it in page and rebinds the list view. Pulling down reloads page 1; pulling up asks for
 * the next page while index_page is below page.
 */
package com.altebex.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.altebex.R;
import com.altebex.activity.CouponDetailActivity;
import com.altebex.adapter.CouponAdapter;
import com.altebex.adapter.HlistviewIntegralAdapter;
import com.altebex.adapter.TeaCultureAdapter;
import com.altebex.app.AlteBexApplication;
import com.altebex.model.CouponModel;
import com.altebex.model.IntegraMallModel;
import com.altebex.utils.Logger;
import com.altebex.utils.Xutils;
import com.altebex.view.ChildListView;
import com.altebex.view.HorizontalListView;
import com.altebex.view.LoadingDialog;
import com.altebex.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralMallFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    private PullToRefreshScrollView mPullRefreshScrollView;

    private HorizontalListView HlistView;
    private ArrayList<String> typeList = new ArrayList<>();

    private HlistviewIntegralAdapter hadapter;

    /**
     * 0 茶文化   1 优惠券 2 生活娱乐
     */
    static int states = 0;

    /**
     * Replies from this screen reach the list through the handler field, not through this method.
     */
    @Override
    public void handleCallBack(Message msg) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_integral_mall, container, false);

        // Order matters: the tabs reset states before init builds the lists, and initData creates
        // the dialog that every request callback dismisses.
        initHlistview(view);

        init(view);

        initData();

        getIntegraMall("1");
        return view;
    }

    ChildListView listview;

    TeaCultureAdapter teaCultureAdapter;
    CouponAdapter couponAdapter;

    Xutils xUtils;
    List<IntegraMallModel> list;
    List<CouponModel> list_cp;

    /**
     * Creates the two backing lists and shows list through a tea culture adapter; Mode.BOTH
     * enables both pull directions, which route to onPullDownToRefresh and onPullUpToRefresh.
     */
    public void init(View view) {
        xUtils = Xutils.getInstance();
        list = new ArrayList<>();
        list_cp = new ArrayList<>();

        mPullRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
        mPullRefreshScrollView.setOnRefreshListener(this);
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);

        listview = (ChildListView) view.findViewById(R.id.listview);
        teaCultureAdapter = new TeaCultureAdapter(getActivity(), list);
        listview.setAdapter(teaCultureAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the coupon tab opens a detail screen; the other tabs ignore item clicks.
                switch (states) {
                    case 1:
                        if (list_cp.size() > 0) {
                            Intent it = new Intent(getActivity(), CouponDetailActivity.class);
                            // The click position is used directly as an index into list_cp.
                            it.putExtra("coupon_id", list_cp.get(position).getId());
                            startActivity(it);
                        }
                        break;
                }
            }
        });
    }


    Dialog dialog;

    /**
     * The dialog is shown once here; each request's success, parse failure and error paths all
     * dismiss it.
     */
    public void initData() {
        dialog = LoadingDialog.createLoadingDialog(getActivity(), "更新中...");
        dialog.show();
    }

    /**
     * Builds the horizontal tab strip and makes this fragment its click listener.
     */
    public void initHlistview(View view) {
        HlistView = (HorizontalListView) view.findViewById(R.id.hlistView);

        // A view made again starts from the three tabs and the first of them.
        typeList.clear();
        states = 0;
        typeList.add("茶文化");
        typeList.add("优惠券");
        typeList.add("生活娱乐");

        hadapter = new HlistviewIntegralAdapter(getActivity(), typeList);
        HlistView.setAdapter(hadapter);
        hadapter.setCurrentItem(0);
        hadapter.clearSelection(0);
        hadapter.notifyDataSetChanged();

        HlistView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tab click sets index_page back to 1, so later pull-ups count pages from the new tab's
        // first page.
        hadapter.setCurrentItem(position);
        hadapter.clearSelection(position);
        index_page = 1;
        switch (position) {
            case 0:
                states = 0;
                // Asking for page "1" clears the backing list first, so the new tab's items
                // replace the old ones.
                getIntegraMall("1");
                break;
            case 1:
                states = 1;
                getCouponList("1");
                break;
            case 2:
                states = 2;
                // The third tab sends no request; it clears list and shows it empty through a
                // fresh tea culture adapter.
                list.clear();
                teaCultureAdapter = new TeaCultureAdapter(getActivity(), list);
                listview.setAdapter(teaCultureAdapter);
                teaCultureAdapter.notifyDataSetChanged();

                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // After a 1000 ms delay, ends the refresh animation and reloads page 1 of the current tab;
        // tab 2 has no case, so nothing is fetched for it.
        mPullRefreshScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullRefreshScrollView.onRefreshComplete();
                index_page = 1;
                switch (states) {
                    case 0://茶文化

                        getIntegraMall("1");

                        break;
                    case 1://优惠券
                        getCouponList("1");
                        break;

                }
            }
        }, 1000);
    }

    /**
     * page holds the last totalpage received and stays -1 until a reply arrives, which keeps
     * pull-up idle; index_page is the last page requested.
     */
    int page = -1;
    int index_page = 1;

    /**
     * Rebinds the list view on this handler's looper thread: what 1 carries a tea culture reply
     * and what 2 a coupon reply, with obj holding totalpage as a boxed Integer. A new adapter is
     * built over the shared list each time.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    page = (int) msg.obj;
                    teaCultureAdapter=new TeaCultureAdapter(getActivity(),list);
                    listview.setAdapter(teaCultureAdapter);
                    teaCultureAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    page = (int) msg.obj;
                    couponAdapter=new CouponAdapter(getActivity(),list_cp);
                    listview.setAdapter(couponAdapter);
                    couponAdapter.notifyDataSetChanged();
                    break;
            }
            return false;
        }
    });

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Next-page loading: with page 3 and index_page 1, one pull-up requests "2", the next "3",
        // and a third finds 3 < 3 false and requests nothing.
        mPullRefreshScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullRefreshScrollView.onRefreshComplete();

                if (page != -1 && index_page < page) {

                    index_page++;
                    switch (states) {
                        case 0:

                            getIntegraMall(index_page + "");

                            break;
                        case 1:

                            getCouponList(index_page + "");

                            break;
                        case 2:

                            break;
                        case 3:

                            break;
                    }
                }

            }
        }, 1000);
    }

    /**
     * One Gson instance maps every JSON item to its model class in both requests.
     */
    Gson gson = new Gson();

    /**
     * 积分商城列表
     */
    public void getIntegraMall(String p) {

        // Only page "1" clears list; later pages append, so the list grows page by page.
        if (p.equals("1")) {
            list.clear();
        }
        // Form fields for the request: token, user id, the fixed ide value and the page number as
        // text.
        Map<String, String> map = new HashMap<String, String>();
        map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
        map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
        map.put("ide", "c");
        map.put("p", p);
        xUtils.post(Constant.PAYPOINT_GOODS, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    // A missing status, totalpage or array key throws JSONException, which goes to
                    // the catch below.
                    JSONObject jsonobject = new JSONObject(result);
                    String status = jsonobject.getString("status");
                    jsonobject.getString("msg");
                    int totalpage = jsonobject.getInt("totalpage");
                    JSONArray jsonArray = jsonobject.getJSONArray("paypoint_goods");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonItem = jsonArray.getJSONObject(i);
                        IntegraMallModel integraMallModel = gson.fromJson(jsonItem.toString(), IntegraMallModel.class);
                        list.add(integraMallModel);
                    }
                    // Items are added to list before status is checked, but the list view is only
                    // rebound when status is "1".
                    if (status.equals("1")) {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = totalpage;
                        handler.sendMessage(message);
                    }
                    dialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }

            @Override
            public void onXError(String result) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 优惠券列表
     */
    public void getCouponList(String p) {

        // Page "1" clears list_cp so a fresh load or a tab switch replaces the old coupons.
        if (p.equals("1")) {
            list_cp.clear();
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
        map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
        map.put("ide", "c");
        map.put("p", p);
        xUtils.post(Constant.PAYPOINT_COUPON, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    String status = jsonobject.getString("status");
                    jsonobject.getString("msg");
                    int totalpage = jsonobject.getInt("totalpage");
                    JSONArray jsonArray = jsonobject.getJSONArray("paypoint_coupon");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonItem = jsonArray.getJSONObject(i);
                        CouponModel couponModel = gson.fromJson(jsonItem.toString(), CouponModel.class);
                        list_cp.add(couponModel);

                        // Logs each parsed coupon as it is added.
                        Logger.i("CouponModel", couponModel.toString());
                    }
                    if (status.equals("1")) {
                        Message message = new Message();
                        message.what = 2;
                        message.obj = totalpage;
                        handler.sendMessage(message);
                    }
                    // The dialog is dismissed on success, on parse failure and on request error
                    // alike.
                    dialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }

            @Override
            public void onXError(String result) {
                dialog.dismiss();
            }
        });

    }
}
