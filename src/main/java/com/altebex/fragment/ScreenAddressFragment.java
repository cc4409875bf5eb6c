/*
 * Lists the user's saved delivery addresses for the filter screen and returns to it on a tap or on
 * back. onCreateView wires the listeners and starts getAddessList. Its network callback fills list
 * with RegionModel entries holding the address id and the joined full address, then signals
 * handler. The handler sets a new ChoiceRegionAdapter on the ListView. Both click paths only pop
 * the back stack, and the tapped position is not used here.
 */
package com.altebex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.altebex.R;
import com.altebex.adapter.ChoiceRegionAdapter;
import com.altebex.app.AlteBexApplication;
import com.altebex.model.RegionModel;
import com.altebex.utils.Constant;
import com.altebex.utils.Xutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 筛选页的配送地址：列出用户的收货地址，点地址或返回回到筛选页
 */
public class ScreenAddressFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView listview;
    /**
     * Written by the network callback and read by the handler. Entries are only appended, never
     * cleared.
     */
    List<RegionModel> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_screen_address, container, false);
        view.findViewById(R.id.rl_back).setOnClickListener(this);
        listview = (ListView) view.findViewById(R.id.listview);
        listview.setOnItemClickListener(this);
        getAddessList();
        return view;
    }

    @Override
    public void handleCallBack(Message msg) {

    }

    @Override
    public void onClick(View v) {
        // Only rl_back is registered with this listener, so any click here means back, and popping
        // shows the filter page beneath.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        getFragmentManager().popBackStack();
    }

    public void getAddessList() {
        Map<String, String> map = new HashMap<>();
        map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
        map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
        map.put("ide", "c");
        Xutils.getInstance().post(Constant.ADDRESSLIST, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    // The user_address_lists array is read without a status check. If a body lacks
                    // it, the exception is only printed and the handler is never signalled, so the
                    // list stays without an adapter.
                    JSONArray jsonArray = new JSONObject(result).getJSONArray("user_address_lists");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject address = jsonArray.getJSONObject(i);
                        // The label joins province, city, district and town names and the street
                        // with no separator. For example, P, C, D, T and S give PCDTS.
                        list.add(new RegionModel(address.getString("address_id"), address.getString("pname") + address.getString("cname")
                                + address.getString("dname") + address.getString("tname") + address.getString("address")));
                    }
                    // The adapter is set from the handler's callback rather than here. The
                    // callback ignores the what value 1.
                    handler.sendEmptyMessage(1);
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
            // Guards against a response that arrives after the fragment has left its activity,
            // when there is no context to build the adapter with.
            if (getActivity() != null) {
                listview.setAdapter(new ChoiceRegionAdapter(getActivity(), list));
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });
}
