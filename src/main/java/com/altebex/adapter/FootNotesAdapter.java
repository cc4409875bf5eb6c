/*
 * Lists browsing history grouped by day. Each FootNotesModel row shows its visit_time and builds
 * one child view per goods in its visit_list. Tapping the date opens FotoplaceActivity. Tapping a
 * goods opens DetailsActivity with index "2" and its goods_id. Child views are rebuilt on every
 * bind rather than recycled.
 */
package com.altebex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.altebex.R;
import com.altebex.activity.DetailsActivity;
import com.altebex.activity.FotoplaceActivity;
import com.altebex.model.FootNotesModel;

import java.util.List;

/**
 * 足迹列表适配器：每项是一天（visit_time），下面是这天浏览过的商品
 */
public class FootNotesAdapter extends BaseAdapter {
    Context context;
    List<FootNotesModel> list;

    public FootNotesAdapter(Context context, List<FootNotesModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_foot_notes, null);
        }
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        tv_time.setText(list.get(position).getVisit_time());
        // 点日期看足迹日历
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, FotoplaceActivity.class));
            }
        });
        LinearLayout ll_goods = (LinearLayout) convertView.findViewById(R.id.ll_goods);
        // A recycled convertView still holds the previous day's goods. Without clearing them,
        // goods from earlier binds would pile up under this date.
        ll_goods.removeAllViews();
        // goods is final so each click listener captures its own item. An empty visit_list leaves
        // only the date shown.
        for (final FootNotesModel.visit_list goods : list.get(position).getVisit_list()) {
            View item = View.inflate(context, R.layout.item_foot_notes_goods, null);
            // 点商品看商品详情
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(context, DetailsActivity.class);
                    // index is sent as the String "2", not an int, so the receiver must read it as
                    // a string extra.
                    it.putExtra("index", "2");
                    it.putExtra("goods_id", goods.getGoods_id());
                    context.startActivity(it);
                }
            });
            ((TextView) item.findViewById(R.id.tv_name)).setText(goods.getGoods_name());
            ((TextView) item.findViewById(R.id.tv_price)).setText("¥" + goods.getSpecmin().getPrice());
            Glide.with(context).load(goods.getOriginal_img()).error(R.drawable.picture_loading)
                    .into((ImageView) item.findViewById(R.id.img_shopp));
            // The goods views are added in visit_list order, one per goods.
            ll_goods.addView(item);
        }
        return convertView;
    }
}
