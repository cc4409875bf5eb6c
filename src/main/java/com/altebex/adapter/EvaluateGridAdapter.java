/*
 * Shows picked review images in a grid. Each entry map holds a Drawable under "image" and a
 * Boolean under "boolean". The delete icon is visible only when the flag is true, and tapping it
 * passes the row position to the EvaluateCallback. Both keys must be present with those types,
 * since getView casts them directly.
 */
package com.altebex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.altebex.R;
import com.altebex.callback.EvaluateCallback;

import java.util.List;
import java.util.Map;

/**
 * 评价选择图片适配器：每项的 "image" 为图片，"boolean" 为 true（长按后）时显示删除按钮，
 * 点删除按钮回调 Callback(position)
 */
public class EvaluateGridAdapter extends BaseAdapter {
    Context context;
    List<Map<String, Object>> list;
    EvaluateCallback callback;

    /**
     * Must be set before any delete icon is tapped, because the click handler calls callback
     * without a null check.
     */
    public void setCallback(EvaluateCallback callback) {
        this.callback = callback;
    }

    public EvaluateGridAdapter(Context context, List<Map<String, Object>> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_grid_evaluate, null);
        }
        ((ImageView) convertView.findViewById(R.id.img_picture)).setImageDrawable((Drawable) list.get(position).get("image"));
        ImageView img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
        // Casting to Boolean unboxes the value, so a missing "boolean" key throws a
        // NullPointerException here.
        img_delete.setVisibility((Boolean) list.get(position).get("boolean") ? View.VISIBLE : View.GONE);
        // The listener is reattached on each bind so a recycled cell reports its current position.
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.Callback(position);
            }
        });
        return convertView;
    }
}
