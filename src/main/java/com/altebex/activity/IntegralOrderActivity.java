/*
 * Builds the checkout screen for redeeming one goods item with points, possibly plus cash.
 * onCreate wires the views, requests the default address (id "0") and stores "0" as the remembered
 * address choice. It then reads the item, count and spec from the launching intent and computes
 * the totals. Replies from the three post calls reach the handler by message code: 1 shows the
 * fetched address, 2 opens payment or closes after ordering, and 3 restores the remembered address
 * from a fresh list. The address picker returns through onActivityResult, and submit posts the
 * order with the anonymity flag kept by the toggle.
 */
package com.altebex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.altebex.R;
import com.altebex.app.AlteBexApplication;
import com.altebex.model.AddessModel;
import com.altebex.model.IntegralDetailModel;
import com.altebex.utils.Xutils;
import com.altebex.utils.Constant;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分下单
 */
public class IntegralOrderActivity extends BaseFragmentActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {

    private RelativeLayout rl_back;//返回
    private RelativeLayout rl_address;//地址
    private TextView tv_name;//名字
    private TextView tv_phone;//电话
    private TextView tv_address;//地址
    private ImageView img_shopp;//商品图片
    private TextView tv_shopp_name;//商品名称
    private TextView tv_integral;//积分
    private TextView tv_numb;//数字
    private EditText et_msg;//留言
    private TextView tv_allnumb;//总数
    private TextView tv_price;//定价
    private TextView tv_hj_pic;//合计
    private ToggleButton togglebutton;//匿名开关
    private Button btn_Submit;//提交

    /**
     * Set in init, and every request goes through it, so init must run before getAddress in
     * onCreate.
     */
    Xutils xUtils = null;
    Gson gson = new Gson();

    /**
     * Filled by getAddessList and read only by handler case 3 when it matches the remembered
     * address id.
     */
    List<AddessModel> list_addess = null;
    /**
     * Null until a getAddress reply arrives; submit does nothing while it is null, and downOrder
     * reads its address id.
     */
    AddessModel addessModel = null;

    IntegralDetailModel integralDetailModel;

    String goods_num;//商品数量
    String goods_spec;//商品规格

    /**
     * Both totals are computed in initData for the chosen spec times the count; d_price later
     * decides whether the payment screen opens.
     */
    int int_point;//积分
    double d_price;//价格
    /**
     * Sent as is_anonymity: 1 while the toggle is checked, 0 otherwise; it starts at 1 to match
     * setChecked(true) in init.
     */
    int index_ta = 1;//是否匿名

