/*
 * Drives the address book, region choice, evaluation, spec, filter and footprint screens against
 * the stub shop, signed in as the first seed user. Chained screens are handled by inNext. It opens
 * the screen the caller started, runs a lambda there, waits until that screen finishes and passes
 * its result back to the caller. Nested inNext calls therefore unwind one level at a time, and the
 * innermost result reaches the form last. The rows helper waits until a list holds an exact number
 * of rows, and row builds a fresh row view on each call.
 */
package com.altebex.activity;

import static com.altebex.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.altebex.R;
import com.altebex.StubShop;
import com.altebex.app.AlteBexApplication;
import com.altebex.fragment.ScreenAddressFragment;
import com.altebex.fragment.ScreenFragment;
import com.altebex.model.ShoppCartModel;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressEvaluationGoodsTest extends StubShop {

    /**
     * A callback that may throw checked exceptions, so the lambdas passed to inNext can call rows
     * and pick without wrapping.
     */
    interface Then<T> {
        void on(T screen) throws Exception;
    }

    @Before
    public void signIn() throws Exception {
        StubShop.signIn("13800000001", "123456");
    }

    /** The screen's list (R.id.listview unless named) once it holds `count` rows. */
    static AdapterView<?> rows(Activity screen, int count, int... id) throws Exception {
        // With no id given, the list is R.id.listview. Only the first extra id is used.
        AdapterView<?> list = screen.findViewById(id.length > 0 ? id[0] : R.id.listview);
        // The adapter is null until the screen sets it, so it is checked before the count. The
        // wait ends only at exactly count rows.
        StubShop.idleUntil(() -> list.getAdapter() != null && list.getCount() == count);
        return list;
    }

    static View row(AdapterView<?> list, int position) {
        // Passing a null convertView inflates a new row from the adapter's current data. Calling
        // row again after a change therefore shows the new values, while an older row view does
        // not.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Works only for checks that show their toast synchronously inside the click. A toast that
     * depends on a server reply would not be shown yet.
     */
    static void refused(Activity screen, int id, String toast) {
        click(screen, id);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Opens the screen that `from` started, lets `then` work there and hands its result back. */
    static <T extends Activity> void inNext(Activity from, Class<T> type, Then<T> then) throws Exception {
        // The intent is the one the caller started last. The same object is later passed back as
        // the request in receiveResult.
        Intent intent = next(from);
        T screen = open(type, intent);
        then.on(screen);
        // The lambda's last action is expected to finish the screen, so its result is read only
        // once isFinishing is true.
        StubShop.idleUntil(screen::isFinishing);
        shadowOf(from).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    static void pick(Activity screen, int count, int position) throws Exception {
        // Waits until the list shows count rows, so the click lands on loaded data.
        rows(screen, count).performItemClick(null, position, 0);
    }

    @Test
    public void addressesAreAddedThroughTheRegionChoiceEditedMadeDefaultDeletedAndChosen() throws Exception {
        // With order "1" the list is a chooser. Before any pick, its result already carries
        // address_id "-1".
        MyAddressActivity chooser = open(MyAddressActivity.class, new Intent().putExtra("order", "1"));
        assertEquals("-1", shadowOf(chooser).getResultIntent().getStringExtra("address_id"));
        pick(chooser, 1, 0);
        // Picking row 0 sets address_id to "1", the seed user's only address.
        assertEquals("1", shadowOf(chooser).getResultIntent().getStringExtra("address_id"));

        // With order "-1" the list manages addresses instead of choosing one.
        MyAddressActivity addresses = open(MyAddressActivity.class, new Intent().putExtra("order", "-1"));
        AdapterView<?> list = rows(addresses, 1);
        click(addresses, R.id.btn_add);
        inNext(addresses, UpdateAddressActivity.class, form -> {
            // These refusals come one at a time in a fixed order: contact, then region, then
            // street, then detailed address.
            refused(form, R.id.tv_save, "收货人或联系电话不能为空");
            type(form, R.id.ed_name, "李四");
            type(form, R.id.ed_phone, "13900000000");
            refused(form, R.id.rl_Street, "请选择地区");
            click(form, R.id.rl_region);
            // Province, city and area each finish and pass their choice outward. tv_region is
            // filled only after all three nested calls have returned.
            inNext(form, ChoiceRegionActivity.class, province -> {
                pick(province, 2, 0);
                inNext(province, CityChoiceActivity.class, city -> {
                    pick(city, 2, 0);
                    // the city's 市辖区 is left out
                    inNext(city, AreaChoiceActivity.class, area -> pick(area, 1, 0));
                });
            });
            assertEquals("福建省  福州市  鼓楼区", text(form, R.id.tv_region));
            refused(form, R.id.tv_save, "请选择街道");
            click(form, R.id.rl_Street);
            // The street is chosen on the same ChoiceRegionActivity: the second of its two rows.
            inNext(form, ChoiceRegionActivity.class, street -> pick(street, 2, 1));
            refused(form, R.id.tv_save, "请填写 详细地址");
            type(form, R.id.ed_address, "南街8号");
            click(form, R.id.tv_save);
        });
        // The saved address appears as a second row once the form's result has been handled.
        rows(addresses, 2);
        // The new row shows the full region plus street, and is not the default.
        assertEquals("福建省福州市鼓楼区南街街道设为默认地址", text(row(list, 1), R.id.tv_address) + text(row(list, 1), R.id.tv_cb));

        click(row(list, 1), R.id.rl_update);
        inNext(addresses, UpdateAddressActivity.class, form -> {
            type(form, R.id.ed_name, "王五");
            click(form, R.id.tv_save);
        });
        // Saving the edited name updates row 1 only after the server's reply, hence the wait.
        StubShop.idleUntil(() -> text(row(list, 1), R.id.tv_name).equals("王五"));
        click(row(list, 1), R.id.checkbox);
        // Making row 1 the default takes the mark away from row 0, so both labels are checked in
        // one condition.
        StubShop.idleUntil(() -> text(row(list, 0), R.id.tv_cb).equals("设为默认地址") && text(row(list, 1), R.id.tv_cb).equals("默认地址"));

        click(row(list, 0), R.id.rl_update);
        // Deleting from row 0's edit form leaves a single address.
        inNext(addresses, UpdateAddressActivity.class, form -> click(form, R.id.rl_delete));
        rows(addresses, 1);
    }

    @Test
    public void anEvaluationNeedsTextReachesTheServerAndIsListedWithItsPicture() throws Exception {
        EvaluateGridActivity evaluate = open(EvaluateGridActivity.class, new Intent().putExtra("good_id", "1"));
        // The text is checked before anything is sent, so an empty evaluation never reaches the
        // server.
        refused(evaluate, R.id.tv_submit, "请填写评价内容");
        ((AdapterView<?>) evaluate.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        click(popup(), R.id.ll_camera);
        // The camera result is a bitmap in the "data" extra of the intent the popup started.
        shadowOf(evaluate).receiveResult(shadowOf(evaluate).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        type(evaluate, R.id.ed_text, "汤色红亮");
        click(evaluate, R.id.rl_commodity03);
        // The screen reads the website property when it submits, so this first attempt fails with
        // the network toast.
        System.setProperty("altebex.website", "http://127.0.0.1:1");// no server there
        click(evaluate, R.id.tv_submit);
        StubShop.idleUntil(() -> "您的网络不稳定，请重试".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("altebex.website", server.website());
        // The form keeps its text, rating and picture, so the retry goes through once the property
        // points back at the stub.
        click(evaluate, R.id.tv_submit);
        StubShop.idleUntil(evaluate::isFinishing);

        AllEvaluateActivity all = open(AllEvaluateActivity.class, new Intent().putExtra("goods_id", "1"));
        // The new evaluation is the fourth row, at index 3.
        View row = row(rows(all, 4), 3);
        assertEquals("全部(4)中评(2)汤色红亮", text(all, R.id.tv_all) + text(all, R.id.tv_in) + text(row, R.id.tv_content));
        assertTrue(row.findViewById(R.id.img_st03).isSelected() && !row.findViewById(R.id.img_st04).isSelected());
        AdapterView<?> pictures = row.findViewById(R.id.gridView);
        // The picture was uploaded, so its address lies under the stub's /upload/ path.
        assertTrue(pictures.getAdapter().getItem(0).toString().startsWith(server.website() + "/upload/"));
        pictures.performItemClick(null, 0, 0);
        // Clicking the only picture opens BigPictureActivity at 1 of 1.
        assertEquals("1/1", text(open(BigPictureActivity.class, shadowOf(all).getNextStartedActivity()), R.id.tv_index));

        click(all, R.id.tv_good);
        // The second tab is clicked before the first tab's reply arrives. After the sleep, the
        // list holds only the one bad review, so the late good-review reply has not replaced it.
        click(all, R.id.tv_difference);// before the good ones come
        Thread.sleep(500);
        assertEquals("包装破损", text(row(rows(all, 1), 0), R.id.tv_content));
    }

    @Test
    public void theSpecScreenHandsBackTheChosenSpecOfACartLine() throws Exception {
        // Gson's fromJson on a string reads unquoted keys and values. spec_key 11 matches the
        // first spec, which has no store_count.
        ShoppCartModel cart = new Gson().fromJson("{spec_key:11,specificationsModelList:[{item_id:11,item:100g,price:98.00},"
                + "{item_id:12,item:250g,price:228.00,store_count:30}]}", ShoppCartModel.class);
        SpecificationActivity spec = open(SpecificationActivity.class, new Intent().putExtra("ShoppCartModel", cart));
        // The preselected spec is the one whose item_id equals spec_key: 100g at 98.00.
        assertEquals("已选规格：100g98.00", text(spec, R.id.tv_specifica) + text(spec, R.id.tv_price));
        ((ViewGroup) spec.findViewById(R.id.flow_layout_specification)).getChildAt(1).performClick();
        // The second chip selects 250g at 228.00 with a stock of 30.
        assertEquals("228.00库存　30", text(spec, R.id.tv_price) + text(spec, R.id.tv_stock));
        click(spec, R.id.btn_join);
        Intent chosen = shadowOf(spec).getResultIntent();
        // Joining hands back item_id 12 and item 250g in the result intent.
        assertEquals("12250g", chosen.getStringExtra("item_id") + chosen.getStringExtra("item"));
        cart.setSpec_key("13");// a spec the goods no longer has
        // No spec matches key 13, so nothing is preselected and joining is refused.
        refused(open(SpecificationActivity.class, new Intent().putExtra("ShoppCartModel", cart)), R.id.btn_join, "请选择规格");
    }

    @Test
    public void theFilterHandsItsChoicesBackThroughFragmentCallback() throws Exception {
        // A bare FragmentActivity hosts the fragment in a frame with id fl_screen. The fragment
        // later swaps in its address filter at that same id.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(host);
        frame.setId(R.id.fl_screen);
        host.setContentView(frame);
        StringBuilder chosen = new StringBuilder();
        ScreenFragment screen = new ScreenFragment();
        // Each callback call appends its keys joined with "|" and ends with ";", so two calls give
        // two segments.
        screen.setCallBack(keys -> chosen.append(String.join("|", keys)).append(";"));
        // opened from 红茶 / 金骏眉 among the categories
        Bundle bundle = new Bundle();
        bundle.putInt("classifi", 1);
        bundle.putInt("classifi_tow", 0);
        // Message what 1 with category 1 and subcategory 0 is handled before the fragment is
        // attached, and that choice shows up as 红茶 and 金骏眉.
        screen.handleCallBack(Message.obtain(null, 1, bundle));
        FragmentManager fm = host.getSupportFragmentManager();
        // commitNow creates the fragment's views at once, so its fields can be typed into on the
        // next line.
        fm.beginTransaction().add(R.id.fl_screen, screen).commitNow();
        type(host, R.id.ed_low, "100");
        type(host, R.id.ed_high, "500");
        click(host, R.id.tv_determine);
        click(host, R.id.tv_reset);
        click(host, R.id.tv_determine);
        // The first call sends category, low 100, high 500 and subcategory. After reset, the four
        // keys are empty, which gives "|||".
        assertEquals("红茶|100|500|金骏眉;|||;", chosen.toString());

        click(host, R.id.rl_addess);
        // The transaction started by the click is still pending until this call runs it.
        fm.executePendingTransactions();
        assertTrue(fm.findFragmentById(R.id.fl_screen) instanceof ScreenAddressFragment);
        // The address filter lists one row from the server.
        rows(host, 1);
    }

    @Test
    public void footprintsListWhatTheServerRecordedByDay() throws Exception {
        // two days and the list's footer
        View day = row(rows(open(FootNotesActivity.class, new Intent()), 3, R.id.listView), 0);
        ViewGroup goods = day.findViewById(R.id.ll_goods);
        // Row 0 is the newest day, 2024-05-02, and its first goods is 金骏眉 at ¥68.00.
        assertEquals("2024-05-02金骏眉¥68.00", text(day, R.id.tv_time) + text(goods.getChildAt(0), R.id.tv_name) + text(goods.getChildAt(0), R.id.tv_price));
        // a goods opens its details, a day's date the footprint calendar
        goods.getChildAt(0).performClick();
        // The goods view starts its details screen with goods_id "2".
        assertEquals("2", started().getStringExtra("goods_id"));
        click(day, R.id.tv_time);
        assertEquals(FotoplaceActivity.class.getName(), started().getComponent().getClassName());
        // With a token the server does not accept, the loading dialog must still be dismissed when
        // the request ends.
        AlteBexApplication.userLoginModel.setToken("expired");
        FootNotesActivity signedOut = open(FootNotesActivity.class, new Intent());
        StubShop.idleUntil(() -> !signedOut.dialog.isShowing());
    }
}
