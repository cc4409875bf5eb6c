/*
 * Shows logistics messages as a vertical timeline, one row per LogisticsMsgModel with an icon, a
 * text and a time. The connector line above the icon is hidden on the first row and the one below
 * it on the last row, so the line runs only between entries.
 */
package com.altebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altebex.R;
import com.altebex.model.LogisticsMsgModel;

import java.util.List;

public class TimeLineAdapter extends BaseAdapter {
    Context context;
    List<LogisticsMsgModel> list;

    public TimeLineAdapter(Context context, List<LogisticsMsgModel> list) {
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
        // The holder serves only as a tag here: its views are looked up again on every call,
        // whether the row is new or recycled.
        ViewHodler hodler = null;

        if (view == null) {
            hodler = new ViewHodler();
            view = LayoutInflater.from(context).inflate(R.layout.item_timeline, null);
            view.setTag(hodler);

        } else {
            hodler = (ViewHodler) view.getTag();
        }

        hodler.left_imageview = (ImageView) view.findViewById(R.id.left_imageview);
        hodler.tv_text = (TextView) view.findViewById(R.id.tv_text);
        hodler.tv_time = (TextView) view.findViewById(R.id.tv_time);

        hodler.line_top = view.findViewById(R.id.line_top);
        hodler.line_bottom = view.findViewById(R.id.line_bottom);

        // Both branches set visibility explicitly because a recycled row keeps what its previous
        // position left. A one-item list hides both lines.
        if (position == 0) {
            //最上面一条
            hodler.line_top.setVisibility(View.GONE);
        } else {
            hodler.line_top.setVisibility(View.VISIBLE);
        }

        if (position == list.size() - 1) {
            //最下面一条
            hodler.line_bottom.setVisibility(View.GONE);

        } else {
            hodler.line_bottom.setVisibility(View.VISIBLE);
        }

        // getImageview is used as a drawable resource id.
        hodler.left_imageview.setImageResource(list.get(position).getImageview());
        hodler.tv_text.setText(list.get(position).getText());
        hodler.tv_time.setText(list.get(position).getTime());


        return view;
    }

    class ViewHodler {
        ImageView left_imageview;
        TextView tv_text, tv_time;
        View line_top, line_bottom;

    }
}