    /**
     * Read during field initialization, so the application instance must already exist when the
     * activity is constructed.
     */
    SharedPreferences preferences = AlteBexApplication.getInstance().getSharedPreferences();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_order);
        AlteBexApplication.getInstance().addActivity(this);
        init();
        // The request is asynchronous, so initData below runs without waiting for the address to
        // arrive.
        getAddress("0");
        // Resets the remembered choice so handler case 3 cannot restore a selection left over from
        // an earlier order.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("integra_address_id", "0");
        editor.commit();
        initData();
    }

    public void init() {
        xUtils = Xutils.getInstance();
        list_addess = new ArrayList<>();
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_address=(RelativeLayout) findViewById(R.id.rl_address);
        rl_back.setOnClickListener(this);
        rl_address.setOnClickListener(this);
        tv_name=(TextView)findViewById(R.id.tv_name);
        tv_phone=(TextView)findViewById(R.id.tv_phone);
        tv_address=(TextView)findViewById(R.id.tv_address);
        img_shopp=(ImageView)findViewById(R.id.img_shopp);
        tv_shopp_name=(TextView)findViewById(R.id.tv_shopp_name);
        tv_integral=(TextView)findViewById(R.id.tv_integral);
        tv_numb=(TextView)findViewById(R.id.tv_numb);
        et_msg=(EditText)findViewById(R.id.et_msg);
        tv_allnumb=(TextView)findViewById(R.id.tv_allnumb);
        tv_price=(TextView)findViewById(R.id.tv_price);
        tv_hj_pic=(TextView)findViewById(R.id.tv_hj_pic);
        togglebutton=(ToggleButton)findViewById(R.id.togglebutton);
        // The check state is set before the listener is attached, so onCheckedChanged does not
        // fire here and index_ta keeps its initial 1.
        togglebutton.setChecked(true);
        togglebutton.setOnCheckedChangeListener(this);
        btn_Submit = (Button) findViewById(R.id.btn_Submit);
        btn_Submit.setOnClickListener(this);
    }

    public void initData(){
        // Assumes all three extras are present; a missing model or count throws when it is
        // dereferenced or parsed below.
        integralDetailModel=(IntegralDetailModel)getIntent().getSerializableExtra("IntegralDetailModel");
        goods_num=getIntent().getStringExtra("goods_num");
        goods_spec=getIntent().getStringExtra("goods_spec");
        Glide.with(this).load(integralDetailModel.getOriginal_img())
                .error(R.drawable.picture_loading).into(img_shopp);
        tv_shopp_name.setText(integralDetailModel.getGoods_name());
        tv_numb.setText("x"+goods_num);
        // Scans the specs for an item_id equal to goods_spec, and each match overwrites the
        // totals; with no match both stay 0 and the labels keep their layout text.
        for(int i=0;i<integralDetailModel.getSpecificationsModelList().size();i++){
            if(goods_spec.equals(integralDetailModel.getSpecificationsModelList().get(i).getItem_id())){
                // Example: point "50", price "12.5" and goods_num "2" give int_point 100 and
                // d_price 25.0, shown as "100点零花钱+25.0RMB". The count must parse as an int, or a
                // NumberFormatException is thrown.
                int_point=Integer.parseInt(integralDetailModel.getSpecificationsModelList().get(i).getPoint())*
                        Integer.parseInt(goods_num);
                // BigDecimal makes the multiplication exact before it is converted to double for
                // display and the payment amount.
                d_price=new BigDecimal(integralDetailModel.getSpecificationsModelList().get(i).getPrice()).multiply(
                        new BigDecimal(goods_num)).doubleValue();
                // Zero points shows only the cash part, zero cash shows only the points, and
                // anything else shows both.
                if(int_point==0){
                    tv_price.setText(d_price+"RMB");
                    tv_integral.setText(d_price+"RMB");
                }else if(d_price==0){
                    tv_price.setText(int_point+"点零花钱");
                    tv_integral.setText(int_point+"点零花钱");
                }else{
                    tv_price.setText(int_point+"点零花钱+"+d_price+"RMB");
                    tv_integral.setText(int_point+"点零花钱+"+d_price+"RMB");
                }
            }
        }
        // The total always mirrors the unit label, since it is built from the same spec multiplied
        // by the count.
        tv_hj_pic.setText(tv_price.getText().toString());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.btn_Submit://提交
                // Submitting needs an address loaded by getAddress; until one arrives, the tap is
                // ignored.
                if(addessModel!=null&&et_msg.getText().toString()!=null) {
                    downOrder(index_ta+"");
                }
                break;
            case R.id.rl_address://选择地址
                Intent it=new Intent(this, MyAddressActivity.class);
                // The picker gets the extra "order" = "1", and its answer comes back under request
                // code 1.
                it.putExtra("order","1");
                startActivityForResult(it,1);
                break;
        }
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            index_ta = 1;
        } else {
            index_ta = 0;
        }
    }

    public void initDataAddress(){
        // Only called from handler case 1 after a successful reply, when addessModel is set; the
        // address parts are joined with no separators.
        tv_name.setText("收件人："+addessModel.getConsignee());
        tv_phone.setText(addessModel.getMobile());
        tv_address.setText("收货地址："+addessModel.getPname()+addessModel.getCname()+addessModel.getDname()+
                addessModel.getTname()+addessModel.getAddress());
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // A null intent means the picker closed without a result, so the current address
                // stays as it is.
                if (data != null) {
                    String address_id = data.getStringExtra("address_id");
                    // An id of "-1" leaves the remembered id unchanged and reloads the list, so
                    // case 3 can resolve it again; any other id is fetched and remembered. A
                    // missing extra is null and throws here.
                    if (!address_id.equals("-1")) {
                        getAddress(address_id);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("integra_address_id", address_id);
                        editor.commit();
                    } else {
                        getAddessList();
                    }
                }
                break;
        }
    }

    /**
     * 获取地址
     */
    public void getAddress(String strAddressID) {
        Map<String, String> map = new HashMap<>();
        map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
        map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
        // Every request in this class sends the token, the user id and the fixed "ide" value "c".
        map.put("ide", "c");
        map.put("address_id", strAddressID);
        xUtils.post(Constant.GETADDRESS, map, new Xutils.XCallBack() {

            @Override
            public void onResponse(String result) {
                try {
                    // addessModel is replaced from "result" before status is read. A missing key
                    // throws a JSONException, which is caught and printed and leaves the earlier
                    // address in place.
                    JSONObject jsonobject = new JSONObject(result);
                    String status = jsonobject.getString("status");
                    String msg = jsonobject.getString("msg");
                    JSONObject jsonObject2 = jsonobject.getJSONObject("result");
                    addessModel = gson.fromJson(jsonObject2.toString(), AddessModel.class);
                    // Only status "1" sends message 1, so the screen update runs on the handler's
                    // thread rather than inside the callback.
                    if (status.equals("1")) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    } else {
                        Toast.makeText(IntegralOrderActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network errors are ignored; the shown address and addessModel stay as they were.
            @Override
            public void onXError(String result) {

            }
        });
    }

    /**
     * 下单方法
     */
    public void downOrder(String is_anonymity) {
        Map<String, String> map = new HashMap<>();
        map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
        map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
        map.put("ide", "c");
        // address_id comes from the loaded address, and goods_num and goods_spec echo the intent
        // extras; shipping_methods is always "0".
        map.put("address_id", addessModel.getAddress_id());
        map.put("goods_id", integralDetailModel.getGoods_id());
        map.put("goods_num", goods_num);
        map.put("goods_spec", goods_spec);
        map.put("user_note", et_msg.getText().toString());
        map.put("is_anonymity", is_anonymity);
        map.put("shipping_methods", "0");
        xUtils.post(Constant.PAYPOINT_ORDER, map, new Xutils.XCallBack() {

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    String status = jsonobject.getString("status");
                    String msg = jsonobject.getString("msg");
                    if (status.equals("1")) {
                        // On success "result" holds the new order id, which is passed as msg.obj
                        // to handler case 2.
                        String orderID = jsonobject.getString("result");
                        Message message = new Message();
                        message.what = 2;
                        message.obj = orderID;
                        handler.sendMessage(message);

                    } else {
                        Toast.makeText(IntegralOrderActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                    Toast.makeText(IntegralOrderActivity.this, msg, Toast.LENGTH_LONG).show();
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
     * 获取地址列表
     */
    public void getAddessList() {
        // Clearing first means case 3 matches only against this fetch's entries.
        list_addess.clear();
        Map<String, String> map = new HashMap<>();
        map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
        map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
        map.put("ide", "c");
        xUtils.post(Constant.ADDRESSLIST, map, new Xutils.XCallBack() {

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    String status = jsonobject.getString("status");
                    jsonobject.getString("msg");
                    // Entries are added before status is checked; a missing array throws, so no
                    // message 3 is sent.
                    JSONArray jsonArray = jsonobject.getJSONArray("user_address_lists");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        AddessModel addessModel = gson.fromJson(jsonObject2.toString(), AddessModel.class);
                        list_addess.add(addessModel);
                    }
                    if (status.equals("1")) {
                        Message message = new Message();
                        message.what = 3;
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

    /**
     * Created in a field initializer on the main thread, so its callback runs on the UI thread
     * where the views may be touched.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    initDataAddress();
                    break;
                case 2://下单
                    finish();

                    // A positive cash part opens the payment screen with the order id and d_price
                    // as text, e.g. "25.0"; a points-only order just closes.
                    if(d_price>0){
                        Intent it=new Intent(IntegralOrderActivity.this,PaymentMethodActivity.class);
                        it.putExtra("order_id",(String) msg.obj);
                        it.putExtra("money",d_price+"");
                        startActivity(it);
                        finish();
                    }else{
                        finish();
                    }
                    break;
                case 3://恢复已选地址，否则取默认地址
                    // Example: with list ids "7" and "9", a remembered "9" sets index 1 and
                    // fetches "9", while a remembered "5" sets index 0 and fetches the default
                    // "0". A null or empty remembered id also fetches the default.
                    String p_address_id = preferences.getString("integra_address_id", null);
                    int index = -1;
                    String str_addess = "";
                    if (p_address_id == null || p_address_id.equals("")) {
                        getAddress("0");
                    } else {
                        for (int i = 0; i < list_addess.size(); i++) {
                            if (p_address_id.equals(list_addess.get(i).getAddress_id())) {
                                index = 1;
                                str_addess = list_addess.get(i).getAddress_id();
                                break;
                            } else {
                                index = 0;
                            }
                        }
                        if (index == 1) {
                            getAddress(str_addess);
                        } else if (index == 0) {
                            getAddress("0");
                        } else if(index==-1){
                            tv_name.setText("收件人：");
                            tv_phone.setText("");
                            tv_address.setText("收货地址：");
                            addessModel=null;
                        }
                    }
                    break;
            }
            return false;
        }
    });

}
