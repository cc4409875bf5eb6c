package com.altebex.adapter;

import static com.altebex.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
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
        row.findViewById(R.id.rl_delete).performClick();
        View shelf = adapter.getView(1, null, parent);
        assertEquals("B", text(shelf, R.id.tv_name));
        shelf.findViewById(R.id.btn_empty).performClick();// the last row clears the goods off sale
        assertEquals(Arrays.asList(0, -1), deleted);

        adapter.showEdit();
        row = adapter.getView(0, row, parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_number).getVisibility());
        row.findViewById(R.id.img_plus).performClick();
        assertEquals("3", text(row, R.id.tv_number));
        assertEquals("2", on.getGoods_num());// not checked: the cart keeps its count
        on.setIscheck(true);
        row.findViewById(R.id.img_reduce).performClick();
        assertEquals("2", text(row, R.id.tv_number));
        assertEquals("2", on.getGoods_num());
        row.findViewById(R.id.img_reduce).performClick();
        assertEquals("1", on.getGoods_num());
    }
}
