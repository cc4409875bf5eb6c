/*
 * ListView that reports the total height of all its rows, so a scrolling parent shows every row
 * and does the scrolling.
 */
package com.altebex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌套在 ScrollView 中的 ListView：按全部行的高度测量，所有行一次显示出来，由外层负责滚动
 */
public class ChildListView extends ListView {

    public ChildListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST 加一个足够大的值，ListView 会测量每一行并把高度加起来
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
