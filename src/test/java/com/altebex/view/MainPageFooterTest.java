/*
 * Checks MainPageFooter's five tabs. Clicking one selects only that tab and reports its position,
 * and the static dot calls show and clear the dots, which are read back through child 1 of each
 * tab.
 */
package com.altebex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainPageFooterTest {
    /**
     * A new footer, in a freshly started activity, is made for each test method.
     */
    private final MainPageFooter footer = new MainPageFooter(Robolectric.buildActivity(Activity.class).setup().get(), null);

    private View dotOf(int tab) {
        return ((ViewGroup) footer.getChildAt(tab)).getChildAt(1);
    }

    @Test
    public void clickingATabSelectsItTellsTheListenerAndClearsTheCartDot() {
        final List<Integer> told = new ArrayList<>();
        final List<Boolean> dotSeen = new ArrayList<>();
        footer.setCurrentTab(0);
        footer.setListener(new MainPageFooter.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(int position) {
                told.add(position);
                // Records whether the dot is still marked visible at the moment the listener runs.
                dotSeen.add(MainPageFooter.getisVisibility());
            }
        });
        MainPageFooter.showDot();
        // Tab 3 is the one whose click clears the dot set just above.
        footer.getChildAt(3).performClick();

        assertEquals(List.of(3), told);
        for (int i = 0; i < 5; i++) {
            assertEquals(i == 3, footer.getChildAt(i).isSelected());
        }
        // the listener still sees the cart dot (MainActivity reloads the cart then), afterwards it is gone
        assertEquals(List.of(true), dotSeen);
        assertFalse(MainPageFooter.getisVisibility());
    }

    @Test
    public void messageDotShowsAndHidesOnTheMineTab() {
        MainPageFooter.showMsgDot();
        // The message dot goes on tab 4 only; tab 3's dot stays gone.
        assertEquals(View.VISIBLE, dotOf(4).getVisibility());
        assertEquals(View.GONE, dotOf(3).getVisibility());
        MainPageFooter.goneMsgDot();
        assertEquals(View.GONE, dotOf(4).getVisibility());
    }
}
