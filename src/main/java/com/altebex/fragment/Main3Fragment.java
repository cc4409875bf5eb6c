/*
 * Shows the signed-in user's shopping cart as a pull-to-refresh list and keeps a live total of the
 * checked items. The cart is loaded from the server by getSoppCart, which parses each entry and
 * its spec options into shoppcartlList and then signals the handler to redraw and recount. The
 * adapter reports row actions back through the ShoppCartCallBack methods, which change the shared
 * list and call statistics. An edit toggle switches between settling and deleting; leaving edit
 * mode posts the checked items and then reloads the cart. Delete requests, spec changes and
 * checkout all feed back into the same list, handler and totals.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.altebex.R;
import com.altebex.activity.ConfirmOrderActivity;
import com.altebex.activity.DetailsActivity;
import com.altebex.activity.SpecificationActivity;
import com.altebex.adapter.ShoppingCartAdapter;
import com.altebex.app.AlteBexApplication;
import com.altebex.callback.ShoppCartCallBack;
import com.altebex.model.ShoppCartModel;
import com.altebex.model.SpecificationsModel;
import com.altebex.swipelist.XListView;
import com.altebex.utils.ToastUtil;
import com.altebex.utils.Xutils;
import com.altebex.view.LoadingDialog;
import com.altebex.utils.Constant;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main3Fragment extends BaseFragment implements View.OnClickListener, ShoppCartCallBack, XListView.IXListViewListener, AdapterView.OnItemClickListener {

    /**
     * Edit-mode state for tv_edit: 0 means the normal view with total and settle button, 1 means
     * edit mode with the delete panel shown.
     */
    private int flag = 0;
    private TextView tv_edit; //编辑
    private RelativeLayout rl_null;
    private LinearLayout ll_edit;
    private LinearLayout ll_total;
    private RelativeLayout rl_delete;
    private RelativeLayout rl_Collection;
    private ImageView back;
    private CheckBox cb_Select;
    private XListView swListView;
    private TextView tv_price; //价格
    private Button btn_Settlement; //结算
    ShoppingCartAdapter adapter;
    Xutils xUtils;
    List<ShoppCartModel> shoppcartlList;
    /**
     * Static, so it outlives this fragment instance; the handler sets it to 0 after a successful
     * load whenever a login token is present.
     */
    static int index_up = -1;
    /**
     * Row index remembered by toSpecifiCallback so that onActivityResult knows which cart entry
     * the chosen spec belongs to.
     */
    private int position_s;
    Dialog dialog;

    ArrayList<String> list = new ArrayList<>();
    Gson gson = new Gson();
    /**
     * Sum of price times quantity over checked items; rebuilt from zero on each statistics call
     * and read by the settle button to decide whether checkout may start.
     */
    private double totalPrice = 0.00f; //总金额
    /**
     * Counts checked cart lines, not units, so two of one product still add 1.
     */
    private int totalCount = 0; //总数量

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_main3, container, false);
        init(view);
        initData();
        getSoppCart(1);
        return view;
    }

    /**
     * Built in a field initializer, so it is bound to the thread that creates the fragment; the
     * network callbacks send messages here rather than touching the list view themselves.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // what 1 follows a load or delete and redraws the list; what 2 follows a cart update
            // and reloads it from the server.
            switch (msg.what) {
                case 1:
                    // An empty list swaps the list view for the rl_null panel, so a cart whose
                    // last item was deleted shows the empty state.
                    if (shoppcartlList.size() > 0) {
                        rl_null.setVisibility(View.GONE);
                        swListView.setVisibility(View.VISIBLE);
                    } else {
                        rl_null.setVisibility(View.VISIBLE);
                        swListView.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    stopRefresh();
                    statistics();
                    if(AlteBexApplication.getInstance().userLoginModel.getToken()!=null){
                        index_up = 0;
                    }
                    break;
                case 2:
                    getSoppCart(1);
                    break;
            }
            return false;
        }
    });

    /**
     * 初始化控件
     */
    public void init(View view) {
        // The list must exist before the adapter is built below, because the adapter is given this
        // same list instance and later loads fill it in place.
        xUtils = Xutils.getInstance();
        shoppcartlList = new ArrayList<>();

        rl_null = (RelativeLayout) view.findViewById(R.id.rl_null);
        back = (ImageView) view.findViewById(R.id.back);
        cb_Select = (CheckBox) view.findViewById(R.id.cb_Select);
        cb_Select.setOnClickListener(this);
        swListView = (XListView) view.findViewById(R.id.swListView);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        btn_Settlement = (Button) view.findViewById(R.id.btn_Settlement);
        btn_Settlement.setOnClickListener(this);
        tv_edit = (TextView) view.findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(this);

        ll_edit = (LinearLayout) view.findViewById(R.id.ll_edit);
        ll_total = (LinearLayout) view.findViewById(R.id.ll_total);
        rl_delete = (RelativeLayout) view.findViewById(R.id.rl_delete);
        rl_Collection = (RelativeLayout) view.findViewById(R.id.rl_Collection);
        rl_delete.setOnClickListener(this);
        rl_Collection.setOnClickListener(this);
        swListView.setXListViewListener(this);
        // 加载更多
        swListView.setPullLoadEnable(true);
        // 下拉刷新
        swListView.setPullRefreshEnable(true);
        // Overrides the two calls just above, so the list ends with pull-to-refresh on and
        // load-more off.
        setRefreshModeStart();
        View footerview = View.inflate(getActivity(), R.layout.item_listview_bottom, null);
        // The footer is added with isSelectable false, so tapping it does not reach onItemClick.
        swListView.addFooterView(footerview, null, false);

        adapter = new ShoppingCartAdapter(getActivity(), shoppcartlList);
        adapter.setDeleteCallback(this);
        swListView.setAdapter(adapter);
        swListView.setOnItemClickListener(this);
    }

    public void initData() {
        // Creates a new loading dialog on every call and stores it in dialog; the network
        // callbacks dismiss whichever one is stored there.
        dialog = LoadingDialog.createLoadingDialog(getActivity(), "更新中...");
        dialog.show();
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
        getSoppCart(1);
        initData();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView,
                            View view, int position, long l) {
        Intent it = new Intent(getActivity(), DetailsActivity.class);
        it.putExtra("index", "2");
        // The clicked position is reduced by one before it is used as an index into
        // shoppcartlList.
        it.putExtra("goods_id", shoppcartlList.get(position - 1).getGoods_id());
        startActivity(it);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_Select:
                // Sets every row to the header checkbox state; statistics runs even when the cart
                // is empty, which resets the total to 0.00.
                if (shoppcartlList.size() != 0) {
                    if (cb_Select.isChecked()) {
                        for (int i = 0; i < shoppcartlList.size(); i++) {
                            shoppcartlList.get(i).setIscheck(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        for (int i = 0; i < shoppcartlList.size(); i++) {
                            shoppcartlList.get(i).setIscheck(false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                statistics();
                break;
            case R.id.tv_edit:
                if (flag == 0) {
                    tv_edit.setText("完成");
                    adapter.showEdit();
                    ll_edit.setVisibility(View.VISIBLE);
                    ll_total.setVisibility(View.GONE);
                    btn_Settlement.setVisibility(View.GONE);
                    flag = 1;
                } else {
                    tv_edit.setText("编辑");
                    adapter.showComplete();
                    ll_edit.setVisibility(View.GONE);
                    btn_Settlement.setVisibility(View.VISIBLE);
                    ll_total.setVisibility(View.VISIBLE);
                    flag = 0;
                    // Leaving edit mode sends the checked rows as a JSON array; the reply triggers
                    // a full reload through handler message 2.
                    String string = toString();
                    upSoppCart(string);
                }
                statistics();
                break;
            case R.id.rl_delete:
                // Collects the ids of checked rows as a comma-ended string, for example "5,9,",
                // and removes those rows locally before the server call, so the list updates at
                // once.
                String cartid = "";
                Iterator<ShoppCartModel> it = shoppcartlList.iterator();
                while (it.hasNext()) {
                    ShoppCartModel shoppcartModel = it.next();
                    if (shoppcartModel.ischeck()) {
                        cartid = cartid + shoppcartModel.getId() + ",";
                        it.remove();
                    }
                }
                deleteSoppCart(cartid);
                adapter.notifyDataSetChanged();
                break;
            case R.id.btn_Settlement: {
                if (shoppcartlList.size() > 0) {
                    // Checkout needs a nonzero total, meaning at least one checked row whose
                    // spec_key matched a price; the whole list, unchecked rows included, is passed
                    // to the order screen under request code 2.
                    if (totalPrice > 0) {
                        Intent it_p = new Intent(getActivity(), ConfirmOrderActivity.class);
                        it_p.putExtra("sta", 2);
                        it_p.putExtra("shoppcartlList", (Serializable) shoppcartlList);
                        startActivityForResult(it_p, 2);
                    } else {
                        ToastUtil.show(getActivity(), "请选择要结算的商品");
                    }
                }
            }
            break;
        }
    }

    /**
     * 将选中的商品转成JSON数组字符串
     */
    public String toString() {

        // Each checked row becomes one object with id, goods_id, goods_num and spec_key; if
        // nothing is checked the result is "[]". A row whose fields cannot be put is skipped and
        // the rest are still added.
        JSONArray array = new JSONArray();
        for (int i = 0; i < shoppcartlList.size(); i++) {
            if (shoppcartlList.get(i).ischeck()) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("id", shoppcartlList.get(i).getId());
                    jsonObject.put("goods_id", shoppcartlList.get(i).getGoods_id());
                    jsonObject.put("goods_num", shoppcartlList.get(i).getGoods_num());
                    jsonObject.put("spec_key", shoppcartlList.get(i).getSpec_key());
                    array.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return array.toString();
    }

    /**
     * 统计操作
     */
    public void statistics() {
        // Both totals are reset first so repeated calls never add up across calls.
        totalCount = 0;
        totalPrice = 0.00;
        for (int i = 0; i < shoppcartlList.size(); i++) {
            ShoppCartModel shoppcartModel = shoppcartlList.get(i);
            if (shoppcartModel.ischeck()) {
                totalCount++;
                //总价钱   商品的价钱和数量
                for (int j = 0; j < shoppcartModel.getSpecificationsModelList().size(); j++) {
                    // Only the spec option whose item_id equals the row's spec_key is priced; for
                    // example price "9.50" with goods_num "2" adds 19.00. A row with no matching
                    // option counts toward totalCount but adds nothing to the price.
                    if ((shoppcartModel.getSpec_key()).equals(shoppcartModel.getSpecificationsModelList().get(j).getItem_id())) {
                        double price = Double.parseDouble(shoppcartModel.getSpecificationsModelList().get(j).getPrice());
                        totalPrice += price * Integer.parseInt(shoppcartModel.getGoods_num());
                    }
                }

            }
        }

        // Formats to two decimals, so 19.0 shows as "19.00", and the button text carries the
        // checked line count, for example "结算(1)".
        tv_price.setText(new DecimalFormat("0.00").format(totalPrice));
        btn_Settlement.setText("结算(" + totalCount + ")");
    }

    /**
     * 判断购物车是不是全选
     */
    private boolean isAllCheck() {
        // An empty cart returns true, as no row is unchecked.
        for (ShoppCartModel group : shoppcartlList) {
            if (!group.ischeck())
                return false;
        }
        return true;
    }

    /**
     * 根据位置删除指定的商品
     *
     * @param position 要删除的位置，-1 表示删除所有已下架的商品
     */
    @Override
    public void deleteCallback(int position, boolean isChecked) {
        // -1 is a batch request: every row whose is_on_sale is "0" is removed and its id appended
        // to one comma-ended id string.
        if (position == -1) {
            // 删除所有已下架的商品
            String id = "";
            Iterator<ShoppCartModel> it = shoppcartlList.iterator();
            while (it.hasNext()) {
                ShoppCartModel shoppcartModel = it.next();
                if (shoppcartModel.getIs_on_sale().equals("0")) {
                    id = id + shoppcartModel.getId() + ",";
                    it.remove();
                }
            }
            deleteSoppCart(id);
        } else {
            // 删除指定位置的商品
            deleteSoppCart(shoppcartlList.get(position).getId());
            shoppcartlList.remove(position);
        }
        // A new adapter is attached after the list changes instead of notifying the old one, and
        // it is given this fragment again as its callback.
        adapter = new ShoppingCartAdapter(getActivity(), shoppcartlList);
        adapter.setDeleteCallback(this);
        swListView.setAdapter(adapter);
        statistics();
    }


    /**
     * 更新指定商品的选中状态
     *
     * @param position  商品的位置
     * @param isChecked 是否选中
     */
    @Override
    public void totalCallback(int position, boolean isChecked) {
        // Positions at or past the list end are ignored; otherwise the header checkbox is synced
        // to whether every row is now checked.
        if (position < shoppcartlList.size()) {
            shoppcartlList.get(position).setIscheck(isChecked);
            if (isAllCheck()) {
                cb_Select.setChecked(true);
            } else {
                cb_Select.setChecked(false);
            }
            adapter.notifyDataSetChanged();
            statistics();
        }
    }


    public void handleCallBack(Message msg) {

    }

    @Override
    public void toSpecifiCallback(int position) {
        // Stored before launching the spec screen so the result, which carries no position, can be
        // applied to the same row.
        position_s = position;
        Intent it = new Intent(getActivity(), SpecificationActivity.class);
        it.putExtra("ShoppCartModel", shoppcartlList.get(position));
        startActivityForResult(it, 1);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null Intent, for example when the launched screen returns without one, leaves the list
        // unchanged.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    String item_id = data.getStringExtra("item_id");
                    String item = data.getStringExtra("item");
                    // "-1" leaves the row as it was; a new spec is applied only if the row is
                    // checked, and the totals are not recomputed here.
                    if (!item_id.equals("-1")) {
                        if (shoppcartlList.get(position_s).ischeck()) {
                            shoppcartlList.get(position_s).setSpec_key(item_id);
                            shoppcartlList.get(position_s).setItem(item);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    break;
                case 2://结算回来
                    // After checkout returns with data the cart is reloaded, since its contents
                    // may have changed on the server.
                    initData();
                    getSoppCart(1);
                    break;
            }
        }

    }

    // 商品列表
    public void getSoppCart(int index) {
        // Index 1 means a full reload: the list is emptied and the view notified before the
        // request, so a reply appends to an empty list instead of duplicating rows.
        if (index == 1) {
            shoppcartlList.clear();
            adapter.notifyDataSetChanged();
        }
        Map<String, String> map = new HashMap<>();
        map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
        map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
        map.put("ide", "c");
        xUtils.post(Constant.AJAXCARTLIST, map, new Xutils.XCallBack() {
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    String status = jsonobject.getString("status");
                    String msg = jsonobject.getString("msg");
                    JSONArray jsonArray = jsonobject.getJSONArray("cartList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        ShoppCartModel shoppcartModel = gson.fromJson(jsonObject2.toString(), ShoppCartModel.class);
                        List<SpecificationsModel> specificationslList = new ArrayList<>();
                        // Each cart entry's spec options are read from filter_spec.weight and
                        // attached to the model, as statistics needs them to find the price.
                        JSONObject jsonObject3 = jsonObject2.getJSONObject("filter_spec");
                        JSONArray jsonArray2 = jsonObject3.getJSONArray("weight");
                        for (int j = 0; j < jsonArray2.length(); j++) {
                            JSONObject jsonObject4 = jsonArray2.getJSONObject(j);
                            SpecificationsModel specificationsModel = gson.fromJson(jsonObject4.toString(), SpecificationsModel.class);
                            specificationslList.add(specificationsModel);
                        }
                        shoppcartModel.setSpecificationsModelList(specificationslList);
                        // Rows are appended even if status is not "1"; in that case no message is
                        // sent, so the view is not redrawn and the refresh indicator keeps
                        // running.
                        shoppcartlList.add(shoppcartModel);
                    }
                    if (status.equals("1")) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                    // The loading dialog is dismissed on success, on a JSON error and on a network
                    // error alike, so it never stays on screen after a reply.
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

    public void deleteSoppCart(String cart_id) {
        Map<String, String> map = new HashMap<>();
        map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
        map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
        map.put("ide", "c");
        // cart_id may hold one id or a comma-ended list of ids built by the delete paths.
        map.put("cart_id", cart_id);
        xUtils.post(Constant.DELCART, map, new Xutils.XCallBack() {
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    String status = jsonobject.getString("status");
                    String msg = jsonobject.getString("msg");
                    // A success status sends handler message 1, which redraws the already-trimmed
                    // list and recounts; the server's message is toasted whatever the status.
                    if (status.equals("1")) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                    ToastUtil.show(getActivity(), msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onXError(String result) {

            }
        });
    }

    public void upSoppCart(String string) {
        Map<String, String> map = new HashMap<>();
        map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
        map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
        map.put("ide", "c");
        // Sends the JSON from toString to the same endpoint that getSoppCart uses for loading,
        // with cartjson as the only added field.
        map.put("cartjson", string);
        xUtils.post(Constant.AJAXCARTLIST, map, new Xutils.XCallBack() {
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    String status = jsonobject.getString("status");
                    String msg = jsonobject.getString("msg");
                    // Message 2 is sent for any reply that parses, whatever its status, so the
                    // cart is always reloaded from the server afterwards.
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                    ToastUtil.show(getActivity(), msg);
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
