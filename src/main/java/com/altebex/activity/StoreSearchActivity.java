/*
 * Searches merchants by keyword and opens QueryCustomerActivity for the tapped one, in a mode
 * chosen by the "index" extra (default 1). In mode 1 the user types a keyword and taps search. The
 * detail is then started for result, and when it returns code 4 this screen returns RESULT_OK and
 * closes. In mode 2 the search bar is hidden and an empty keyword is sent at once, and taps open
 * the detail without waiting for a result. Each successful search replaces the list field that
 * StoreAdapter reads.
 */
package com.altebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altebex.R;
import com.altebex.app.AlteBexApplication;
import com.altebex.model.AssistantModel;
import com.altebex.utils.Constant;
import com.altebex.utils.ToastUtil;
import com.altebex.utils.Xutils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找门店：index 1 店铺登记，按店名或编号搜索店铺，点一家到客户详情去绑定，绑定后把结果交回；
 * index 2 附近门店，列出所有店铺，点一家查看
 */
public class StoreSearchActivity extends BaseFragmentActivity implements View.OnClickListener {

    private EditText ed_search;
    private ListView listview;
    /**
     * Only 1 and 2 are tested. For example, an index of 3 keeps the search bar visible but starts
     * the detail without a result.
     */
    private int index;
    /**
     * StoreAdapter reads this field on every call, so search can assign a fresh list object and
     * the adapter still sees it.
     */
    private List<AssistantModel> list = new ArrayList<AssistantModel>();
    /**
     * As an inner class, the adapter reaches the outer list field directly rather than holding its
     * own reference.
     */
    private StoreAdapter adapter = new StoreAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_search);
        AlteBexApplication.getInstance().addActivity(this);
        index = getIntent().getIntExtra("index", 1);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        ed_search = (EditText) findViewById(R.id.ed_search);
        listview = (ListView) findViewById(R.id.listview);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(StoreSearchActivity.this, QueryCustomerActivity.class);
                it.putExtra("mc_id", list.get(position).getMc_id());
                if (index == 1) {
                    // Request code 4 is the value onActivityResult checks before passing success
                    // back to its own caller.
                    startActivityForResult(it, 4);
                } else {
                    startActivity(it);
                }
            }
        });
        if (index == 2) {
            ((TextView) findViewById(R.id.tv_top)).setText("附近门店");
            findViewById(R.id.ll_search).setVisibility(View.GONE);
            // The empty keyword is the only search in this mode, since the search bar with its
            // button is hidden.
            search("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_search:
                // The keyword is trimmed before sending, so "  A12 " is sent as "A12". An empty
                // box sends "".
                search(ed_search.getText().toString().trim());
                break;
        }
    }

    public void search(String keyword) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
        map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
        map.put("ide", "c");
        map.put("keyword", keyword);
        Xutils.getInstance().post(Constant.SEARCH_MERCHANT, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    // A non-"1" status shows msg and returns early, keeping the previous results
                    // on screen.
                    if (!jsonobject.getString("status").equals("1")) {
                        ToastUtil.show(StoreSearchActivity.this, jsonobject.getString("msg"));
                        return;
                    }
                    // Gson maps the whole merchant_list array in one step. An empty array yields
                    // an empty list, which clears the rows and shows the not-found toast.
                    list = new Gson().fromJson(jsonobject.getJSONArray("merchant_list").toString(),
                            new TypeToken<List<AssistantModel>>() {
                            }.getType());
                    adapter.notifyDataSetChanged();
                    if (list.isEmpty()) {
                        ToastUtil.show(StoreSearchActivity.this, "没有找到相关店铺");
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 客户详情绑定成功时交回 4
        if (requestCode == 4 && resultCode == 4) {
            // The returned Intent carries no extras; the caller learns only that binding
            // succeeded.
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    private class StoreAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads the current field each time, so results assigned by search are counted after
            // notifyDataSetChanged.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled rows are reused as-is, and all three texts below are rebound every
                // time.
                convertView = View.inflate(StoreSearchActivity.this, R.layout.item_store_search, null);
            }
            AssistantModel model = list.get(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(model.getMc_name());
            ((TextView) convertView.findViewById(R.id.tv_number)).setText(model.getMc_code());
            ((TextView) convertView.findViewById(R.id.tv_total)).setText(model.getTotal() + " 位顾客");
            return convertView;
        }
    }
}
