/*
 * Checks that PickerScrollView settles on the nearest row after a drag and hands that item to its
 * select listener. The view is laid out 250 px high for five items, and each drag is followed by a
 * second of looper time for the settling animation.
 */
package com.altebex.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PickerScrollViewTest {
    private Pickers chosen;

    /**
     * Sends a down, two moves and an up, 10 ms apart, ending at toY.
     */
    private void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 150, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void reportsTheNearestItemItSettlesOnAfterADrag() {
        PickerScrollView picker = new PickerScrollView(RuntimeEnvironment.getApplication(), null);
        List<Pickers> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            list.add(new Pickers("原因" + i, "" + i));
        }
        picker.setData(list);
        picker.setSelected(0);
        picker.setOnSelectListener(pickers -> chosen = pickers);
        picker.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 300, 250);// 每行 50px

        // 130 px up from item 0 is 2.6 rows, which rounds to item 3.
        drag(picker, 200, 70);// 上拖 2.6 行
        assertEquals("原因3", chosen.getShowConetnt());
        // 20 px is 0.4 of a row, so the picker springs back to item 3.
        drag(picker, 100, 120);// 下拖不到半行，回到原项
        assertEquals("原因3", chosen.getShowConetnt());
        // 60 px down is 1.2 rows, which rounds to one row back, item 2.
        drag(picker, 100, 160);// 下拖超过一行
        assertEquals("原因2", chosen.getShowConetnt());
    }
}
