/*
 * Points-shop product page. It loads one product by the "goods_id" extra, builds one radio button
 * per spec and shows the total for the chosen spec and quantity. getGoodsInfo stores the model
 * with its spec list and checks the first button, which fires the checked listener and so the
 * first showPrice. The quantity buttons and spec changes all call showPrice again. Exchange passes
 * the model, the quantity and the chosen spec's id to IntegralOrderActivity.
 */
package com.altebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altebex.R;
import com.altebex.app.AlteBexApplication;
import com.altebex.model.IntegralDetailModel;
import com.altebex.model.SpecificationsModel;
import com.altebex.utils.Constant;
import com.altebex.utils.ToastUtil;
import com.altebex.utils.Xutils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分商品详情：选规格和数量后去兑换（IntegralOrderActivity）
 */
public class IntegralDetailsActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView img_shopp;
    private TextView tv_shopp_name, tv_integral, tv_num;
    private RadioGroup rg_spec;
    private Button btn_exchange;

    Xutils xUtils = Xutils.getInstance();
    Gson gson = new Gson();
    /**
     * Null until the product request succeeds. spec() treats null as no selection, so exchange is
     * blocked until then.
     */
    IntegralDetailModel integralDetailModel;
    /**
     * Starts at 1, and the minus button never lowers it below 1.
     */
    int goods_num = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_details);
        AlteBexApplication.getInstance().addActivity(this);
        ((RelativeLayout) findViewById(R.id.rl_back)).setOnClickListener(this);
        img_shopp = (ImageView) findViewById(R.id.img_shopp);
        tv_shopp_name = (TextView) findViewById(R.id.tv_shopp_name);
        tv_integral = (TextView) findViewById(R.id.tv_integral);
        tv_num = (TextView) findViewById(R.id.tv_num);
        rg_spec = (RadioGroup) findViewById(R.id.rg_spec);
        btn_exchange = (Button) findViewById(R.id.btn_exchange);
        findViewById(R.id.img_reduce).setOnClickListener(this);
        findViewById(R.id.img_plus).setOnClickListener(this);
        btn_exchange.setOnClickListener(this);
        rg_spec.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showPrice();
            }
        });
        getGoodsInfo(getIntent().getStringExtra("goods_id"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.img_reduce:
                if (goods_num > 1) {
                    goods_num--;
                    showPrice();
                }
                break;
            case R.id.img_plus:
                goods_num++;
                showPrice();
                break;
            case R.id.btn_exchange:
                SpecificationsModel spec = spec();
                if (spec == null) {
                    ToastUtil.show(this, "请选择规格");
                    // The break leaves the switch, so the order page never opens without a spec.
                    break;
                }
                Intent it = new Intent(this, IntegralOrderActivity.class);
                it.putExtra("IntegralDetailModel", integralDetailModel);
                // The quantity travels as a string. goods_spec carries the chosen spec's item id,
                // not its position.
                it.putExtra("goods_num", goods_num + "");
                it.putExtra("goods_spec", spec.getItem_id());
                startActivity(it);
                break;
        }
    }

    /*选中的规格*/
    private SpecificationsModel spec() {
        int id = rg_spec.getCheckedRadioButtonId();
        // getGoodsInfo gives the buttons ids i+1, so id 1 is list index 0. getCheckedRadioButtonId
        // returns -1 when nothing is checked, and the id < 1 test turns that into null. With three
        // specs, checking button 2 selects the second spec.
        return integralDetailModel == null || id < 1 ? null : integralDetailModel.getSpecificationsModelList().get(id - 1);
    }

    /*选中规格的单价乘以数量：只要零花钱、只要钱或两者都要*/
    private void showPrice() {
        tv_num.setText(goods_num + "");
        SpecificationsModel spec = spec();
        if (spec == null) {
            return;
        }
        // Points are whole numbers. The price uses BigDecimal built from the string so the
        // multiplication is exact. For example, point "50", price "12.5" and quantity 2 give "100
        // 点零花钱+25.0RMB".
        int point = Integer.parseInt(spec.getPoint()) * goods_num;
        double price = new BigDecimal(spec.getPrice()).multiply(new BigDecimal(goods_num)).doubleValue();
        // A zero point total shows money only, and a zero price shows points only. If both are
        // zero the text is "0.0RMB".
        if (point == 0) {
            tv_integral.setText(price + "RMB");
        } else if (price == 0) {
            tv_integral.setText(point + " 点零花钱");
        } else {
            tv_integral.setText(point + " 点零花钱+" + price + "RMB");
        }
    }

    public void getGoodsInfo(String goods_id) {
        Map<String, String> map = new HashMap<>();
        map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
        map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
        map.put("ide", "c");
        map.put("goods_id", goods_id);
        xUtils.post(Constant.PAYPOINT_GOODSINFO, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    // A status other than "1" shows the server's msg and leaves the model null.
                    if (!jsonobject.getString("status").equals("1")) {
                        ToastUtil.show(IntegralDetailsActivity.this, jsonobject.getString("msg"));
                        return;
                    }
                    integralDetailModel = gson.fromJson(jsonobject.getJSONObject("goods_info").toString(), IntegralDetailModel.class);
                    List<SpecificationsModel> specs = new ArrayList<>();
                    JSONArray jsonArray = jsonobject.getJSONArray("spec");
                    // Old buttons are removed so the ids again run from 1 to n, matching the new
                    // spec list.
                    rg_spec.removeAllViews();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SpecificationsModel spec = gson.fromJson(jsonArray.getJSONObject(i).toString(), SpecificationsModel.class);
                        specs.add(spec);
                        RadioButton button = new RadioButton(IntegralDetailsActivity.this);
                        // Ids start at 1 because -1 means no selection and spec() treats anything
                        // below 1 as none.
                        button.setId(i + 1);
                        button.setText(spec.getItem());
                        rg_spec.addView(button);
                    }
                    integralDetailModel.setSpecificationsModelList(specs);
                    tv_shopp_name.setText(integralDetailModel.getGoods_name());
                    Glide.with(IntegralDetailsActivity.this).load(integralDetailModel.getOriginal_img())
                            .error(R.drawable.picture_loading).into(img_shopp);
                    if (specs.size() > 0) {
                        // Checking fires onCheckedChanged, which calls showPrice for the first
                        // spec. With no specs, the price line stays as it was laid out.
                        rg_spec.check(1);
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
