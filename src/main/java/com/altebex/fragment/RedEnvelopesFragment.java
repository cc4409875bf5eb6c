/*
 * Shows the invite-a-friend tea-coupon figures and the user's event list in one tab. onCreateView
 * binds the views and builds an ArrayAdapter over the shared events list. It then fires two
 * independent POSTs, getInvite and getEvents, each carrying a fresh params() map. Their callbacks
 * write straight into the TextViews and into events, so the views and the adapter must exist
 * before either request starts. Tapping rl_invite opens ShareCouponsActivity, and a failed request
 * leaves the screen as laid out.
 */
package com.altebex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altebex.R;
import com.altebex.activity.ShareCouponsActivity;
import com.altebex.app.AlteBexApplication;
import com.altebex.utils.Constant;
import com.altebex.utils.Xutils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 红包标签：邀请好友得茶券（点开邀请页），和我的活动
 */
public class RedEnvelopesFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_money, tv_invite;
    /**
     * Backing list of the adapter. Each entry is one event already joined into a three-line
     * string, so the adapter needs no custom row layout, only tv_title inside item_events.
     */
    private List<String> events = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    Xutils xUtils = Xutils.getInstance();

    @Override
    public void handleCallBack(Message msg) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_red_envelopes, container, false);
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        tv_invite = (TextView) view.findViewById(R.id.tv_invite);
        view.findViewById(R.id.rl_invite).setOnClickListener(this);
        ListView listview = (ListView) view.findViewById(R.id.listview);
        // The adapter keeps this very list object, so getEvents must refill it in place and call
        // notifyDataSetChanged rather than assign a new list.
        adapter = new ArrayAdapter<>(getActivity(), R.layout.item_events, R.id.tv_title, events);
        listview.setAdapter(adapter);
        // The two requests run side by side and touch separate views, so their order of arrival
        // does not matter.
        getInvite();
        getEvents();
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_invite) {
            startActivity(new Intent(getActivity(), ShareCouponsActivity.class));
        }
    }

    /**
     * Builds the auth map shared by both requests from the logged-in user held by the application,
     * and ide is always "c". Each call returns a new map, so one request's map is never reused by
     * the other.
     */
    private Map<String, String> params() {
        Map<String, String> map = new HashMap<>();
        map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
        map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
        map.put("ide", "c");
        return map;
    }

    /*邀请好友：每位好友得到的券额，已得到的和已邀请的人数*/
    public void getInvite() {
        xUtils.post(Constant.INVITE_SHOW, params(), new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    // Only status "1" updates the text, and any other status leaves the labels as
                    // laid out. For example, money "5", people "3" and money_sum "15" give
                    // 每邀请一位好友得 5 元茶券 and 已邀请 3 位，已得 15 元.
                    if (jsonobject.getString("status").equals("1")) {
                        JSONObject invite = jsonobject.getJSONObject("invite");
                        tv_money.setText("每邀请一位好友得 " + invite.getString("money") + " 元茶券");
                        tv_invite.setText("已邀请 " + invite.getString("people") + " 位，已得 " + invite.getString("money_sum") + " 元");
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

    /*我的活动*/
    public void getEvents() {
        xUtils.post(Constant.EVENTS_LIST, params(), new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    if (jsonobject.getString("status").equals("1")) {
                        // Clearing first makes a repeated call replace the rows instead of
                        // appending to them.
                        events.clear();
                        JSONArray jsonArray = jsonobject.getJSONArray("events");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject event = jsonArray.getJSONObject(i);
                            // For example, title A, content B, start_time S and end_time E become
                            // the row A, B and "S 至 E" on three lines.
                            events.add(event.getString("title") + "\n" + event.getString("content") + "\n"
                                    + event.getString("start_time") + " 至 " + event.getString("end_time"));
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // A missing key or a malformed body is only printed. Rows added before the
                    // failure stay in events, but the adapter is not notified of them.
                    e.printStackTrace();
                }
            }

            @Override
            public void onXError(String result) {

            }
        });
    }
}
