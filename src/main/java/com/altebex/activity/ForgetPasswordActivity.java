/*
 * Resets a forgotten password in two steps: request an SMS code for the entered phone number, then
 * submit that code with a new password typed twice. Network replies arrive in Xutils callbacks and
 * are passed to the handler. On what 1 it starts a 120 second countdown thread or re-enables the
 * code button. On what 2 it calls cancleLogin and either closes this screen or restarts at the
 * login screen, depending on the index extra. The field time is shared: getmsmpass sends only
 * while it equals 120, and the countdown handler lowers it and restores it at zero.
 */
package com.altebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altebex.R;
import com.altebex.app.AlteBexApplication;
import com.altebex.utils.ToastUtil;
import com.altebex.utils.Xutils;
import com.altebex.utils.Constant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码
 */
public class ForgetPasswordActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    /**
     * Works as its own lock: its click listener is removed while a request or countdown runs, and
     * set back when the request fails or the countdown ends.
     */
    private Button getmsmpass_TX;
    /**
     * Seconds left on the countdown; 120 means no countdown is running.
     */
    private int time = 120;
    private EditText ed_phone, ed_password, ed_newpassword, ed_newpassword2;
    private TextView tv_submit;
    /**
     * From the "index" intent extra, -1 when absent; only 1 and 2 lead anywhere after a successful
     * reset, any other value leaves this screen open.
     */
    int index;
    Xutils xutils;
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // obj holds the status integer boxed in getmsmpass; any value other than 1
                    // gives the button back so the user can try again.
                    int stas = (int) msg.obj;
                    if (stas == 1) {
                        new Thread(new TimeRun()).start();
                    } else {
                        getmsmpass_TX.setOnClickListener(ForgetPasswordActivity.this);
                    }

                    break;
                case 2:
                    // Runs before either exit; with index 2 the CLEAR_TASK and NEW_TASK flags drop
                    // every activity in the task, so the login screen is left alone in it.
                    AlteBexApplication.getInstance().cancleLogin(ForgetPasswordActivity.this);
                    if (index == 1) {
                        finish();
                    } else if (index == 2) {

                        startActivity(new Intent(ForgetPasswordActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                                .FLAG_ACTIVITY_CLEAR_TASK));
                    }

                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        AlteBexApplication.getInstance().addActivity(this);
        init();
    }

    public void init() {
        xutils = Xutils.getInstance();
        index = getIntent().getIntExtra("index", -1);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        ed_password = (EditText) findViewById(R.id.ed_password);
        ed_newpassword = (EditText) findViewById(R.id.ed_newpassword);
        ed_newpassword2 = (EditText) findViewById(R.id.ed_newpassword2);
        getmsmpass_TX = (Button) findViewById(R.id.getmsmpass_TX);
        getmsmpass_TX.setOnClickListener(this);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.getmsmpass_TX:
                getmsmpass();
                break;
            case R.id.tv_submit:
                resetPassword();
                break;
            default:
                break;
        }

    }

    /**
     * 获取短信验证码
     */
    public void getmsmpass() {
        // An empty phone field only shows a toast and leaves the button's listener in place.
        if (ed_phone.getText().toString() != null && !ed_phone.getText().toString().equals("")) {
            // A request goes out only while no countdown is running; if time is not 120 the
            // listener is still removed below, and only the countdown's end gives it back.
            if (time == 120) {
                Map<String, String> map = new HashMap<>();
                map.put("mobile", ed_phone.getText().toString());
                xutils.post(Constant.SMSCODE, map, new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            JSONObject jsonobject = new JSONObject(result);
                            final int status = jsonobject.getInt("status");
                            String msg = jsonobject.getString("msg");
                            Message message = new Message();
                            // The status goes through the handler so the countdown thread is
                            // started, or the button re-enabled, inside handleMessage.
                            message.obj = status;
                            message.what = 1;
                            handler.sendMessage(message);
                            ToastUtil.show(ForgetPasswordActivity.this, msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed reply or a network error re-enables the button; time was
                            // not changed, so the next tap sends again.
                            getmsmpass_TX.setOnClickListener(ForgetPasswordActivity.this);
                        }

                    }

                    @Override
                    public void onXError(String result) {
                        getmsmpass_TX.setOnClickListener(ForgetPasswordActivity.this);
                    }
                });
            }

            // Runs right after the post is queued, so the button stays disabled until a callback
            // or the countdown restores the listener.
            getmsmpass_TX.setOnClickListener(null);

        } else {
            ToastUtil.show(this, "请输入手机号");
        }


    }

    /**
     * 重置密码
     */
    public void resetPassword() {
        String phone = ed_phone.getText().toString();
        String code = ed_password.getText().toString();
        String newpassword = ed_newpassword.getText().toString();
        String newpassword2 = ed_newpassword2.getText().toString();

        // Checked in order: empty code, then either password empty, then a mismatch; only the
        // first failing check is shown. The phone number is not checked here and is sent as typed.
        if (code == null || code.equals("")) {
            Toast.makeText(this, "短信验证码不能为空", Toast.LENGTH_LONG).show();
        } else if (newpassword == null || newpassword.equals("") || newpassword2 == null || newpassword2.equals("")) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
        } else if (!newpassword.equals(newpassword2)) {
            Toast.makeText(this, "两次密码不相同", Toast.LENGTH_LONG).show();
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("mobile", ed_phone.getText().toString());
            map.put("code", ed_password.getText().toString());
            map.put("password", ed_newpassword.getText().toString());
            map.put("password2", ed_newpassword2.getText().toString());
            xutils.post(Constant.RESETPASSC, map, new Xutils.XCallBack() {
                @Override
                public void onResponse(String result) {
                    try {
                        JSONObject jsonobject = new JSONObject(result);
                        final int status = jsonobject.getInt("status");
                        String msg = jsonobject.getString("msg");
                        ToastUtil.show(ForgetPasswordActivity.this, msg);
                        // Only status 1 leads to message 2; any other status just shows the
                        // server's msg and stays on this screen.
                        if (status == 1) {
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

    /**
     * 设置获取验证码的倒计时
     */
    private class TimeRun implements Runnable {

        /**
         * Runs on its own thread and posts one empty message per second. count starts at time, so
         * with time 120 it sends 121 messages over about 120 seconds. The first 120 lower the
         * label from 119 to 0. The last one finds time at 0 and resets it.
         */
        @Override
        public void run() {
            int count = time;
            while (true) {
                mHandler.sendEmptyMessage(0);
                if (count-- == 0) {
                    break;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {

                }
            }
        }

        /**
         * UI修改的放在handler里面
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // time reaching 0 ends the countdown; setting it back to 120 lets getmsmpass send
                // again, and the listener is returned here.
                if (time == 0) {
                    getmsmpass_TX.setText("获取短信验证码");
                    time = 120;
                    getmsmpass_TX.setOnClickListener(ForgetPasswordActivity.this);
                } else {
                    getmsmpass_TX.setText(--time + "秒");
                }
            }
        };

    }
}
