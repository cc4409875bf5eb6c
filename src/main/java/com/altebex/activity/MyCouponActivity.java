/*
 * Lists the user's coupons and, in picking mode, returns one that can be applied to the current
 * order. onCreate reads the "index" and "price" extras, attaches MyCouponAdapter to an empty list
 * and loads it once through getCouponList. A row tap checks the coupon's status and threshold
 * before returning its id and amount with RESULT_OK.
 */
package com.altebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.altebex.R;
import com.altebex.adapter.MyCouponAdapter;
import com.altebex.app.AlteBexApplication;
import com.altebex.model.MyCouponModel;
import com.altebex.utils.Constant;
import com.altebex.utils.ToastUtil;
import com.altebex.utils.Xutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的优惠券。index "1"（确认订单打开，带订单金额 price）时点一张可用的券（未使用、满 condition），
 * 把它的 coupon_id 和 money 交回
 */
public class MyCouponActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private RelativeLayout rl_back, rl_null;
    private ListView listView;
    MyCouponAdapter adapter;
    List<MyCouponModel> list;
    /**
     * An index of "1" turns picking mode on. price is the order amount as a decimal string and is
     * used only in picking mode.
     */
    String index, price;
    Gson gson = new Gson();
    Xutils xUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        AlteBexApplication.getInstance().addActivity(this);
        index = getIntent().getStringExtra("index");
        price = getIntent().getStringExtra("price");
        xUtils = Xutils.getInstance();
        list = new ArrayList<MyCouponModel>();
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        rl_null = (RelativeLayout) findViewById(R.id.rl_null);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new MyCouponAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        getCouponList();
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Outside picking mode, rows do nothing and price is never parsed.
        if (!"1".equals(index)) {
            return;
        }
        MyCouponModel model = list.get(position);
        // A coupon qualifies when its status is "0" and the order reaches its condition, compared
        // as floats. Price "120" with condition "100" passes, but price "80" does not.
        if (model.getStatus().equals("0") && Float.parseFloat(price) >= Float.parseFloat(model.getCondition())) {
            Intent it = new Intent();
            it.putExtra("coupon_id", model.getId());
            // The amount is passed back as the string the model holds.
            it.putExtra("money", model.getMoney());
            setResult(RESULT_OK, it);
            finish();
        } else {
            // A used or below-threshold coupon keeps the page open with a toast, and the result
            // stays unset.
            ToastUtil.show(this, "该优惠券不满足使用条件");
        }
    }

    /**
     * 优惠券列表
     */
    public void getCouponList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
        map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
        map.put("ide", "c");
        xUtils.post(Constant.USER_COUPON, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    if (jsonobject.getString("status").equals("1")) {
                        JSONArray jsonArray = jsonobject.getJSONArray("coupon_list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Rows are appended without clearing. This is the only load and it
                            // runs once from onCreate, so the list starts empty.
                            list.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), MyCouponModel.class));
                        }
                        // The empty-state view is shown only when the server returned no coupons.
                        rl_null.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.show(MyCouponActivity.this, jsonobject.getString("msg"));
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
}
