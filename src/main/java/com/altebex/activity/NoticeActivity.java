/*
 * Lists system messages, marks a message read and opens its detail when it is tapped, and deletes
 * messages when the adapter asks. It also keeps an app-wide unread flag current. Every request
 * goes through Xutils with the token, user_id and ide map from userMap. getMessage refills the
 * shared list. onItemClick posts LOOK_MESSAGE and then updates the tapped model. delSystem,
 * reached from MessageAdapter through SystemMsgCallBack, posts DEL_MESSAGE and drops matching
 * entries. After a successful read or delete, checkMessages queries MESSAGE_LIST again and posts a
 * sticky MsgEvent. Because the event is sticky, subscribers receive the flag even if they register
 * later.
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
import com.altebex.adapter.MessageAdapter;
import com.altebex.app.AlteBexApplication;
import com.altebex.callback.SystemMsgCallBack;
import com.altebex.eventbus.MsgEvent;
import com.altebex.model.MessageModel;
import com.altebex.utils.Constant;
import com.altebex.utils.ToastUtil;
import com.altebex.utils.Xutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息通知：消息列表，点开（标为已读）看详情，删除
 */
public class NoticeActivity extends BaseFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, SystemMsgCallBack {
    private RelativeLayout rl_back;
    private ListView listView;
    MessageAdapter adapter;
    /**
     * Shared by reference with MessageAdapter. getMessage clears and refills this object in place,
     * so it must not be reassigned.
     */
    List<MessageModel> list = new ArrayList<MessageModel>();
    Gson gson = new Gson();
    Xutils xUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        AlteBexApplication.getInstance().addActivity(this);
        xUtils = Xutils.getInstance();
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        // tv_null is shown whenever the list is empty, including before the first response
        // arrives.
        listView.setEmptyView(findViewById(R.id.tv_null));
        // This activity is passed as the SystemMsgCallBack, so delete actions inside rows land in
        // delSystem.
        adapter = new MessageAdapter(this, list, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        getMessage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * Builds a new mutable map on every call, so onItemClick and delSystem can add msg_id without
     * affecting other requests.
     */
    private static Map<String, String> userMap() {
        Map<String, String> map = new HashMap<>();
        map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
        map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
        map.put("ide", "c");
        return map;
    }

    /** 查服务器上有没有未读消息：有就显示“我的”标签上的小圆点，没有就隐去（MainActivity 订阅 MsgEvent） */
    public static void checkMessages() {
        // When no login token is held, this returns without sending a request and without posting
        // any MsgEvent.
        if (AlteBexApplication.userLoginModel.getToken() == null) {
            return;
        }
        Xutils.getInstance().post(Constant.MESSAGE_LIST, userMap(), new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    if (jsonobject.getString("status").equals("1")) {
                        JSONArray jsonArray = jsonobject.getJSONArray("list");
                        // state is 0 or 1. It becomes 1 if any entry's is_look is not "1". For
                        // example, is_look values "1","0","1" give 1, all "1" gives 0, and an
                        // empty list gives 0.
                        int state = 0;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (!jsonArray.getJSONObject(i).getString("is_look").equals("1")) {
                                state = 1;
                            }
                        }
                        // postSticky keeps the latest event, so a later subscriber still gets the
                        // current state. If status is not "1", nothing is posted and the previous
                        // sticky event stays.
                        EventBus.getDefault().postSticky(new MsgEvent(state));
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

    /** 消息列表 */
    public void getMessage() {
        xUtils.post(Constant.MESSAGE_LIST, userMap(), new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    if (jsonobject.getString("status").equals("1")) {
                        JSONArray jsonArray = jsonobject.getJSONArray("list");
                        // Cleared only after a "1" status, so a failed refresh leaves the old rows
                        // in place rather than blanking the list.
                        list.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), MessageModel.class));
                        }
                        adapter.notifyDataSetChanged();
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

    /** 查看消息：标为已读并打开详情 */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Declared final so the callback can update this exact object. The list entry itself is
        // changed, not a copy.
        final MessageModel model = list.get(position);
        Map<String, String> map = userMap();
        map.put("msg_id", model.getMsg_id());
        xUtils.post(Constant.LOOK_MESSAGE, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    if (jsonobject.getString("status").equals("1")) {
                        // The local row is marked read so it redraws at once. checkMessages then
                        // asks the server whether any unread messages remain for the tab dot.
                        model.setIs_look("1");
                        adapter.notifyDataSetChanged();
                        checkMessages();
                        // The detail opens only after the server confirms. link and title come
                        // from this response, not from the list item.
                        Intent it = new Intent(NoticeActivity.this, MsgDetailsActivity.class);
                        it.putExtra("link", jsonobject.getString("link"));
                        it.putExtra("title", jsonobject.getString("title"));
                        startActivity(it);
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

    /** 删除消息 */
    @Override
    public void delSystem(final String msg_id) {
        Map<String, String> map = userMap();
        map.put("msg_id", msg_id);
        xUtils.post(Constant.DEL_MESSAGE, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    if (jsonobject.getString("status").equals("1")) {
                        // Entries are matched by msg_id string equality against the id passed in
                        // by the adapter.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getMsg_id().equals(msg_id)) {
                                list.remove(i);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        checkMessages();
                    }
                    // The server's msg is shown for both success and failure, after any removal.
                    ToastUtil.show(NoticeActivity.this, jsonobject.getString("msg"));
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
