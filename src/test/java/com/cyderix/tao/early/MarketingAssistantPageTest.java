/*
 * Tests the marketing assistant's promotions against the stub server: top placement, precise
 * promotion, refresh plans and the purchase and consumption records. assistant() logs dealer01 in,
 * extends the package's due date and waits for the list. promote() then taps a row's button and
 * returns the promotion page it opens. The tests change the dealer's stored balance and package
 * counts directly, then confirm on the page and check what the store holds for each car. Each
 * promotion shows the same two dialogs, an execute question and a done notice.
 */
package com.cyderix.tao.early;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.tool.ToolTests;
import com.cyderix.tao.activity.BuyPage;
import com.cyderix.tao.activity.ConsumePage;
import com.cyderix.tao.activity.ExtensionPage;
import com.cyderix.tao.activity.MarkModifyPage;
import com.cyderix.tao.activity.MarkPage;
import com.cyderix.tao.activity.MarketingAssistantPage;
import com.cyderix.tao.activity.OrderRefreshPage;
import com.cyderix.tao.activity.OrderRefreshTimePage;
import com.cyderix.tao.activity.StatisticsPage;
import com.cyderix.tao.base.BaseApplication;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import stubserver.Store;
import stubserver.StubServer;

/** The earlier version's marketing (E10), opened from Home's marketing button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MarketingAssistantPageTest {

    @Rule
    public final StubApi server = new StubApi();

    /**
     * Every test uses dealer01's account, and its store objects are changed in place to set up
     * balances.
     */
    private static Store.Account dealer() {
        return StubServer.store().account("dealer01");
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The marketing list and its header (the package's due date, which the promotion pages are given), loaded; its rows are the on-sale cars, newest first. */
    private static MarketingAssistantPage assistant() {
        // the dealer's package runs a year from today, so that promotions from today on lie within it
        dealer().shop.asset.addProperty("packagedue", LocalDate.now().plusYears(1).toString());
        // Login must come before the page is built so that its requests carry the dealer's
        // session.
        LoginPageTest.login("dealer01");
        MarketingAssistantPage page = Robolectric.buildActivity(MarketingAssistantPage.class).setup().get();
        ListView list = page.findViewById(R.id.list_view);
        // The adapter holds two header rows ahead of the four on-sale cars. The wait also requires
        // the due date in the header, because the promotion pages receive it.
        StubApi.await(() -> list.getAdapter().getCount() == 2 + 4 && !text(page, R.id.market_assistant_dealer_PackageDue).isEmpty());
        return page;
    }

    /** Taps a promotion button (1 precise, 2 top, 3 refresh) of a row, and opens the page it starts. */
    private static <T extends Activity> T promote(MarketingAssistantPage page, int row, int button) {
        ListView list = page.findViewById(R.id.list_view);
        // Car rows start after the two header rows, so car row 0 is adapter row 2.
        View view = Screens.row(list, 2 + row);
        // Index 0 of the array is a placeholder, so button numbers 1 to 3 pick their own ids
        // directly. For example, button 2 selects tc_car_common_btn2.
        StubApi.tap(view.findViewById(new int[] {0, R.id.tc_car_common_btn1, R.id.tc_car_common_btn2, R.id.tc_car_common_btn3}[button]));
        return StubApi.next(page);
    }

    /**
     * A linear search of the dealer's stored cars by UcarID. It throws an AssertionError naming
     * the id when no car matches.
     */
    private JsonObject car(int id) {
        for (JsonObject car : dealer().cars)
            if (car.get("UcarID").getAsInt() == id)
                return car;
        throw new AssertionError(id);
    }

    @Test
    public void topPlacementIsBoughtFromTheBalanceAndRefusedBeyondIt() {
        MarketingAssistantPage page = assistant();
        // The seeded balance is 1200 coins. The test waits for the header to show it before
        // buying.
        StubApi.await(() -> text(page, R.id.market_assistant_dealer_OptionsCurrency).equals("1200"));
        ListView list = page.findViewById(R.id.list_view);
        // A fresh view of adapter row 2, the first car row, is built to read its title.
        View first = list.getAdapter().getView(2, null, list);
        assertEquals("大众 朗逸 2015款 1.6L 自动舒适版", ((TextView) first.findViewById(R.id.market_cars_adapter_title)).getText().toString()); // 30004, the newest
        // A car with no current top placement opens MarkPage, which lists the offers to choose
        // from.
        MarkPage mark = promote(page, 0, 2);
        android.widget.LinearLayout offers = mark.findViewById(R.id.activity_mark_now_item_parent);
        StubApi.await(() -> offers.getChildCount() > 0);
        StubApi.tap(offers.getChildAt(0));
        TextView confirm = mark.findViewById(R.id.refresh_operation_text);
        StubApi.await(() -> confirm.isEnabled() && !text(mark, R.id.mark_now_RealPay).isEmpty());
        // The price is read by removing the "车源币" unit. For example, "80车源币" parses to 80, and the
        // balance would then be expected at 1120.
        int price = Integer.parseInt(text(mark, R.id.mark_now_RealPay).replace("车源币", ""));
        StubApi.tap(confirm);
        StubApi.confirm("您确定执行该方案吗？");
        StubApi.confirm("您的新方案已经执行。");
        assertTrue(car(30004).has("settop"));
        // The store's balance must fall by exactly the price shown on the page.
        assertEquals(String.valueOf(1200 - price), dealer().shop.asset.get("currency").getAsString());

        // with nothing left, the same offer is refused on the page
        dealer().shop.asset.addProperty("currency", "0");
        // Setting both the coin balance and the package's remaining top days to 0 leaves nothing
        // that could pay. The next page reads these fresh values.
        dealer().shop.asset.addProperty("topremain", "0");
        MarkPage refused = promote(page, 1, 2);
        android.widget.LinearLayout offers2 = refused.findViewById(R.id.activity_mark_now_item_parent);
        StubApi.await(() -> offers2.getChildCount() > 0);
        StubApi.tap(offers2.getChildAt(0));
        TextView button = refused.findViewById(R.id.refresh_operation_text);
        StubApi.await(() -> !text(refused, R.id.mark_now_RealPay).isEmpty());
        // When funds run short, the confirm button shows a top-up message and stays disabled, so
        // no placement is stored for the second car.
        assertEquals("余额不足，请充值", button.getText().toString());
        assertFalse(button.isEnabled());
        assertFalse(car(30003).has("settop"));
    }

    @Test
    public void aRunningTopPlacementIsExtendedByItsOwnDaysAtTheShownPriceFromThePackageFirst() {
        MarketingAssistantPage page = assistant();
        // Car row 3 already has a running placement, so its button opens MarkModifyPage instead of
        // MarkPage.
        MarkModifyPage top = promote(page, 3, 2); // 30001, 7 days on top
        TextView extend = top.findViewById(R.id.refresh_operation_text);
        StubApi.await(() -> extend.isEnabled() && !text(top, R.id.order_refresh_RealPay).isEmpty());
        assertEquals("5天置顶(从套餐中扣除) 20车源币", text(top, R.id.order_refresh_Deduction) + " " + text(top, R.id.order_refresh_RealPay));
        // The end date shown before confirming is kept, and the stored EndTime must equal it
        // afterwards.
        String end = text(top, R.id.order_refresh_valid_data);

        StubApi.tap(extend);
        StubApi.confirm("您确定执行该方案吗？");
        StubApi.confirm("您的新方案已经执行。");
        assertEquals(end, car(30001).getAsJsonObject("settop").get("EndTime").getAsString());
        // Of the cost shown, 5 days come from the package and 20 coins are paid, so 1200 − 20
        // leaves 1180 coins and the package's top days reach 0.
        assertEquals("1180 0", dealer().shop.asset.get("currency").getAsString() + " " + dealer().shop.asset.get("topremain").getAsString());

        // 消耗's 置顶 tab (单位：天) lists the extension by its days, from the package and bought
        StubApi.tap(page.findViewById(R.id.base_titlebar_statistics_right_btn));
        StatisticsPage statistics = StubApi.next(page);
        ConsumePage used = Robolectric.buildActivity(ConsumePage.class, new Intent(statistics, ConsumePage.class)).setup().get();
        ListView usedList = used.findViewById(R.id.list_view);
        // The records open on the coins tab. The test waits for a row beyond the header before
        // switching to the top-placement tab.
        StubApi.await(() -> usedList.getAdapter() != null && usedList.getAdapter().getCount() > 1); // the coins tab has loaded
        StubApi.tap(used.findViewById(R.id.statistics_tab_mark));
        assertEquals("单位：天", text(used, R.id.header_title2));
        StubApi.await(() -> StubApi.find(Screens.row(usedList, 1), "大众 朗逸 2015款 1.6L 自动舒适版") != null);
        // The record's figure is 7, counted in days as the header says.
        assertEquals("7", ((TextView) Screens.row(usedList, 1).findViewById(R.id.statistics_buy_Price)).getText().toString());
    }

    @Test
    public void precisePromotionRefreshPlanCancelAndRecords() {
        MarketingAssistantPage page = assistant();
        // Button 1 opens the precise-promotion page for the first car.
        ExtensionPage precise = promote(page, 0, 1);
        StubApi.await(() -> !text(precise, R.id.extension_car_title).isEmpty());
        StubApi.tap(precise.findViewById(R.id.extension_argument));
        ((EditText) precise.findViewById(R.id.extension_price_value)).setText("10");
        StubApi.tap(precise.findViewById(R.id.extension_operation_text));
        // A daily budget of 10 is below the minimum of 20, so it is refused with a dialog and not
        // stored.
        StubApi.dialog("每日预算不能低于20车源币");
        ((EditText) precise.findViewById(R.id.extension_price_value)).setText("50");
        StubApi.tap(precise.findViewById(R.id.extension_operation_text));
        StubApi.confirm("您确定执行该方案吗？");
        StubApi.confirm("您的新方案已经执行。");
        // The accepted budget of 50 is stored under the car's "market" object.
        assertEquals("50", car(30004).getAsJsonObject("market").get("MarketBudget").getAsString());

        // a refresh plan: 7 days at 08:00
        OrderRefreshPage refresh = promote(page, 0, 3);
        // The second radio chooses a planned refresh. The days popup's third row is taken for 7
        // days.
        StubApi.tap(refresh.findViewById(R.id.order_refresh_radion2));
        StubApi.tap(refresh.findViewById(R.id.order_refresh_days));
        StubApi.tap(Screens.row(ToolTests.popup().findViewById(R.id.tc_common_list_content), 2));
        StubApi.tap(refresh.findViewById(R.id.order_refresh_times));
        OrderRefreshTimePage times = StubApi.next(refresh);
        ListView timeList = times.findViewById(R.id.order_refresh_listview);
        // The first time row opens a TimePickerDialog. It is set to 08:00, and the titlebar button
        // returns the chosen times to the refresh page by hand.
        StubApi.tap(Screens.row(timeList, 0));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(8, 0);
        StubApi.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        StubApi.tap(times.findViewById(R.id.titlebar_right_btn));
        shadowOf(refresh).receiveResult(times.getIntent(), shadowOf(times).getResultCode(), shadowOf(times).getResultIntent());
        TextView confirm = refresh.findViewById(R.id.refresh_operation_text);
        // One refresh a day over 7 days gives the "7次" count the page must show before confirming.
        StubApi.await(() -> confirm.isEnabled() && text(refresh, R.id.order_refresh_RefreshCount).equals("7次"));
        StubApi.tap(confirm);
        StubApi.confirm("您确定执行该方案吗？");
        StubApi.confirm("您的新方案已经执行。");
        JsonObject plan = car(30004).getAsJsonObject("refresh");
        assertEquals("08:00", plan.get("Refreshtime").getAsString());
        assertEquals("7", plan.get("ReserveDays").getAsString());

        // the top placement of 30001 is cancelled from its page
        MarkModifyPage top = promote(page, 3, 2);
        // The page has loaded once the car title is filled in, so it is ready for the cancel tap.
        StubApi.await(() -> !text(top, R.id.refresh_car_title).isEmpty());
        // Cancelling goes through the parent of the titlebar button and removes the car's stored
        // placement.
        StubApi.tap((View) top.findViewById(R.id.base_titlebar_commonlist_right_btn).getParent());
        StubApi.dialog("取消成功。");
        assertFalse(car(30001).has("settop"));

        // the records of purchases and of refreshes, the plan bought above first
        StubApi.tap(page.findViewById(R.id.base_titlebar_statistics_right_btn));
        StatisticsPage statistics = StubApi.next(page);
        BuyPage bought = Robolectric.buildActivity(BuyPage.class, new Intent(statistics, BuyPage.class)).setup().get();
        ListView boughtList = bought.findViewById(R.id.list_view);
        // One header row plus two records.
        StubApi.await(() -> boughtList.getAdapter().getCount() == 1 + 2);
        ConsumePage used = Robolectric.buildActivity(ConsumePage.class, new Intent(statistics, ConsumePage.class)).setup().get();
        ListView usedList = used.findViewById(R.id.list_view);
        StubApi.await(() -> usedList.getAdapter().getCount() == 1 + 2); // the seed's two days of coins: the package paid for the refresh plan above
        StubApi.tap(used.findViewById(R.id.statistics_tab_refresh));
        assertEquals("单位：次", text(used, R.id.header_title2));
        // The row view is rebuilt on each poll, so the check sees the adapter's current data
        // rather than an old view.
        StubApi.await(() -> {
            View row = usedList.getAdapter().getView(1, null, usedList);
            return (((TextView) row.findViewById(R.id.statistics_buy_BuyGoods)).getText() + " " + ((TextView) row.findViewById(R.id.statistics_buy_Price)).getText())
                    .equals("大众 朗逸 2015款 1.6L 自动舒适版 7");
        });
        StubApi.tap(Screens.row(usedList, 1));
        // Tapping the record shows its breakdown: all 7 refreshes came from the package, with no
        // coins bought or spent.
        StubApi.confirm("套餐使用量（次）：7\n车源币购买量（次）：0\n车源币消耗额（车源币）：0");

        // December's two top placements show as two rows; the second opens its detail
        StubApi.tap(used.findViewById(R.id.statistics_tab_mark));
        // Adapter row 2 is the second of the two top placements, and it is checked by its car
        // title.
        StubApi.await(() -> StubApi.find(Screens.row(usedList, 2), "丰田 卡罗拉 2014款 1.6L 自动GL") != null);
        StubApi.tap(Screens.row(usedList, 2));
        StubApi.dialog("套餐使用量（天）：2\n车源币购买量（天）：0\n车源币消耗额（车源币）：0");

        // a refresh now of 30003
        OrderRefreshPage now = promote(page, 1, 3);
        TextView buy = now.findViewById(R.id.refresh_operation_text);
        // A refresh now needs no schedule, so the test only waits for the button to be enabled.
        StubApi.await(buy::isEnabled);
        StubApi.tap(buy);
        StubApi.confirm("您确定执行该方案吗？");
        StubApi.confirm("您的新方案已经执行。");
        // An immediate refresh is stored on the car as "refreshtime", separately from the
        // "refresh" plan object.
        assertTrue(car(30003).has("refreshtime"));
    }
}
