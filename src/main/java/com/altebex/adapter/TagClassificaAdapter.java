/*
 * TagAdapter with the tag_classifica_item layout, used for second-level category tags under a tea
 * type.
 */
package com.altebex.adapter;

import android.content.Context;

import com.altebex.R;

/**
 * 筛选页茶种下的二级分类标签，交给 FlowTagLayout 显示
 */
public class TagClassificaAdapter<T> extends TagAdapter<T> {

    public TagClassificaAdapter(Context context) {
        super(context, R.layout.tag_classifica_item);
    }
}
