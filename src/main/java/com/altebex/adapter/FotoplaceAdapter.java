/*
 * Lists one row per string in list, each row holding a horizontal child list over the shared
 * list_child strings plus a checkbox shown only in edit mode. Mode and selection are adapter-wide:
 * showEdit, showComplete and isChecked set a field and rebuild all rows. The adapter is also the
 * ShoppCallback of every child adapter and forwards their totals to the callback given in
 * setDeleteCallback, alongside the totals reported by row checkboxes.
 */
package com.altebex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.altebex.R;
import com.altebex.callback.ShoppCallback;
import com.altebex.view.HorizontalListView;

import java.util.List;

public class FotoplaceAdapter extends BaseAdapter implements ShoppCallback{

    private class ViewHolder {
        CheckBox cb_Select;
        HorizontalListView hlistView;
        TextView tv_time;
    }
    /**
     * Every row's child adapter is built over the same list_child, so all rows show the same child
     * items.
     */
    List<String> list,list_child ;
    Context context;
    ShoppCallback callback;
    /**
     * isVisiable true is display mode with the checkbox hidden, false is edit mode; isChecked
     * applies to every row at once.
     */
    boolean isVisiable = true,isChecked = false;

    public FotoplaceAdapter(Context context, List<String> list, List<String> list_child) {
        this.list = list;
        this.list_child = list_child;
        this.context = context;
    }

    public void setDeleteCallback(ShoppCallback callback) {
        this.callback = callback;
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
            convertView = View.inflate(context, R.layout.item_list_fotoplace, null);
            holder.cb_Select = (CheckBox)convertView.findViewById(R.id.cb_Select);
            holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
            holder.hlistView = (HorizontalListView)convertView.findViewById(R.id.hlistView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // A new child adapter is made on each bind and given this adapter as its callback, so its
        // totals reach the outer callback through totalCallback.
        final FotoplaceChildAdapter adapter = new FotoplaceChildAdapter(context,list_child);
        adapter.setDeleteCallback(this);
        holder.hlistView.setAdapter(adapter);

        if (isVisiable) {
            holder.cb_Select.setVisibility(View.GONE);
            adapter.showComplete();
        }else {
            holder.cb_Select.setVisibility(View.VISIBLE);
            adapter.showEdit();
            if (isChecked) {
                adapter.isChecked(true);
            }else {
                adapter.isChecked(false);
            }
            // Inside the listener isChecked is the parameter, the checkbox's new state, not the
            // field; checking reports this row's string with code 1 and unchecking with code 2, so
            // setDeleteCallback must have run first.
            holder.cb_Select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        adapter.isChecked(true);
                        callback.totalCallback(list.get(position), 1);
                    }else {
                        adapter.isChecked(false);
                        callback.totalCallback(list.get(position), 2);
                    }
                }
            });
            // Set once this row's listener is in place, so a change on a recycled view is reported
            // for this row and its children, not for the row the view showed before.
            holder.cb_Select.setChecked(isChecked);
        }

        return convertView;
    }


    /**
     * Each of these three setters notifies the list, so getView runs again for the visible rows
     * and applies the new mode or selection.
     */
    public void showEdit()
    {
        isVisiable = false;
        notifyDataSetChanged();
    }

    public void showComplete()
    {
        isVisiable = true;
        notifyDataSetChanged();
    }

    public void isChecked(boolean f)
    {
        isChecked = f;
        notifyDataSetChanged();
    }

    @Override
    public void deleteCallback(int position) {


    }

    @Override
    public void totalCallback(String string,int p) {
        callback.totalCallback(string,p);

    }

    @Override
    public void deleteAllCallback(int position) {

    }
}
