/*
 * Covers the scheduled refresh screen of one car, opened through Promotions: a new plan for car
 * 30003 with 6991, and a running plan of car 30001 with 6990. Quotes are 2 coins per refresh, with
 * one refresh per day at each time point, and the paid plans here are taken from the dealer's
 * package of 20 refreshes, so refreshremain falls by the refresh count. Once a plan runs, the
 * screen swaps to extend and cancel, and its day and time cells stop reacting; a single immediate
 * refresh leaves no plan.
 */
package com.cyderix.tao.activity.car.marketing;

import static com.cyderix.tao.StubApi.awaitToast;
import static com.cyderix.tao.StubApi.texts;
import static com.cyderix.tao.activity.car.CarsTab.car;
import static com.cyderix.tao.activity.car.marketing.CarMarketingDetailActivityTest.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.widget.DayPickerDialog;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RefreshGeneralizeActivityTest {

    @Rule
    public final StubApi server = new StubApi();

    @Test
    public void aNewScheduleOfDailyRefreshesForThePickedDaysIsPaidAndKept() {
        // Marks the car as unlicensed so that its summary reads 未上牌.
        car("30003").addProperty("Islicensed", "0");
        RefreshGeneralizeActivity refresh = Promotions.open(RefreshGeneralizeActivity.class, 6991, "30003");
        // The default is 7 days at one time point: 7 refreshes, 14 coins.
        StubApi.await(() -> texts(root(refresh)).contains("14车源币"));
        assertTrue(texts(root(refresh)).containsAll(java.util.List.of("丰田 卡罗拉 2014款 1.6L 自动GL", "未上牌 | 6万公里")));

        // the days picker: 15 days instead of 7
        StubApi.tap(refresh.findViewById(R.id.refresh_generalize_ccv_days));
        StubApi.tapDialog("15天");
        // 15 days at one time point: 15 refreshes, 30 coins.
        StubApi.await(() -> texts(root(refresh)).contains("30车源币"));
        assertTrue(texts(root(refresh)).contains("15天"));

        StubApi.tap(root(refresh), "立即推广");
        StubApi.tapDialog("确定");

        awaitToast("您的新方案已经执行");
        JsonObject stored = car("30003").getAsJsonObject("refresh");
        // A new plan keeps the default 10:00 time point.
        assertEquals("10:00", stored.get("Refreshtime").getAsString());
        assertEquals("15", stored.get("ReserveDays").getAsString());
        assertEquals("5", StubServer.store().account("dealer01").shop.asset.get("refreshremain").getAsString()); // of 20, the package pays for all
        // the screen now shows the car's plan
        StubApi.await(() -> texts(root(refresh)).containsAll(java.util.List.of("延长预约", "取消预约", "15天", "10:00")));
    }

    @Test
    public void aRunningScheduleIsShownExtendedAndCancelled() {
        RefreshGeneralizeActivity refresh = Promotions.open(RefreshGeneralizeActivity.class, 6990, "30001");
        // The running plan's start and end show as one range.
        StubApi.await(() -> texts(root(refresh)).contains("2026-12-10至2026-12-16"));
        // Two time points over 7 days give the 14 refreshes shown.
        assertTrue(texts(root(refresh)).containsAll(java.util.List.of("7天", "09:00,18:00", "14")));
        StubApi.tap(refresh.findViewById(R.id.refresh_generalize_ccv_days)); // a running plan's cells take no tap
        StubApi.tap(refresh.findViewById(R.id.refresh_generalize_ccv_time));
        // Neither tap opened the day picker or started the time screen.
        assertFalse(ShadowDialog.getLatestDialog() instanceof DayPickerDialog);
        assertNull(shadowOf(refresh).getNextStartedActivity());

        StubApi.tap(root(refresh), "延长预约");
        // Extending quotes another 7 days at both points: 14 refreshes, 28 coins.
        StubApi.await(() -> texts(root(refresh)).contains("28车源币"));
        StubApi.tap(root(refresh), "确认延长");
        StubApi.tapDialog("确定");
        awaitToast("您的新方案已经执行");
        // The plan's end moves one week later.
        assertEquals("2026-12-23", car("30001").getAsJsonObject("refresh").get("EndTime").getAsString());

        StubApi.await(() -> texts(root(refresh)).contains("取消预约"));
        StubApi.tap(root(refresh), "取消预约");
        StubApi.tapDialog("确定");
        awaitToast("取消预约成功");
        // Cancelling drops the whole refresh record.
        assertFalse(car("30001").has("refresh"));
        // the car has no plan now: a new one is quoted, its cells open
        StubApi.await(() -> texts(root(refresh)).contains("立即推广") && !texts(root(refresh)).contains("取消预约"));
        StubApi.tap(refresh.findViewById(R.id.refresh_generalize_ccv_days));
        // With no plan running, the days cell opens the day picker again.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DayPickerDialog);
    }

    @Test
    public void refreshingNowAsksTheQuoteFirst() {
        RefreshGeneralizeActivity refresh = Promotions.open(RefreshGeneralizeActivity.class, 6991, "30003");
        StubApi.await(() -> texts(root(refresh)).contains("14车源币"));

        StubApi.tap(root(refresh), "立即刷新");
        // One refresh now, covered by the package, so nothing is paid.
        StubApi.dialog("您确定执行该方案吗?\n折扣: 1次\n实付: 0车源币");
        StubApi.tapDialog("确定");

        awaitToast("您的新方案已经执行");
        assertTrue(car("30003").has("refreshtime"));
        // The coin balance is unchanged at 1200.
        assertEquals("1200", Promotions.balance());
        assertTrue(texts(root(refresh)).contains("立即推广")); // a single refresh is no plan
    }

    @Test
    public void promotingAfterACancelledRefreshNowConfirmsAndPaysThePlansQuote() {
        RefreshGeneralizeActivity refresh = Promotions.open(RefreshGeneralizeActivity.class, 6991, "30003");
        StubApi.await(() -> texts(root(refresh)).contains("14车源币"));
        StubApi.tap(root(refresh), "立即刷新");
        StubApi.dialog("您确定执行该方案吗?\n折扣: 1次\n实付: 0车源币");
        // Dismissing the confirm sends nothing, so the next confirm is the plan's own.
        StubApi.tapDialog("取消");

        StubApi.tap(root(refresh), "立即推广");
        List<String> confirm = texts(StubApi.dialog("确定"));
        // The plan's confirm counts 7 refreshes, not the 1 of the dismissed refresh, and the
        // dialog's texts are printed if the check fails.
        assertTrue(confirm.toString(), confirm.contains("您确定执行该方案吗?\n折扣: 7次\n实付: 0车源币"));
        StubApi.tapDialog("确定");

        awaitToast("您的新方案已经执行");
        assertEquals("7", car("30003").getAsJsonObject("refresh").get("ReserveDays").getAsString());
        // 20 - 7 leaves 13, so the dismissed single refresh took nothing.
        assertEquals("13", StubServer.store().account("dealer01").shop.asset.get("refreshremain").getAsString()); // of 20
    }
}
