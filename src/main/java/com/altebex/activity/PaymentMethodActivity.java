/*
 * Lets the user pay for an order whose order_id, money and sta arrive as intent extras. Each
 * payment row posts the order id with the login token to its own endpoint. The rl_wxpay path
 * copies the response fields into a PayReq and sends it through the IWXAPI. The rl_alipay path
 * runs PayTask.payV2 on a new thread and posts the result map to the handler, which opens
 * PaymentSuccessfulActivity and finishes when the status is "9000". Leaving through back or cancel
 * returns result code 4 only when sta is 2.
 */
package com.altebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.altebex.R;
import com.altebex.alipay.PayResult;
import com.altebex.app.AlteBexApplication;
import com.altebex.utils.ToastUtil;
import com.altebex.utils.Xutils;
import com.altebex.utils.Constant;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付方式界面
 */

public class PaymentMethodActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout rl_back,rl_alipay,rl_wxpay;
    private TextView tv_cancel, tv_pic;
    Xutils xutils;
    /**
     * Both are read from the intent in init; money is shown in tv_pic exactly as received and is
     * not parsed.
     */
    String order_id,money;
    private IWXAPI api;// 微信支付
    /**
     * sta = 2 时返回前设置结果码 4
     */
    int sta = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_method);
        AlteBexApplication.getInstance().addActivity(this);
        init();
        // Created after init; paymentWX skips sending the request while api is still null.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
    }

    /**
     * 初始化控件
     */
    public void init() {
        xutils = Xutils.getInstance();
        order_id = getIntent().getStringExtra("order_id");
        money = getIntent().getStringExtra("money");
        // Without the extra, sta is -1, so the back and cancel paths finish without setting result
        // code 4.
        sta = getIntent().getIntExtra("sta",-1);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_alipay = (RelativeLayout) findViewById(R.id.rl_alipay);
        rl_wxpay = (RelativeLayout) findViewById(R.id.rl_wxpay);
        rl_back.setOnClickListener(this);
        rl_alipay.setOnClickListener(this);
        rl_wxpay.setOnClickListener(this);
        tv_pic = (TextView) findViewById(R.id.tv_pic);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_pic.setText(money);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                // setResult has to come before finish for the caller to receive code 4; the
                // tv_cancel case repeats the same steps.
                if (sta==2) {
                    Intent it = new Intent();
                    setResult(4, it);
                }
                finish();
                break;
            case R.id.tv_cancel:
                if (sta==2) {
                    Intent it = new Intent();
                    setResult(4, it);
                }
                finish();
                break;
            case R.id.rl_alipay:
                paymentZFB();
                break;
            case R.id.rl_wxpay:
                paymentWX();
                break;
        }
    }

    /**
     * 微信支付
     */
    public void paymentWX() {
        Map<String, String> map = new HashMap<>();
        map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
        map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
        map.put("ide", "c");
        map.put("order_id", order_id);
        xutils.post(Constant.APPPAY_ORDER_WX, map, new Xutils.XCallBack() {
            @Override
            public void onXError(String result) {

            }

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    // This local sta hides the field of the same name, so the field that controls
                    // result code 4 is not changed by the response.
                    int sta = Integer.valueOf(jsonobject.getInt("status"));
                    String msg = jsonobject.getString("msg");
                    if (sta == 1) {
                        // Each PayReq field is taken from a top-level key of the response; if any
                        // key is missing, a JSONException skips both the request and the toast
                        // below.
                        if (api != null) {
                            PayReq req = new PayReq();
                            req.appId = jsonobject.getString("appid");
                            req.partnerId = jsonobject.getString("partnerid");
                            req.prepayId = jsonobject.getString("prepayid");
                            req.packageValue = jsonobject.getString("package");
                            req.nonceStr = jsonobject.getString("noncestr");
                            req.timeStamp = jsonobject.getString("timestamp");
                            req.sign = jsonobject.getString("sign");
                            api.sendReq(req);
                        }
                    }
                    // The server's msg is shown whenever the response parses, whether or not the
                    // status was 1.
                    Toast.makeText(PaymentMethodActivity.this, msg, Toast.LENGTH_LONG).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 支付宝支付
     */
    public void paymentZFB() {
        Map<String, String> map = new HashMap<>();
        map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
        map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
        map.put("ide", "c");
        map.put("order_id", order_id);
        xutils.post(Constant.APPPAY_ORDER_ALI, map, new Xutils.XCallBack() {
            @Override
            public void onXError(String result) {

            }

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    // The "string" key is read before the status is checked, so a failure response
                    // without it ends in the catch block with nothing shown to the user.
                    int sta = Integer.valueOf(jsonobject.getInt("status"));
                    jsonobject.getString("msg");
                    final String orderInfo = jsonobject.getString("string");
                    if (sta == 1) {
                        // payV2 blocks until the payment flow returns, so it runs on its own
                        // thread and hands the result back through the handler.
                        final Runnable payRunnable = new Runnable() {  //这里注意要放在子线程
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(PaymentMethodActivity.this);//构造PayTask 对象
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                // The result map travels in msg.obj; the handler casts it back to
                                // Map<String, String> before wrapping it in PayResult.
                                handler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Created during construction on the main thread, so the toast and the activity start in the
     * case 1 branch run on the main looper.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.show(PaymentMethodActivity.this, "支付成功");
                        // On success, the status is passed on and this screen finishes without
                        // setting a result. On failure, the screen stays open so the user can pick
                        // a payment method again.
                        Intent it = new Intent(PaymentMethodActivity.this, PaymentSuccessfulActivity.class);
                        it.putExtra("resultStatus", resultStatus);
                        startActivity(it);
                        PaymentMethodActivity.this.finish();

                    } else {
                        ToastUtil.show(PaymentMethodActivity.this, "支付失败");
                    }
                    break;
            }
            return false;
        }
    });
}
