/*
 * Runs the daily check-in screen. onCreate binds views, builds the reward pop-up and calls
 * getSign, which maps the response into signModel and posts message 1; that case shows either the
 * points held (already checked in) or the spinning sign button with today's reward. Tapping the
 * button calls upSign. A status of "1" posts message 2, which fills and shows the pop-up over a
 * dimmed window, calls getSign again and starts a thread that posts message 3 two seconds later to
 * close it. signModel is shared between the network callbacks and the Handler, so messages 1 and 2
 * read whatever getSign last stored.
 */
package com.altebex.activity;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.altebex.R;
import com.altebex.app.AlteBexApplication;
import com.altebex.model.SignModel;
import com.altebex.utils.Xutils;
import com.altebex.utils.Constant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignActivity extends Activity implements View.OnClickListener {
    Xutils xUtils;
    Gson gson = new Gson();
    private RelativeLayout rl_back;
    private ImageView imageview, img_sign;
    private TextView tv_branch, tv_text, tv_sign_continuity, tv_sign_cumulative;

    private View popview1;
    private PopupWindow popuPhoneW;
    private TextView tv_popu_branch, tv_popu_text;
    private FrameLayout fl_sign;
    /**
     * Replaced by each getSign response and read by the Handler for the check-in state and every
     * reward text.
     */
    SignModel signModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        AlteBexApplication.getInstance().addActivity(this);
        init();
        // Must run before any message 2 arrives, because that case writes the pop-up's text views
        // and shows popuPhoneW.
        popuview();
        getSign();
    }


    public void init() {
        xUtils = Xutils.getInstance();
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        imageview = (ImageView) findViewById(R.id.imageview);
        img_sign = (ImageView) findViewById(R.id.img_sign);
        img_sign.setOnClickListener(this);
        tv_branch = (TextView) findViewById(R.id.tv_branch);
        tv_text = (TextView) findViewById(R.id.tv_text);
        tv_sign_continuity = (TextView) findViewById(R.id.tv_sign_continuity);
        tv_sign_cumulative = (TextView) findViewById(R.id.tv_sign_cumulative);
    }


    //旋转动画效果：
    public void rotate() {
        Animation operatingAnim = AnimationUtils.loadAnimation(SignActivity.this, R.anim.sign_rotate);
        if (operatingAnim != null) {
            // The rotation plays on imageview, and case 1 of the Handler clears it once today's
            // check-in is recorded.
            imageview.startAnimation(operatingAnim);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.img_sign:
                upSign();
                break;
        }
    }

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // A todaycheckin of "1" means today is done: hide the button and spinner, show
                    // the held points and tomorrow's reward, and stop the rotation; any other
                    // value shows the button, hides the points and starts the rotation.
                    if (signModel.getTodaycheckin().equals("1")) {
                        imageview.setVisibility(View.GONE);
                        img_sign.setVisibility(View.GONE);

                        tv_branch.setVisibility(View.VISIBLE);
                        tv_branch.setText(signModel.getHoldpoints());
                        tv_sign_continuity.setText(signModel.getContinue_checkin());
                        tv_sign_cumulative.setText(signModel.getMonth_checkin_count());
                        tv_text.setText("明日签到将获得" + signModel.getNext_pay_point() + " 点零花钱");
                        imageview.clearAnimation();
                    } else {
                        imageview.setVisibility(View.VISIBLE);
                        img_sign.setVisibility(View.VISIBLE);

                        tv_branch.setVisibility(View.GONE);
                        tv_text.setText("今日签到可领取 " + signModel.getPay_point() + " 点零花钱");
                        rotate();
                        tv_sign_continuity.setText(signModel.getContinue_checkin());
                        tv_sign_cumulative.setText(signModel.getMonth_checkin_count());
                    }
                    break;
                case 2:
                    // Reads pay_point from the signModel fetched before the tap, because the
                    // refetch below has not returned yet.
                    tv_popu_branch.setText("已领取 " + signModel.getPay_point() + " 点零花钱");
                    tv_popu_text.setText("明日签到将获得" + signModel.getNext_pay_point() + " 点零花钱");
                    //图片布局显示
                    popuPhoneW.showAtLocation(img_sign, Gravity.CENTER, 0, 0);
                    //改变背景透明度
                    backgroundAlpha(0.5f);
                    // The refetch posts a new message 1, which switches the screen to the
                    // checked-in layout.
                    getSign();

                    // 两秒后关闭弹窗
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000);
                                Message message = new Message();
                                message.what = 3;
                                handler.sendMessage(message);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();


                    break;
                case 3:
                    // Dismissing runs poponDismissListener, which sets the window alpha back to 1.
                    popuPhoneW.dismiss();
                    break;
            }
            return false;
        }
    });


    private void popuview() {
        popview1 = LayoutInflater.from(this).inflate(R.layout.popu_sign, null);
        tv_popu_branch = (TextView) popview1.findViewById(R.id.tv_popu_branch);
        tv_popu_text = (TextView) popview1.findViewById(R.id.tv_popu_text);

        popuPhoneW = new PopupWindow(popview1, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable with a background drawable lets a tap outside the
        // pop-up, or Back, close it before the two-second timer does.
        popuPhoneW.setFocusable(true);
        popuPhoneW.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popuPhoneW.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popuPhoneW.setOutsideTouchable(true);
        popuPhoneW.setBackgroundDrawable(new BitmapDrawable());

        //popWindow消失屏幕变为不透明
        popuPhoneW.setOnDismissListener(new poponDismissListener());
    }

    //为弹出窗口实现监听类
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Restores full opacity however the pop-up was closed, whether by the timer, an
            // outside tap or Back.
            backgroundAlpha(1f);
        }
    }

    /*** * 设置添加屏幕的背景透明度* @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明*/
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window; 0.5f while the pop-up shows dims the
        // screen behind it by half. The attributes are read, edited and set back so the change
        // takes effect.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    //获取签到信息
    public void getSign() {
        Map<String, String> map_sign = new HashMap<>();
        map_sign.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
        map_sign.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
        map_sign.put("ide", "c");
        xUtils.post(Constant.USER_CHECKIN_INFO, map_sign, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    String status = jsonobject.getString("status");
                    String msg = jsonobject.getString("msg");
                    // The whole response is mapped onto SignModel with Gson before the status is
                    // checked, so signModel is replaced even when status is not "1".
                    signModel = gson.fromJson(jsonobject.toString(), SignModel.class);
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

    //提交签到信息
    public void upSign() {
        Map<String, String> map_sign = new HashMap<>();
        map_sign.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
        map_sign.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
        map_sign.put("ide", "c");
        xUtils.post(Constant.USER_CHECKIN, map_sign, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    String status = jsonobject.getString("status");
                    String msg = jsonobject.getString("msg");
                    // Only a status of "1" shows the pop-up; any other status, or a JSONException,
                    // leaves the screen unchanged.
                    if (status.equals("1")) {
                        Message message = new Message();
                        message.what = 2;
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
