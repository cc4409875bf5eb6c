/*
 * Tests CalendarManager's paging by month and by week, and the rows CollapseCalendarView lays out,
 * all for one fixed Wednesday in May 2018. The manager's minimum is year 100 and its maximum a
 * hundred years on, so next and prev stay within range. The view test runs the main looper after
 * each populateLayout, so animations finish before rows are counted and measured. row() joins the
 * first child text of every day cell in one row.
 */
package com.altebex.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollapseCalendarViewTest {
    private static final LocalDate SELECTED = new LocalDate(2018, 5, 16); // 周三

    private CalendarManager manager() {
        return new CalendarManager(SELECTED, CalendarManager.State.MONTH, SELECTED.withYear(100), SELECTED.plusYears(100));
    }

    private static String row(ViewGroup calendar, int index) {
        ViewGroup row = (ViewGroup) calendar.getChildAt(index);
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            days.append(((TextView) ((ViewGroup) row.getChildAt(i)).getChildAt(0)).getText()).append(' ');
        }
        return days.toString().trim();
    }

    @Test
    public void movesByMonthAndByWeekAndKeepsTheSelectedDay() {
        CalendarManager manager = manager();
        // next returns true once it has moved: from May it pages to June, two prev steps reach
        // April, and next comes back to May.
        assertTrue(manager.next());
        assertEquals("2018 年 06 月", manager.getHeaderText());
        manager.prev();
        manager.prev();
        assertEquals("2018 年 04 月", manager.getHeaderText());
        manager.next();
        // In week state a week starts on Monday, so the week of Wednesday the 16th starts on the
        // 14th. next and prev move getFrom by seven days, to the 21st and then to the 7th after
        // two steps back, while the selected day stays the same.
        manager.toggleView();
        assertEquals(new LocalDate(2018, 5, 14), manager.getFrom());
        manager.next();
        assertEquals(new LocalDate(2018, 5, 21), manager.getFrom());
        manager.prev();
        manager.prev();
        assertEquals(new LocalDate(2018, 5, 7), manager.getFrom());
        assertEquals(SELECTED, manager.getSelectedDay());
    }

    @Test
    public void showsTheSelectedWeekWhenCollapsedAndTheMonthWhenExpanded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CollapseCalendarView calendar = new CollapseCalendarView(activity, null);
        activity.setContentView(calendar);
        CalendarManager manager = manager();
        calendar.init(manager);
        shadowOf(Looper.getMainLooper()).idle();
        // May 2018 takes five week rows in month state, from Monday 30 April to Sunday 3 June.
        assertEquals(5, calendar.getChildCount());
        assertEquals("30 1 2 3 4 5 6", row(calendar, 0));
        assertEquals("28 29 30 31 1 2 3", row(calendar, 4));

        // Collapsing leaves only the row of the selected week, the 14th to the 20th.
        manager.toggleView();
        calendar.populateLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, calendar.getChildCount());
        assertEquals("14 15 16 17 18 19 20", row(calendar, 0));

        manager.toggleView();
        calendar.populateLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(5, calendar.getChildCount());
        // Row 2 sets the reference height; a zero height would mean the rows were never laid out.
        int height = calendar.getChildAt(2).getHeight();
        for (int i = 0; i < 5; i++) {
            assertTrue(height > 0);
            assertEquals(height, calendar.getChildAt(i).getHeight()); // 展开动画走完，各行一样高
        }
    }
}
