/*
 * Settings screen that shows the signed-in user's nickname and avatar and links to the other
 * account screens. onCreate first binds the views, then builds the sign-out popup, then starts the
 * profile fetch; this order matters because getUserInfo uses xUtils, which init assigns, and
 * onClick relies on the popup already existing. The activity is the click listener for both its
 * own layout and the popup's two buttons, so all taps meet in one switch. getUserInfo posts the
 * login token and user id, fills the shared userInfoModel field in the network callback, and
 * signals the handler with what = 1; the handler then writes the name and loads the avatar. Coming
 * back from UserDataActivity triggers a fresh fetch.
 */
package com.altebex.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.google.gson.Gson;
import com.altebex.R;
import com.altebex.app.AlteBexApplication;
import com.altebex.model.UserInfoModel;
import com.altebex.utils.Logger;
import com.altebex.utils.Xutils;
import com.altebex.utils.Constant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人设置
 *
 */
public class MySetupActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Each row is registered with this activity in init, so a new row needs both a findViewById
     * and a matching case in onClick.
     */
    private RelativeLayout rl_back,rl_user,rl_address,rl_security,rl_msg,rl_currency,rl_about;
    private Button btn_cancellation;
    Xutils xUtils;
    private TextView tv_name;
    private ImageView img_head;
    private View popview;
    /**
     * Built once in popuSignOut and reused every time the sign-out button is pressed; its dismiss
     * listener is what restores the window's brightness.
     */
    private PopupWindow popuPhoneW;
    TextView tv_cancel,tv_confirm;
    Gson gson = new Gson();
    /**
     * Written by the network callback and read by the handler; getUserInfo sets it back to null
     * before each fetch.
     */
    UserInfoModel userInfoModel = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setup);
        AlteBexApplication.getInstance().addActivity(this);
        // init must run before getUserInfo, which calls xUtils.post, and before any click reaches
        // onClick.
        init();
        popuSignOut();
        getUserInfo();
    }

    /** 初始化控件*/
    public void init() {
        xUtils = Xutils.getInstance();
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        rl_user = (RelativeLayout) findViewById(R.id.rl_user);
        rl_address  = (RelativeLayout) findViewById(R.id.rl_address);
        rl_security = (RelativeLayout) findViewById(R.id.rl_security);
        rl_msg = (RelativeLayout) findViewById(R.id.rl_msg);
        rl_currency  = (RelativeLayout) findViewById(R.id.rl_currency);
        rl_about = (RelativeLayout) findViewById(R.id.rl_about);
        rl_user.setOnClickListener(this);
        rl_address.setOnClickListener(this);
        rl_security.setOnClickListener(this);
        rl_msg.setOnClickListener(this);
        rl_currency.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        btn_cancellation = (Button) findViewById(R.id.btn_cancellation);
        btn_cancellation.setOnClickListener(this);
        img_head  = (ImageView) findViewById(R.id.img_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
    }

    @Override
    public void onClick(View view) {
        // The popup's tv_cancel and tv_confirm also end up here, because popuSignOut registers
        // this activity as their listener.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_cancel:
                popuPhoneW.dismiss();
                break;
            case R.id.rl_address:
                Intent intent = new Intent(this, MyAddressActivity.class);
                intent.putExtra("order","-1");
                startActivity(intent);
                break;
            case R.id.rl_user:
                Intent it = new Intent(this, UserDataActivity.class);
                // Request code 1 is the one onActivityResult matches to reload the profile after
                // the user edits it.
                startActivityForResult(it,1);
                break;
            case R.id.rl_security:
                Intent intent_s = new Intent(this, SecurityActivity.class);
                startActivity(intent_s);
                break;
            case R.id.rl_msg:
                Intent intent_n = new Intent(this, NoticeActivity.class);
                startActivity(intent_n);
                break;
            case R.id.rl_currency:
                Intent intent_c = new Intent(this, CurrencyActivity.class);
                startActivity(intent_c);
                break;
            case R.id.rl_about:
                Intent it_a = new Intent(this, AboutActivity.class);
                startActivity(it_a);
                break;
            case R.id.btn_cancellation:
                // Showing the popup and dimming the window to 0.5 go together; the dismiss
                // listener sets the alpha back to 1 however the popup closes.
                popuPhoneW.showAtLocation(btn_cancellation, Gravity.CENTER, 0, 0);
                backgroundAlpha(0.5f);
                break;
            case R.id.tv_confirm:
                popuPhoneW.dismiss();
                // The login state is cleared before LoginActivity starts; CLEAR_TASK with NEW_TASK
                // removes this screen and everything under it, so Back from the login screen
                // cannot return here.
                AlteBexApplication.getInstance().cancleLogin(this);
                startActivity(new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so a cancelled edit also causes a refetch.
        switch (requestCode) {
            case 1:
                getUserInfo();
                break;
        }
    }

    /** 退出登录弹窗*/
    private void popuSignOut(){
        popview= LayoutInflater.from(this).inflate(R.layout.popu_signout,null);
        tv_confirm = (TextView) popview.findViewById(R.id.tv_confirm);
        tv_cancel = (TextView) popview.findViewById(R.id.tv_cancel);
        tv_confirm.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        // Full screen width, height fitted to the content of popu_signout.
        popuPhoneW=new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus lets the popup take touches and the Back key; with outside touch enabled and a
        // background drawable set, a tap outside the popup also dismisses it.
        popuPhoneW.setFocusable(true);
        popuPhoneW.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popuPhoneW.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popuPhoneW.setOutsideTouchable(true);
        popuPhoneW.setBackgroundDrawable(new BitmapDrawable());
        popuPhoneW.setOnDismissListener(new poponDismissListener());

    }

    /**设置添加屏幕的背景透明度*/
    public void backgroundAlpha(float bgAlpha) {
        // The alpha is set on the whole activity window, not on the popup. For example, 0.5f makes
        // the window half transparent and adds the dim flag, and 1f clears the flag again; only a
        // value of exactly 1 clears it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    /**弹窗关闭时将背景透明度改回来*/
    class poponDismissListener implements PopupWindow.OnDismissListener{

        @Override
        public void onDismiss() {
            // Runs after cancel, confirm, or a tap outside the popup, so the dim never stays after
            // the popup is gone.
            backgroundAlpha(1f);
        }
    }

    /** 获取用户信息*/
    public void getUserInfo(){
        // Clearing the field first means a later handler pass cannot show data from an earlier
        // fetch.
        userInfoModel = null;
        Map<String, String> map = new HashMap<>();
        // Expects the application to hold a login model; its token and user id identify the caller
        // to the server.
        map.put("apptoken",AlteBexApplication.getInstance().userLoginModel.getToken());
        map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
        map.put("ide","c");
        xUtils.post(Constant.USERINFO, map, new Xutils.XCallBack() {
            @Override
            public void onXError(String result) {

            }
            @Override
            public void onResponse(String result) {
                try {
                    // getString and getJSONObject throw JSONException when a key is missing, so a
                    // response without status, msg or user_info goes to the catch block and the
                    // handler is never signalled.
                    JSONObject jsonobject = new JSONObject(result);
                    String status = jsonobject.getString("status");// 状态
                    String msg = jsonobject.getString("msg");// 提示
                    JSONObject jsonobject2 = jsonobject.getJSONObject("user_info");
                    // The model is stored before status is checked, so a status other than "1"
                    // still fills userInfoModel but sends no message and leaves the views
                    // unchanged.
                    userInfoModel = gson.fromJson(jsonobject2.toString(),UserInfoModel.class);
                    if(status.equals("1")){
                        // The view update goes through the handler, so it runs on the looper the
                        // handler was created on rather than in the callback.
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message); /* 发送消息 */
                    }
                    Logger.i("个人信息",msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Created in a field initializer while the activity is being constructed, so it uses the main
     * thread's looper.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    if(userInfoModel!=null){
                        tv_name.setText(userInfoModel.getNickname());
                        // Glide with the application context is only started on the main thread;
                        // if the head_pic load fails, headportrait_2 is shown instead.
                        if(Util.isOnMainThread()){
                            Glide.with(AlteBexApplication.getInstance())//Glide 加载图片
                                    .load(userInfoModel.getHead_pic())
                                    .error(R.drawable.headportrait_2)
                                    .into(img_head);
                        }
                    }
                    break;
            }
            // Returning false lets Handler go on to its own handleMessage, which does nothing by
            // default.
            return false;
        }
    });

}
