/*
 * Lists collected goods with image, name and price, and forwards a tap on a row's delete button to
 * CollectionCallback with that row's position. The callback comes from setDeleteCallback rather
 * than the constructor. It must be set before any delete tap, because the click handler calls it
 * directly. Rows are recycled and fully rebound on each getView.
 */
package com.altebex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altebex.R;
import com.altebex.callback.CollectionCallback;
import com.altebex.model.CollectionModel;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 收藏列表：商品图片、名称、价格，删除交给 CollectionCallback
 */
public class CollectionAdapter extends BaseAdapter {
    private Context context;
    private List<CollectionModel> list;
    private CollectionCallback callback;

    public CollectionAdapter(Context context, List<CollectionModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Must be called before rows can be deleted; the delete click handler uses this field without
     * a check.
     */
    public void setDeleteCallback(CollectionCallback callback) {
        this.callback = callback;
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
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_collection, null);
        }
        CollectionModel model = list.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(model.getGoods_name());
        ((TextView) view.findViewById(R.id.tv_price)).setText("¥" + model.getPrice());
        Glide.with(context).load(model.getOriginal_img()).error(R.drawable.picture_loading)
                .into((ImageView) view.findViewById(R.id.img_shopp));
        // A new listener replaces the old one on each bind, so a recycled row reports its current
        // position.
        view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is passed back; the callback's owner maps it onto its own
                // list.
                callback.deleteCallback(position);
            }
        });
        return view;
    }
}
