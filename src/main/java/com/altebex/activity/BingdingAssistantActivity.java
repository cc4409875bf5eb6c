/*
 * Shows an adviser-binding screen with three tiles and routes each tap through onClick. Store
 * registration and nearby stores both open StoreSearchActivity and differ only in the "index"
 * extra, 1 or 2; the QR tile opens MipcaActivityCapture. onActivityResult closes this screen with
 * result code 2 after a scan (request 1) or after store registration (request 3). After a
 * successful scan it first starts QueryCustomerActivity with the scanned text.
 */
package com.altebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.altebex.R;
import com.altebex.app.AlteBexApplication;
import com.altebex.zxing.view.MipcaActivityCapture;

/**
 * 绑定顾问界面
 */
public class BingdingAssistantActivity extends BaseFragmentActivity implements View.OnClickListener {


    private RelativeLayout rl_back;
    private LinearLayout ll_Registration;//店铺登记
    private LinearLayout ll_Nearby;//附近门店
    private LinearLayout ll_QR;//扫二维码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bingding_assistant);
        AlteBexApplication.getInstance().addActivity(this);
        init();
    }

    /**
     * Must run after setContentView, since findViewById searches the layout inflated there; every
     * tile then reports to onClick.
     */
    public void init() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        ll_Registration = (LinearLayout) findViewById(R.id.ll_Registration);//店铺登记
        ll_Nearby = (LinearLayout) findViewById(R.id.ll_Nearby);//附近门店
        ll_QR= (LinearLayout) findViewById(R.id.ll_QR);//扫二维码

        ll_Registration.setOnClickListener(this);
        ll_Nearby.setOnClickListener(this);
        ll_QR.setOnClickListener(this);
    }

    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.ll_Registration://店铺登记
                // Only the registration search is started for a result (request 3), so only its
                // return makes this screen close itself.
                Intent it_s = new Intent(this, StoreSearchActivity.class);
                it_s.putExtra("index", 1);
                startActivityForResult(it_s, 3);
                break;

            case R.id.ll_Nearby://附近门店
                Intent it_n = new Intent(this, StoreSearchActivity.class);
                it_n.putExtra("index", 2);
                startActivity(it_n);
                break;

            case R.id.ll_QR://扫二维码
                Intent intent_Qr = new Intent();
                intent_Qr.setClass(this, MipcaActivityCapture.class);
                // CLEAR_TOP means that if a capture screen is already in the task, the activities
                // stacked above it are removed instead of a second copy being created.
                intent_Qr.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent_Qr, 1);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With null data nothing happens, so backing out of either child screen without an Intent
        // leaves this screen open.
        if(data!=null){
            switch (requestCode) {
                case 1:
                    // Only RESULT_OK reads the scanned text from the "result" extra and forwards
                    // it as "mc_id". Whatever the result code, the lines below still set result 2
                    // and finish.
                    if (resultCode == RESULT_OK) {
                        Bundle bundle = data.getExtras();
                        String result = bundle.getString("result");
                        Intent it = new Intent(this, QueryCustomerActivity.class);
                        it.putExtra("mc_id", result);
                        startActivityForResult(it, 4);
                    }
                    // Finishing right after launching QueryCustomerActivity leaves request 4 with
                    // no case in this switch; it would fall to default.
                    Intent it=new Intent();
                    setResult(2,it);
                    finish();
                    break;
                case 3:
                    Intent it_t=new Intent();
                    setResult(2,it_t);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
