/*
 * Binds order-confirmation rows, each a ConfirmOrderModel, into a ListView, with sta choosing
 * which nested model supplies the image, name, price and specification text. In mode 1 a row shows
 * an editable quantity with minus and plus buttons, and in mode 2 a read-only "x" count. Quantity
 * clicks update the row's TextView and the cart model's goods_num string, then report the row
 * position through the ShoppDetailsCallback so the caller can react to the new quantity.
 */
package com.altebex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.altebex.R;
import com.altebex.callback.ShoppDetailsCallback;
import com.altebex.model.ConfirmOrderModel;
import com.altebex.model.SpecificationsModel;

import java.util.List;

public class ConfirmOrderAdapter extends BaseAdapter{

    /**
     * Caches a row's child views on the inflated view's tag, so recycled rows skip the
     * findViewById lookups.
     */
    private class ViewHolder {
        ImageView 	img_shopp,img_reduce,img_plus;
        TextView 	tv_name,tv_price,tv_number,tv_x,tv_Specifications;
        LinearLayout ll_num;

    }

    List<ConfirmOrderModel> list;

    ShoppDetailsCallback callback;
    public void setCallback(ShoppDetailsCallback callback) {
        this.callback = callback;
    }
    Context context;

    // 1: item comes from the goods details page, 2: item comes from the shopping cart
    int sta;
    /**
     * The list is stored as given, and quantity clicks write into its models, so the caller sees
     * changed goods_num values in its own list.
     */
    public ConfirmOrderAdapter(Context context, List<ConfirmOrderModel> list, int sta)
    {
        this.list = list;
        this.context = context;
        this.sta = sta;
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

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_listview_order, null);
            holder.img_shopp 	    = (ImageView)convertView.findViewById(R.id.img_shopp);
            holder.img_reduce 	    = (ImageView)convertView.findViewById(R.id.img_reduce);
            holder.img_plus 	    = (ImageView)convertView.findViewById(R.id.img_plus);
            holder.tv_name 	        = (TextView)convertView.findViewById(R.id.tv_name);
            holder.tv_Specifications= (TextView)convertView.findViewById(R.id.tv_Specifications);
            holder.tv_price 	    = (TextView)convertView.findViewById(R.id.tv_price);
            holder.tv_number        = (TextView)convertView.findViewById(R.id.tv_number);
            holder.tv_x             = (TextView)convertView.findViewById(R.id.tv_x);
            holder.ll_num           = (LinearLayout)convertView.findViewById(R.id.ll_num);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // Mode 1 takes the image and name from the details model and the price from the chosen
        // specification model, and starts the counter from the cart model's goods_num.
        if (sta==1) {
            Glide.with(context).load(list.get(position).getShoppDetailsModel().getOriginal_img()).error(R.drawable.picture_loading).into(holder.img_shopp);
            holder.tv_name.setText(list.get(position).getShoppDetailsModel().getGoods_name());
            holder.tv_price.setText(list.get(position).getSpecificationsModel().getPrice());
            holder.tv_number.setText(list.get(position).getShoppCartModel().getGoods_num());
            holder.tv_Specifications.setText("规格："+list.get(position).getSpecificationsModel().getItem());
            holder.ll_num.setVisibility(View.VISIBLE);
            holder.tv_x.setVisibility(View.GONE);
        }else if (sta==2) {
            holder.ll_num.setVisibility(View.GONE);
            holder.tv_x.setVisibility(View.VISIBLE);
            Glide.with(context).load(list.get(position).getShoppCartModel().getOriginal_img()).error(R.drawable.picture_loading).into(holder.img_shopp);
            holder.tv_name.setText(list.get(position).getShoppCartModel().getGoods_name());
            // Mode 2 looks up the price in the cart item's own specification list, picking the
            // entry whose item_id equals the cart's spec_key; if several match, the last one's
            // price is shown.
            List<SpecificationsModel> list_s =  list.get(position).getShoppCartModel().getSpecificationsModelList();
            // show the price of the specification selected in the cart
            for (int j = 0; j < list_s.size(); j++) {
                if (list.get(position).getShoppCartModel().getSpec_key().equals(list_s.get(j).getItem_id())) {
                    holder.tv_price.setText(list_s.get(j).getPrice());
                }
            }
            holder.tv_x.setText("x"+list.get(position).getShoppCartModel().getGoods_num());
            holder.tv_Specifications.setText("规格："+list.get(position).getShoppCartModel().getItem());
        }
        // Listeners are set again on every bind so they capture this call's position and holder;
        // setCallback must have run before any click, since the callback is called without a
        // check.
        holder.img_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The counter text is read back as the current count and must parse as an int; for
                // example "3" becomes "2" on click, while at "0" the click does nothing, so the
                // count never goes below zero.
                int number = Integer.parseInt(holder.tv_number.getText().toString());
                if (number>0) {
                    holder.img_reduce.setOnClickListener(this);
                    number--;
                    holder.tv_number.setText(""+number);
                    list.get(position).getShoppCartModel().setGoods_num(""+number);
                    callback.specificaCallback(position);
                }
            }
        });

        // There is no upper bound: "3" becomes "4", is written back to the cart model as a string,
        // and then the position is reported.
        holder.img_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                int number_p = Integer.parseInt(holder.tv_number.getText().toString());
                number_p++;
                holder.tv_number.setText(""+number_p);
                list.get(position).getShoppCartModel().setGoods_num(""+number_p);
                callback.specificaCallback(position);
            }
        });
        return convertView;
    }
}
