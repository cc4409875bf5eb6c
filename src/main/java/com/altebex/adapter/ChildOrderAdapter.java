/*
 * Binds one order's goods entries to rows with image, name, spec, quantity and a price whose
 * format depends on whether the item is exchanged with points. AllOrderAdapter builds one of these
 * for each order row's nested list; the rows carry no click handling of their own.
 */
package com.altebex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.altebex.R;
import com.altebex.model.ShoppOrderModel;

import java.util.List;

public class ChildOrderAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference and read on every bind, so it must stay non-null and in step with the list
     * the nested view is showing.
     */
    List<ShoppOrderModel> list;

    public ChildOrderAdapter(Context context, List<ShoppOrderModel> list) {
        this.list = list;
        this.context = context;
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
        if (view==null) {
            holder = new ViewHolder();
            view=View.inflate(context, R.layout.item_childorder, null);
            holder.img_shopp = view.findViewById(R.id.img_shopp);
            holder.tv_name = view.findViewById(R.id.tv_name);
            holder.tv_Specifications = view.findViewById(R.id.tv_Specifications);
            holder.tv_number = view.findViewById(R.id.tv_number);
            holder.tv_price = view.findViewById(R.id.tv_price);
            holder.tv_rmb = view.findViewById(R.id.tv_rmb);
            holder.rl_p = view.findViewById(R.id.rl_p);
            holder.btn_evaluate = view.findViewById(R.id.btn_evaluate);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The layout is shared with the details adapter, which shows rl_p only for orders awaiting
        // comment; here it is always hidden.
        holder.rl_p.setVisibility(View.GONE);
        // Glide loads the image asynchronously into the recycled ImageView; if loading fails,
        // picture_loading is shown instead.
        Glide.with(context).load(list.get(position).getOriginal_img()).error(R.drawable.picture_loading).into(holder.img_shopp);
        holder.tv_name.setText(list.get(position).getGoods_name());
        holder.tv_Specifications.setText("规格："+list.get(position).getSpec_item());
        holder.tv_number.setText(" x " + list.get(position).getGoods_num());
        // Same three-way price format as the order summary, but applied per item and keyed on
        // exchange_integral, which must parse as an int. Example: exchange_integral 50, spec_point
        // 50 and spec_price 0 shows 50 with the points label.
        if (Integer.parseInt(list.get(position).getExchange_integral()) > 0) {
            if (list.get(position).getSpec_point().equals("0")) {
                holder.tv_price.setText(list.get(position).getSpec_price());
                holder.tv_rmb.setText("RMB");
            } else {
                if (list.get(position).getSpec_price().equals("0") || (list.get(position).getSpec_price().equals("0.00"))) {
                    holder.tv_price.setText(list.get(position).getSpec_point());
                    holder.tv_rmb.setText("点零花钱");
                } else {
                    holder.tv_price.setText(list.get(position).getSpec_point() + "点零花钱+" + list.get(position).getSpec_price() + "RMB");
                    holder.tv_rmb.setText("");
                }
            }
        } else {
            holder.tv_price.setText(list.get(position).getGoods_price());
            holder.tv_rmb.setText("RMB");
        }
        return view;
    }

    private class ViewHolder {
        ImageView img_shopp;
        TextView tv_name, tv_price, tv_number, tv_Specifications, tv_rmb;
        RelativeLayout rl_p;
        Button btn_evaluate;
    }
}
