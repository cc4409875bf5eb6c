/*
 * Robolectric tests for a month calendar whose header pages between months, with a list of days
 * beneath it in which each day row holds a horizontal strip of items. Every test deletes in the
 * same order of steps: enter edit mode (tv_edit or showEdit), tick check boxes on single items or
 * whole days, then click btn_delete. The items helper flushes the main looper before it reads a
 * strip, because rows are rebuilt by posted work after each change.
 */
package com.altebex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.altebex.R;
import com.altebex.adapter.FotoplaceAdapter;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FotoplaceActivityTest {

    /**
     * Row indexes are child positions on screen, not adapter positions, so they only match adapter
     * rows while the list is scrolled to the top.
     */
    private static ViewGroup items(ListView list, int row) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(row).findViewById(R.id.hlistView);
    }

    @Test
    public void listsDaysAndItemsUnderTheCalendarAndDeletesTheChosenOnes() {
        Activity foto = Robolectric.buildActivity(FotoplaceActivity.class).setup().get();
        TextView title = foto.findViewById(R.id.tv_title);
        // The title follows the current month in Joda's pattern, so the expected text is computed
        // when the test runs rather than fixed.
        assertEquals(LocalDate.now().toString("yyyy 年 MM 月"), title.getText().toString());
        // Child 6 of the weekday header holds 日, so the week is laid out from Monday to Sunday.
        assertEquals("日", ((TextView) ((ViewGroup) foto.findViewById(R.id.days1)).getChildAt(6)).getText().toString());
        assertEquals(View.VISIBLE, foto.findViewById(R.id.img_next_no).getVisibility()); // 不能翻到以后的月份
        foto.findViewById(R.id.rl_prev).performClick();
        assertEquals(LocalDate.now().minusMonths(1).toString("yyyy 年 MM 月"), title.getText().toString());
        // One month back, the forward arrow becomes usable; one step forward returns to the
        // current month, where img_next_no shows again.
        assertEquals(View.VISIBLE, foto.findViewById(R.id.img_next).getVisibility());
        foto.findViewById(R.id.rl_next).performClick();
        assertEquals(View.VISIBLE, foto.findViewById(R.id.img_next_no).getVisibility());

        ListView list = foto.findViewById(R.id.listview);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(3, items(list, 0).getChildCount());
        foto.findViewById(R.id.tv_edit).performClick();
        assertEquals(View.VISIBLE, foto.findViewById(R.id.rl_bottom).getVisibility());
        ((CheckBox) items(list, 0).getChildAt(1).findViewById(R.id.cb_Select)).setChecked(true);
        // After ticking the second item of the first day, the delete keeps all three days and
        // leaves that day two items.
        foto.findViewById(R.id.btn_delete).performClick();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(2, items(list, 0).getChildCount());
        ((CheckBox) list.getChildAt(0).findViewById(R.id.cb_Select)).setChecked(true); // 选一天即选了它的各项
        shadowOf(Looper.getMainLooper()).idle();
        foto.findViewById(R.id.btn_delete).performClick();
        // Ticking the day removes its whole row, so three days become two; what was the second
        // day, ddd2, is now first and has an empty strip.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("ddd2", list.getAdapter().getItem(0));
        assertEquals(0, items(list, 0).getChildCount());
    }

    @Test
    public void aDayTickedAndScrolledOutOfSightIsStillDeleted() {
        Activity foto = Robolectric.buildActivity(FotoplaceActivity.class).setup().get();
        ListView list = foto.findViewById(R.id.listview);
        ((FotoplaceAdapter) list.getAdapter()).showEdit();// as the edit button does
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) list.getChildAt(0).findViewById(R.id.cb_Select)).setChecked(true);
        // The delete must go by the tick recorded for day 0, not by what the reused view now
        // shows, so ddd2 still ends up first.
        while (list.getLastVisiblePosition() < 2) {// the first day's row serves the last
            list.scrollListBy(30);
        }
        foto.findViewById(R.id.btn_delete).performClick();
        assertEquals("ddd2", list.getAdapter().getItem(0));
    }

    @Test
    public void collapsedToAWeekAndExpandedAgainTheMonthBarChangesMonths() {
        Activity foto = Robolectric.buildActivity(FotoplaceActivity.class).setup().get();
        View up = foto.findViewById(R.id.img_up), down = foto.findViewById(R.id.img_down), header = foto.findViewById(R.id.header);
        assertEquals(View.VISIBLE, up.getVisibility()); // the month state: the arrow up collapses
        up.performClick();
        // Collapsing hides the header and shows the down arrow; after expanding again, rl_prev
        // must still page a whole month back.
        assertEquals(View.GONE, header.getVisibility());
        assertEquals(View.VISIBLE, down.getVisibility());
        down.performClick();
        assertEquals(View.VISIBLE, header.getVisibility());
        foto.findViewById(R.id.rl_prev).performClick();
        assertEquals(LocalDate.now().minusMonths(1).toString("yyyy 年 MM 月"), ((TextView) foto.findViewById(R.id.tv_title)).getText().toString());
    }
}
