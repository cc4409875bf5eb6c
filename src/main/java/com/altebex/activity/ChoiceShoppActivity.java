/*
 * Shows a product chooser with a horizontal strip of five category labels above a vertical list of
 * products. HlistviewFiveAdapter tracks the highlighted label through setCurrentItem and
 * clearSelection. A tap on a label only moves that highlight and does not change the product list,
 * which holds three fixed entries and a footer view.
 */
package com.altebex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.altebex.R;
import com.altebex.adapter.HlistviewFiveAdapter;
import com.altebex.adapter.ShoppChoiceAdapter;
import com.altebex.app.AlteBexApplication;
import com.altebex.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择商品界面
 */
public class ChoiceShoppActivity extends BaseFragmentActivity {

    private HorizontalListView HlistView;
    private HlistviewFiveAdapter hadapter;
    private ArrayList<String> typeList = new ArrayList<String>();
    private ListView listview;

    List<String> list;
    ShoppChoiceAdapter shoppadapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_shopp);
        AlteBexApplication.getInstance().addActivity(this);
        init();

    }

    public void init() {
        HlistView = (HorizontalListView) findViewById(R.id.hlistView);
        typeList.add("全部产品");
        typeList.add("已收藏");
        typeList.add("购物车");
        typeList.add("已购买");
        typeList.add("我的足记");

        hadapter = new HlistviewFiveAdapter(ChoiceShoppActivity.this,
                typeList);
        HlistView.setAdapter(hadapter);
        // Starts with the first label, index 0, highlighted, then notifyDataSetChanged redraws the
        // strip.
        hadapter.setCurrentItem(0);
        hadapter.clearSelection(0);
        hadapter.notifyDataSetChanged();
        HlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The click updates only the adapter's selection state; nothing here reloads the
                // product list.
                hadapter.setCurrentItem(position);
                hadapter.clearSelection(position);
            }
        });

        listview= (ListView) findViewById(R.id.listview);
        list=new ArrayList<String>();
        list.add("ss");
        list.add("ss");
        list.add("ss");
        View footerview = View.inflate(this,R.layout.item_listview_bottom,null);
        // The footer is added before setAdapter, which older platform versions require. Passing
        // false for isSelectable means taps on the footer are ignored.
        listview.addFooterView(footerview, null, false);
        shoppadapter=new ShoppChoiceAdapter(ChoiceShoppActivity.this,list);
        listview.setAdapter(shoppadapter);


    }
}
