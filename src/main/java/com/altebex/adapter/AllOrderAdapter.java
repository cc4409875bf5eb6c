/*
 * Binds a list of orders to rows. Each row shows status text and colour, two action buttons, a
 * price summary, a goods count and a nested ChildListView of the order's goods. The status code
 * picks the labels shown and the index reported when a button is tapped. The price format depends
 * on the order's integral and on the first goods entry's point and price strings. Taps go out
 * through MyOrderCallback: Callback(side, statusIndex, position) for the buttons and
 * OrderCallback(position) for the nested list.
 */
package com.altebex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altebex.R;
import com.altebex.callback.MyOrderCallback;
import com.altebex.model.OrderModel;
import com.altebex.model.ShoppOrderModel;
import com.altebex.view.ChildListView;

import java.util.List;

public class AllOrderAdapter extends BaseAdapter {
    Context context;
    List<OrderModel> list;
    /**
     * Assigned only through setCallback, and every click handler below dereferences it, so it must
     * be set before the user can tap a row.
     */
    MyOrderCallback myOrderCallback;

    public void setCallback(MyOrderCallback callback) {
        this.myOrderCallback = callback;
    }

    /**
     * Keeps a reference to the given list rather than copying it; getCount, getItem and getView
     * all read that same list on each call.
     */
    public AllOrderAdapter(Context context, List<OrderModel> list) {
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
        // The row id is just the position, so ids do not follow an order that moves within the
        // list.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A new row inflates its layout once and caches the child views in a ViewHolder tag; a
        // recycled row reads the tag back and skips findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_childordertop, null);
            holder.list_child = view.findViewById(R.id.list_child);
            holder.tv_transaction = view.findViewById(R.id.tv_transaction);
            holder.tv_price_bm = view.findViewById(R.id.tv_price_bm);
            holder.tv_numb = view.findViewById(R.id.tv_numb);
            holder.tv_rmb_bm = view.findViewById(R.id.tv_rmb_bm);
            holder.btn_left = view.findViewById(R.id.btn_left);
            holder.btn_right = view.findViewById(R.id.btn_right);
            holder.rl_bottom = view.findViewById(R.id.rl_bottom);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Each branch sets text, colour, button labels and bottom bar visibility, and most also
        // set left-button visibility, because a recycled row still shows whatever the previously
        // bound order set.
        if (list.get(position).getOrder_status_code().equals("WAITPAY")) {//等待买家支付
            holder.tv_transaction.setText("等待买家支付");
            holder.tv_transaction.setTextColor(context.getResources().getColor(R.color.footer_tv_press));
            holder.btn_left.setVisibility(View.VISIBLE);
            holder.btn_left.setText("取消订单");
            holder.btn_right.setText("付款");
            holder.rl_bottom.setVisibility(View.VISIBLE);
        } else if (list.get(position).getOrder_status_code().equals("WAITSEND")) {//等待卖家发货
            holder.tv_transaction.setText("等待卖家发货");
            holder.tv_transaction.setTextColor(context.getResources().getColor(R.color.footer_tv_press));
            // For WAITSEND the left button is hidden, so its label is set but not shown and only
            // the right button is visible.
            holder.btn_left.setVisibility(View.GONE);
            holder.btn_left.setText("退款/售后");
            holder.btn_right.setText("提醒发货");
            holder.rl_bottom.setVisibility(View.VISIBLE);
        } else if (list.get(position).getOrder_status_code().equals("WAITRECEIVE")) {//包裹已寄出，等待收货
            holder.tv_transaction.setText("包裹已寄出，等待收货");
            holder.tv_transaction.setTextColor(context.getResources().getColor(R.color.footer_tv_press));
            holder.btn_left.setVisibility(View.VISIBLE);
            holder.btn_left.setText("确认收货");
            holder.btn_right.setText("查看物流");
            holder.rl_bottom.setVisibility(View.VISIBLE);
        } else if (list.get(position).getOrder_status_code().equals("WAITCONFIRME")) {//包裹已送达，等待确认
            holder.tv_transaction.setText("包裹已送达，等待确认");
            holder.tv_transaction.setTextColor(context.getResources().getColor(R.color.footer_tv_press));
            holder.btn_left.setVisibility(View.GONE);
            holder.btn_left.setText("退款/售后");
            holder.btn_right.setText("确认并完成订单");
            holder.rl_bottom.setVisibility(View.VISIBLE);
        } else if (list.get(position).getOrder_status_code().equals("WAITCCOMMENT")) {//等待买家评价
            holder.tv_transaction.setText("等待买家评价");
            holder.tv_transaction.setTextColor(context.getResources().getColor(R.color.footer_tv_press));
            holder.btn_left.setVisibility(View.VISIBLE);
            holder.btn_left.setText("删除订单");
            holder.btn_right.setText("评价");
            holder.rl_bottom.setVisibility(View.VISIBLE);
        } else if (list.get(position).getOrder_status_code().equals("FINISH")) {//交易成功
            holder.tv_transaction.setText("交易成功");
            holder.tv_transaction.setTextColor(context.getResources().getColor(R.color.footer_tv_press));
            holder.btn_left.setVisibility(View.VISIBLE);
            holder.btn_left.setText("删除订单");
            holder.btn_right.setText("重新购买");
            holder.rl_bottom.setVisibility(View.VISIBLE);
        } else if (list.get(position).getOrder_status_code().equals("CANCEL")) {//交易已取消
            holder.tv_transaction.setText("交易已取消");
            holder.tv_transaction.setTextColor(context.getResources().getColor(R.color.footer_tv_press_on));
            holder.btn_left.setVisibility(View.VISIBLE);
            holder.btn_left.setText("删除订单");
            holder.btn_right.setText("重新购买");
            holder.rl_bottom.setVisibility(View.VISIBLE);
        } else if (list.get(position).getOrder_status_code().equals("CANCELLED")) {//申请退货中
            holder.tv_transaction.setText("申请退货中");
            holder.tv_transaction.setTextColor(context.getResources().getColor(R.color.footer_tv_press_on));
            holder.btn_left.setText("删除订单");
            holder.btn_right.setText("重新购买");
            holder.rl_bottom.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind so the captured position matches the order now
        // shown in this recycled row. The index runs from 0 for WAITPAY to 6 for CANCEL, and the
        // first argument tells the receiver which button was tapped; CANCELLED sends nothing.
        holder.btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(position).getOrder_status_code().equals("WAITPAY")) {//等待买家支付
                    myOrderCallback.Callback("左", 0, position);
                } else if (list.get(position).getOrder_status_code().equals("WAITSEND")) {//等待卖家发货
                    myOrderCallback.Callback("左", 1, position);
                } else if (list.get(position).getOrder_status_code().equals("WAITRECEIVE")) {//包裹已寄出，等待收货
                    myOrderCallback.Callback("左", 2, position);
                } else if (list.get(position).getOrder_status_code().equals("WAITCONFIRME")) {//包裹已送达，等待确认
                    myOrderCallback.Callback("左", 3, position);
                } else if (list.get(position).getOrder_status_code().equals("WAITCCOMMENT")) {//等待买家评价
                    myOrderCallback.Callback("左", 4, position);
                } else if (list.get(position).getOrder_status_code().equals("FINISH")) {//交易成功
                    myOrderCallback.Callback("左", 5, position);
                } else if (list.get(position).getOrder_status_code().equals("CANCEL")) {//交易已取消
                    myOrderCallback.Callback("左", 6, position);
                }
            }
        });
        // Uses the same status-to-index mapping as the left button, so the side string is what
        // separates the two buttons; for example, a right tap on a FINISH order at position 3
        // sends (右, 5, 3).
        holder.btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(position).getOrder_status_code().equals("WAITPAY")) {//等待买家支付
                    myOrderCallback.Callback("右", 0, position);
                } else if (list.get(position).getOrder_status_code().equals("WAITSEND")) {//等待卖家发货
                    myOrderCallback.Callback("右", 1, position);
                } else if (list.get(position).getOrder_status_code().equals("WAITRECEIVE")) {//包裹已寄出，等待收货
                    myOrderCallback.Callback("右", 2, position);
                } else if (list.get(position).getOrder_status_code().equals("WAITCONFIRME")) {//包裹已送达，等待确认
                    myOrderCallback.Callback("右", 3, position);
                } else if (list.get(position).getOrder_status_code().equals("WAITCCOMMENT")) {//等待买家评价
                    myOrderCallback.Callback("右", 4, position);
                } else if (list.get(position).getOrder_status_code().equals("FINISH")) {//交易成功
                    myOrderCallback.Callback("右", 5, position);
                } else if (list.get(position).getOrder_status_code().equals("CANCEL")) {//交易已取消
                    myOrderCallback.Callback("右", 6, position);
                }
            }
        });
        // getIntegral must parse as an int, or NumberFormatException is thrown, and when it is
        // positive the goods list must hold at least one entry for get(0). Example: with integral
        // 10 and spec_point 0, spec_price is shown with RMB; spec_point 200 and spec_price 0.00
        // shows 200 with the points label; spec_point 200 and spec_price 15 shows the joined text
        // 200…+15RMB with an empty unit label.
        if (Integer.parseInt(list.get(position).getIntegral()) > 0) {
            if (list.get(position).getShoppOrderModelList().get(0).getSpec_point().equals("0")) {
                holder.tv_price_bm.setText(list.get(position).getShoppOrderModelList().get(0).getSpec_price());
                holder.tv_rmb_bm.setText("RMB");
            } else {
                // A zero price is matched only as the exact string 0 or 0.00, so any other
                // spelling, such as 0.0, takes the joined branch.
                if (list.get(position).getShoppOrderModelList().get(0).getSpec_price().equals("0") || (list.get(position).getShoppOrderModelList().get(0).getSpec_price().equals("0.00"))) {
                    holder.tv_price_bm.setText(list.get(position).getShoppOrderModelList().get(0).getSpec_point());
                    holder.tv_rmb_bm.setText("点零花钱");
                } else {
                    holder.tv_price_bm.setText(list.get(position).getShoppOrderModelList().get(0).getSpec_point() + "点零花钱+" + list.get(position).getShoppOrderModelList().get(0).getSpec_price() + "RMB");
                    holder.tv_rmb_bm.setText("");
                }
            }
        } else {
            // Orders without integral show the order-level goods price, not the first item's spec
            // price.
            holder.tv_price_bm.setText(list.get(position).getGoods_price());
            holder.tv_rmb_bm.setText("RMB");
        }
        // Counts goods entries, not the sum of their quantities: two entries of quantity 3 each
        // still show 2.
        holder.tv_numb.setText(list.get(position).getShoppOrderModelList().size() + "件商品  合计");
        // A new nested adapter is built on every bind and points at this order's own goods list.
        ChildOrderAdapter childOrderAdapter = new ChildOrderAdapter(context, list.get(position).getShoppOrderModelList());
        holder.list_child.setAdapter(childOrderAdapter);
        // A tap anywhere in the nested list reports the outer order position; the child index
        // position2 is ignored.
        holder.list_child.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                myOrderCallback.OrderCallback(position);
            }
        });

        return view;
    }

    /**
     * Holds one row's views; stored as the row's tag so recycled rows can reuse them.
     */
    private class ViewHolder {
        ChildListView list_child;
        TextView tv_transaction, tv_price_bm, tv_numb, tv_rmb_bm;
        Button btn_right, btn_left;
        RelativeLayout rl_bottom;
    }
}
