/*
 * Tests ShoppingCartAdapter with no cart screen: items are built from JSON with Gson, the adapter
 * is bound to a plain Activity, and the callbacks record the positions they receive. The first
 * test follows one on-sale row and one off-sale shelf row through normal and edit mode. The second
 * scrolls a short ListView so that row views are reused, and checks that the two row kinds stay
 * apart and that rebinding fires no check callback.
 */
package com.altebex.adapter;

import static com.altebex.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.altebex.R;
import com.altebex.callback.ShoppCartCallBack;
import com.altebex.model.ShoppCartModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartAdapterTest {

    @Test
    public void offSaleGoodsGetTheShelfRowAndEditModeChangesOnlyCheckedCounts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Gson gson = new Gson();
        // spec_key '2' selects the second entry of specificationsModelList, so the row shows 18
        // rather than 10.
        ShoppCartModel on = gson.fromJson("{goods_name:'A',goods_num:'2',spec_key:'2',item:'100g',is_on_sale:'1',"
                + "specificationsModelList:[{item_id:'1',price:'10'},{item_id:'2',price:'18'}]}", ShoppCartModel.class);
        ShoppCartModel off = gson.fromJson("{goods_name:'B',goods_num:'1',spec_key:'1',item:'',is_on_sale:'0',"
                + "specificationsModelList:[]}", ShoppCartModel.class);
        ShoppingCartAdapter adapter = new ShoppingCartAdapter(activity, Arrays.asList(on, off));
        final List<Integer> deleted = new ArrayList<>();
        adapter.setDeleteCallback(new ShoppCartCallBack() {
            public void deleteCallback(int position, boolean cb) { deleted.add(position); }
            public void totalCallback(int position, boolean isCb) { }
            public void toSpecifiCallback(int position) { }
        });
        ListView parent = new ListView(activity);

        View row = adapter.getView(0, null, parent);
        assertEquals("18", text(row, R.id.tv_price));// the chosen spec's price
        assertEquals("x2", text(row, R.id.tv_number_gg));
        assertEquals(View.GONE, row.findViewById(R.id.ll_number).getVisibility());
        // Delete reports position 0, while the shelf's button reports -1 instead of its own
        // position 1, as the expected list shows.
        row.findViewById(R.id.rl_delete).performClick();
        View shelf = adapter.getView(1, null, parent);
        assertEquals("B", text(shelf, R.id.tv_name));
        shelf.findViewById(R.id.btn_empty).performClick();// the last row clears the goods off sale
        assertEquals(Arrays.asList(0, -1), deleted);

        // showEdit followed by rebinding the same view reveals the count editor. Plus on an
        // unchecked item changes only the displayed number, from 2 to 3, while the model keeps 2.
        adapter.showEdit();
        row = adapter.getView(0, row, parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_number).getVisibility());
        row.findViewById(R.id.img_plus).performClick();
        assertEquals("3", text(row, R.id.tv_number));
        assertEquals("2", on.getGoods_num());// not checked: the cart keeps its count
        // Once the item is checked, edits reach the model: reduce from 3 shows 2, with the model
        // already at 2, and a second reduce sets the model to 1. After the field is emptied, plus
        // shows 1, matching the model.
        on.setIscheck(true);
        row.findViewById(R.id.img_reduce).performClick();
        assertEquals("2", text(row, R.id.tv_number));
        assertEquals("2", on.getGoods_num());
        row.findViewById(R.id.img_reduce).performClick();
        assertEquals("1", on.getGoods_num());
        ((EditText) row.findViewById(R.id.tv_number)).setText("");// an emptied count keeps the cart's count
        assertEquals("1", on.getGoods_num());
        row.findViewById(R.id.img_plus).performClick();
        assertEquals("1", text(row, R.id.tv_number));
    }

    @Test
    public void aScrolledOutRowServesTheNextItemOfItsKindOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Gson gson = new Gson();
        // Four items: three on sale and one off sale in the last position. Only item 0 is checked,
        // so a rebind that fired totalCallback or changed a count would show up in toggled or in
        // goods_num.
        List<ShoppCartModel> cart = new ArrayList<>();
        for (String line : new String[]{"goods_num:'2',is_on_sale:'1'", "goods_num:'5',is_on_sale:'1'", "goods_num:'7',is_on_sale:'1'",
                "goods_num:'1',is_on_sale:'0'"}) {
            cart.add(gson.fromJson("{goods_name:'A',spec_key:'1',specificationsModelList:[]," + line + "}", ShoppCartModel.class));
        }
        cart.get(0).setIscheck(true);
        ShoppingCartAdapter adapter = new ShoppingCartAdapter(activity, cart);
        final List<Integer> toggled = new ArrayList<>();
        adapter.setDeleteCallback(new ShoppCartCallBack() {
            public void deleteCallback(int position, boolean cb) { }
            public void totalCallback(int position, boolean isCb) { toggled.add(position); }
            public void toSpecifiCallback(int position) { }
        });
        ListView list = new ListView(activity);
        // A list only 40 pixels tall shows few rows, so scrolling 30 pixels at a time makes it
        // reuse earlier rows' views for later items.
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
        list.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        while (list.getLastVisiblePosition() < 3) {// the rows of the first two lines serve the last two
            list.scrollListBy(30);
        }
        assertEquals(List.of(), toggled);
        assertEquals("2", cart.get(0).getGoods_num());
        // The last visible child must carry btn_empty, showing the off-sale item got a shelf row
        // and not a reused goods row.
        assertNotNull(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.btn_empty));
    }
}
