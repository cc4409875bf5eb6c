/*
 * Checks SwipeLayout rows managed by SwipeItemMangerImpl. A row opens only when dragged past half
 * of its 100 px delete button, opening a row closes the one already open, and dragging back closes
 * it, with getOpenItems tracking the open positions. The two rows are built by hand in a
 * LinearLayout laid out at 400 by 100.
 */
package com.altebex.swipelist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.altebex.Screens;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeLayoutTest {

    /** 只提供 SwipeLayout 的 id，其余不用 */
    static class Adapter extends BaseAdapter implements SwipeAdapterInterface {
        public int getSwipeLayoutResourceId(int position) { return 7; }
        public int getCount() { return 0; }
        public Object getItem(int i) { return null; }
        public long getItemId(int i) { return i; }
        public View getView(int i, View v, ViewGroup g) { return null; }
    }

    static void drag(View v, float fromX, float toX) {
        Screens.drag(v, fromX, 10, toX, 10);
        // One second on the main looper lets the row's settle animation finish before its offset
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void swipeOpensAndClosesAndSingleModeClosesTheOtherRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        SwipeItemMangerImpl manager = new SwipeItemMangerImpl(new Adapter());
        SwipeLayout[] rows = new SwipeLayout[2];
        for (int i = 0; i < 2; i++) {
            rows[i] = new SwipeLayout(activity, null);
            rows[i].setId(7);
            // Child 0 is the delete button behind; child 1 is the content, which slides left to
            // uncover it.
            rows[i].addView(new View(activity), new FrameLayout.LayoutParams(100, 50));// 删除按钮
            rows[i].addView(new View(activity), new FrameLayout.LayoutParams(400, 50));// 内容
            list.addView(rows[i], new LinearLayout.LayoutParams(400, 50));
            // Binds row i to list position i, which is what getOpenItems reports.
            manager.initialize(rows[i], i);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 100);
        // The 100 px button sits at the right edge: 400 − 100 = 300.
        assertEquals(300, rows[0].getChildAt(0).getLeft());

        drag(rows[0], 300, 270);// 没过按钮一半，弹回
        assertEquals(0f, rows[0].getChildAt(1).getTranslationX(), 0);
        assertEquals(Collections.emptyList(), manager.getOpenItems());

        // A 100 px drag passes half the button, so the content stays shifted by the full −100 and
        // position 0 is open.
        drag(rows[0], 300, 200);
        assertEquals(-100f, rows[0].getChildAt(1).getTranslationX(), 0);
        assertEquals(Arrays.asList(0), manager.getOpenItems());

        // Opening row 1 closes row 0, as in single mode only one position stays open.
        drag(rows[1], 300, 200);
        assertEquals(0f, rows[0].getChildAt(1).getTranslationX(), 0);
        assertEquals(-100f, rows[1].getChildAt(1).getTranslationX(), 0);
        assertEquals(Arrays.asList(1), manager.getOpenItems());

        drag(rows[1], 200, 300);
        assertEquals(0f, rows[1].getChildAt(1).getTranslationX(), 0);
        assertEquals(Collections.emptyList(), manager.getOpenItems());
    }
}
