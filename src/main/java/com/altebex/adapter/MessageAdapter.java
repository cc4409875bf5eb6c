/*
 * Binds MessageModel rows to a ListView row showing title, add time and an unread dot, and hands a
 * row's msg_id to the SystemMsgCallBack when its delete text is tapped. The adapter keeps the
 * caller's list reference and reads it on every call, so the caller must call notifyDataSetChanged
 * after changing it. What deleting actually does is left to the callback.
 */
package com.altebex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altebex.R;
import com.altebex.callback.SystemMsgCallBack;
import com.altebex.model.MessageModel;

import java.util.List;

/**
 * Message rows: title, time, a dot while unread; the delete button reports the row's msg_id
 * through SystemMsgCallBack.delSystem.
 */
public class MessageAdapter extends BaseAdapter {
    Context context;
    List<MessageModel> list;
    SystemMsgCallBack callback;

    public MessageAdapter(Context context, List<MessageModel> list, SystemMsgCallBack callback) {
        this.context = context;
        this.list = list;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate and look up the four views once per new row; recycled rows reuse the ViewHolder
        // stored in the tag, so setTag and getTag must stay paired.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_listview_message, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_del = (TextView) convertView.findViewById(R.id.tv_del);
            holder.img_dot = convertView.findViewById(R.id.img_dot);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(list.get(position).getTitle());
        holder.tv_time.setText(list.get(position).getAdd_time());
        // An is_look of exactly "1" hides the dot with INVISIBLE, which keeps its space so the
        // title does not shift; any other value shows it.
        holder.img_dot.setVisibility(list.get(position).getIs_look().equals("1") ? View.INVISIBLE : View.VISIBLE);
        // A fresh listener is set on every bind so that a recycled row reports the message now at
        // its position, not the one it showed before.
        holder.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.delSystem(list.get(position).getMsg_id());
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tv_title, tv_time, tv_del;
        View img_dot;
    }
}
