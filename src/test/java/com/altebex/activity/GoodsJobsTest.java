/*
 * Robolectric tests that sign in before each case and walk the shop's screens: search with its
 * stored history, the goods list with paging, sorting, layout switch and filters, goods details, a
 * spec choice into the cart or straight to an order, the collection and the me tab. Screens are
 * started with open and next from the statically imported helpers. Waits go through
 * StubShop.idleUntil with a condition. ask posts directly with the signed-in user's id and token,
 * so a test can check the server's side of what a screen did. shown and details double as waits
 * for a loaded list and loaded details.
 */
package com.altebex.activity;

import static com.altebex.Screens.*;
import static com.altebex.activity.AddressEvaluationGoodsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.altebex.R;
import com.altebex.StubShop;
import com.altebex.app.AlteBexApplication;
import com.altebex.greendao.SearchDao;
import com.altebex.model.HotShoppModel;
import com.altebex.tagtextview.FlowTagLayout;
import com.altebex.utils.Constant;
import com.altebex.utils.Xutils;

import java.time.Duration;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Search, the goods list, goods details, specs and the cart, the collection and the me tab. */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest extends StubShop {

    @Before
    public void signIn() throws Exception {
        // Every test runs as the same first account, so the cart, collection and footprints
        // checked through ask belong to it.
        StubShop.signIn("13800000001", "123456");
    }

    /** The server's answer to the signed-in user's request. */
    static JSONObject ask(String url, String... params) throws Exception {
        // Map.of gives an immutable map, so it is copied into a HashMap before the extra pairs go
        // in; a pair that reuses user_id or apptoken replaces the signed-in value.
        Map<String, String> map = new HashMap<>(Map.of("user_id", AlteBexApplication.userLoginModel.getUser_id(),
                "apptoken", AlteBexApplication.userLoginModel.getToken()));
        // params alternates key and value; an odd count throws ArrayIndexOutOfBoundsException at
        // the last key.
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        // A one-slot array lets the anonymous callback hand back the result; the success and error
        // paths both fill it, so the wait ends either way, and the JSONObject constructor throws
        // if the text is not JSON.
        String[] answer = new String[1];
        Xutils.getInstance().post(url, map, new Xutils.XCallBack() {
            public void onResponse(String result) { answer[0] = result; }
            public void onXError(String result) { answer[0] = result; }
        });
        StubShop.idleUntil(() -> answer[0] != null);
        return new JSONObject(answer[0]);
    }

    static void tag(Activity screen, int id, int position) {
        ((FlowTagLayout) screen.findViewById(id)).getChildAt(position).performClick();
    }

    static MainActivity main(int tab) {
        // tab is a footer child index: in these tests 0 opens the tab tagged one, 1 the tab tagged
        // two and 4 the tab tagged for.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartTest.footer(main).getChildAt(tab).performClick();
        return main;
    }

    /** The goods of the goods list, once loaded. */
    static String shown(MerchandiseDisplayActivity screen) throws Exception {
        // Waits for the loading dialog to close, then joins the goods names with single spaces. A
        // name can contain a space itself, as 白毫银针 2023 does. An empty list gives an empty string,
        // which is why a filtered result below starts with a space.
        StubShop.idleUntil(() -> !screen.dialog.isShowing());
        return screen.list_tow.stream().map(HotShoppModel::getGoods_name).collect(Collectors.joining(" "));
    }

    /** Scrolls the goods list to its end and pulls up there. */
    static void pullUp(MerchandiseDisplayActivity screen) {
        // The list's parent is scrolled far down so the list sits at its end, and the touch events
        // go to the grandparent, which holds the pull.
        View list = screen.findViewById(R.id.listview_show), pull = (View) list.getParent().getParent();
        ((View) list.getParent()).scrollTo(0, 100000);
        long t = SystemClock.uptimeMillis();
        // Down at y 400, moves to 300 and then 100, up at 100: a 300-pixel upward drag at x 50,
        // all stamped with one time; idleFor then moves the main looper's clock on a second so
        // timed work after the release runs.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300},
                {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void searchFromHomeKeepsItsHistoryUntilClearedAndSaysWhenNothingIsFound() throws Exception {
        MainActivity main = main(0);
        click(StartTest.tab(main, "one").getView(), R.id.ll_search);
        SearchActivity search = open(SearchActivity.class, next(main));
        // The variable named hot holds flow_layout_history and history holds flow_layout_hot; the
        // waits go by these ids, with four entries under flow_layout_history at first and one
        // under flow_layout_hot after the first search that finds goods.
        FlowTagLayout hot = search.findViewById(R.id.flow_layout_history), history = search.findViewById(R.id.flow_layout_hot);
        StubShop.idleUntil(() -> hot.getChildCount() == 4);
        // rl_hot is hidden before any search and again after the history is cleared at the end.
        assertEquals(View.GONE, view(search, R.id.rl_hot).getVisibility());

        EditText words = search.findViewById(R.id.ed_shopp);
        words.setText("普洱");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A term with no goods only raises the not-found toast; the next term has goods, so it is
        // added to the history and stored as the first SearchDao entry.
        StubShop.idleUntil(() -> "没有该商品".equals(ShadowToast.getTextOfLatestToast()));
        words.setText("红茶");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StubShop.idleUntil(() -> history.getChildCount() == 1);
        assertEquals("红茶", SearchDao.queryAll().get(0).getName());
        assertEquals("金骏眉", shown(open(MerchandiseDisplayActivity.class, next(search))));
        // Tag 2 of flow_layout_history opens the goods list with that tag's text as the title
        // extra.
        tag(search, R.id.flow_layout_history, 2);
        assertEquals("大红袍", next(search).getStringExtra("title"));

        click(search, R.id.img_delete);
        // The history is deleted only after the popup's rl_determine is clicked; then SearchDao is
        // empty.
        click(popup(), R.id.rl_determine);
        assertTrue(SearchDao.queryAll().isEmpty());
        assertEquals(View.GONE, view(search, R.id.rl_hot).getVisibility());
    }

    @Test
    public void goodsListLoadsMoreSortsAddsToTheCartShowsOneOrTwoToARowAndFilters() throws Exception {
        MainActivity main = main(0);
        click(StartTest.tab(main, "one").getView(), R.id.tv_all);
        MerchandiseDisplayActivity screen = open(MerchandiseDisplayActivity.class, next(main));
        // The first page holds two goods, 白毫银针 2023 and 金骏眉; the pull up loads the next page,
        // which makes three.
        assertEquals("白毫银针 2023 金骏眉", shown(screen));
        pullUp(screen);
        StubShop.idleUntil(() -> screen.list_tow.size() == 3);

        click(screen, R.id.ll_sort);
        // Choosing rl_03 reloads from the first page in its own order, so the list is back to two
        // goods, and the next pull up adds that sort's page 2.
        click(popup(), R.id.rl_03);
        assertEquals("金骏眉 白毫银针 2023", shown(screen));
        pullUp(screen); // the sort's own page 2
        StubShop.idleUntil(() -> screen.list_tow.size() == 3);
        assertEquals("金骏眉 白毫银针 2023 大红袍", shown(screen));
        click(screen, R.id.ll_sort);
        click(popup(), R.id.rl_02);
        assertEquals("大红袍 白毫银针 2023", shown(screen));
        // fl_list switches between one goods per row and two per row. In the one-per-row form, row
        // 1 is 白毫银针 2023 at 98.00. After the second switch, that goods sits in the right half of
        // row 0.
        click(screen, R.id.fl_list);
        ListView list = screen.findViewById(R.id.listview_show);
        assertEquals("白毫银针 2023 98.00", text(row(list, 1), R.id.tv_name) + " " + text(row(list, 1), R.id.tv_price));
        click(row(list, 1), R.id.img_add_car);
        StubShop.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // The add is checked through ask: the first cart line reads a goods_num of 3 afterwards.
        assertEquals("3", ask(Constant.AJAXCARTLIST).getJSONArray("cartList").getJSONObject(0).getString("goods_num"));
        click(screen, R.id.fl_list);
        assertEquals("白毫银针 2023", text(row(list, 0), R.id.tv_name_right));

        // The filter combines category tag 2 with a price range of 60 to 100 and is applied by
        // tv_determine; the title takes the category's name.
        click(screen, R.id.ll_screen);
        tag(screen, R.id.flow_classification, 2);
        type(screen, R.id.ed_low, "60");
        type(screen, R.id.ed_high, "100");
        click(screen, R.id.tv_determine);
        // 大红袍 is the only 武夷岩茶 and costs more
        assertEquals(" 武夷岩茶", shown(screen) + " " + text(screen, R.id.tv_title));
    }

    @Test
    public void aCategoryOfTheCategoryTabAndTheNewGoodsListTheirGoods() throws Exception {
        MainActivity main = main(1);
        View tab = StartTest.tab(main, "two").getView();
        click(tab, R.id.fl_02);
        Thread.sleep(500);
        click(tab, R.id.rl_02_1);
        MerchandiseDisplayActivity screen = open(MerchandiseDisplayActivity.class, next(main));
        // The category's name becomes the title, and its tag, child 1 of flow_classification, is
        // preselected; the list holds only 金骏眉.
        assertEquals("金骏眉 金骏眉", shown(screen) + " " + text(screen, R.id.tv_title));
        assertTrue(((FlowTagLayout) screen.findViewById(R.id.flow_classification)).getChildAt(1).isSelected());
        // An index of 4 with no other extras opens the list directly and gives 金骏眉 and 大红袍.
        assertEquals("金骏眉 大红袍", shown(open(MerchandiseDisplayActivity.class, new Intent().putExtra("index", 4))));
    }

    @Test
    public void theGoodsListRecreatedKeepsOneFilterThatStillFilters() throws Exception {
        // setup().recreate() rebuilds the activity as after a configuration change; the category
        // filter must still narrow the list to 大红袍 afterwards.
        MerchandiseDisplayActivity screen = Robolectric.buildActivity(MerchandiseDisplayActivity.class,
                new Intent().putExtra("index", 5)).setup().recreate().get();
        shown(screen);
        click(screen, R.id.ll_screen);
        tag(screen, R.id.flow_classification, 2);
        click(screen, R.id.tv_determine);
        assertEquals("大红袍 武夷岩茶", shown(screen) + " " + text(screen, R.id.tv_title));
    }

    /** The first goods' details, opened from the goods list. */
    static DetailsActivity details() throws Exception {
        // The details are opened from rl_left of row 0, the left goods of the first row, and count
        // as ready once adatper exists and str has text.
        MerchandiseDisplayActivity goods = open(MerchandiseDisplayActivity.class, new Intent().putExtra("index", 5));
        shown(goods);
        click(row(goods.findViewById(R.id.listview_show), 0), R.id.rl_left);
        DetailsActivity details = open(DetailsActivity.class, next(goods));
        StubShop.idleUntil(() -> details.adatper != null && details.str.length() > 0);
        return details;
    }

    @Test
    public void detailsShowTheGoodsCollectCheckTheAssistantShareAndRecordAFootprint() throws Exception {
        DetailsActivity details = details();
        ListView sections = details.findViewById(R.id.listview);
        assertEquals(4, ((ViewPager) details.findViewById(R.id.cycle_view_pager)).getAdapter().getCount());
        View info = row(sections, 1), evaluation = row(sections, 2);
        assertEquals("98.00 发货方式：平台发货/自提", text(info, R.id.tv_price) + " " + text(info, R.id.tv_fahuo));
        // The regex drops everything up to the last space, leaving the bracketed count (3) from
        // the evaluation line.
        assertEquals("(3) 33%好评 包装破损", text(evaluation, R.id.tv_evaluate).replaceAll(".* ", "") + " "
                + text(evaluation, R.id.tv_evaluate_rate) + " " + text(evaluation, R.id.tv_content));
        assertEquals(2, ((ListView) view(row(sections, 3), R.id.list_child)).getCount());
        // Opening the details records a footprint: the first visit day is today in java.time's ISO
        // form, and its first goods_id is 1.
        JSONObject visit = ask(Constant.USER_GOODS_PRINTS).getJSONArray("visitlist").getJSONObject(0);
        assertEquals(LocalDate.now() + " 1", visit.getString("visit_time") + " "
                + visit.getJSONArray("visit_list").getJSONObject(0).getString("goods_id"));

        // ll_collection toggles: the first click makes goods 1 the first collected goods on the
        // server, and the second click takes it back.
        click(details, R.id.ll_collection);
        StubShop.idleUntil(() -> text(details, R.id.tv_collection).equals("已收藏"));
        assertEquals("1", ask(Constant.USER_COLLECT).getJSONArray("data").getJSONObject(0).getString("goods_id"));
        click(details, R.id.ll_collection);
        StubShop.idleUntil(() -> text(details, R.id.tv_collection).equals("收藏"));

        click(details, R.id.ll_customer);
        StubShop.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        click(popup(), R.id.ll_platform);
        assertEquals("400-800-1234", text(popup(), R.id.tv_phone));
        // Binding the merchant with mc_id 1001 through ask changes the number the customer popup
        // shows on the next click, from the platform's number to the merchant's.
        ask(Constant.MERCHANT_BIND, "mc_id", "1001");
        click(details, R.id.ll_customer);
        StubShop.idleUntil(() -> text(popup(), R.id.tv_phone).equals("0571-87000001"));
        // Sharing is refused with the not-installed message, because the WeChat app is absent.
        refused(details, R.id.img_share, "您还未安装微信");
    }

    @Test
    public void aChosenSpecGoesIntoTheServersCartOrIsBoughtNow() throws Exception {
        DetailsActivity details = details();
        click(details, R.id.btn_join);
        // The same intent is reused to build a second choice screen and as the request passed to
        // receiveResult.
        Intent it = next(details);
        ChoiceSpecificationActivity choice = open(ChoiceSpecificationActivity.class, it);
        tag(choice, R.id.flow_filter, 1);
        // Tag 1 is the spec at 228.00 with 30 in stock; one plus makes two, and the third cart
        // line then holds goods 1, spec 12 and two units.
        assertEquals("228.00 库存　30Kg", text(choice, R.id.tv_price) + " " + text(choice, R.id.tv_store));
        click(choice, R.id.img_plus);
        click(choice, R.id.btn_join);
        StubShop.idleUntil(choice::isFinishing);
        JSONObject line = ask(Constant.AJAXCARTLIST).getJSONArray("cartList").getJSONObject(2);
        assertEquals("1 12 2", line.getString("goods_id") + " " + line.getString("spec_key") + " " + line.getString("goods_num"));
        // Handing the choice screen's result back to the details brings up a popup window.
        shadowOf(details).receiveResult(it, 1, shadowOf(choice).getResultIntent());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        ChoiceSpecificationActivity again = open(ChoiceSpecificationActivity.class, it);
        tag(again, R.id.flow_filter, 0);
        refused(again, R.id.btn_join, "请选择规格");
        tag(again, R.id.flow_filter, 1);
        // 29 is within the stock of 30 shown, yet the join is answered with the stock toast once
        // the request returns; the cart already holds two of this spec.
        type(again, R.id.tv_number, "29");
        click(again, R.id.btn_join);
        StubShop.idleUntil(() -> "商品库存不足".equals(ShadowToast.getTextOfLatestToast()));
        tag(again, R.id.flow_filter, 1);// the spec tried is let go
        refused(again, R.id.btn_purchase, "请选择规格");
        tag(again, R.id.flow_filter, 1);
        type(again, R.id.tv_number, "");
        // With the count box emptied, a reduce followed by a plus leaves 1.
        click(again, R.id.img_reduce);
        click(again, R.id.img_plus);
        assertEquals("1", text(again, R.id.tv_number));
        type(again, R.id.tv_number, "81");
        // 81 is over the stock, so the purchase is refused at once and no screen starts.
        refused(again, R.id.btn_purchase, "商品库存不足");
        assertNull(next(again));
        type(again, R.id.tv_number, "2");
        // Buying two of the 228.00 spec starts the order with sta 1, and its total is 2 × 228.00 =
        // 456.00.
        click(again, R.id.btn_purchase);
        Intent buy = next(again);
        assertEquals(1, buy.getIntExtra("sta", 0));
        assertEquals("456.00", text(open(ConfirmOrderActivity.class, buy), R.id.tv_hj_pic));
    }

    @Test
    public void aFailedAnswerTakesTheLoadingDialogDown() throws Exception {
        // Goods 99 gets no details, yet the loading dialog must close and btn_join must start
        // nothing; the collection, asked with an expired token, must close its dialog as well.
        DetailsActivity details = open(DetailsActivity.class, new Intent().putExtra("index", "2").putExtra("goods_id", "99"));
        StubShop.idleUntil(() -> !details.dialog.isShowing());// no such goods
        click(details, R.id.btn_join);
        assertNull(next(details));
        AlteBexApplication.userLoginModel.setToken("expired");
        CollectionActivity collection = open(CollectionActivity.class, new Intent());
        StubShop.idleUntil(() -> !collection.dialog.isShowing());
    }

    @Test
    public void theMeTabShowsTheUserAndOpensItsScreens() throws Exception {
        MainActivity main = main(4);
        View me = StartTest.tab(main, "for").getView();
        // The name arrives by request; growth reads 0/100 for this user.
        StubShop.idleUntil(() -> text(me, R.id.tv_name).equals("茶友一号"));
        assertEquals("0/100", text(me, R.id.tv_growth));
        String opened = "";
        for (int id : new int[]{R.id.rl_setup, R.id.rl_order, R.id.ll_pp, R.id.ll_received, R.id.ll_pe, R.id.ll_return, R.id.rl_sing,
                R.id.rl_coupon, R.id.rl_integral, R.id.rl_collection, R.id.rl_footprints, R.id.rl_feedback, R.id.rl_qrcode}) {
            click(me, id);
            Intent it = next(main);
            // Each intent is summed up as its class name without package or Activity, plus Hindex
            // when present, plus the index extra when a price extra is present: MyOrderActivity
            // with Hindex 1 gives MyOrder1, and the coupon screen's index 0 gives MyCoupon0.
            opened += it.getComponent().getShortClassName().replaceAll(".*\\.|Activity", "")
                    + (it.hasExtra("Hindex") ? it.getIntExtra("Hindex", -1) : "") + (it.hasExtra("price") ? it.getStringExtra("index") : "") + " ";
            // Each target is actually started with its intent, so a crash on opening fails the
            // test.
            Robolectric.buildActivity(Class.forName(it.getComponent().getClassName()).asSubclass(Activity.class), it).setup();
            // The QR screen's result of 1001 makes main start a screen that carries mc_id 1001.
            if (id == R.id.rl_qrcode) {
                shadowOf(main).receiveResult(it, Activity.RESULT_OK, new Intent().putExtra("result", "1001"));
            }
        }
        assertEquals("MySetup MyOrder0 MyOrder1 MyOrder2 MyOrder3 MyOrder0 Sign MyCoupon0 MyIntegral Collection FootNotes FeedBack "
                + "MipcaCapture", opened.trim());
        assertEquals("1001", next(main).getStringExtra("mc_id"));
    }

    @Test
    public void theMeTabClosedBeforeTheUserArrivesStillTakesTheAnswer() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        StartTest.footer(screen.get()).getChildAt(4).performClick();
        // executePendingTransactions makes the fragment tagged for exist now, so its view is
        // captured before the activity is torn down; the user's answer must still reach that view
        // after destroy.
        screen.get().getSupportFragmentManager().executePendingTransactions();
        View me = screen.get().getSupportFragmentManager().findFragmentByTag("for").getView();
        screen.pause().stop().destroy();
        StubShop.idleUntil(() -> text(me, R.id.tv_name).equals("茶友一号"));
    }

    @Test
    public void theCollectionListsCollectedGoodsAndRemovesThemHereOrInTheDetails() throws Exception {
        // Goods 1 and 3 are collected through ask first, so the collection opens with two rows;
        // row 1 is 大红袍 at ¥158.00.
        ask(Constant.COLLECTGOODS, "goods_id", "1", "action", "1");
        ask(Constant.COLLECTGOODS, "goods_id", "3", "action", "1");
        CollectionActivity collection = open(CollectionActivity.class, new Intent());
        StubShop.idleUntil(() -> collection.adapter.getCount() == 2);
        ListView list = collection.findViewById(R.id.swListView);
        assertEquals("大红袍 ¥158.00", text(row(list, 1), R.id.tv_name) + " " + text(row(list, 1), R.id.tv_price));
        // Deleting through tv_delete also removes the goods on the server, leaving one collected
        // goods.
        click(row(list, 1), R.id.tv_delete);
        StubShop.idleUntil(() -> collection.adapter.getCount() == 1);
        assertEquals(1, ask(Constant.USER_COLLECT).getJSONArray("data").length());

        // Item position 1 opens the remaining goods' details, which show it as collected.
        list.performItemClick(null, 1, 0);
        DetailsActivity details = open(DetailsActivity.class, next(collection));
        StubShop.idleUntil(() -> text(details, R.id.tv_collection).equals("已收藏"));
    }
}
