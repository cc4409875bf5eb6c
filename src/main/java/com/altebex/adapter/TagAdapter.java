/*
 * Feeds tag labels to a FlowTagLayout: each item's String.valueOf is set on a TextView inflated
 * from the layout chosen by the constructor, so subclasses only swap that layout. Data lives in
 * the adapter's own list, filled through onlyAddAll.
 */
package com.altebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altebex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选页的标签（茶种、价格、年份），交给 FlowTagLayout 显示；选中样式由布局的 selector 给出
 */
public class TagAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final int mLayout;
    private final List<T> mDataList = new ArrayList<>();

    public TagAdapter(Context context) {
        this(context, R.layout.tag_item);
    }

    //其他标签 adapter 只换一个条目布局
    protected TagAdapter(Context context, int layout) {
        mContext = context;
        mLayout = layout;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored; inflating against
        // parent without attaching gives it layout params suited to that parent.
        TextView textView = (TextView) LayoutInflater.from(mContext).inflate(mLayout, parent, false);
        textView.setText(String.valueOf(mDataList.get(position)));
        return textView;
    }

    /**
     * Appends without clearing, so calling it twice shows both batches, duplicates included;
     * notifyDataSetChanged makes the layout redraw.
     */
    public void onlyAddAll(List<T> datas) {
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }
}
