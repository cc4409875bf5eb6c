/*
 * Shows exchangeable coupons, each row with face value, name, minimum-spend condition and the
 * points needed. Recycled rows keep their TextView lookups in a ViewHolder stored as the view's
 * tag, so findViewById runs only when a row is first inflated.
 */
package com.altebex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altebex.R;
import com.altebex.model.CouponModel;

import java.util.List;

/**
 * 积分商城里可兑换的优惠券：面额、名称、使用条件和所需零花钱
 */
public class CouponAdapter extends BaseAdapter {
    Context context;
    List<CouponModel> list;

    public CouponAdapter(Context context, List<CouponModel> list) {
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
        // A null view means a fresh inflate, which creates the holder and stores it as the tag.
        // Otherwise the holder is read back from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_coupon, null);
            holder.tv_money = (TextView) view.findViewById(R.id.tv_money);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_condition = (TextView) view.findViewById(R.id.tv_condition);
            holder.tv_paypoint = (TextView) view.findViewById(R.id.tv_paypoint);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Example: money 10, condition 100 and need_paypoint 50 render as "10RMB", "满100RMB可用" and
        // "50 点零花钱".
        holder.tv_money.setText(list.get(position).getMoney() + "RMB");
        holder.tv_name.setText(list.get(position).getName());
        holder.tv_condition.setText("满" + list.get(position).getCondition() + "RMB可用");
        holder.tv_paypoint.setText(list.get(position).getNeed_paypoint() + " 点零花钱");
        return view;
    }

    /**
     * Caches the four TextViews of one row so rebinding skips view lookups.
     */
    private class ViewHolder {
        TextView tv_money, tv_name, tv_condition, tv_paypoint;
    }
}
