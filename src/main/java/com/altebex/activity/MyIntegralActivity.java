/*
 * Shows the user's current pay_points balance and its change records. onCreate wires the back
 * button, binds MyIntegralAdapter to the shared list and calls getPayPoint once. getPayPoint posts
 * the login token, user id and ide "c" to USER_PAYPOINT. On status "1" it writes pay_points into
 * tv_points, appends every paypoint_list entry to the same list and refreshes the adapter. Any
 * other status shows the server's msg as a toast, and network errors are ignored.
 */
package com.altebex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.altebex.R;
import com.altebex.adapter.MyIntegralAdapter;
import com.altebex.app.AlteBexApplication;
import com.altebex.model.MyIntegralModel;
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
 * 我的零花钱（积分）：现有多少和变更记录
 */
public class MyIntegralActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_points;
    private ListView listView;
    /**
     * The adapter keeps this same list object, so rows added in getPayPoint appear as soon as
     * notifyDataSetChanged runs.
     */
    MyIntegralAdapter adapter;
    /**
     * Created once in onCreate and only appended to afterwards; it is never cleared or reassigned
     * here.
     */
    List<MyIntegralModel> list;
    Gson gson = new Gson();
    Xutils xUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral);
        AlteBexApplication.getInstance().addActivity(this);
        xUtils = Xutils.getInstance();
        list = new ArrayList<MyIntegralModel>();
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_points = (TextView) findViewById(R.id.tv_points);
        listView = (ListView) findViewById(R.id.listView);
        // The adapter has to be built and attached before getPayPoint, because the response
        // callback adds to list and then calls adapter.notifyDataSetChanged.
        adapter = new MyIntegralAdapter(this, list);
        listView.setAdapter(adapter);
        getPayPoint();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * 零花钱变更记录
     */
    public void getPayPoint() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
        map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
        map.put("ide", "c");
        xUtils.post(Constant.USER_PAYPOINT, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    // Status is compared as the string "1". Any other value, even if the balance
                    // and records are present, leaves the screen empty and shows msg instead.
                    if (jsonobject.getString("status").equals("1")) {
                        tv_points.setText(jsonobject.getString("pay_points"));
                        JSONArray jsonArray = jsonobject.getJSONArray("paypoint_list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each JSON entry is re-serialized and mapped by Gson onto
                            // MyIntegralModel. An empty paypoint_list adds nothing, but the
                            // balance is still shown.
                            list.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), MyIntegralModel.class));
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.show(MyIntegralActivity.this, jsonobject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A missing key or malformed body is only printed. Whatever was already set on
                    // screen stays as it was, and no toast is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onXError(String result) {
            }
        });
    }
}
