/*
 * Checks HorizontalListView's layout and tapping. Items 100 px wide are placed left to right and
 * filled to the view's height, and they are created only while they reach into the width. A tap is
 * mapped by its x position to the item beneath it.
 */
package com.altebex.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HorizontalListViewTest {

    @Test
    public void itemsLieSideBySideAndATapReportsTheItemUnderIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> items = List.of("a", "b", "c", "d", "e");
        HorizontalListView list = new HorizontalListView(activity, null);
        list.setAdapter(new ArrayAdapter<String>(activity, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = new TextView(getContext());
                tv.setText(getItem(position));
                // A fixed 100 px width keeps the positions below easy to compute; the MATCH_PARENT
                // height should become the list's 50 px.
                tv.setLayoutParams(new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT));
                return tv;
            }
        });
        final List<Integer> tapped = new ArrayList<>();
        // Collects the positions reported by taps.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tapped.add(position);
            }
        });
        // At 250 px wide, a sits at 0–100 and b at 100–200, c starts at 200 and is partly shown,
        // and d would start at 300.
        list.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 250, 50);

        // only the items that reach into the 250 px width are created: a, b, c
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            View child = list.getChildAt(i);
            assertEquals(items.get(i), ((TextView) child).getText().toString());
            assertEquals(i * 100, child.getLeft());
            assertEquals(50, child.getHeight());
        }

        long t = SystemClock.uptimeMillis();
        // x = 150 falls within b (100–200), so the listener should get position 1; a down and an
        // up at the same point make a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 25, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 150, 25, 0));
        assertEquals(List.of(1), tapped);
    }
}
