/*
 * Lists goods names a user can pick during chat, one plain string per row, taken from the caller's
 * list.
 */
package com.altebex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altebex.R;

import java.util.List;

/**
 * 聊天时可选的商品
 */
public class ShoppChoiceAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public ShoppChoiceAdapter(Context context, List<String> list) {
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
        // Recycled rows are reused as they are, but tv_name is looked up on every bind since no
        // holder is cached; the text is always overwritten, so a stale name never shows.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_choice_shopp, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position));
        return convertView;
    }
}
