/*
 * Robolectric tests of the cart tab, order confirmation, payment, the order lists and details, and
 * points exchange, all run as a signed-in account. cart sets the main field and line reads it, so
 * cart must run before any line call. cart also starts a fresh MainActivity each time, which is
 * how a test reloads the cart. order and orders index the order list past its empty-list head.
 * exchange opens a points order and waits for its address to load.
 */
package com.altebex.activity;

import static com.altebex.Screens.*;
import static com.altebex.activity.AddressEvaluationGoodsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.alipay.sdk.app.PayTask;
import com.altebex.R;
import com.altebex.StubShop;
import com.altebex.adapter.CommodityTowAdapter;
import com.altebex.app.AlteBexApplication;
import com.altebex.model.*;
import com.google.gson.Gson;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest extends StubShop {
    private MainActivity main;

    @Before
    public void signIn() throws Exception {
        StubShop.signIn("13800000001", "123456");
        // Payments answer unpaid until a test sets PayTask to paid, as the payment test does
        // midway.
        PayTask.setPaid(false);
    }

    /** The cart tab's lines once it lists `count`. */
    private ListAdapter cart(int count) throws Exception {
        // A new MainActivity on each call reloads the cart; footer child 3 opens the tab tagged
        // three.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartTest.footer(main).getChildAt(3).performClick();
        ListView list = StartTest.tab(main, "three").getView().findViewById(R.id.swListView);
        // The list wraps its adapter in a HeaderViewListAdapter, so the count waited on covers the
        // lines alone, without header or footer views.
        StubShop.idleUntil(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == count);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private View line(ListAdapter lines, int i) {
        // Each call builds a new line view from the adapter with main's swListView as parent, and
        // a click acts on that fresh view's listeners.
        return lines.getView(i, null, main.findViewById(R.id.swListView));
    }

    private void toast(String text) throws Exception {
        StubShop.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static MyOrderActivity orders(int tab, int count) throws Exception {
        MyOrderActivity orders = open(MyOrderActivity.class, new Intent().putExtra("Hindex", tab));
        rows(orders, count + 2, R.id.list_all);// with the empty-list head and the foot
        return orders;
    }

    private static View order(Activity orders, int i) {
        // Skips the first row, the empty-list head, so i counts orders from 0.
        return row(orders.findViewById(R.id.list_all), i + 1);
    }

    private static String states(Activity orders, int count) {
        String states = "";
        for (int i = 0; i < count; i++) {
            states += text(order(orders, i), R.id.tv_transaction) + ";";
        }
        return states;
    }

    private static void confirm(int id) {
        click(popup(), id);
    }

    private static IntegralOrderActivity exchange(Activity goods) throws Exception {
        click(goods, R.id.btn_exchange);
        IntegralOrderActivity order = follow(goods, IntegralOrderActivity.class);
        // The screen is ready once the recipient line is filled in from the address request.
        StubShop.idleUntil(() -> text(order, R.id.tv_name).equals("收件人：张三"));
        return order;
    }

    @Test
    public void cartChoosesChangesQuantityAndSpecAndDeletes() throws Exception {
        ListAdapter lines = cart(2);
        refused(main, R.id.btn_Settlement, "请选择要结算的商品");
        click(line(lines, 0), R.id.cb_one);
        assertEquals("196.00结算(1)", text(main.findViewById(R.id.ll_total), R.id.tv_price) + text(main, R.id.btn_Settlement));
        // The plus and the spec change are made in edit mode; the second tv_edit click leaves edit
        // mode and saves them, answered by the success toast.
        click(main, R.id.tv_edit);
        click(line(lines, 0), R.id.img_plus);
        click(line(lines, 0), R.id.rl_Specifications);
        // Child 1 of the spec layout is the 250g spec at 228.00.
        inNext(main, SpecificationActivity.class, spec -> {
            ((ViewGroup) spec.findViewById(R.id.flow_layout_specification)).getChildAt(1).performClick();
            click(spec, R.id.btn_join);
        });
        click(main, R.id.tv_edit);
        toast("修改成功");
        lines = cart(2);
        assertEquals("x3规格：250g228.00", text(line(lines, 0), R.id.tv_number_gg)
                + text(line(lines, 0), R.id.tv_Specifications) + text(line(lines, 0), R.id.tv_price));
        click(line(lines, 1), R.id.rl_delete);
        toast("删除成功");
        assertEquals("白毫银针 2023", text(line(cart(1), 0), R.id.tv_name));
    }

    /**
     * Under the German locale the total shows a decimal comma, and settling the chosen line must
     * still open the confirm screen.
     */
    @Test
    @Config(qualifiers = "de-rDE")
    public void aCartShownWithADecimalCommaSettlesTheChosenLines() throws Exception {
        click(line(cart(2), 0), R.id.cb_one);
        assertEquals("196,00", text(main.findViewById(R.id.ll_total), R.id.tv_price));
        click(main, R.id.btn_Settlement);
        assertEquals(ConfirmOrderActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void aCartAskedForWithASessionEndedElsewhereDropsItsLoadingDialog() throws Exception {
        // Signing in again ends the first session; putting its token back makes the cart request
        // fail, and the dialog shown for that request must close.
        String ended = AlteBexApplication.userLoginModel.getToken();
        StubShop.signIn("13800000001", "123456");
        AlteBexApplication.userLoginModel.setToken(ended);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartTest.footer(main).getChildAt(3).performClick();
        StubShop.idleUntil(() -> StartTest.tab(main, "three") != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void confirmingOrdersTheChosenLinesWithMethodAndCouponOutOfTheCart() throws Exception {
        click(line(cart(2), 0), R.id.cb_one);
        click(main, R.id.btn_Settlement);
        ConfirmOrderActivity confirm = follow(main, ConfirmOrderActivity.class);
        StubShop.idleUntil(() -> text(confirm, R.id.tv_name).equals("收件人：张三"));
        // Self pickup plus the first of two coupons takes 10.00 off, bringing the total from
        // 196.00 to 186.00.
        click(confirm, R.id.rl_Distribution);
        inNext(confirm, DistributionActivity.class, method -> click(method, R.id.rl_self));
        click(confirm, R.id.rl_Coupon);
        inNext(confirm, MyCouponActivity.class, coupons -> rows(coupons, 2, R.id.listView).performItemClick(null, 0, 0));
        assertEquals("自提-10.00186.00", text(confirm, R.id.tv_distribution) + text(confirm, R.id.tv_coupon_money) + text(confirm, R.id.tv_hj_pic));
        click(confirm, R.id.btn_Submit);
        // Submitting starts the payment screen with money 186.00 and an order_id; that order's
        // details show it unpaid, and the row after list_child repeats 186.00.
        StubShop.idleUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals("186.00", pay.getStringExtra("money"));
        DetailsOrderActivity details = open(DetailsOrderActivity.class, new Intent().putExtra("order_id", pay.getStringExtra("order_id")));
        StubShop.idleUntil(() -> text(details, R.id.tv_state01).equals("等待买家付款"));
        ViewGroup goods = (ViewGroup) details.findViewById(R.id.list_child).getParent();
        assertEquals("186.00", text(goods.getChildAt(goods.indexOfChild(details.findViewById(R.id.list_child)) + 1), R.id.tv_price));
        click(confirm, R.id.btn_Submit);// the cart has lost the line
        toast("请选择商品");
        // The coupon spent on the order is listed first and is now marked as used.
        assertEquals("已使用", text(row(rows(open(MyCouponActivity.class, new Intent()), 2, R.id.listView), 0), R.id.tv_status));
    }

    @Test
    public void aCouponStaysOffTheTotalWhenTheQuantityChanges() throws Exception {
        // Gson reads the unquoted keys here, building the goods and spec models that the buy-now
        // path with sta 1 receives.
        Gson gson = new Gson();
        ConfirmOrderActivity confirm = open(ConfirmOrderActivity.class, new Intent().putExtra("sta", 1).putExtra("goods_num", "2")
                .putExtra("ShoppDetailsModel", gson.fromJson("{goods_id:1}", ShoppDetailsModel.class))
                .putExtra("SpecificationsModel", gson.fromJson("{item_id:11,price:98.00}", SpecificationsModel.class)));
        click(confirm, R.id.rl_Coupon);
        inNext(confirm, MyCouponActivity.class, coupons -> rows(coupons, 2, R.id.listView).performItemClick(null, 0, 0));
        click(row(confirm.findViewById(R.id.listview), 0), R.id.img_plus);
        // Two units at 98.00 less the coupon is 186.00; after the plus, three units give 294.00 −
        // 10.00 = 284.00, so the coupon is taken off exactly once.
        assertEquals("-10.00284.00", text(confirm, R.id.tv_coupon_money) + text(confirm, R.id.tv_hj_pic));
    }

    @Test
    public void orderDetailsKeepTheirOwnStateAndACancelledOrderCopiesItsNumber() throws Exception {
        // The intent is kept so order 3 can be reopened after cancelling; meanwhile order 2's
        // details must not overwrite order 3's state.
        Intent three = new Intent().putExtra("order_id", "3").putExtra("order_sn", "202405060003");
        DetailsOrderActivity unpaid = open(DetailsOrderActivity.class, three);
        StubShop.idleUntil(() -> text(unpaid, R.id.tv_state01).equals("等待买家付款"));
        DetailsOrderActivity sent = open(DetailsOrderActivity.class, new Intent().putExtra("order_id", "2"));
        StubShop.idleUntil(() -> text(sent, R.id.tv_state01).equals("包裹已寄出"));
        click(unpaid, R.id.tv_payment);
        assertEquals(PaymentMethodActivity.class.getName(), next(unpaid).getComponent().getClassName());
        // Cancelling with the popup's confirm finishes the screen; reopened, order 3 shows as
        // cancelled.
        click(unpaid, R.id.tv_cancel);
        confirm(R.id.bt_confirm);
        StubShop.idleUntil(unpaid::isFinishing);
        DetailsOrderActivity cancelled = open(DetailsOrderActivity.class, three);
        StubShop.idleUntil(() -> text(cancelled, R.id.tv_state01).equals("交易已取消"));
        click(cancelled, R.id.btn_copy);
        // btn_copy puts the order number and the creation time on the clipboard as one text,
        // separated by a newline.
        assertEquals("订单编号：202405060003\n创建时间：2024-05-06 20:00:00",
                cancelled.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void alipayUnpaidSaysSoWechatIsNotThereAndAPaymentPaysTheOrder() throws Exception {
        // Tab 1 lists one order, the 228.00 one whose payment is tried here.
        MyOrderActivity orders = orders(1, 1);
        click(order(orders, 0), R.id.btn_right);
        PaymentMethodActivity pay = follow(orders, PaymentMethodActivity.class);
        assertEquals("228.00", text(pay, R.id.tv_pic));
        click(pay, R.id.rl_alipay);
        // With PayTask unpaid, Alipay answers with the failure toast; WeChat pay only shows a
        // toast and starts no screen.
        toast("支付失败");
        click(pay, R.id.rl_wxpay);
        toast("获取成功");
        assertNull(shadowOf(pay).getNextStartedActivity());
        PayTask.setPaid(true);
        // Once paid, the payment screen finishes, the success screen follows, and order 3's
        // details read as paid.
        click(pay, R.id.rl_alipay);
        StubShop.idleUntil(pay::isFinishing);
        assertEquals("付款成功", text(follow(pay, PaymentSuccessfulActivity.class), R.id.tv_title));
        DetailsOrderActivity details = open(DetailsOrderActivity.class, new Intent().putExtra("order_id", "3"));
        StubShop.idleUntil(() -> text(details, R.id.tv_state01).equals("买家已付款"));
    }

    @Test
    public void myOrdersAreCancelledReceivedAndDeleted() throws Exception {
        rows(open(MyOrderActivity.class, new Intent()), 5, R.id.list_all);// no tab named: all of them
        MyOrderActivity orders = orders(0, 3);
        assertEquals("等待买家支付;包裹已寄出，等待收货;等待买家评价;", states(orders, 3));
        click(order(orders, 1), R.id.btn_right);
        assertEquals("功能暂未开放，敬请期待", ShadowToast.getTextOfLatestToast());// the logistics
        // Cancelling the first order and receiving the second keep all three orders in the list,
        // which is why five rows are awaited after each step.
        click(order(orders, 0), R.id.btn_left);
        confirm(R.id.bt_confirm);
        toast("订单已取消");
        rows(orders, 5, R.id.list_all);
        click(order(orders, 1), R.id.btn_left);
        confirm(R.id.bt_confirm_receipt);
        toast("确认收货成功");
        rows(orders, 5, R.id.list_all);
        assertEquals("交易已取消;等待买家评价;", states(orders, 2));
        click(order(orders, 0), R.id.btn_left);
        // Deleting the cancelled order drops one row, leaving four.
        confirm(R.id.bt_confirm_del);
        rows(orders, 4, R.id.list_all);
    }

    @Test
    public void anOrderAwaitingEvaluationIsEvaluatedFromItsDetailsAndFinished() throws Exception {
        // Clicking the goods of the single order awaiting evaluation opens that order's details.
        MyOrderActivity orders = orders(3, 1);
        ((AdapterView<?>) order(orders, 0).findViewById(R.id.list_child)).performItemClick(null, 0, 0);
        inNext(orders, DetailsOrderActivity.class, details -> {
            StubShop.idleUntil(() -> text(details, R.id.tv_state01).equals("订单已完成"));
            assertEquals("收货地址：福建省福州市鼓楼区东街街道东街1号", text(details, R.id.tv_address));
            click(row(details.findViewById(R.id.list_child), 0), R.id.btn_evaluate);
            inNext(details, EvaluateGridActivity.class, evaluate -> {
                type(evaluate, R.id.ed_text, "好茶");
                click(evaluate, R.id.tv_submit);
            });
        });
        // After the evaluation, tab 3 has only its head and foot, and in the full list the third
        // order reads as a finished trade.
        rows(orders, 2, R.id.list_all);
        assertEquals("交易成功", text(order(orders(0, 3), 2), R.id.tv_transaction));
    }

    @Test
    public void aUserWithoutOrdersIsRecommendedGoodsAndWithoutAnAddressCannotOrder() throws Exception {
        // The second account has no orders and no address, so the list shows a CommodityTowAdapter
        // of recommended goods under rl_head.
        StubShop.signIn("13800000002", "654321");
        MyOrderActivity orders = open(MyOrderActivity.class, new Intent().putExtra("Hindex", 0));
        StubShop.idleUntil(() -> orders.findViewById(R.id.rl_head).getVisibility() == View.VISIBLE);
        ListView list = orders.findViewById(R.id.list_all);
        assertTrue(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof CommodityTowAdapter);
        assertEquals("白毫银针 2023", text(row(list, 1), R.id.tv_name_left));

        Gson gson = new Gson();
        ConfirmOrderActivity confirm = open(ConfirmOrderActivity.class, new Intent().putExtra("sta", 1).putExtra("goods_num", "1")
                .putExtra("ShoppDetailsModel", gson.fromJson("{goods_id:1}", ShoppDetailsModel.class))
                .putExtra("SpecificationsModel", gson.fromJson("{item_id:11,price:98.00}", SpecificationsModel.class)));
        // Buying now without an address shows a toast on opening and refuses the submit.
        toast("暂无收货地址");
        click(confirm, R.id.btn_Submit);
        toast("请选择收货地址");
    }

    @Test
    public void pointsGoodsAreExchangedForPointsUntilTooFewAreLeft() throws Exception {
        IntegralDetailsActivity goods = open(IntegralDetailsActivity.class, new Intent().putExtra("goods_id", "102"));
        StubShop.idleUntil(() -> text(goods, R.id.tv_integral).length() > 0);
        click(goods, R.id.img_plus);
        click(goods, R.id.img_plus);
        // Two plus clicks make three units: 3 × 300 = 900 points and 3 × 29.9 = 89.7 RMB; the
        // exchange order shows the same total.
        assertEquals("900 点零花钱+89.7RMB", text(goods, R.id.tv_integral));
        assertEquals("900点零花钱+89.7RMB", text(exchange(goods), R.id.tv_hj_pic));
        // Two reduce clicks return to one unit, 300 points plus 29.9; submitting finishes the
        // order and starts payment for 29.9.
        click(goods, R.id.img_reduce);
        click(goods, R.id.img_reduce);
        IntegralOrderActivity order = exchange(goods);
        assertEquals("300点零花钱+29.9RMB", text(order, R.id.tv_hj_pic));
        click(order, R.id.btn_Submit);
        StubShop.idleUntil(order::isFinishing);
        assertEquals("29.9", shadowOf(order).getNextStartedActivity().getStringExtra("money"));
        // A further exchange is refused with the too-few-points toast.
        click(exchange(goods), R.id.btn_Submit);
        toast("零花钱不足，无法兑换");
    }
}
