/*
 * TagAdapter with the tag_search_item layout, used for search history and hot search tags.
 */
package com.altebex.adapter;

import android.content.Context;

import com.altebex.R;

/**
 * 搜索页的搜索历史和热门搜索标签，交给 FlowTagLayout 显示
 */
public class TagSearchAdapter<T> extends TagAdapter<T> {

    public TagSearchAdapter(Context context) {
        super(context, R.layout.tag_search_item);
    }
}
