/*
 * Shows the user's footprint list from the server in a pull-to-refresh scroll view, or an
 * empty-state layout when there is nothing to show. onCreate builds the views and shows a loading
 * dialog, then calls getFootList. That method posts the login token and user id and appends each
 * parsed visitlist item to the shared list. When status is "1" it sends message 1 to the handler,
 * which chooses list or empty view and rebuilds the adapter over that list. Pulling down waits one
 * second, clears the list and fetches again.
 */
package com.altebex.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.altebex.R;
import com.altebex.adapter.FootNotesAdapter;
import com.altebex.app.AlteBexApplication;
import com.altebex.model.FootNotesModel;
import com.altebex.utils.Xutils;
import com.altebex.view.ChildListView;
import com.altebex.view.LoadingDialog;
import com.altebex.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 足迹列表
 */
public class FootNotesActivity extends BaseFragmentActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ScrollView> {
    private RelativeLayout rl_back;
    private ChildListView listView;
    private RelativeLayout rl_null;
    /**
     * Replaced by a new instance each time the handler receives message 1, so any reference to an
     * earlier adapter no longer backs the list view.
     */
    FootNotesAdapter adapter;
    Dialog dialog;

    private PullToRefreshScrollView mPullRefreshScrollView;
    /**
     * Shared by the adapter and the network callback; items are only appended per fetch and only
     * emptied by onRefresh, so two fetches without a clear give every item twice.
     */
    List<FootNotesModel> list;
    Gson gson = new Gson();
    Xutils xUtils;

    /**
     * Only what 1 is handled; returning false also lets the message reach Handler.handleMessage.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Zero items hides the scroll view and shows rl_null instead; one or more
                    // items does the reverse.
                    if (list.size() > 0) {
                        rl_null.setVisibility(View.GONE);
                        mPullRefreshScrollView.setVisibility(View.VISIBLE);
                    } else {
                        rl_null.setVisibility(View.VISIBLE);
                        mPullRefreshScrollView.setVisibility(View.GONE);
                    }
                    adapter = new FootNotesAdapter(FootNotesActivity.this, list);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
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
        setContentView(R.layout.activity_foot_notes);
        AlteBexApplication.getInstance().addActivity(this);
        init();
        initData();
        getFootList();
    }

    public void init() {
        xUtils = Xutils.getInstance();
        list = new ArrayList<FootNotesModel>();
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        listView = (ChildListView) findViewById(R.id.listView);
        rl_null = (RelativeLayout) findViewById(R.id.rl_null);
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        mPullRefreshScrollView.setOnRefreshListener(this);
        View footerview = View.inflate(this, R.layout.item_listview_bottom, null);
        // isSelectable false keeps taps on the footer from counting as item clicks; the footer
        // belongs to the list view, so it stays below the items after each later setAdapter.
        listView.addFooterView(footerview, null, false);
        adapter = new FootNotesAdapter(FootNotesActivity.this, list);
        listView.setAdapter(adapter);
    }

    public void initData() {
        // Dismissed only in getFootList's callbacks, so it stays up until the first response,
        // network error or JSON failure.
        dialog = LoadingDialog.createLoadingDialog(FootNotesActivity.this, "更新中...");
        dialog.show();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

        // The refresh indicator stays for one second before it is reset; the list is cleared just
        // before the new request so the response replaces the old items instead of adding to them.
        mPullRefreshScrollView.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPullRefreshScrollView.onRefreshComplete();
                list.clear();
                getFootList();

            }

        }, 1000);


    }


    /**
     * 我的足迹列表
     */
    public void getFootList() {
        Map<String, String> map = new HashMap<>();
        // Both values come from the application-wide login model, so userLoginModel must be set
        // before this screen fetches.
        map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
        map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
        map.put("ide","c");
        xUtils.post(Constant.USER_GOODS_PRINTS, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    // A missing status, msg or visitlist key throws JSONException, which skips the
                    // rest and only dismisses the dialog.
                    final String status = jsonobject.getString("status");
                    String msg = jsonobject.getString("msg");
                    JSONArray jsonArray = jsonobject.getJSONArray("visitlist");
                    // Items are appended whatever the status is; only the message below decides
                    // whether the screen is rebuilt.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonItem = jsonArray.getJSONObject(i);
                        FootNotesModel footNotesModel = gson.fromJson(jsonItem.toString(), FootNotesModel.class);
                        list.add(footNotesModel);
                    }

                    // For example, a reply with status "0" sends no message, leaving the adapter
                    // and visibility as they were.
                    if (status.equals("1")) {
                        Message message = new Message();
                        message.what = 1;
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
}
