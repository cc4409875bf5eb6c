/*
 * Binds a list of EvaluationModel reviews to rows that show an avatar, user name, content, time,
 * item text, a five-star rank and a grid of review images. Rows are recycled through a ViewHolder
 * kept in the view's tag, so every bind must reset all row state. Each bind gives the row's
 * GridView a new AllEvaluateGridViewAdapter built from the review's image strings. Taps on a grid
 * image go to AllEvaluateCallBack with the review position and the image position.
 */
package com.altebex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.altebex.R;
import com.altebex.callback.AllEvaluateCallBack;
import com.altebex.model.EvaluationModel;
import com.altebex.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部评价列表适配器
 */
public class AllEvaluateAdapter extends BaseAdapter {

    Context context;
    /**
     * Held by reference rather than copied, so the caller's changes show up once the list view
     * refreshes.
     */
    List<EvaluationModel> list;
    AllEvaluateCallBack allEvaluateCallBack;

    /**
     * Must be set before any grid image is tapped, because the click listener calls it without a
     * null check.
     */
    public void setAllEvaluateCallBack(AllEvaluateCallBack allEvaluateCallBack) {
        this.allEvaluateCallBack = allEvaluateCallBack;
    }

    public AllEvaluateAdapter(Context context, List<EvaluationModel> list) {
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
        // Positions serve as ids, so an id does not follow its review when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent drops the layout params declared on the item's root
            // view.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_allevaluate, null);

            holder.img_head = (CircleImageView) convertView.findViewById(R.id.img_head);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_packing01 = (TextView) convertView.findViewById(R.id.tv_packing01);

            holder.img_st01 = (ImageView) convertView.findViewById(R.id.img_st01);
            holder.img_st02 = (ImageView) convertView.findViewById(R.id.img_st02);
            holder.img_st03 = (ImageView) convertView.findViewById(R.id.img_st03);
            holder.img_st04 = (ImageView) convertView.findViewById(R.id.img_st04);
            holder.img_st05 = (ImageView) convertView.findViewById(R.id.img_st05);

            holder.gridView = (GridView) convertView.findViewById(R.id.gridView);

            // Keeping the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Replaced on every bind, so a recycled row reports its current position rather than the
        // one it first showed.
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int positions, long l) {
                // positions is the tapped image's index within this review; for example, the
                // second picture in row 3 gives callback(3, 1).
                allEvaluateCallBack.callback(position,positions);
            }
        });

        // getImg_str must not be null, because initGidview calls size on it.
        initGidview(holder.gridView, list.get(position).getImg_str());

        // picture_loading is shown when the avatar fails to load.
        Glide.with(context).load(list.get(position).getHead_pic()).error(R.drawable.picture_loading).into
                (holder.img_head);
        holder.tv_phone.setText(list.get(position).getUsername());
        holder.tv_content.setText(list.get(position).getContent());
        holder.tv_time.setText(list.get(position).getAdd_time());
        holder.tv_packing01.setText(list.get(position).getItem());

        // getGoods_rank must parse as an integer, or NumberFormatException is thrown. Rank n
        // selects the first n stars and clears the rest; for example, 3 lights st01 to st03 and
        // clears st04 and st05, resetting stars left over from a recycled row.
        switch (Integer.parseInt(list.get(position).getGoods_rank())) {
            case 1:
                holder.img_st01.setSelected(true);
                holder.img_st02.setSelected(false);
                holder.img_st03.setSelected(false);
                holder.img_st04.setSelected(false);
                holder.img_st05.setSelected(false);
                break;
            case 2:
                holder.img_st01.setSelected(true);
                holder.img_st02.setSelected(true);
                holder.img_st03.setSelected(false);
                holder.img_st04.setSelected(false);
                holder.img_st05.setSelected(false);
                break;
            case 3:
                holder.img_st01.setSelected(true);
                holder.img_st02.setSelected(true);
                holder.img_st03.setSelected(true);
                holder.img_st04.setSelected(false);
                holder.img_st05.setSelected(false);
                break;
            case 4:
                holder.img_st01.setSelected(true);
                holder.img_st02.setSelected(true);
                holder.img_st03.setSelected(true);
                holder.img_st04.setSelected(true);
                holder.img_st05.setSelected(false);
                break;
            case 5:
                holder.img_st01.setSelected(true);
                holder.img_st02.setSelected(true);
                holder.img_st03.setSelected(true);
                holder.img_st04.setSelected(true);
                holder.img_st05.setSelected(true);
                break;
        }

        return convertView;
    }

    /**
     * Caches one inflated row's child views so they are looked up only once.
     */
    class ViewHolder {
        CircleImageView img_head;
        TextView tv_phone;
        TextView tv_content;
        TextView tv_time;
        TextView tv_packing01;

        ImageView img_st01;
        ImageView img_st02;
        ImageView img_st03;
        ImageView img_st04;
        ImageView img_st05;

        GridView gridView;
    }

    /**
     * 初始化gridview
     *
     * @param gridView
     * @param list
     */
    public void initGidview(GridView gridView, List<String> list) {
        // A transparent selector hides the default press highlight on grid cells.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Copies the strings into a List<Object> for the grid adapter while keeping their order,
        // so a cell's index matches its image string's index.
        List<Object> list_grid = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            list_grid.add(list.get(i));
        }
        AllEvaluateGridViewAdapter allEvaluateGridViewAdapter = new AllEvaluateGridViewAdapter(context, list_grid);
        gridView.setAdapter(allEvaluateGridViewAdapter);
    }
}
