/*
 * Shows a coupon invitation screen and shares the invite link to WeChat. On creation it binds
 * views, takes the shared Xutils instance, registers with WeChat, then posts the user's token and
 * id to the invite endpoint. The network callback stores the title, link and amounts in fields,
 * and a message to the main-thread Handler copies the amounts into the text views. The share
 * button then sends the stored title and link as a webpage message. The order in onCreate matters:
 * initData must set xUtils before share() posts, and regToWx must set WXapi before any click
 * reaches weiChat.
 */
package com.altebex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.altebex.R;
import com.altebex.app.AlteBexApplication;
import com.altebex.utils.ToastUtil;
import com.altebex.utils.Xutils;
import com.altebex.wxapi.WXEntryActivity;
import com.altebex.utils.Constant;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareCouponsActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private Button btn_immediately;
    private TextView tv_money,tv_my_number,tv_friends_number;


    /**
     * Static, so the handle made in regToWx is shared by every instance of this activity and
     * replaced each time one is created.
     */
    private static IWXAPI WXapi;
    private String WX_APP_ID = "YOUR_WX_APP_ID";//填写申请的APPID
    Xutils xUtils;
    Gson gson = new Gson();

    /**
     * Written by the invite response callback and null until it has been parsed; weiChat reads url
     * and title, and the Handler reads the other three.
     */
    String title,url,money,money_sum,people;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_coupons);
        AlteBexApplication.getInstance().addActivity(this);
        init();
        initData();
        regToWx();
        share();

    }

    public void init() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        btn_immediately = (Button) findViewById(R.id.btn_immediately);
        btn_immediately.setOnClickListener(this);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_my_number = (TextView) findViewById(R.id.tv_my_number);
        tv_friends_number = (TextView) findViewById(R.id.tv_friends_number);
    }

    public void initData() {
        xUtils = Xutils.getInstance();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_immediately:
                // Flag 0 picks the chat scene, so this button always shares to a WeChat
                // conversation rather than the timeline.
                weiChat(0);
                break;
        }
    }

    //注册应用到微信程序
    private void regToWx() {
        // The third argument asks the SDK to check the app signature; registerApp must follow
        // before sendReq is used.
        WXapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        WXapi.registerApp(WX_APP_ID);
        WXEntryActivity.callback(-1);
    }

    private void weiChat(int flag) {//flag==0:分享到好友聊天界面 flag==1:分享到朋友圈
        // Checked first, so without WeChat the user only sees a toast and no request is built.
        if (!WXapi.isWXAppInstalled()) {//未安装微信
            ToastUtil.show(this, "您还未安装微信");
        } else {
            //初始化一个WXWebpageObject对象，要分享的网页
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            //用WXWebpageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            //构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds gives each request a distinct transaction id, which
            // WeChat returns in its response so the reply can be matched to the request.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = (flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);//flag==0:分享到好友聊天界面 flag==1:分享到朋友圈
            WXapi.sendReq(req);//向微信发送请求
        }
    }


    /**
     * Created with the activity on the main thread, so the view updates posted from the network
     * callback run where views may be touched; only what == 1 is acted on.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    tv_money.setText(money);
                    tv_my_number.setText(money_sum);
                    tv_friends_number.setText(people);
                    break;
            }
            return false;
        }
    });


    //获取邀请分享信息
    public void share() {
        Map<String, String> map_invite = new HashMap<>();
        map_invite.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
        map_invite.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
        map_invite.put("ide", "c");
        xUtils.post(Constant.INVITE_SHOW, map_invite, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    String status = jsonobject.getString("status");
                    String msg = jsonobject.getString("msg");
                    // getString and getJSONObject throw JSONException when a key is missing, so a
                    // response lacking any of these fields skips the update; the fields are
                    // assigned before the status check, so a status other than "1" still stores
                    // them but never shows them.
                    JSONObject jsonObject1 = jsonobject.getJSONObject("invite");

                    title = jsonObject1.getString("title");
                    url = jsonObject1.getString("link");
                    money = jsonObject1.getString("money");
                    money_sum = jsonObject1.getString("money_sum");
                    people = jsonObject1.getString("people");
                    if (status.equals("1")) {
                        Message message = new Message();
                        message.what = 1;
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
}
