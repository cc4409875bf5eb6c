/*
 * Checks that CycleView's pager, given five pages for three ads, turns by itself every 2000 ms and
 * goes from the last real page back to the first. After each wait the test draws a few frames so
 * the page animation finishes, then checks the current item, the scroll offset and the selected
 * indicator dot.
 */
package com.altebex.cycleviewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.altebex.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CycleViewTest {

    @Test
    public void turnsByItselfAndWrapsFromTheLastPictureToTheFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CycleView cycleView = new CycleView();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, cycleView).commitNow();
        List<ADInfo> infos = new ArrayList<ADInfo>();
        List<ImageView> views = new ArrayList<ImageView>();
        for (int i = 0; i < 5; i++) {
            views.add(new ImageView(activity)); // [c, a, b, c, a]
        }
        for (int i = 0; i < 3; i++) {
            infos.add(new ADInfo());
        }
        cycleView.setCycle(true);
        cycleView.setData(views, infos, null);
        cycleView.setWheel(true);
        cycleView.setTime(2000);
        ViewPager pager = (ViewPager) cycleView.getView().findViewById(R.id.cycle_view_pager);
        LinearLayout dots = (LinearLayout) cycleView.getView().findViewById(R.id.cycle_view_indicator);
        shadowOf(Looper.getMainLooper()).idle();
        // A zero width would leave the pager nothing to scroll to, so the later scroll checks need
        // layout to have run.
        assertTrue(pager.getWidth() > 0);

        // 每次检查都在翻页后约1秒；Robolectric不画界面，这里自己画几帧让翻页动画走完
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        Canvas canvas = new Canvas(Bitmap.createBitmap(pager.getWidth(), pager.getHeight(), Bitmap.Config.ARGB_8888));
        // These are the expected items after each 2000 ms period; after page 3 the wheel comes
        // back to 1, the first real picture, not to a copy.
        int[] pages = {2, 3, 1, 2};
        for (int page : pages) {
            // 1900 ms here plus five 20 ms frames gives one 2000 ms turn per loop.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
            for (int frame = 0; frame < 5; frame++) {
                cycleView.getView().draw(canvas);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            assertEquals(page, pager.getCurrentItem());
            assertEquals(views.get(page).getLeft(), pager.getScrollX()); // 翻页动画已停在这一页
            for (int i = 0; i < 3; i++) {
                // There are three dots for the three ads, and page 2 selects dot 1, so the dot
                // index is the page minus one.
                assertEquals(i == page - 1, dots.getChildAt(i).isSelected());
            }
        }
    }
}
