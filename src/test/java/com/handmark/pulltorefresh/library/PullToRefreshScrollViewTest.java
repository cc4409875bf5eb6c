/*
 * Checks PullToRefreshScrollView's listener calls. A pull down at the top calls
 * onPullDownToRefresh, and a pull up at the bottom is ignored in the default mode but calls
 * onPullUpToRefresh once the mode is BOTH.
 */
package com.handmark.pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ScrollView;

import com.altebex.Screens;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshScrollViewTest {
    private final List<String> calls = new ArrayList<>();

    static void pull(View v, float fromY, float toY) {
        Screens.drag(v, 50, fromY, 50, toY);
        // A second on the looper lets the header or footer animation run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void pullAtTheTopAndAtTheBottomCallsTheListenerByMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshScrollView view = new PullToRefreshScrollView(activity, null);
        View content = new View(activity);
        // The child is placed inside the wrapped ScrollView, which is found below as its parent.
        view.addView(content, new ScrollView.LayoutParams(100, 3000));
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> v) { calls.add("down"); }
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> v) { calls.add("up"); }
        });
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        ScrollView scroll = (ScrollView) content.getParent();

        pull(view, 100, 400);
        assertEquals(Arrays.asList("down"), calls);
        // Ends the refresh and gives the header a second to close, so the view is idle before the
        // next pull.
        view.onRefreshComplete();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The 3000 px content is scrolled to its end so that the pull up starts at the bottom
        // edge.
        scroll.scrollTo(0, 3000);
        pull(view, 400, 100);// 默认只能下拉
        assertEquals(Arrays.asList("down"), calls);
        view.setMode(PullToRefreshBase.Mode.BOTH);
        scroll.scrollTo(0, 3000);
        pull(view, 400, 100);
        assertEquals(Arrays.asList("down", "up"), calls);
    }
}
