/*
 * Checks the shop's order list and order detail against the orders the stub server holds for
 * dealer01. openOrders goes from Home's shop tab to SellWellActivity and waits for the pending
 * order to show. The detail is started for a result, so tests hand that result back to the list
 * with receiveResult to see the list react. orderState reads an order's state straight from the
 * store, so a confirmation is checked on the server side as well as on screen.
 */
package com.cyderix.tao.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SellWellActivityTest {

    @Rule
    public final StubApi server = new StubApi();

    private static final String PENDING_CAR = "大众 速腾 2016款 1.4T 自动豪华型";

    private static SellWellActivity openOrders() {
        HomeActivity home = ShopTab.open("dealer01");
        StubApi.tap(home.findViewById(R.id.frg_shop_table_order));
        SellWellActivity orders = StubApi.next(home);
        ShopTab.awaitShown(orders, PENDING_CAR);
        return orders;
    }

    private static int orderState(String orderNo) {
        // get() throws when no order has that number, which fails the test.
        return StubServer.store().account("dealer01").shop.orders.stream()
                .filter(o -> o.get("OrderNo").getAsString().equals(orderNo))
                .findFirst().get().get("OrderState").getAsInt();
    }

    @Test
    public void confirmingAnOrderFromItsDetailMarksItSold() {
        SellWellActivity orders = openOrders();
        assertTrue(ShopTab.shows(orders, "待确认"));
        // These reach calls run for their effect on the list; their results are not used.
        StubApi.reach(orders.getWindow().getDecorView(), "已确认");
        assertTrue(ShopTab.shows(orders, "丰田 卡罗拉 2014款 1.6L 自动GL"));
        StubApi.reach(orders.getWindow().getDecorView(), PENDING_CAR);

        StubApi.tap(orders, PENDING_CAR);
        ShadowActivity.IntentForResult opened = shadowOf(orders).getNextStartedActivityForResult();
        SellWellDetailActivity detail = Robolectric.buildActivity(SellWellDetailActivity.class, opened.intent).setup().get();
        assertTrue(ShopTab.shows(detail, "赵先生"));
        assertTrue(ShopTab.shows(detail, "售价：11.20万"));

        StubApi.tap(detail, "确认成交");
        StubApi.confirm("确认成交");
        StubApi.await(detail::isFinishing);
        // 2 is the state a confirmed order holds in the store; the last test sets the same value
        // directly to make the server refuse.
        assertEquals(2, orderState("CO20261210001"));

        // The list learns of the confirmation only through this result, and the success toast and
        // the removal of the pending label follow it.
        shadowOf(orders).receiveResult(opened.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        StubApi.awaitToast("确认成功");
        StubApi.await(() -> !ShopTab.shows(orders, "待确认"));
    }

    @Test
    public void theDetailCallsTheBuyer() {
        SellWellActivity orders = openOrders();
        StubApi.tap(orders, PENDING_CAR);
        SellWellDetailActivity detail = Robolectric.buildActivity(SellWellDetailActivity.class,
                shadowOf(orders).getNextStartedActivityForResult().intent).setup().get();

        // each value and each number to dial is named: the buyer's consultant, the buyer, customer service
        assertTrue(ShopTab.shows(detail, "买家顾问") && ShopTab.shows(detail, "佣金"));
        StubApi.tap(StubApi.find(detail.getWindow().getDecorView(), "买家电话"));
        // The number is confirmed in a dialog before the dial intent is started.
        StubApi.confirm("13600000022");

        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in; it does not
        // place the call.
        assertEquals("tel:13600000022", dial.getDataString());
    }

    @Test
    public void anOrderConfirmedElsewhereGetsTheServersRefusal() {
        SellWellActivity orders = openOrders();
        // Marking the first order confirmed in the store leaves the screen stale. Tapping its
        // pending label, which is still shown, then asks the server to confirm an order it already
        // holds as confirmed.
        StubServer.store().account("dealer01").shop.orders.get(0).addProperty("OrderState", 2);

        StubApi.tap(orders, "待确认");
        StubApi.confirm("确认成交");

        StubApi.awaitToast("该订单已确认成交");
    }
}
