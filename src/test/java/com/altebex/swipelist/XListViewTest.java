/*
 * Checks XListView's pull gestures. A pull down far enough opens the header and calls onRefresh,
 * while a shorter one does nothing; with load-more enabled, a pull up at the end calls onLoadMore.
 */
package com.altebex.swipelist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;

import com.altebex.Screens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
    /**
     * Listener calls are kept in order, so the asserts also check that nothing extra fired.
     */
    private final List<String> calls = new ArrayList<>();

    static void pull(View v, float fromY, float toY) {
        Screens.drag(v, 50, fromY, 50, toY);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pullDownPastTheHeaderRefreshesAndPullUpAtTheEndLoadsMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XListView list = new XListView(activity, null);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        list.setXListViewListener(new XListView.IXListViewListener() {
            public void onRefresh() { calls.add("refresh"); }
            public void onLoadMore() { calls.add("more"); }
        });
        list.setPullLoadEnable(true);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        pull(list, 50, 120);// 头部只拉开 70/1.8 < 60dp
        assertEquals(Arrays.asList(), calls);
        // 300 px of finger travel divided by the 1.8 damping is about 167 px, past the 60 dp
        // header.
        pull(list, 50, 350);
        assertEquals(Arrays.asList("refresh"), calls);
        // Ends the refresh so the header closes before the next pull.
        list.stopRefresh();

        // With only three rows the list is already at its end, so a pull up reaches the footer.
        pull(list, 350, 50);
        assertEquals(Arrays.asList("refresh", "more"), calls);
    }
}
