/*
 * Drives the car top-placement screen end to end against the stub server. Each test logs in
 * dealer01 and opens the screen, either for one car or from the batch list with two cars ticked.
 * It waits for the quoted price, confirms the purchase, then checks the car's stored settop
 * record, the dealer's coin balance and the package count. Seven days cost 63 coins placed now and
 * 70 scheduled, and the package's five remaining days are used before any coins. The last test
 * follows a running placement into its extension screen and back to cancel it.
 */
package com.cyderix.tao.activity.car.marketing;

import static com.cyderix.tao.StubApi.awaitToast;
import static com.cyderix.tao.StubApi.texts;
import static com.cyderix.tao.StubApi.toast;
import static com.cyderix.tao.activity.car.CarsTab.car;
import static com.cyderix.tao.activity.car.marketing.CarMarketingDetailActivityTest.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.car.batch.BatchRefreshCarListActivity;
import com.cyderix.tao.activity.car.batch.BatchRefreshCarListActivityTest;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import stubserver.StubServer;

/** Top placement (C13) and extending one (C17). */
@RunWith(RobolectricTestRunner.class)
public class SetTopGeneralizeActivityTest {

    /**
     * The assertions read the stub server's store through StubServer.store() rather than through
     * the screens.
     */
    @Rule
    public final StubApi server = new StubApi();

    /** The top placement screen of a car, opened as the marketing detail's "置顶" button opens it. */
    private static SetTopGeneralizeActivity open(int mode, String carId) {
        // The login is stored before launch so the screen's requests go out for dealer01, the
        // account whose asset and cars the tests inspect.
        StubApi.storeLogin("dealer01");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The screen is started as the detail screen starts it: the car's title,
        // registration-and-mileage line and price are passed as display text, with null as the
        // last argument.
        GeneralizeBaseActivity.launchWithCar(caller, SetTopGeneralizeActivity.class, mode, carId,
                "丰田 卡罗拉 2014款 1.6L 自动GL", "2015-06上牌 | 6万公里", "7.20万元", null);
        return StubApi.next(caller);
    }

    @Test
    public void aSevenDayPackagePlacesTheCarOnTopAndTheDealersPackagePaysForFiveOfItsDays() {
        // Waiting for the 18-coin price makes sure the quote has loaded before any text is
        // checked.
        SetTopGeneralizeActivity top = open(6991, "30003");
        StubApi.await(() -> texts(root(top)).contains("18车源币")); // 2 days of 63 for 7
        assertTrue(texts(root(top)).containsAll(java.util.List.of("置顶7天", "63车源币", "70车源币", "5次(套餐还剩5次)", "丰田 卡罗拉 2014款 1.6L 自动GL")));

        StubApi.tap(root(top), "立即推广");
        // The purchase goes through a confirm dialog, and the toast follows only after 确定.
        StubApi.tapDialog("确定");

        awaitToast("推广成功");
        assertEquals("7", car("30003").getAsJsonObject("settop").get("Days").getAsString());
        // The three asserted balances 1182, 1119 and 1190 each add back to the same 1200 once the
        // paid coins (18, 81, 10) are returned. So only the unpaid days were charged, and
        // topremain falling to 0 shows the package's five days were spent.
        assertEquals("1182", Promotions.balance());
        assertEquals("0", StubServer.store().account("dealer01").shop.asset.get("topremain").getAsString());
    }

    @Test
    public void aScheduledPlacementPaysForItsDays() {
        SetTopGeneralizeActivity top = open(6991, "30003");
        StubApi.await(() -> texts(root(top)).contains("18车源币"));

        // Switching to the scheduled option reprices the days at 10 coins each.
        StubApi.tap(top.findViewById(R.id.settop_generalize_rb_order_top));
        StubApi.await(() -> texts(root(top)).contains("20车源币")); // 2 of its 7 days, at 10
        StubApi.tap(root(top), "立即推广");
        StubApi.tapDialog("确定");

        awaitToast("推广成功");
        JsonObject settop = car("30003").getAsJsonObject("settop");
        // A scheduled placement begins tomorrow, so BeginTime is today plus one day, while Days
        // stays 7.
        assertEquals(LocalDate.now().plusDays(1).toString(), settop.get("BeginTime").getAsString());
        assertEquals("7", settop.get("Days").getAsString());
    }

    @Test
    public void aShortBalanceStopsThePlacement() {
        // Ten coins is below the 18 needed, so the purchase must be refused.
        StubServer.store().account("dealer01").shop.asset.addProperty("currency", "10");
        SetTopGeneralizeActivity top = open(6991, "30003");
        StubApi.await(() -> texts(root(top)).contains("18车源币"));

        // No confirm dialog is tapped: the balance is checked on this tap and the toast is read
        // right after it.
        StubApi.tap(root(top), "立即推广");

        assertEquals("余额不足!", toast());
        assertFalse(car("30003").has("settop"));
    }

