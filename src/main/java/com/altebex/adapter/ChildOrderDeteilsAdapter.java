/*
 * Binds an order's goods entries for a details view, using the same image, name, spec, quantity
 * and price formatting as ChildOrderAdapter. The status given to the constructor applies to every
 * row. For WAITCCOMMENT each row shows its rl_p area, and a tap on its evaluate button reports the
 * row position through DetailsCallback. That callback must be set with setCallback before such a
 * tap.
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
import com.altebex.callback.DetailsCallback;
import com.altebex.model.ShoppOrderModel;

import java.util.List;

public class ChildOrderDeteilsAdapter extends BaseAdapter {
    Context context;
    List<ShoppOrderModel> list;
    DetailsCallback detailsCallback;
    /**
     * The order status code, fixed for the adapter's lifetime and compared with equals on each
     * bind, so it must not be null.
     */
    String status;

    public void setCallback(DetailsCallback callback) {
        this.detailsCallback = callback;
    }

    public ChildOrderDeteilsAdapter(Context context, List<ShoppOrderModel> list, String status) {
        this.list = list;
        this.context = context;
        this.status = status;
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_childorder, null);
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
        // Because status never changes, every row takes the same branch, so a recycled row never
        // carries over a listener from the other case. The listener is rebuilt on each bind so its
        // captured position follows the row now shown.
        if (status.equals("WAITCCOMMENT")) {
            holder.rl_p.setVisibility(View.VISIBLE);
            holder.btn_evaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the item's index within this goods list; for example, the third
                    // goods entry sends 2.
                    detailsCallback.Callback(position);
                }
            });
        } else {
            holder.rl_p.setVisibility(View.GONE);
        }
        Glide.with(context).load(list.get(position).getOriginal_img()).error(R.drawable.picture_loading).into(holder.img_shopp);
        holder.tv_name.setText(list.get(position).getGoods_name());
        holder.tv_Specifications.setText("规格：" + list.get(position).getSpec_item());
        holder.tv_number.setText(" x " + list.get(position).getGoods_num());
        // exchange_integral must parse as an int. When it is positive, spec_point 0 shows
        // spec_price in RMB, and a price of exactly 0 or 0.00 shows only the points. Any other
        // pair is joined: spec_point 30 and spec_price 9.90 gives 30…+9.90RMB with an empty unit
        // label.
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
