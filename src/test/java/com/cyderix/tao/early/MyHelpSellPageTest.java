/*
 * Checks the help-sell flow against the stub server. A dealer sees Home's help-sell card with its
 * badge, opens the order list holding one confirmed and one waiting order, and confirms the
 * waiting one from its detail page. The order's state is read straight from the stub store, so the
 * test shows the confirmation reaches the server only once the agreement box is ticked.
 */
package com.cyderix.tao.early;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.HelpSellDetailPage;
import com.cyderix.tao.activity.HomePage;
import com.cyderix.tao.activity.MyHelpSellPage;
import com.cyderix.tao.base.BaseApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The earlier version's help-sell orders (E11), opened from Home's help-sell card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MyHelpSellPageTest {

    @Rule
    public final StubApi server = new StubApi();

    /**
     * Reads OrderState of the order at this index in dealer01's shop, as the stub server holds it
     * rather than as any screen shows it; an index out of range throws.
     */
    private static int state(int order) {
        return StubServer.store().account("dealer01").shop.orders.get(order).get("OrderState").getAsInt();
    }

    @Test
    public void anOrderIsConfirmedSoldFromItsDetail() {
        LoginPageTest.login("dealer01");
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        View row = home.findViewById(R.id.home_help_sell_parent1); // shown to a dealer with help-sell, its badge the orders to confirm
        // The row becomes visible only once Home's data has loaded, so the badge is checked after
        // this wait, with one order waiting.
        StubApi.await(() -> row.getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) home.findViewById(R.id.home_help_sell_tip)).getText().toString());
        StubApi.tap(row);
        MyHelpSellPage orders = StubApi.next(home);
        ListView list = orders.findViewById(R.id.list_view);
        // Both orders must be listed before row 1, the confirmed one, is built straight from the
        // adapter.
        StubApi.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View confirmed = list.getAdapter().getView(1, null, list);
        assertEquals("已确认", ((CheckBox) confirmed.findViewById(R.id.order_cars_adapter_confirm)).getText().toString());

        View waiting = Screens.row(list, 0);
        assertEquals("赵先生", ((TextView) waiting.findViewById(R.id.order_cars_adapter_buyers)).getText().toString());
        // The tap goes to the icon's parent, the part of the row that opens the detail.
        StubApi.tap((View) waiting.findViewById(R.id.cars_adapter_icon_view).getParent());
        HelpSellDetailPage detail = StubApi.next(orders);
        assertEquals("待确认售出", ((TextView) detail.findViewById(R.id.help_sell_car_state)).getText().toString());
        StubApi.tap(detail.findViewById(R.id.help_sell_car_btn));
        // With the agreement unticked the button only brings up this prompt, and the stored state
        // still reading 1 shows nothing was sent.
        StubApi.dialog("请先阅读并同意《车好卖商家确认协议》");
        assertEquals(1, state(0));

        StubApi.tap(detail.findViewById(R.id.help_sell_car_argument_state));
        StubApi.tap(detail.findViewById(R.id.help_sell_car_btn));
        // Once the agreement is ticked the button confirms, and the page finishing marks the
        // reply; the order then reads 2 and the result intent carries flag set to true.
        StubApi.await(detail::isFinishing);
        assertEquals(2, state(0));
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("flag", false));
    }
}
