/*
 * Picks a region at one of two levels, chosen by the "index" extra. With 1, it lists regions whose
 * parent id is "0" and passes the chosen id and name on to CityChoiceActivity, relaying that
 * screen's answer back with result code 1. With 2, it lists the children of the "district" extra
 * and returns the chosen id as "twon" with its name under result code 2. upDataAddess posts the
 * query through Xutils, fills the shared list in its callback, and signals handler, which binds a
 * fresh adapter.
 */
package com.altebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altebex.R;
import com.altebex.adapter.ChoiceRegionAdapter;
import com.altebex.app.AlteBexApplication;
import com.altebex.model.RegionModel;
import com.altebex.utils.Xutils;
import com.altebex.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择地址
 */
public class ChoiceRegionActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView tv_top;
    private ListView listview;
    private RelativeLayout rl_back;
    List<RegionModel> list;
    ChoiceRegionAdapter choiceRegionAdapter;
    String province;
    int index;
    Xutils xUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_region);
        AlteBexApplication.getInstance().addActivity(this);
        init();
        // index is read in init, so init must run first. Any value other than 1 or 2, including
        // the default -1, fetches nothing and leaves the list empty.
        if(index==1){
            tv_top.setText("省");
            upDataAddess("0");
        }else if(index==2){
            tv_top.setText("街道");
            upDataAddess(getIntent().getStringExtra("district"));
        }
    }

    public void init() {
        index = getIntent().getIntExtra("index",-1);
        xUtils = Xutils.getInstance();
        list = new ArrayList<RegionModel>();
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_top = (TextView) findViewById(R.id.tv_top);

        listview = (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (index){
                    case 1:
                        province = list.get(position).getId();
                        Intent it = new Intent(ChoiceRegionActivity.this, CityChoiceActivity.class);
                        it.putExtra("province",province);
                        it.putExtra("name",list.get(position).getName());
                        // Request 2 brings the city screen's reply back to onActivityResult case
                        // 2.
                        startActivityForResult(it, 2);
                        break;

                    case 2:
                        Intent its = new Intent();
                        its.putExtra("twon",list.get(position).getId());
                        its.putExtra("name",list.get(position).getName());
                        setResult(2, its);
                        finish();
                        break;
                }


            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                // Null data (backing out of the city screen) keeps this screen open. Otherwise the
                // four extras are copied unchanged into a new Intent and returned with result code
                // 1.
                if(data!=null){
                    String district = data.getStringExtra("district");
                    String city = data.getStringExtra("city");
                    String province = data.getStringExtra("province");
                    String name = data.getStringExtra("name");
                    Intent it = new Intent();
                    it.putExtra("district", district);
                    it.putExtra("city", city);
                    it.putExtra("province", province);
                    it.putExtra("name", name);
                    setResult(1, it);
                    finish();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 通过id查询地址
     */
    public void upDataAddess(String parent_id){
        // The same list object is later handed to the adapter. Clearing it first keeps a second
        // query from appending to the first.
        list.clear();
        Map<String, String> map = new HashMap<String, String>();
        map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
        map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
        map.put("ide", "c");
        map.put("parent_id", parent_id);

        xUtils.post(Constant.GETPARENTREGION, map, new Xutils.XCallBack() {

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    String status = jsonobject.getString("status");
                    String msg = jsonobject.getString("msg");
                    // Entries are added before status is checked, so a status other than "1" still
                    // fills the list but never binds the adapter. A missing key throws
                    // JSONException, which is only printed, leaving whatever entries were added
                    // before it.
                    JSONArray jsonArray = jsonobject.getJSONArray("regionlist");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonobject2 = jsonArray.getJSONObject(i);

                        String id = jsonobject2.getString("id");
                        String name = jsonobject2.getString("name");

                        RegionModel regionModel = new RegionModel(id, name);
                        list.add(regionModel);
                    }
                    if (status.equals("1")) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                    Log.i(msg,"MSG");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Failures are ignored, so the list stays empty and no adapter is set.
            @Override
            public void onXError(String result) {

            }
        });

    }

    /**
     * Created during construction on the main thread, so binding the adapter here happens on the
     * UI thread. Every what == 1 message builds a new adapter over the same list.
     */
    Handler handler = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    choiceRegionAdapter = new ChoiceRegionAdapter(ChoiceRegionActivity.this,list);
                    listview.setAdapter(choiceRegionAdapter);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

}
