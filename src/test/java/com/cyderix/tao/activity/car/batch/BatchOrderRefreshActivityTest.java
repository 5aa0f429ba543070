/*
 * Covers the scheduled refresh screen reached from the batch list. open picks the Corolla and the
 * Sagitar on the 预约刷新 list, taps 去刷新 and waits for the 28-coin quote. The tests pay for and
 * schedule that plan, drop one car in the review of chosen cars, and add refresh time points,
 * reading the new quote each time. The results of the child screens are handed to order through
 * its shadow, because Robolectric does not deliver them on its own.
 */
package com.cyderix.tao.activity.car.batch;

import static com.cyderix.tao.StubApi.texts;
import static com.cyderix.tao.StubApi.toast;
import static com.cyderix.tao.activity.car.CarsTab.car;
import static com.cyderix.tao.activity.car.batch.BatchRefreshCarListActivityTest.COROLLA;
import static com.cyderix.tao.activity.car.batch.BatchRefreshCarListActivityTest.SAGITAR;
import static com.cyderix.tao.activity.car.batch.BatchRefreshCarListActivityTest.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.car.marketing.RefreshTimeSelectActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.StubServer;

/** Scheduled refresh of chosen cars (C10), the review of the choice (C11) and the refresh time points (C12). */
@RunWith(RobolectricTestRunner.class)
public class BatchOrderRefreshActivityTest {

    @Rule
    public final StubApi server = new StubApi();

    /**
     * Set by open, and root() reads its window, so every test calls open first.
     */
    private BatchOrderRefreshActivity order;

    private View root() {
        return order.getWindow().getDecorView();
    }

    /** The scheduled refresh of Corolla and Sagitar, opened from the batch list of "预约刷新". */
    private void open() {
        BatchRefreshCarListActivity batch = BatchRefreshCarListActivityTest.open("预约刷新");
        choose(batch, COROLLA);
        choose(batch, SAGITAR);
        StubApi.tap(batch.getWindow().getDecorView(), "去刷新");
        order = StubApi.next(batch);
        // The quote is 7 days × 1 time × 2 cars = 14 refreshes at 2 coins each, 28 coins; waiting
        // for it means the price has been fetched.
        StubApi.await(() -> texts(root()).contains("28车源币"));
    }

    @Test
    public void sevenDaysOfOneDailyRefreshForTwoCarsArePaidAndScheduled() {
        open();
        assertTrue(texts(root()).contains("您正为2辆车进行预约刷新"));
        // 14 is the refresh count of that quote.
        assertTrue(texts(root()).contains("14"));

        StubApi.tap(root(), "立即推广");
        StubApi.tapDialog("确定");

        StubApi.dialog("您已成功批量操作2辆车源\n我们将尽快为您逐步完成本操作");
        assertEquals("6", StubServer.store().account("dealer01").shop.asset.get("refreshremain").getAsString()); // 14 of the package's 20
        // The plan is kept on each chosen car with the default 10:00 time point and the default
        // length of 7 days.
        assertEquals("10:00", car("30003").getAsJsonObject("refresh").get("Refreshtime").getAsString());
        assertEquals("7", car("30002").getAsJsonObject("refresh").get("ReserveDays").getAsString());
    }

    @Test
    public void aCarTakenOutOfTheReviewedChoiceIsNoLongerPaidFor() {
        open();

        // The tips cell opens the review of the chosen cars.
        StubApi.tap(order.findViewById(R.id.batch_order_refresh_ccv_tips));
        BatchSelectedCarListActivity chosen = StubApi.next(order);
        View list = chosen.getWindow().getDecorView();
        StubApi.await(() -> texts(list).contains(SAGITAR));
        // Unticking the Sagitar leaves only the Corolla chosen.
        StubApi.tap(StubApi.row(list, SAGITAR).findViewById(R.id.item_rv_batch_generalize_cb_state));
        StubApi.tap(list, "确认");
        // The review's result code and intent are handed back to order by hand.
        shadowOf(order).receiveResult(chosen.getIntent(), shadowOf(chosen).getResultCode(), shadowOf(chosen).getResultIntent());

        // With one car left the quote is 7 × 1 × 1 = 7 refreshes at 2 coins each, 14 coins.
        StubApi.await(() -> texts(root()).contains("14车源币"));
        assertTrue(texts(root()).contains("您正为1辆车进行预约刷新"));
    }

    @Test
    public void addedRefreshTimesAreSortedWithoutRepeatsAndPriced() {
        open();

        StubApi.tap(order.findViewById(R.id.batch_order_refresh_ccv_time));
        RefreshTimeSelectActivity times = StubApi.next(order);
        View root = times.getWindow().getDecorView();
        StubApi.tap(root, "添加时间点");
        // The first add gives a second time point; adding the same point again is refused with the
        // toast instead of repeating it.
        StubApi.tap(root, "添加时间点");
        assertEquals("不可选重复时间点", toast());
        StubApi.tap(root, "确定");
        // The picker returns its points sorted and without duplicates.
        assertEquals(Arrays.asList("10:00", "12:30"), shadowOf(times).getResultIntent().getStringArrayListExtra("time_list"));
        shadowOf(order).receiveResult(times.getIntent(), Activity.RESULT_OK, shadowOf(times).getResultIntent());

        // Two points a day double the quote: 7 × 2 × 2 = 28 refreshes, 56 coins.
        StubApi.await(() -> texts(root()).contains("56车源币"));
        assertFalse(texts(root()).contains("28车源币"));
    }
}
