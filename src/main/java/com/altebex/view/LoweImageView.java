/*
 * ImageView forced to a square whose side is its measured width.
 */
package com.altebex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 商品列表的商品图：高度与宽度相同（正方形），两列商品的图片高度一致
 */
public class LoweImageView extends ImageView {

    public LoweImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both sides, then the height is set equal to the width: 180
        // px wide gives 180×180.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
