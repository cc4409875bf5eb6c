/*
 * Shows one image per row, loading each list string with Glide into img_details and falling back
 * to picture_loading on error. Row views are recycled and only the image is rebound, so row count
 * equals the number of image addresses.
 */
package com.altebex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.altebex.R;

import java.util.List;

/**
 * 商品详情的图文详情：goods_content 的图片地址，一行一张
 */
public class ChildShoppDetailsAdapter extends BaseAdapter {
    Context context;
    List<String> list;

    public ChildShoppDetailsAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_childshopp_details, null);
        }
        ImageView img_details = (ImageView) view.findViewById(R.id.img_details);
        // Rebound on every call, so a recycled row never keeps the previous row's picture.
        Glide.with(context).load(list.get(position)).error(R.drawable.picture_loading).into(img_details);
        return view;
    }
}
