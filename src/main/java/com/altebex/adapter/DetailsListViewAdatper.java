/*
 * Lays out a goods details screen as a ListView of exactly four sections: basic info with price
 * and share, the latest evaluation, a nested list of detail strings, and a nested list of
 * recommended goods. getView inflates a fresh layout for the requested section on every call,
 * ignoring convertView, and stores that layout's child views in fields, so those fields refer to
 * whichever section was built most recently. Clicks on the specification row and the share icon go
 * to the ShoppDetailsCallback with codes 1 and 2, while the evaluation button opens the full
 * evaluation screen for this goods id.
 */
package com.altebex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.altebex.R;
import com.altebex.activity.AllEvaluateActivity;
import com.altebex.callback.ShoppDetailsCallback;
import com.altebex.model.AattributeModel;
import com.altebex.model.EvaluateModel;
import com.altebex.model.EvaluationModel;
import com.altebex.model.HotShoppModel;
import com.altebex.model.ShoppDetailsModel;
import com.altebex.model.SpecificationsModel;
import com.altebex.utils.Xutils;
import com.altebex.view.ChildListView;

import java.util.ArrayList;
import java.util.List;

public class DetailsListViewAdatper extends BaseAdapter {

    /**
     * The models and lists are only read when a section is built, so their contents at getView
     * time are what the screen shows.
     */
    ShoppDetailsModel shoppDetailsModel;
    EvaluateModel 	evaluateModel;
    EvaluationModel evaluationModel;
    List<AattributeModel> aattributeList;
    List<SpecificationsModel> specificationslList;
    GridView gridView;
    ImageView img_infoShare,img_head,img_st01,img_st02,img_st03,img_st04,img_st05;
    TextView  tv_name,tv_abstract,tv_price,tv_sell,tv_fahuo,tv_phone,tv_content,tv_time,tv_packing01,tv_evaluate,tv_evaluate_rate;
    Button bt_see;
    RelativeLayout  rl_choice,rl_evaluation_title,rl_nothing;
    LinearLayout ll_evaluation;
    List<String> stringList;
    List<HotShoppModel> shoppModelList;
    ChildListView childlistview,list_child;
    CommodityTowAdapter adapter;
    ShoppDetailsCallback shoppDetailsCallback;
    Gson gson = new Gson();
    Xutils xUtils;
    StringBuffer distribution;
    private Activity context;
    public DetailsListViewAdatper(Activity context,ShoppDetailsModel shoppDetailsModel,EvaluateModel evaluateModel,EvaluationModel evaluationModel,
                                  List<AattributeModel> aattributeList,List<SpecificationsModel> specificationslList,List<String> stringList,List<HotShoppModel> shoppModelList,StringBuffer distribution) {
        this.context              = context;
        this.shoppDetailsModel    = shoppDetailsModel;
        this.evaluateModel 		  = evaluateModel;
        this.aattributeList 	  = aattributeList;
        this.specificationslList  = specificationslList;
        this.stringList 		  = stringList;
        this.shoppModelList 	  = shoppModelList;
        this.evaluationModel     = evaluationModel;
        this.distribution		 = distribution;
        xUtils = Xutils.getInstance();
    }
    public void setCallback(ShoppDetailsCallback callback) {
        this.shoppDetailsCallback = callback;
    }
    /**
     * Fixed at four to match the four sections handled in getView.
     */
    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public Object getItem(int position) {
        return 4;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // each position is a fixed section: info, evaluation, details, recommended goods
    @SuppressLint({ "CutPasteId", "InflateParams" })
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LinearLayout layout =null;
        switch (position) {
            case 0:
                // Each section layout's root must be a LinearLayout because of this cast.
                layout = (LinearLayout) ((LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.details_item_01, null);
                img_infoShare = (ImageView)layout.findViewById(R.id.img_infoShare);
                tv_name 	  = (TextView)layout.findViewById(R.id.tv_name);
                tv_abstract   = (TextView)layout.findViewById(R.id.tv_abstract);
                tv_price 	  = (TextView)layout.findViewById(R.id.tv_price);
                tv_sell 	  = (TextView)layout.findViewById(R.id.tv_sell);
                tv_fahuo 	  = (TextView)layout.findViewById(R.id.tv_fahuo);
                rl_choice 	     = (RelativeLayout)layout.findViewById(R.id.rl_choice);
                // setCallback must have run before a click, as the callback is invoked without a
                // null check; code 1 stands for the specification row.
                rl_choice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        shoppDetailsCallback.specificaCallback(1);
                    }
                });
                // Code 2 tells the callback the share icon was tapped.
                img_infoShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        shoppDetailsCallback.specificaCallback(2);
                    }
                });
                tv_name.setText(shoppDetailsModel.getGoods_name());
                tv_abstract.setText(shoppDetailsModel.getGoods_remark());
                // The displayed price is the first specification's, so specificationslList must
                // hold at least one entry.
                tv_price.setText(specificationslList.get(0).getPrice());
                tv_sell.setText("已出售"+shoppDetailsModel.getSales());
                // The StringBuffer is joined in through its string form, so whatever it holds at
                // bind time is shown as the delivery method.
                tv_fahuo.setText("发货方式："+distribution);

                break;
            case 1:
                layout = (LinearLayout) ((LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.details_item_02, null);
                bt_see = (Button)layout.findViewById(R.id.bt_see);
                bt_see.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Starts the full evaluation screen from the held Activity, passing this
                        // goods id under the "goods_id" extra.
                        Intent it_s = new Intent(context, AllEvaluateActivity.class);
                        it_s.putExtra("goods_id", shoppDetailsModel.getGoods_id());
                        context.startActivity(it_s);
                    }
                });
                tv_phone     = (TextView)layout.findViewById(R.id.tv_phone);
                tv_content   = (TextView)layout.findViewById(R.id.tv_content);
                tv_time 	 = (TextView)layout.findViewById(R.id.tv_time);
                tv_packing01 = (TextView)layout.findViewById(R.id.tv_packing01);
                tv_evaluate  = (TextView)layout.findViewById(R.id.tv_evaluate);
                tv_evaluate_rate	 = (TextView)layout.findViewById(R.id.tv_evaluate_rate);
                img_head = (ImageView)layout.findViewById(R.id.img_head);
                img_st01 = (ImageView)layout.findViewById(R.id.img_st01);
                img_st02 = (ImageView)layout.findViewById(R.id.img_st02);
                img_st03 = (ImageView)layout.findViewById(R.id.img_st03);
                img_st04 = (ImageView)layout.findViewById(R.id.img_st04);
                img_st05 = (ImageView)layout.findViewById(R.id.img_st05);
                gridView = (GridView)layout.findViewById(R.id.gridView);
                ll_evaluation = (LinearLayout)layout.findViewById(R.id.ll_evaluation);
                rl_evaluation_title = (RelativeLayout)layout.findViewById(R.id.rl_evaluation_title);
                rl_nothing			= (RelativeLayout)layout.findViewById(R.id.rl_nothing);
                // If either model is missing, the placeholder is shown and this break leaves the
                // outer switch, so none of the evaluation fields below are read or filled.
                if( (null == evaluationModel) || (null == evaluateModel)){
                    ll_evaluation.setVisibility(View.GONE);
                    rl_evaluation_title.setVisibility(View.GONE);
                    rl_nothing.setVisibility(View.VISIBLE);
                    break;
                }else{
                    ll_evaluation.setVisibility(View.VISIBLE);
                    rl_evaluation_title.setVisibility(View.VISIBLE);
                    rl_nothing.setVisibility(View.GONE);
                }
                initGidview(gridView, evaluationModel.getImg_str());
                Glide.with(context).load(evaluationModel.getHead_pic()).error(R.drawable.picture_loading).into(img_head);
                tv_phone.setText(evaluationModel.getUsername());
                tv_content.setText(evaluationModel.getContent());
                tv_time.setText(evaluationModel.getAdd_time());
                tv_packing01.setText(evaluationModel.getItem());
                // The header shows the count from getC0 in parentheses, and the rate line shows
                // getRate1 followed by a percent sign and the praise label.
                tv_evaluate.setText("顾客评价"+"   ("+evaluateModel.getC0()+")");
                tv_evaluate_rate.setText(evaluateModel.getRate1()+"%"+"好评");
                // goods_rank must parse as an integer; ranks 1 to 5 map to star indexes 0 to 4, so
                // "4" calls setCurrentCommodity(3) and selects four stars, while any other number
                // leaves the stars as inflated.
                switch (Integer.parseInt(evaluationModel.getGoods_rank())) {
                    case 1:
                        setCurrentCommodity(0);
                        break;
                    case 2:
                        setCurrentCommodity(1);
                        break;
                    case 3:
                        setCurrentCommodity(2);
                        break;
                    case 4:
                        setCurrentCommodity(3);
                        break;
                    case 5:
                        setCurrentCommodity(4);
                        break;

                    default:
                        break;
                }
                break;
            case 2:
                layout = (LinearLayout) ((LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.details_item_03, null);
                list_child = (ChildListView)layout.findViewById(R.id.list_child);
                // A new child adapter is built over stringList on each call, since the section
                // layout itself is new each time.
                ChildShoppDetailsAdapter childShoppDetailsAdapter = new ChildShoppDetailsAdapter(context,stringList);
                list_child.setAdapter(childShoppDetailsAdapter);
                break;
            case 3:
                layout = (LinearLayout) ((LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.details_item_04, null);
                childlistview = (ChildListView)layout.findViewById(R.id.childlistview);
                // The footer goes into the nested list before its adapter is set, and the last
                // argument of addFooterView keeps it from being selectable.
                View footerview = View.inflate(context, R.layout.item_listview_bottom, null);
                childlistview.addFooterView(footerview, null, false);
                // Recommended goods come from shoppModelList through a new CommodityTowAdapter on
                // every build of this section.
                adapter = new CommodityTowAdapter(shoppModelList,context);
                childlistview.setAdapter(adapter);
                break;
        }



        return layout;
    }

    /**
     * Copies the image strings into a List<Object> because that is the type
     * AllEvaluateGridViewAdapter is given, and sets a transparent selector so taps show no
     * highlight; an empty list gives an empty grid.
     */
    public void initGidview(GridView gridView,List<String> list){
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        List<Object> list_grid = new ArrayList<Object>();
        for (int i = 0; i < list.size(); i++) {
            list_grid.add(list.get(i));
        }
        AllEvaluateGridViewAdapter allEvaluateGridViewAdapter = new AllEvaluateGridViewAdapter(context, list_grid);
        gridView.setAdapter(allEvaluateGridViewAdapter);

    }

    // lights up index + 1 rating stars
    public void setCurrentCommodity(int index) {

        // Acts on the star fields assigned in section 1 of getView, so it must only run after they
        // are set; each case sets all five stars so none keeps an earlier state, and an index
        // outside 0 to 4 changes nothing.
        switch (index) {
            case 0:
                img_st01.setSelected(true);
                img_st02.setSelected(false);
                img_st03.setSelected(false);
                img_st04.setSelected(false);
                img_st05.setSelected(false);
                break;
            case 1:
                img_st01.setSelected(true);
                img_st02.setSelected(true);
                img_st03.setSelected(false);
                img_st04.setSelected(false);
                img_st05.setSelected(false);
                break;
            case 2:
                img_st01.setSelected(true);
                img_st02.setSelected(true);
                img_st03.setSelected(true);
                img_st04.setSelected(false);
                img_st05.setSelected(false);
                break;
            case 3:
                img_st01.setSelected(true);
                img_st02.setSelected(true);
                img_st03.setSelected(true);
                img_st04.setSelected(true);
                img_st05.setSelected(false);
                break;
            case 4:
                img_st01.setSelected(true);
                img_st02.setSelected(true);
                img_st03.setSelected(true);
                img_st04.setSelected(true);
                img_st05.setSelected(true);
                break;
            default:
                break;
        }
    }

}
