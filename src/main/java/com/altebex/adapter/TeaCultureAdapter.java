/*
 * Lays out IntegraMallModel items two per list row, left then right, and a tap on either half
 * opens IntegralDetailsActivity with that item's goods_id. Row p shows items 2p and 2p+1. The last
 * row of an odd-length list shows only item 2p, with the right half hidden. Both update overloads
 * fill the left half's name, price label and image the same way, and the two-item one fills the
 * right half with the same rules.
 */
package com.altebex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.altebex.R;
import com.altebex.activity.IntegralDetailsActivity;
import com.altebex.model.IntegraMallModel;

import java.util.List;

/*
 * 大图的adapter
 */
public class TeaCultureAdapter extends BaseAdapter {
    private List<IntegraMallModel> list;
    private Context mContext;

    public TeaCultureAdapter(Context mContext, List<IntegraMallModel> list) {

        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // Rows are the item count halved and rounded up: 5 items give 2 + 1 = 3 rows, 4 give 2,
        // and a null list gives 0.
        return list == null ? 0 : list.size() / 2 + list.size() % 2;
    }

    @Override
    public Object getItem(int position) {
        // Returns the item at the row index itself, not the row's pair at index 2·position.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        ViewHolder holder;
        if (contentView == null) {
            contentView = View.inflate(mContext,
                    R.layout.item_teaculture, null);
            holder = new ViewHolder(contentView);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        // Both halves are made visible first, because the single-item update hides the right one
        // and a recycled view may still carry that state.
        holder.rl_left.setVisibility(View.VISIBLE);
        holder.rl_right.setVisibility(View.VISIBLE);
        // An odd-length list on its last row: with 5 items, row 2 shows item 4 alone. Every other
        // row shows items 2p and 2p+1.
        if (list.size() % 2 != 0 && position == getCount() - 1) {
            update(holder, list.get(position * 2));
        } else {
            update(holder, list.get(position * 2), list.get(position * 2 + 1));
        }
        // Each listener captures this call's position, so a recycled view gets fresh listeners
        // that point at its new items.
        holder.rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, IntegralDetailsActivity.class);
                it.putExtra("goods_id", list.get(position * 2).getGoods_id());
                mContext.startActivity(it);
            }
        });
        holder.rl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, IntegralDetailsActivity.class);
                // Mirrors the row choice above: on the lone last row the id comes from item 2p,
                // the item shown on the left.
                if (list.size() % 2 != 0 && position == getCount() - 1) {
                    it.putExtra("goods_id", list.get(position * 2).getGoods_id());
                } else {
                    it.putExtra("goods_id", list.get(position * 2 + 1).getGoods_id());
                }

                mContext.startActivity(it);
            }
        });
        return contentView;
    }

    /**
     * Fills only the left half and hides the right one; INVISIBLE keeps its space in the layout,
     * unlike GONE.
     */
    public void update(ViewHolder holder, IntegraMallModel integraMallModel) {
        holder.tv_name_left.setText(integraMallModel.getGoods_remark());
        // Price label rules: a point of "0" shows the price only, e.g. "12RMB". A price of "0" or
        // "0.00" shows points only, e.g. "50 点零花钱". Otherwise both show, e.g. "50 点零花钱+12RMB". The
        // checks compare raw strings, so "0.0" counts as a nonzero price.
        if (integraMallModel.getPoint().equals("0")) {
            holder.tv_integral_left.setText(integraMallModel.getPrice() + "RMB");
        } else {
            if (integraMallModel.getPrice().equals("0") || integraMallModel.getPrice().equals("0.00")) {
                holder.tv_integral_left.setText(integraMallModel.getPoint() + " 点零花钱");
            } else {
                holder.tv_integral_left.setText(integraMallModel.getPoint() + " 点零花钱+" + integraMallModel.getPrice() + "RMB");
            }
        }
        Glide.with(mContext).load(integraMallModel.getOriginal_img()).error(R.drawable.picture_loading).into(holder.img_shpp_left);// 加载图片
        holder.rl_right.setVisibility(View.INVISIBLE);

    }

    /**
     * Applies the same label rules to both halves. It leaves the right half's visibility alone,
     * because getView has already set it to VISIBLE.
     */
    public void update(ViewHolder holder, IntegraMallModel integraMallModel, IntegraMallModel rightModel) {
        holder.tv_name_left.setText(integraMallModel.getGoods_remark());
        if (integraMallModel.getPoint().equals("0")) {
            holder.tv_integral_left.setText(integraMallModel.getPrice() + "RMB");
        } else {
            if (integraMallModel.getPrice().equals("0") || integraMallModel.getPrice().equals("0.00")) {
                holder.tv_integral_left.setText(integraMallModel.getPoint() + " 点零花钱");
            } else {
                holder.tv_integral_left.setText(integraMallModel.getPoint() + " 点零花钱+" + integraMallModel.getPrice() + "RMB");
            }
        }
        Glide.with(mContext).load(integraMallModel.getOriginal_img()).error(R.drawable.picture_loading).into(holder.img_shpp_left);// 加载图片

        holder.tv_name_right.setText(rightModel.getGoods_remark());
        if (rightModel.getPoint().equals("0")) {
            holder.tv_integral_right.setText(rightModel.getPrice() + "RMB");
        } else {
            if (rightModel.getPrice().equals("0") || rightModel.getPrice().equals("0.00")) {
                holder.tv_integral_right.setText(rightModel.getPoint() + " 点零花钱");
            } else {
                holder.tv_integral_right.setText(rightModel.getPoint() + " 点零花钱+" + rightModel.getPrice() + "RMB");
            }
        }
        Glide.with(mContext).load(rightModel.getOriginal_img()).error(R.drawable.picture_loading).into(holder.img_shpp_right);// 加载图片

    }

    private class ViewHolder {
        RelativeLayout rl_left, rl_right;
        ImageView img_shpp_left, img_shpp_right;
        TextView tv_name_left, tv_name_right, tv_integral_left, tv_integral_right;

        /**
         * Looks each child view up once, when the row is inflated.
         */
        public ViewHolder(View contentView) {
            rl_left = (RelativeLayout) contentView.findViewById(R.id.rl_left);
            rl_right = (RelativeLayout) contentView.findViewById(R.id.rl_right);

            img_shpp_left = (ImageView) contentView.findViewById(R.id.img_shpp_left);
            img_shpp_right = (ImageView) contentView.findViewById(R.id.img_shpp_right);

            tv_name_left = (TextView) contentView.findViewById(R.id.tv_name_left);
            tv_name_right = (TextView) contentView.findViewById(R.id.tv_name_right);

            tv_integral_left = (TextView) contentView.findViewById(R.id.tv_integral_left);
            tv_integral_right = (TextView) contentView.findViewById(R.id.tv_integral_right);
        }
    }
}