    /** The top placement of the Corolla and the Sagitar, ticked in the batch list of the kind. */
    private static SetTopGeneralizeActivity batch(String kind) {
        // The batch list is opened for the given kind; ticking both cars and tapping 去置顶 starts
        // this screen for the two of them.
        BatchRefreshCarListActivity batch = BatchRefreshCarListActivityTest.open(kind);
        BatchRefreshCarListActivityTest.choose(batch, BatchRefreshCarListActivityTest.COROLLA);
        BatchRefreshCarListActivityTest.choose(batch, BatchRefreshCarListActivityTest.SAGITAR);
        StubApi.tap(BatchRefreshCarListActivityTest.root(batch), "去置顶");
        return StubApi.next(batch);
    }

    @Test
    public void twoChosenCarsArePlacedOnTopTogether() {
        SetTopGeneralizeActivity top = batch("立即置顶");
        StubApi.await(() -> texts(root(top)).contains("81车源币")); // 9 of the 14 days of 126
        assertTrue(texts(root(top)).contains("您正为2辆车进行置顶推广"));

        StubApi.tap(root(top), "立即推广");
        StubApi.tapDialog("确定");

        // A batch ends in a dialog saying the two cars will be processed step by step, not in the
        // single car's toast.
        StubApi.dialog("您已成功批量操作2辆车源\n我们将尽快为您逐步完成本操作");
        assertTrue(car("30002").has("settop"));
        // 1119 is 81 below 1200, which is nine car-days at 9 coins each (126 over 14 days).
        assertEquals("1119", Promotions.balance());
    }

    @Test
    public void twoChosenCarsAreScheduledOnTopForThePickedDays() {
        SetTopGeneralizeActivity top = batch("预约置顶");
        // The range starts two days ahead and ends two days after that, which is three days
        // counting both ends, or 6 car-days for two cars.
        LocalDate from = LocalDate.now().plusDays(2);
        LocalDate to = from.plusDays(2);

        StubApi.tap(top.findViewById(R.id.frg_order_settop_ccv_start));
        StubApi.pickDate("" + from.getYear(), "" + from.getMonthValue(), "" + from.getDayOfMonth());
        StubApi.tap(top.findViewById(R.id.frg_order_settop_ccv_end));
        StubApi.pickDate("" + to.getYear(), "" + to.getMonthValue(), "" + to.getDayOfMonth());
        StubApi.await(() -> texts(top.findViewById(R.id.frg_order_settop_ccv_accual_pay)).contains("10车源币")); // 3 days, 2 cars, 5 of them from the package
        StubApi.tap(root(top), "立即推广");
        StubApi.tapDialog("确定");

        StubApi.dialog("您已成功批量操作2辆车源\n我们将尽快为您逐步完成本操作");
        for (String id : new String[] {"30002", "30003"}) {
            JsonObject settop = car(id).getAsJsonObject("settop");
            // Both cars get the same range, and Days counts both ends.
            assertEquals(from + "至" + to + " 3", settop.get("BeginTime").getAsString() + "至" + settop.get("EndTime").getAsString() + " " + settop.get("Days").getAsString());
        }
        // 1190 is 10 below 1200: one car-day at 10 coins once the package's five are used.
        assertEquals("1190", Promotions.balance());
    }

    @Test
    public void aRunningPlacementIsExtendedOrCancelled() {
        // Car 30001 already carries a settop record, and the screen shows its end date.
        SetTopGeneralizeActivity top = open(6990, "30001");
        StubApi.await(() -> texts(root(top)).contains("2026-12-16"));

        StubApi.tap(root(top), "延长置顶");
        DelaySetTopActivity delay = StubApi.next(top);
        // The extension window begins the day after the current end, runs seven days and is priced
        // at 70.
        StubApi.await(() -> texts(root(delay)).contains("2026-12-17至2026-12-23"));
        assertTrue(texts(root(delay)).contains("70车源币"));
        StubApi.tap(delay.findViewById(R.id.delay_settop_ccv_days)); // a placement on top takes no 3-day extension
        // Choosing 3 days leaves the day dialog open, so it is closed with its own close icon and
        // the seven-day extension stays.
        StubApi.tapDialog("3天");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        StubApi.tap(StubApi.dialog("3天").findViewById(R.id.dia_day_iv_close));
        JsonObject asset = StubServer.store().account("dealer01").shop.asset;
        // The balance is read just before confirming, so the drop measured afterwards is exactly
        // what the extension cost.
        int currency = asset.get("currency").getAsInt();
        StubApi.tap(root(delay), "确认延长");
        StubApi.tapDialog("确定");
        awaitToast("延长成功");
        JsonObject settop = car("30001").getAsJsonObject("settop");
        assertEquals("2026-12-23", settop.get("EndTime").getAsString());
        // Days grows from the seeded 7 to 14 with the seven-day extension.
        assertEquals("14", settop.get("Days").getAsString());
        assertEquals(String.valueOf(63 + currency - asset.get("currency").getAsInt()), settop.get("RealPay").getAsString()); // the seed's 63 and the extension's coins

        // The placement screen is still open under the extension screen, so the cancel is tapped
        // there.
        StubApi.tap(root(top), "取消置顶");
        StubApi.tapDialog("确定");
        awaitToast("取消置顶成功");
        assertFalse(car("30001").has("settop"));
    }
}
