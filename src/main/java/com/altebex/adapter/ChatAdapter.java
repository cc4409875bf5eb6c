/*
 * Renders a chat list held as plain strings, using two layouts: entries equal to "0" use the left
 * layout and all others the right. Text is chosen per entry: "0" and "1" show fixed string
 * resources, and any other string is shown verbatim.
 */
package com.altebex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altebex.R;

import java.util.List;

/**
 * 聊天记录："0" 是对方（顾问）的消息，在左边；其余是自己的，在右边，"1" 之外的即是发出的文字
 */
public class ChatAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public ChatAdapter(Context context, List<String> list) {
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
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep recycled rows from mixing layouts: ListView only passes back a
        // convertView of the same type, so inflating on null is enough.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, "0" gives type 0 (left), while "1" and "hello" both give type 1 (right).
        return list.get(position).equals("0") ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = list.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, getItemViewType(position) == 0
                    ? R.layout.item_chat_left : R.layout.item_chat_right, null);
        }
        TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        if (item.equals("0")) {
            tv_content.setText(R.string.chat_assistant);
        } else if (item.equals("1")) {
            tv_content.setText(R.string.chat_me);
        } else {
            // Any string other than "0" or "1" is treated as sent text and shown unchanged.
            tv_content.setText(item);
        }
        return convertView;
    }
}
