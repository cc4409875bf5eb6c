/*
 * Shows a sheet where the user picks one product specification from a row of tags, sets a
 * quantity, and then either adds the item to the cart through a network post or goes on to order
 * confirmation. The product and its specification list arrive as serializable intent extras read
 * in init, so init has to run before initData and initFlow. The tag layout allows only one checked
 * tag, and its selection listener keeps index_sp pointing at the matching entry of
 * specificationslList. The click handler reads index_sp to get the spec item id. Cancel, an
 * outside tap, the back key and a successful cart add all leave through thisfinish, which returns
 * a "sta" extra of "0" or "1".
 */
package com.altebex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.altebex.R;
import com.altebex.adapter.TagSpecificationsAdapter;
import com.altebex.app.AlteBexApplication;
import com.altebex.model.ShoppDetailsModel;
import com.altebex.model.SpecificationsModel;
import com.altebex.tagtextview.FlowTagLayout;
import com.altebex.tagtextview.OnTagSelectListener;
import com.altebex.utils.Xutils;
import com.altebex.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择规格
 */

public class ChoiceSpecificationActivity extends Activity implements View.OnClickListener {
    private TextView tv_cancel, tv_price, tv_weight, tv_store, tv_selected;
    private EditText tv_number;
    ShoppDetailsModel shoppDetailsModel;
    List<SpecificationsModel> specificationslList;
    private ImageView img_shopp, img_reduce, img_plus;
    private Button btn_join, btn_purchase;
    /**
     * Position in specificationslList of the selected tag, or -1 when nothing is selected; the
     * button handlers only read a spec id while it is not -1.
     */
    private int index_sp = -1;
    private LinearLayout ll_hot, ll_null;
    private FlowTagLayout flow_filter;
    private TagSpecificationsAdapter<String> tagadapter;
    Xutils xUtils;
    /**
     * Both start empty, so the checks in onClick fail until a quantity is present and a spec id
     * has been copied in; goods_spec keeps its last value until the selection is cleared.
     */
    String goods_num = "", goods_spec = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_specification);
        AlteBexApplication.getInstance().addActivity(this);
        // Makes the window span the full width while its height follows the content, so the layout
        // shows as a sheet rather than a full screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Order matters: init binds the views and reads the extras, initData needs
        // shoppDetailsModel for the image, and initFlow needs both the tag layout and the spec
        // list.
        init();
        initData();
        initFlow();

    }


    public void init() {
        xUtils = Xutils.getInstance();
        // Both extras are used later without null checks, so the caller must supply the product
        // and a non-empty specification list.
        shoppDetailsModel = (ShoppDetailsModel) getIntent().getSerializableExtra("ShoppDetailsModel");
        specificationslList = (List<SpecificationsModel>) getIntent().getSerializableExtra("SpecificationsModel");
        ll_null = (LinearLayout) findViewById(R.id.ll_null);
        ll_null.setOnClickListener(this);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        img_shopp = (ImageView) findViewById(R.id.img_shopp);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        tv_store = (TextView) findViewById(R.id.tv_store);
        tv_selected = (TextView) findViewById(R.id.tv_selected);
        tv_number = (EditText) findViewById(R.id.tv_number);
        img_reduce = (ImageView) findViewById(R.id.img_reduce);
        img_plus = (ImageView) findViewById(R.id.img_plus);
        img_reduce.setOnClickListener(this);
        img_plus.setOnClickListener(this);
        btn_join = (Button) findViewById(R.id.btn_join);
        btn_purchase = (Button) findViewById(R.id.btn_purchase);
        btn_join.setOnClickListener(this);
        btn_purchase.setOnClickListener(this);
        ll_hot = (LinearLayout) findViewById(R.id.ll_hot);
        flow_filter = (FlowTagLayout) findViewById(R.id.flow_filter);


    }

    public void initData() {
        // Loads the product's original image into the header and falls back to the loading
        // placeholder drawable if loading fails.
        Glide.with(this)
                .load(shoppDetailsModel.getOriginal_img())
                .error(R.drawable.picture_loading)
                .into(img_shopp);
    }

    public void initFlow() {
        tagadapter = new TagSpecificationsAdapter<>(this);
        // Single-check mode keeps selectedList to at most one index, so the loop below yields
        // exactly one tag's text.
        flow_filter.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        flow_filter.setAdapter(tagadapter);

        flow_filter.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    // Joins the text of every selected tag; with single selection this is just the
                    // chosen spec's item text.
                    for (int i : selectedList) {
                        sb.append(parent.getAdapter().getItem(i));

                    }
                    tv_selected.setText("已选规格：" + sb.toString());
                    // Matches the joined text against each spec's item text; if several specs
                    // share a text the last one wins, and if none matches index_sp keeps its
                    // previous value.
                    for (int i = 0; i < specificationslList.size(); i++) {
                        if (sb.toString().equals(specificationslList.get(i).getItem())) {
                            index_sp = i;
                        }
                    }
                    // Stock is shown with a Kg suffix and the price as the spec's own price
                    // string, both taken from the matched spec.
                    tv_store.setText("库存　" + specificationslList.get(index_sp).getStore_count() + "Kg");
                    tv_price.setText(specificationslList.get(index_sp).getPrice());

                } else {
                    // Clearing the selection resets index_sp and goods_spec, so both buttons then
                    // show the "choose a spec" toast.
                    index_sp = -1;
                    goods_spec = "";
                    tv_store.setText("库存　");
                    tv_price.setText("0.00");
                    tv_selected.setText("已选规格：");
                }
            }
        });


        // The tags must be filled before the default selection is set, because selecting index 0
        // needs tag 0 to exist.
        initDataSpeci();

        // Preselects the first tag and writes spec 0's stock, price and name into the header; this
        // needs specificationslList to hold at least one entry.
        flow_filter.setDefaultSelection(0);
        tv_store.setText("库存　" + specificationslList.get(0).getStore_count() + "Kg");
        tv_price.setText(specificationslList.get(0).getPrice());
        tv_selected.setText("已选规格：" + specificationslList.get(0).getItem());
    }

    private void initDataSpeci() {
        // Tag texts follow list order, so a tag's position equals its index in
        // specificationslList.
        List<String> dataSource = new ArrayList<>();
        for (int i = 0; i < specificationslList.size(); i++) {
            dataSource.add(specificationslList.get(i).getItem());
        }
        tagadapter.onlyAddAll(dataSource);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                thisfinish("0");
                break;
            case R.id.btn_join:
                // The quantity is taken as raw text and the spec id comes from index_sp; if either
                // is empty the same "choose a spec" toast is shown, even when only the quantity is
                // missing.
                goods_num = tv_number.getText().toString();
                if (index_sp != -1) {
                    goods_spec = specificationslList.get(index_sp).getItem_id();
                }
                if (!goods_num.equals("") && goods_num != null && !goods_spec.equals("") && goods_spec != null) {
                    addCart(goods_num, goods_spec);
                } else {
                    Toast.makeText(this, "请选择规格", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.btn_purchase:
                goods_num = tv_number.getText().toString();
                if (index_sp != -1) {
                    goods_spec = specificationslList.get(index_sp).getItem_id();
                }
                if (!goods_num.equals("") && goods_num != null && !goods_spec.equals("") && goods_spec != null) {
                    // Both strings are parsed as int and compared against the product-level store
                    // count, so each must hold a plain integer; e.g. quantity "3" with a store
                    // count of "10" proceeds, while "12" shows the low-stock toast.
                    if (Integer.parseInt(goods_num) <= Integer.parseInt(shoppDetailsModel.getStore_count())) {
                        Intent it_p = new Intent(this, ConfirmOrderActivity.class);
                        // Passes sta 1, the quantity, the product and the chosen spec to
                        // ConfirmOrderActivity, then finishes without setting a result.
                        it_p.putExtra("sta", 1);
                        it_p.putExtra("goods_num", goods_num);
                        it_p.putExtra("ShoppDetailsModel", shoppDetailsModel);
                        it_p.putExtra("SpecificationsModel", specificationslList.get(index_sp));
                        startActivity(it_p);
                        finish();
                    } else {
                        Toast.makeText(this, "商品库存不足", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "请选择规格", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.img_reduce:
                // An empty field counts as 0, and the count only drops while above 1, so minus
                // never goes below 1: 2 becomes 1 and 1 stays 1.
                int number = tv_number.getText().length() == 0 ? 0 : Integer.parseInt(tv_number.getText().toString());
                if (number > 1) {
                    img_reduce.setOnClickListener(this);
                    number--;
                    tv_number.setText(number + "");
                }
                break;
            case R.id.img_plus:
                // An empty field counts as 0, so the first plus press on an empty field shows 1.
                int number_p = tv_number.getText().length() == 0 ? 0 : Integer.parseInt(tv_number.getText().toString());
                number_p++;
                tv_number.setText(number_p + "");
                break;
            case R.id.ll_null:
                thisfinish("0");
                break;
            default:
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Back goes through thisfinish so the caller still receives sta "0"; returning true
        // consumes the key event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            thisfinish("0");
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Always sets result code 1, so the caller tells a cancel ("0") from a completed cart add
     * ("1") only by the sta extra; overridePendingTransition(0, 0) after finish removes the exit
     * animation.
     */
    public void thisfinish(String sta) {
        Intent intent = new Intent();
        intent.putExtra("sta", sta);
        setResult(1, intent);
        finish();
        overridePendingTransition(0, 0);
    }


    /**
     * Sends the user's token and id from the application's login model, the product id, the fixed
     * ide "c", the quantity and the spec item id. A status of "1" posts message 1 so that closing
     * happens in handleMessage; any other status shows the server's msg. JSON and network errors
     * are only logged or ignored, which leaves the sheet open.
     */
    public void addCart(final String goods_num, final String goods_spec) {
        Map<String, String> map = new HashMap<>();
        map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
        map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
        map.put("goods_id", shoppDetailsModel.getGoods_id());
        map.put("ide", "c");
        map.put("goods_num", goods_num);
        map.put("goods_spec", goods_spec);
        xUtils.post(Constant.ADDCART, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    String status = jsonobject.getString("status");
                    String msg = jsonobject.getString("msg");
                    if (status.equals("1")) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);

                    } else {
                        Toast.makeText(ChoiceSpecificationActivity.this, msg, Toast.LENGTH_LONG).show();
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
     * The handler is bound to the thread that creates the activity, so message 1 closes the sheet
     * there with sta "1"; returning false lets Handler's own handleMessage run, and by default it
     * does nothing.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    thisfinish("1");
                    break;
                default:
                    break;
            }
            return false;
        }
    });

}
