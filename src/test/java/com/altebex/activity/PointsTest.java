/*
 * Drives the points and coupon screens against the StubShop that the class extends, and each test
 * that talks to the server signs in a stub account first. The helpers open an activity with string
 * extras, wait for a list to fill, and read one row's text through the adapter. Each test starts a
 * screen, waits with idleUntil for its asynchronous load, and then checks views, toasts or the
 * result intent. The first test reads the balance, the point history and the coupon list only
 * after its own exchange, so it depends on the server state that the click changed.
 */
package com.altebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.altebex.R;
import com.altebex.Screens;
import com.altebex.StubShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PointsTest extends StubShop {

    /**
     * Builds an explicit intent for screen and adds the extras as key/value pairs, taken two at a
     * time, so extras must have an even length; an odd count makes extras[i + 1] throw
     * ArrayIndexOutOfBoundsException. For example ("coupon_id", "1") adds one extra named
     * coupon_id with the value "1". The activity is then started through Screens.open.
     */
    static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            it.putExtra(extras[i], extras[i + 1]);
        }
        return Screens.open(screen, it);
    }

    /** The text of the view id in row i of the list, as the list shows it. */
    static String row(ListView list, int i, int id) {
        // Asks the adapter for a fresh view with a null convertView, so the text comes from the
        // adapter's own binding and not from whatever child the ListView laid out; the cast
        // requires id to be a TextView in that row.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Callers can read rows as soon as this returns, because it waits until the adapter reports at
     * least one item; a list the server leaves empty never satisfies the condition.
     */
    static ListView list(Activity activity) throws Exception {
        ListView list = activity.findViewById(R.id.listView);
        StubShop.idleUntil(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void exchangingACouponTakesThePointsAndAddsItToMyCoupons() throws Exception {
        StubShop.signIn("13800000001", "123456");
        CouponDetailActivity detail = open(CouponDetailActivity.class, "coupon_id", "1");
        TextView count = detail.findViewById(R.id.tv_count);
        // Text in tv_count marks the coupon details as loaded, so the stock and the price are read
        // only after that.
        StubShop.idleUntil(() -> count.getText().length() > 0);
        assertEquals("剩余 20 张", count.getText().toString());
        assertEquals("100 点零花钱", ((TextView) detail.findViewById(R.id.tv_paypoint)).getText().toString());
        // The exchange costs the coupon's 100 points. The wait below ends only when the shown
        // stock drops by one, from 20 to 19, which shows the screen refreshed after the exchange.
        detail.findViewById(R.id.btn_exchange).performClick();
        StubShop.idleUntil(() -> count.getText().toString().equals("剩余 19 张"));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());

        MyIntegralActivity points = open(MyIntegralActivity.class);
        ListView changes = list(points);
        // After the 100-point exchange the balance reads 200. The history holds two entries,
        // newest first: the exchange at -100 above the registration bonus.
        assertEquals("200", ((TextView) points.findViewById(R.id.tv_points)).getText().toString());
        assertEquals(2, changes.getAdapter().getCount());
        assertEquals("兑换优惠券：满100减10元券", row(changes, 0, R.id.tv_desc));
        assertEquals("-100", row(changes, 0, R.id.tv_points));
        assertEquals("注册赠送", row(changes, 1, R.id.tv_desc));

        // Opened with index 0 and an empty price, the list shows three coupons, with the one just
        // exchanged first and unused.
        ListView coupons = list(open(MyCouponActivity.class, "index", "0", "price", ""));
        assertEquals(3, coupons.getAdapter().getCount());
        assertEquals("满100减10元券", row(coupons, 0, R.id.tv_name));
        assertEquals("未使用", row(coupons, 0, R.id.tv_status));
    }

    @Test
    public void tooFewPointsAreRefusedByTheServer() throws Exception {
        // A second stub account that the server refuses for this coupon. The toast is the only
        // sign of the refusal, and the stock still reading 20 shows that nothing was taken.
        StubShop.signIn("13800000002", "654321");
        CouponDetailActivity detail = open(CouponDetailActivity.class, "coupon_id", "1");
        TextView count = detail.findViewById(R.id.tv_count);
        StubShop.idleUntil(() -> count.getText().length() > 0);
        detail.findViewById(R.id.btn_exchange).performClick();
        // Waits on any toast rather than on the count, because a refused exchange leaves the count
        // unchanged.
        StubShop.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("零花钱不足，无法兑换", ShadowToast.getTextOfLatestToast());
        assertEquals("剩余 20 张", count.getText().toString());
    }

    @Test
    public void myCouponHandsBackOnlyAUsableCouponToTheOrder() throws Exception {
        StubShop.signIn("13800000001", "123456");
        // as ConfirmOrderActivity opens it: the order comes to 50, under coupon 1's 100
        MyCouponActivity screen = open(MyCouponActivity.class, "index", "1", "price", "50.00");
        ListView coupons = list(screen);
        // Row 0 is coupon 1 with its 100 threshold; a 50.00 order falls below it, so the screen
        // shows a toast and stays open.
        coupons.performItemClick(null, 0, 0);
        assertEquals("该优惠券不满足使用条件", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // A fresh screen with a 120.00 order meets the threshold. Tapping the used coupon in row 1
        // leaves the screen open, while row 0 finishes it and hands back the coupon id and its
        // value as strings, the money with two decimals.
        screen = open(MyCouponActivity.class, "index", "1", "price", "120.00");
        coupons = list(screen);
        coupons.performItemClick(null, 1, 1);// already used
        assertFalse(screen.isFinishing());
        coupons.performItemClick(null, 0, 0);
        assertTrue(screen.isFinishing());
        Intent back = shadowOf(screen).getResultIntent();
        assertEquals("1", back.getStringExtra("coupon_id"));
        assertEquals("10.00", back.getStringExtra("money"));
    }

    @Test
    public void distributionHandsBackTheChosenMethod() {
        // The intent is built by hand because these extras are ints, which the string-only open
        // helper cannot pass. With state 1 and index_methods 1 the self option shows as chosen;
        // tapping the platform row finishes the screen at once and returns methods 0.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), DistributionActivity.class);
        it.putExtra("state", 1);
        it.putExtra("index_methods", 1);
        DistributionActivity screen = Robolectric.buildActivity(DistributionActivity.class, it).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_self).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.img_platform).getVisibility());
        screen.findViewById(R.id.rl_platform).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(0, shadowOf(screen).getResultIntent().getIntExtra("methods", -1));
    }
}
