package com.altebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.altebex.R;
import com.altebex.StubShop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    private ShopServer server;

    interface Then<T> {
        void on(T screen) throws Exception;
    }

    @Before
    public void signIn() throws Exception {
        server = StubShop.start();
        StubShop.signIn("13800000001", "123456");
    }

    @After
    public void stop() {
        server.stop();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static ListView rows(Activity screen, int count) throws Exception {
        ListView list = screen.findViewById(R.id.listview);
        StubShop.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Opens the screen that `from` started, lets `then` work there and hands its result back to `from`. */
    static <T extends Activity> void inNext(Activity from, Class<T> type, Then<T> then) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        T screen = open(type, intent);
        then.on(screen);
        assertTrue(screen.isFinishing());
        shadowOf(from).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Picks the row at `position` once the list holds `count` rows. */
    static void pick(Activity screen, int count, int position) throws Exception {
        rows(screen, count).performItemClick(null, position, 0);
    }

    static void save(UpdateAddressActivity form) throws Exception {
        form.findViewById(R.id.tv_save).performClick();
        StubShop.idleUntil(form::isFinishing);
    }

    @Test
    public void addThroughTheRegionChoiceEditMakeDefaultAndDelete() throws Exception {
        MyAddressActivity addresses = open(MyAddressActivity.class, new Intent().putExtra("order", "-1"));
        rows(addresses, 1);
        addresses.findViewById(R.id.btn_add).performClick();
        inNext(addresses, UpdateAddressActivity.class, form -> {
            form.findViewById(R.id.rl_region).performClick();
            inNext(form, ChoiceRegionActivity.class, province -> {
                pick(province, 2, 0);
                inNext(province, CityChoiceActivity.class, city -> {
                    pick(city, 2, 0);
                    // the city's 市辖区 is left out
                    inNext(city, AreaChoiceActivity.class, area -> pick(area, 1, 0));
                });
            });
            assertEquals("福建省  福州市  鼓楼区", text(form, R.id.tv_region));
            form.findViewById(R.id.rl_Street).performClick();
            inNext(form, ChoiceRegionActivity.class, street -> pick(street, 2, 1));
            ((TextView) form.findViewById(R.id.ed_name)).setText("李四");
            ((TextView) form.findViewById(R.id.ed_phone)).setText("13900000000");
            ((TextView) form.findViewById(R.id.ed_address)).setText("南街8号");
            save(form);
        });
        ListView list = rows(addresses, 2);
        assertEquals("福建省福州市鼓楼区南街街道", text(row(list, 1), R.id.tv_address));
        assertEquals("设为默认地址", text(row(list, 1), R.id.tv_cb));

        row(list, 1).findViewById(R.id.rl_update).performClick();
        inNext(addresses, UpdateAddressActivity.class, form -> {
            ((TextView) form.findViewById(R.id.ed_name)).setText("王五");
            save(form);
        });
        StubShop.idleUntil(() -> text(row(list, 1), R.id.tv_name).equals("王五"));

        row(list, 1).findViewById(R.id.checkbox).performClick();
        StubShop.idleUntil(() -> text(row(list, 1), R.id.tv_cb).equals("默认地址"));
        assertEquals("设为默认地址", text(row(list, 0), R.id.tv_cb));

        row(list, 0).findViewById(R.id.rl_update).performClick();
        inNext(addresses, UpdateAddressActivity.class, form -> {
            form.findViewById(R.id.rl_delete).performClick();
            StubShop.idleUntil(form::isFinishing);
        });
        rows(addresses, 1);
        row(list, 0).findViewById(R.id.rl_dustbin).performClick();
        rows(addresses, 0);
        assertEquals(View.VISIBLE, addresses.findViewById(R.id.rl_null).getVisibility());
    }

    @Test
    public void aMissingFieldIsRefused() throws Exception {
        UpdateAddressActivity form = open(UpdateAddressActivity.class, new Intent().putExtra("index", 1));
        View save = form.findViewById(R.id.tv_save);
        save.performClick();
        assertEquals("收货人或联系电话不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.ed_name)).setText("李四");
        ((TextView) form.findViewById(R.id.ed_phone)).setText("13900000000");
        save.performClick();
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.rl_Street).performClick();
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.rl_region).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), 1, new Intent()
                .putExtra("province", "1").putExtra("city", "11").putExtra("district", "112").putExtra("name", "鼓楼区"));
        save.performClick();
        assertEquals("请选择街道", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.rl_Street).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), 2, new Intent().putExtra("twon", "1121"));
        save.performClick();
        assertEquals("请填写 详细地址", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing() && shadowOf(form).getNextStartedActivity() == null);
    }

    @Test
    public void aScreenThatOrdersGetsTheChosenAddressBack() throws Exception {
        MyAddressActivity addresses = open(MyAddressActivity.class, new Intent().putExtra("order", "1"));
        assertEquals("-1", shadowOf(addresses).getResultIntent().getStringExtra("address_id"));
        pick(addresses, 1, 0);
        assertTrue(addresses.isFinishing());
        assertEquals("1", shadowOf(addresses).getResultIntent().getStringExtra("address_id"));
    }
}
