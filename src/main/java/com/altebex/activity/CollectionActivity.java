/*
 * Shows the user's collected goods in a pull-to-refresh list, lets an entry be removed from the
 * collection, and opens product details on tap. getCollecList clears the shared list, posts the
 * user's token and id, parses each entry of "data" with Gson into a CollectionModel and appends
 * it. It then signals handler message 1 to switch between the list and the empty view. Removal
 * starts from the adapter's delete callback: the row is kept in pst, isCollection posts action "0"
 * for that goods id, and on success message 2 removes list[pst]. initData creates the loading
 * dialog that every outcome of the list request dismisses, so it must run before getCollecList.
 */
package com.altebex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.altebex.R;
import com.altebex.adapter.CollectionAdapter;
import com.altebex.app.AlteBexApplication;
import com.altebex.callback.CollectionCallback;
import com.altebex.model.CollectionModel;
import com.altebex.swipelist.XListView;
import com.altebex.utils.Xutils;
import com.altebex.view.LoadingDialog;
import com.altebex.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionActivity extends BaseFragmentActivity implements View.OnClickListener, CollectionCallback
        , XListView.IXListViewListener, AdapterView.OnItemClickListener {
    private XListView swListView;
    private RelativeLayout rl_back, rl_null;
    List<CollectionModel> list;
    CollectionAdapter adapter;
    Xutils xUtils;
    Gson gson = new Gson();
    /**
     * Holds the row being removed between deleteCallback and handler message 2; a second delete
     * before the first reply replaces it.
     */
    int pst;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);

        AlteBexApplication.getInstance().addActivity(this);
        init();
        initData();
        getCollecList();
    }

    public void init() {
        xUtils = Xutils.getInstance();
        list = new ArrayList<>();
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        rl_null=(RelativeLayout)findViewById(R.id.rl_null);
        swListView = (XListView) findViewById(R.id.swListView);
        swListView.setOnItemClickListener(this);
        swListView.setXListViewListener(this);
        swListView.setPullLoadEnable(true);
        swListView.setPullRefreshEnable(true);
        // Overrides the pull-load flag set just above, leaving only pull-to-refresh enabled.
        setRefreshModeStart();

        View footerview = View.inflate(this, R.layout.item_listview_bottom, null);

        // The footer is added as non-selectable, so taps on it are not passed to onItemClick.
        swListView.addFooterView(footerview, null, false);

        adapter = new CollectionAdapter(this, list);
        adapter.setDeleteCallback(this);
        swListView.setAdapter(adapter);

    }

    public void initData() {

        dialog = LoadingDialog.createLoadingDialog(this, "更新中...");
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Intent it = new Intent(this, DetailsActivity.class);
        // Request code 1 makes onActivityResult reload the collection when the details screen
        // returns data.
        it.putExtra("index", "2");
        // List view positions run one ahead of list indices, so position 1 maps to list index 0.
        it.putExtra("goods_id", list.get(position - 1).getGoods_id());
        startActivityForResult(it, 1);
    }

    private void stopRefresh() {
        swListView.stopRefresh();
        swListView.stopLoadMore();
    }

    private void setRefreshModeBoth() {
        swListView.setPullLoadEnable(true);
        swListView.setPullRefreshEnable(true);

    }

    private void setRefreshModeStart() {
        swListView.setPullLoadEnable(false);
        swListView.setPullRefreshEnable(true);
    }

    @Override
    public void onRefresh() {
        // Clears before reloading; getCollecList clears again and notifies the adapter, so the old
        // rows disappear at once.
        list.clear();
        getCollecList();
    }

    @Override
    public void onLoadMore() {
        // There is no paging, so load-more only stops the list's indicators.
        stopRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                this.finish();
                break;


            default:
                break;
        }
    }

    @Override
    public void deleteCallback(int position) {
        pst = position;
        // Action "0" asks the server to drop this goods id from the collection; the row itself is
        // removed only after a status "1" reply.
        isCollection("0", list.get(position).getGoods_id());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return without a data intent skips the reload.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                getCollecList();
                break;
            default:
                break;
        }
    }

    public void getCollecList() {
        // Clearing and notifying first keeps the adapter from showing stale rows while the request
        // is in flight.
        list.clear();
        adapter.notifyDataSetChanged();
        Map<String, String> map = new HashMap<>();
        map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
        map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
        map.put("ide", "c");

        xUtils.post(Constant.USER_COLLECT, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    String status = jsonobject.getString("status");
                    jsonobject.getString("msg");
                    // A missing "data" array throws into the catch, which still dismisses the
                    // dialog and stops refreshing but never signals the handler, so visibility
                    // stays as it was.
                    JSONArray jsonArray = jsonobject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        CollectionModel collectionModel = gson.fromJson(jsonObject2.toString(), CollectionModel.class);
                        list.add(collectionModel);
                    }
                    if (status.equals("1")) {

                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);

                    }
                    // The dialog is dismissed and the refresh indicators stopped on success, JSON
                    // failure and network error alike.
                    dialog.dismiss();
                    stopRefresh();
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    stopRefresh();
                }
            }

            @Override
            public void onXError(String result) {
                dialog.dismiss();
                stopRefresh();
            }
        });
    }

    public void isCollection(String action, String goods_id) {
        Map<String, String> map = new HashMap<>();
        map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
        map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
        map.put("goods_id", goods_id);
        map.put("action", action);
        map.put("ide", "c");
        xUtils.post(Constant.COLLECTGOODS, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    String status = jsonobject.getString("status");
                    jsonobject.getString("msg");
                    if (status.equals("1")) {
                        Message message = new Message();
                        message.what = 2;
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


    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 1:

                    // An empty result hides the list and shows the rl_null view instead.
                    if (list.size() > 0) {
                        swListView.setVisibility(View.VISIBLE);
                        rl_null.setVisibility(View.GONE);
                    } else {
                        swListView.setVisibility(View.GONE);
                        rl_null.setVisibility(View.VISIBLE);
                    }
                    stopRefresh();
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    // Removes by the stored pst, which indexes list the same way the adapter's
                    // rows do.
                    list.remove(pst);
                    adapter.notifyDataSetChanged();
                    break;

            }
            return false;
        }
    });
}
