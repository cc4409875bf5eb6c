/*
 * Feeds a grid of review pictures. Each list element is handed as-is to Glide as an image source,
 * and picture_loading is shown if a load fails. Row views are recycled and only the image is
 * rebound.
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
 * 评价图片九宫格适配器：list 为图片地址
 */
public class AllEvaluateGridViewAdapter extends BaseAdapter {
    Context context;
    /**
     * Elements are typed Object and passed straight to Glide.load, so each must be something Glide
     * can load.
     */
    List<Object> list;

    public AllEvaluateGridViewAdapter(Context context, List<Object> list) {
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
            convertView = View.inflate(context, R.layout.item_grid_allevaluate, null);
        }
        // The image is rebound on every call, so a recycled cell shows the new picture.
        Glide.with(context).load(list.get(position)).error(R.drawable.picture_loading)
                .into((ImageView) convertView.findViewById(R.id.img_picture));
        return convertView;
    }
}
