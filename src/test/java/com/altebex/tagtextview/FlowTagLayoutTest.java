/*
 * Checks FlowTagLayout's selection by mode and its line wrapping. In the first test three tags
 * come from a TagAdapter, and each click or default selection hands the listener the list of
 * selected indexes, which is kept in reported. The second test adds fixed-size views directly and
 * checks where measure and layout put them.
 */
package com.altebex.tagtextview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.altebex.adapter.TagAdapter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlowTagLayoutTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Replaced, not appended, on each listener call, so it holds the latest selection.
     */
    private List<Integer> reported;

    private FlowTagLayout tags(int mode) {
        FlowTagLayout layout = new FlowTagLayout(context, null);
        layout.setTagCheckedMode(mode);
        TagAdapter<String> adapter = new TagAdapter<>(context);
        layout.setAdapter(adapter);
        layout.setOnTagSelectListener((parent, selectedList) -> reported = selectedList);
        // Added after setAdapter, so the three tag views clicked below come from this call.
        adapter.onlyAddAll(Arrays.asList("白茶", "红茶", "袋泡"));
        return layout;
    }

    @Test
    public void singleModeKeepsOneChoiceMultiModeSeveralAndBothReportThem() {
        FlowTagLayout single = tags(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        single.getChildAt(0).performClick();
        single.getChildAt(2).performClick();
        assertEquals(Arrays.asList(2), reported);
        assertFalse(single.getChildAt(0).isSelected());
        assertTrue(single.getChildAt(2).isSelected());
        // Clicking the selected tag again in single mode clears it, leaving an empty selection.
        single.getChildAt(2).performClick();
        assertEquals(Collections.emptyList(), reported);
        single.setDefaultSelection(1);
        assertEquals(Arrays.asList(1), reported);

        FlowTagLayout multi = tags(FlowTagLayout.FLOW_TAG_CHECKED_MULTI);
        multi.getChildAt(2).performClick();
        multi.getChildAt(0).performClick();
        // Indexes come in ascending order, not click order: 2 was clicked before 0.
        assertEquals(Arrays.asList(0, 2), reported);
        assertTrue(multi.getChildAt(0).isSelected() && multi.getChildAt(2).isSelected());
        multi.getChildAt(0).performClick();
        assertEquals(Arrays.asList(2), reported);
    }

    @Test
    public void tagsWrapToANewLineWhenTheRowIsFull() {
        FlowTagLayout layout = new FlowTagLayout(context, null);
        for (int i = 0; i < 3; i++) {
            layout.addView(new View(context), new ViewGroup.MarginLayoutParams(100, 40));
        }
        // A width of 250 fits two 100 px tags; the third would end at 300, so it starts a second
        // 40 px row, giving a height of 80.
        layout.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 250, layout.getMeasuredHeight());
        assertEquals(80, layout.getMeasuredHeight());
        assertEquals(100, layout.getChildAt(1).getLeft());
        assertEquals(0, layout.getChildAt(1).getTop());
        assertEquals(0, layout.getChildAt(2).getLeft());
        assertEquals(40, layout.getChildAt(2).getTop());
    }
}
