/*
 * Lists changes to the user's allowance balance, one row per MyIntegralModel: reason, change time
 * and the amount gained or spent. Values are shown exactly as the model holds them, with no
 * formatting. Rows reuse their views through a ViewHolder kept in the tag.
 */
package com.altebex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altebex.R;
import com.altebex.model.MyIntegralModel;

import java.util.List;

/**
 * 零花钱变更记录：原因、时间和增减
 */
public class MyIntegralAdapter extends BaseAdapter {
    Context context;
    List<MyIntegralModel> list;

    public MyIntegralAdapter(Context context, List<MyIntegralModel> list) {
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
        ViewHolder holder;
        // First use of a row inflates item_my_integral and caches its three TextViews; later binds
        // only swap the text.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_my_integral, null);
            holder.tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.tv_points = (TextView) view.findViewById(R.id.tv_points);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_desc.setText(list.get(position).getDesc());
        holder.tv_time.setText(list.get(position).getChange_time());
        holder.tv_points.setText(list.get(position).getPay_points());
        return view;
    }

    private class ViewHolder {
        TextView tv_desc, tv_time, tv_points;
    }
}
