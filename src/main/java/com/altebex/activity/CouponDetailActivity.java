/*
 * Shows one redeemable coupon, identified by the "coupon_id" extra, and lets the user buy it with
 * points. onCreate binds the views and calls getCouponInfo, which fills every text field and the
 * image from the "coupon_info" object. The exchange button posts the same parameter map to the
 * order endpoint. On success it reruns getCouponInfo, so the remaining count reflects the
 * purchase. Both requests read the logged-in user model held by the application.
 */
package com.altebex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.altebex.R;
import com.altebex.app.AlteBexApplication;
import com.altebex.model.CouponDetailModel;
import com.altebex.utils.Constant;
import com.altebex.utils.ToastUtil;
import com.altebex.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可兑换优惠券详情（积分商城打开，带 coupon_id），用零花钱兑换
 */
public class CouponDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private ImageView img_coupon;
    private TextView tv_money, tv_name, tv_condition, tv_paypoint, tv_time, tv_count, tv_desc;
    private Button btn_exchange;
    /**
     * Read once in onCreate and sent with every request through params().
     */
    String coupon_id;
    Gson gson = new Gson();
    Xutils xUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_detail);
        AlteBexApplication.getInstance().addActivity(this);
        coupon_id = getIntent().getStringExtra("coupon_id");
        init();
        getCouponInfo();
    }

    /**
     * Must run before getCouponInfo because it assigns xUtils, which the request uses.
     */
    public void init() {
        xUtils = Xutils.getInstance();
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        img_coupon = (ImageView) findViewById(R.id.img_coupon);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_condition = (TextView) findViewById(R.id.tv_condition);
        tv_paypoint = (TextView) findViewById(R.id.tv_paypoint);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        btn_exchange = (Button) findViewById(R.id.btn_exchange);
        btn_exchange.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_exchange:
                exchange();
                break;
        }
    }

    /**
     * Builds a fresh map on each call with the session token, the user id, the fixed "ide" value
     * "c" and the coupon id. Both the detail request and the exchange request use it.
     */
    public Map<String, String> params() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
        map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
        map.put("ide", "c");
        map.put("coupon_id", coupon_id);
        return map;
    }

    /**
     * 优惠券详情
     */
    public void getCouponInfo() {
        xUtils.post(Constant.PAYPOINT_COUPONINFO, params(), new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    if (jsonobject.getString("status").equals("1")) {
                        // The nested object is turned back into a string so Gson can map it onto
                        // CouponDetailModel.
                        CouponDetailModel model = gson.fromJson(jsonobject.getJSONObject("coupon_info").toString(), CouponDetailModel.class);
                        tv_money.setText(model.getMoney() + "RMB");
                        tv_name.setText(model.getName());
                        // Values are shown exactly as the server sends them, so a condition of 100
                        // becomes 满100RMB可用.
                        tv_condition.setText("满" + model.getCondition() + "RMB可用");
                        tv_paypoint.setText(model.getNeed_paypoint() + " 点零花钱");
                        tv_time.setText("使用期限：" + model.getUse_start_time() + " 至 " + model.getUse_end_time());
                        tv_count.setText("剩余 " + model.getCoupon_count() + " 张");
                        tv_desc.setText(model.getCoupon_desc());
                        Glide.with(CouponDetailActivity.this).load(model.getCoupon_img()).error(R.drawable.picture_loading).into(img_coupon);
                    } else {
                        // Any status other than "1" shows the server's msg and leaves the fields
                        // as they were laid out.
                        ToastUtil.show(CouponDetailActivity.this, jsonobject.getString("msg"));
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

    /**
     * 零花钱兑换优惠券，成功后刷新剩余张数
     */
    public void exchange() {
        xUtils.post(Constant.PAYPOINT_COUPONORDER, params(), new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    // The server's msg is shown on success and on failure alike. Only status "1"
                    // triggers the reload.
                    ToastUtil.show(CouponDetailActivity.this, jsonobject.getString("msg"));
                    if (jsonobject.getString("status").equals("1")) {
                        // Reloading, rather than lowering the count on the device, takes the
                        // remaining count and any other change from the server.
                        getCouponInfo();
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
