/*
 * Shows the result of a payment based on the "resultStatus" extra. "9000" shows the success image
 * and subtitle; any other value shows the failure image and hides the subtitle. rl_back only
 * closes this screen, while tv_back opens MainActivity and then closes this screen.
 */
package com.altebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altebex.R;
import com.altebex.app.AlteBexApplication;

/**
 * 支付成功
 */

public class PaymentSuccessfulActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_back,tv_title,tv_title_vice;
    private ImageView img_payment,img_paymentfail;
    String resultStatus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_successful);
        AlteBexApplication.getInstance().addActivity(this);
        init();
    }

    /**
     * 初始化控件
     */
    public void init() {
        // The caller must supply this extra, because the equals check below calls a method on it;
        // PaymentMethodActivity only starts this screen with "9000".
        resultStatus = getIntent().getStringExtra("resultStatus");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title_vice = (TextView) findViewById(R.id.tv_title_vice);
        img_payment = (ImageView) findViewById(R.id.img_payment);
        img_paymentfail = (ImageView) findViewById(R.id.img_paymentfail);

        //Payment successful
        if(resultStatus.equals("9000")){
            tv_title.setText("付款成功");
            img_payment.setVisibility(View.VISIBLE);
            img_paymentfail.setVisibility(View.GONE);
            tv_title_vice.setVisibility(View.VISIBLE);
        }else{//Payment failed
            tv_title.setText("付款失败");
            img_payment.setVisibility(View.GONE);
            img_paymentfail.setVisibility(View.VISIBLE);
            tv_title_vice.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_back:
                // Unlike rl_back, which just returns to the previous screen, this starts
                // MainActivity before closing.
                Intent it = new Intent(this,MainActivity.class);
                startActivity(it);
                finish();
                break;
        }
    }
}
