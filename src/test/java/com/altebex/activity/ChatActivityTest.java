/*
 * Robolectric tests that drive the chat screen, the goods-choice screen it starts and the share
 * sheet only through their views. Two private helpers read a row's text through the list adapter
 * and a tab's text colour from the laid-out tab strip. The main test is one ordered walk: send,
 * open details, open the choice. Each step reads the queue of started activities that the step
 * before it left.
 */
package com.altebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altebex.R;
import com.altebex.view.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * Asks the adapter for a fresh row with no recycled view, so it reads the text bound at that
     * position even when the row is not on screen; a row layout without tv_content ends in a
     * NullPointerException.
     */
    private static String text(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_content)).getText().toString();
    }

    /**
     * Reads the child that is actually laid out, not a new adapter view, so it sees the colour
     * after a click has refreshed the strip; the position must be among the current children.
     */
    private static int color(HorizontalListView tabs, int position) {
        return ((TextView) tabs.getChildAt(position).findViewById(R.id.search_item_tx)).getCurrentTextColor();
    }

    @Test
    public void listsItsRowsSendsTextAndOpensTheGoodsChoice() {
        Activity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        ListView list = chat.findViewById(R.id.listview);
        assertEquals(9, list.getAdapter().getCount());
        assertEquals(chat.getString(R.string.chat_assistant), text(list, 0));
        assertEquals(chat.getString(R.string.chat_me), text(list, 1));

        chat.findViewById(R.id.btn_send).performClick(); // 没有文字时不发送
        assertEquals(9, list.getAdapter().getCount());
        ((EditText) chat.findViewById(R.id.ed_text)).setText("有新到的白茶吗？");
        // Text in the box selects the send button; the empty click above left the count at 9, and
        // this click adds the tenth row, at index 9.
        assertTrue(chat.findViewById(R.id.btn_send).isSelected());
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("有新到的白茶吗？", text(list, 9));

        chat.findViewById(R.id.img_user).performClick();
        // getNextStartedActivity takes the intent off the queue, so the read after the img_shopp
        // click sees only the choice screen's intent.
        assertEquals(MyChatDetailsActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        chat.findViewById(R.id.img_shopp).performClick();
        assertTrue(chat.findViewById(R.id.img_shopp).isSelected());
        Activity choice = Robolectric.buildActivity(ChoiceShoppActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        HorizontalListView tabs = choice.findViewById(R.id.hlistView);
        assertEquals(5, tabs.getChildCount());
        int selected = choice.getColor(R.color.footer_tv_press);
        assertEquals(selected, color(tabs, 0));
        // Clicking tab 2 posts its refresh, hence the idle: afterwards tab 2 has the pressed
        // colour and tab 0 falls back to footer_tv_press_on.
        tabs.performItemClick(tabs.getChildAt(2), 2, 2);
        shadowOf(choice.getMainLooper()).idle();
        assertEquals(selected, color(tabs, 2));
        assertEquals(choice.getColor(R.color.footer_tv_press_on), color(tabs, 0));
        assertEquals(3 + 1, ((ListView) choice.findViewById(R.id.listview)).getAdapter().getCount()); // 三件商品和列表底
    }

    @Test
    public void shareSheetCancels() {
        Activity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        share.findViewById(R.id.tv_cancel).performClick();
        assertTrue(share.isFinishing());
    }
}
