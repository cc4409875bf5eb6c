/*
 * Shows a product's specification picker as a full-width, content-height window and returns the
 * choice to the caller through setResult with result code 1. The ShoppCartModel in the intent
 * supplies the image, the SpecificationsModel options and the current spec key. Options appear as
 * single-choice tags; picking one matches its text back to an option, sets index_sp and refreshes
 * price and stock. Join returns that option's item_id and item, while cancel, the blank area and
 * Back return item_id "-1". init must run before initFlow, which reads specificationslList and
 * shoppcartModel.
 */
package com.altebex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.altebex.R;
import com.altebex.adapter.TagSpecificationsAdapter;
import com.altebex.app.AlteBexApplication;
import com.altebex.model.ShoppCartModel;
import com.altebex.model.SpecificationsModel;
import com.altebex.tagtextview.FlowTagLayout;
import com.altebex.tagtextview.OnTagSelectListener;

import java.util.ArrayList;
import java.util.List;

public class SpecificationActivity extends Activity implements View.OnClickListener {
    private LinearLayout ll_null;
    FlowTagLayout flow_layout_specification;
    private Button btn_join;
    private TextView tv_cancel;
    private ImageView img_shopp;
    private TextView tv_price, tv_specifica, tv_packing, tv_stock;
    private Button btn_limit_time_left;//添加限时抢购
    private TagSpecificationsAdapter<String> tagadapter;

    List<SpecificationsModel> specificationslList;
    ShoppCartModel shoppcartModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specification);
        AlteBexApplication.getInstance().addActivity(this);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        init();
        initDataView();
        initFlow();
    }

    public void init() {
        // The caller must pass a ShoppCartModel extra; its option list becomes both the tag data
        // and the lookup table for index_sp.
        shoppcartModel = (ShoppCartModel) getIntent().getSerializableExtra("ShoppCartModel");
        specificationslList = shoppcartModel.getSpecificationsModelList();
        flow_layout_specification = (FlowTagLayout) findViewById(R.id.flow_layout_specification);
        ll_null = (LinearLayout) findViewById(R.id.ll_null);
        ll_null.setOnClickListener(this);
        btn_join = (Button) findViewById(R.id.btn_join);
        btn_join.setOnClickListener(this);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        img_shopp = (ImageView) findViewById(R.id.img_shopp);
        tv_price = (TextView) findViewById(R.id.tv_price);//价格
        tv_specifica = (TextView) findViewById(R.id.tv_specifica);//规格
        tv_packing = (TextView) findViewById(R.id.tv_packing);//包装
        tv_stock = (TextView) findViewById(R.id.tv_stock);//库存
        btn_limit_time_left = (Button) findViewById(R.id.btn_limit_time_left);//剩余时间


    }

    public void initDataView() {
        Glide.with(SpecificationActivity.this)
                .load(shoppcartModel.getOriginal_img())
                .error(R.drawable.picture_loading)
                .into(img_shopp);

    }


    public void initFlow() {
        tagadapter = new TagSpecificationsAdapter<String>(this);
        // Single mode keeps at most one tag selected, so the loop below appends just that one
        // option's text.
        flow_layout_specification.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        flow_layout_specification.setAdapter(tagadapter);
        flow_layout_specification.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i : selectedList) {
                        // Positions in selectedList index the adapter, which holds the option
                        // texts in list order.
                        sb.append(parent.getAdapter().getItem(i));
                    }
                    tv_specifica.setText("已选规格：" + sb.toString());

                    //根据规格名称更换index
                    for (int i = 0; i < specificationslList.size(); i++) {
                        if (sb.toString().equals(specificationslList.get(i).getItem())) {
                            index_sp = i;
                        }
                    }
                    // Reads the same list as specificationslList, at the index just matched.
                    tv_price.setText(shoppcartModel.getSpecificationsModelList().get(index_sp).getPrice());
                    tv_stock.setText("库存　" + shoppcartModel.getSpecificationsModelList().get(index_sp).getStore_count());
                } else {
                    // When the selection is cleared and there is a single option, the spec-key
                    // option is selected again; for example, one option whose item_id equals the
                    // spec key gives index 0, which is reselected, so that option cannot be left
                    // unselected.
                    if (specificationslList.size() == 1 && getIndex() != -1) {
                        flow_layout_specification.setDefaultSelection(getIndex());
                    }
                }
            }
        });
        // Tags are loaded before the default selection, so the position from getIndex refers to a
        // tag that exists.
        initData();

        // -1 means no option matches the cart's spec key, so nothing is preselected.
        if (getIndex() != -1) {
            flow_layout_specification.setDefaultSelection(getIndex());
        }
    }

    private void initData() {
        List<String> dataSource = new ArrayList<>();
        for (int i = 0; i < specificationslList.size(); i++) {
            dataSource.add(specificationslList.get(i).getItem());
        }
        tagadapter.onlyAddAll(dataSource);
    }

    /**
     * Linear search that returns the first option whose item_id equals the spec key, or -1 when
     * none does or the list is empty.
     */
    public int getIndex() {
        for (int i = 0; i < specificationslList.size(); i++) {
            if (specificationslList.get(i).getItem_id().equals(shoppcartModel.getSpec_key())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Stays -1 until a selected tag matches an option; Join refuses to return while it is still
     * -1.
     */
    private int index_sp = -1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_null:
                Intent intent = new Intent();
                intent.putExtra("item_id", "-1");
                // Every exit uses result code 1, so the caller tells a cancel from a choice by the
                // "-1" item_id.
                setResult(1, intent);
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.btn_join:
                // Breaking without finishing keeps the picker open until an option is chosen.
                if (index_sp == -1) {
                    Toast.makeText(this, "请选择规格", Toast.LENGTH_LONG).show();
                    break;
                }
                Intent it_join = new Intent();
                it_join.putExtra("item_id", shoppcartModel.getSpecificationsModelList().get(index_sp).getItem_id());
                it_join.putExtra("item", shoppcartModel.getSpecificationsModelList().get(index_sp).getItem());
                setResult(1, it_join);
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.tv_cancel:
                Intent it_c = new Intent();
                it_c.putExtra("item_id", "-1");
                setResult(1, it_c);
                finish();
                overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Back returns the same "-1" result as cancel and is consumed; other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //退出前台方面
            Intent intent = new Intent();
            intent.putExtra("item_id", "-1");
            setResult(1, intent);
            finish();
            finish();
            overridePendingTransition(0, 0);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

}
