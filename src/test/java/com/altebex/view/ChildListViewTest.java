/*
 * Checks that ChildListView inside a ScrollView measures itself tall enough for all 20 rows, so
 * every row becomes a child view, not only those that fit the 300 px viewport.
 */
package com.altebex.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChildListViewTest {

    @Test
    public void insideAScrollViewAllRowsAreMeasuredAndShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            rows.add("row " + i);
        }
        ChildListView list = new ChildListView(activity, null);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        // ScrollView measures its child with an unspecified height, which is the case
        // ChildListView has to handle.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 480, 300);

        // All 20 rows exist as children even though only 300 px are visible.
        assertEquals(20, list.getChildCount());
        int rowHeight = list.getChildAt(0).getHeight();
        assertEquals(list.getChildAt(19).getBottom(), list.getMeasuredHeight());
        // 20 rows plus the 19 dividers between them give this height, so all rows are laid out.
        assertEquals(20 * rowHeight + 19 * list.getDividerHeight(), list.getMeasuredHeight());
    }
}
