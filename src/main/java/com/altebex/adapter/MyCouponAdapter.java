/*
 * Shows a user's coupons in a ListView, each row bound from one MyCouponModel of the caller's
 * list: face value, name, minimum spend, validity period and used state. Rows are recycled through
 * a ViewHolder kept in the view's tag.
 */
package com.altebex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altebex.R;
import com.altebex.model.MyCouponModel;

import java.util.List;

/**
 * 我的优惠券：面额、名称、使用条件、期限和是否已使用
 */
public class MyCouponAdapter extends BaseAdapter {
    Context context;
    List<MyCouponModel> list;

    public MyCouponAdapter(Context context, List<MyCouponModel> list) {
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
        // Only a newly inflated row needs findViewById; a recycled one already carries its holder.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_my_coupon, null);
            holder.tv_money = (TextView) view.findViewById(R.id.tv_money);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_condition = (TextView) view.findViewById(R.id.tv_condition);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MyCouponModel model = list.get(position);
        holder.tv_money.setText(model.getMoney() + "RMB");
        holder.tv_name.setText(model.getName());
        // Reads as "available once spending reaches X RMB", with X being the condition as sent.
        holder.tv_condition.setText("满" + model.getCondition() + "RMB可用");
        // Start and end are printed as given, joined by "至" (to).
        holder.tv_time.setText(model.getUse_start_time() + " 至 " + model.getUse_end_time());
        // Only status "0" counts as unused; every other value, not just "1", is shown as used.
        holder.tv_status.setText(model.getStatus().equals("0") ? "未使用" : "已使用");
        return view;
    }

    private class ViewHolder {
        TextView tv_money, tv_name, tv_condition, tv_time, tv_status;
    }
}
