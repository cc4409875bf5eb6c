package com.altebex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altebex.R;
import com.altebex.app.AlteBexApplication;
import com.altebex.utils.Constant;
import com.altebex.utils.ToastUtil;
import com.altebex.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改绑定手机 (3/3)：发到新手机号（"phone"）的验证码和登录密码
 */
public class BindPhoneNextActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_top;
    private EditText ed_verification, ed_pass;
    private Button getmsmpass_TX, btn_submit;
    Xutils xutils;
    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        AlteBexApplication.getInstance().addActivity(this);
        init();
    }

    public void init() {
        xutils = Xutils.getInstance();
        phone = getIntent().getStringExtra("phone");
        tv_top = (TextView) findViewById(R.id.tv_top);
        tv_top.setText("修改绑定手机 (3/3)");
        findViewById(R.id.ed_phone).setVisibility(View.GONE);
        findViewById(R.id.tv_forgotpassword).setVisibility(View.GONE);
        findViewById(R.id.btn_next).setVisibility(View.GONE);
        ed_verification = (EditText) findViewById(R.id.ed_verification);
        ed_verification.setHint("请输入发到 " + phone + " 的验证码");
        ed_pass = (EditText) findViewById(R.id.ed_pass);
        getmsmpass_TX = (Button) findViewById(R.id.getmsmpass_TX);
        getmsmpass_TX.setOnClickListener(this);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.getmsmpass_TX:
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobile", phone);
                post(Constant.SMSCODE, map, false);
                break;
            case R.id.btn_submit:
                String code = ed_verification.getText().toString();
                String password = ed_pass.getText().toString();
                if (code.equals("")) {
                    ToastUtil.show(this, "验证码不能为空");
                } else if (password.equals("")) {
                    ToastUtil.show(this, "密码不能为空");
                } else {
                    Map<String, String> map_u = new HashMap<String, String>();
                    map_u.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
                    map_u.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
                    map_u.put("ide", "c");
                    map_u.put("newmobile", phone);
                    map_u.put("code", code);
                    map_u.put("password", password);
                    post(Constant.UODATEMOBILE, map_u, true);
                }
                break;
        }
    }

    /** 提交并提示服务器的消息，修改成功后关闭 */
    private void post(String url, Map<String, String> map, final boolean finish) {
        xutils.post(url, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    ToastUtil.show(BindPhoneNextActivity.this, jsonobject.getString("msg"));
                    if (finish && jsonobject.getInt("status") == 1) {
                        finish();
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
