/*
 * TagAdapter with the tag_specifications_item layout, showing a product's specification options as
 * tags.
 */
package com.altebex.adapter;

import android.content.Context;

import com.altebex.R;

/**
 * 商品规格标签，交给 FlowTagLayout 显示
 */
public class TagSpecificationsAdapter<T> extends TagAdapter<T> {

    public TagSpecificationsAdapter(Context context) {
        super(context, R.layout.tag_specifications_item);
    }
}
