/*
 * Drives IntegralMallFragment after signing in. It waits for the goods list to load, checks how
 * goods are paired into rows and how prices show, and opens a goods detail and a coupon detail. It
 * then detaches and reattaches the fragment to check that the rebuilt view loads goods again and
 * replaces them on a pull.
 */
package com.altebex.fragment;

import static com.altebex.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.altebex.R;
import com.altebex.StubShop;
import com.altebex.activity.CouponDetailActivity;
import com.altebex.activity.IntegralDetailsActivity;
import com.altebex.adapter.CouponAdapter;
import com.altebex.adapter.TeaCultureAdapter;
import com.altebex.view.HorizontalListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntegralMallFragmentTest extends StubShop {

    @Test
    public void listsGoodsAndCouponsAndOpensTheirDetails() throws Exception {
        StubShop.signIn("13800000001", "123456");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IntegralMallFragment mall = new IntegralMallFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mall).commitNow();
        ListView list = mall.getView().findViewById(R.id.listview);
        // The adapter comes only after the goods request answers, so each check below first waits
        // on its condition.
        StubShop.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // three goods, two to a row
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 holds only the third goods, so its right half is expected to be invisible.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("青瓷盖碗", text(row, R.id.tv_name_left));
        assertEquals("58.00RMB", text(row, R.id.tv_integral_left));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.rl_right).getVisibility());
        row = list.getAdapter().getView(0, null, list);
        // Goods priced in points, or in points plus money, show both parts; goods priced only in
        // money, as above, show RMB alone.
        assertEquals("200 点零花钱", text(row, R.id.tv_integral_left));
        assertEquals("300 点零花钱+29.90RMB", text(row, R.id.tv_integral_right));
        // The right half of row 0 is the second goods, whose id 102 goes to the detail screen as
        // goods_id.
        row.findViewById(R.id.rl_right).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntegralDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("goods_id"));

        HorizontalListView tabs = mall.getView().findViewById(R.id.hlistView);
        // Position 1 on the tab strip switches the list to coupons, which shows as the adapter
        // becoming a CouponAdapter.
        tabs.performItemClick(null, 1, 1);
        StubShop.idleUntil(() -> list.getAdapter() instanceof CouponAdapter);
        row = list.getAdapter().getView(0, null, list);
        assertEquals("满100减10元券", text(row, R.id.tv_name));
        assertEquals("100 点零花钱", text(row, R.id.tv_paypoint));
        list.performItemClick(row, 1, 1);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CouponDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("coupon_id"));

        // its view made again, as when it comes back from the back stack
        activity.getSupportFragmentManager().beginTransaction().detach(mall).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(mall).commitNow();
        // The rebuilt tab strip must again hold three tabs, and the list is reloaded to two goods
        // rows.
        assertEquals(3, ((HorizontalListView) mall.getView().findViewById(R.id.hlistView)).getAdapter().getCount());
        ListView again = mall.getView().findViewById(R.id.listview);
        StubShop.idleUntil(() -> again.getAdapter().getCount() == 2);
        // Kept so that the wait below can tell when the refresh has swapped in a new adapter.
        ListAdapter goods = again.getAdapter();
        mall.onPullDownToRefresh(null);// the first tab shown pulls its goods again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StubShop.idleUntil(() -> again.getAdapter() != goods);
        assertTrue(again.getAdapter() instanceof TeaCultureAdapter);
    }
}
