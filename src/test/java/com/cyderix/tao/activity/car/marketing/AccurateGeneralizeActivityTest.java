/*
 * Covers the precise promotion screen of one car, opened through Promotions as the marketing
 * detail opens it, and ready once it shows the 0.50 price. pickHours adds a time range through the
 * two hour wheels, and agree ticks the agreement box. A promotion is started with 立即推广 or
 * cancelled with 取消推广, each followed by a confirm, and the server store is then read for the car's
 * market record.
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

import android.widget.EditText;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.google.gson.JsonNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccurateGeneralizeActivityTest {

    @Rule
    public final StubApi server = new StubApi();

    private static AccurateGeneralizeActivity open(int mode, String carId) {
        AccurateGeneralizeActivity accurate = Promotions.open(AccurateGeneralizeActivity.class, mode, carId);
        StubApi.await(() -> texts(root(accurate)).contains("0.50"));
        return accurate;
    }

    private static void agree(AccurateGeneralizeActivity accurate) {
        StubApi.tap(accurate.findViewById(R.id.accurate_generalize_cbx_readed));
    }

    /** Taps 推广时段, and picks the hours in its picker. */
    private static void pickHours(AccurateGeneralizeActivity accurate, String from, String to) {
        StubApi.tap(root(accurate), "推广时段");
        // Both wheels are set and then the picker's confirm button is tapped, which adds one
        // range.
        StubApi.pick(R.id.dialog_wheel_layout_sure, new int[] {R.id.dialog_left_hour_wheel, R.id.dialog_right_hour_wheel}, from, to);
    }

    @Test
    public void aDailyBudgetStartsThePrecisePromotion() {
        AccurateGeneralizeActivity accurate = open(6991, "30003");
        pickHours(accurate, "09", "12");
        pickHours(accurate, "14", "18");
        // Ranges show in HH:00 - HH:00 form, in the order they were added.
        assertTrue(texts(root(accurate)).containsAll(List.of("09:00 - 12:00", "14:00 - 18:00")));
        ((EditText) accurate.findViewById(R.id.accurate_generalize_ev_total_price)).setText("30");
        // Ticking this box is what makes ismaiche 1 in the stored record.
        StubApi.tap(accurate.findViewById(R.id.accurate_generalize_cb_contain_buycar_channel_index));
        agree(accurate);

        StubApi.tap(root(accurate), "立即推广");
        StubApi.tapDialog("确定");

        awaitToast("预算设置成功");
        assertEquals("30", car("30003").getAsJsonObject("market").get("MarketBudget").getAsString());
        assertEquals("1", car("30003").getAsJsonObject("market").get("ismaiche").getAsString());
        // Ranges are sent as start-end hour pairs without leading zeros, joined by commas, so 09
        // to 12 becomes 9-12.
        assertEquals("9-12,14-18", car("30003").getAsJsonObject("market").get("timepoint").getAsString());
    }

    @Test
    public void aRunningPromotionShowsItsSettingsAndIsCancelled() {
        // Car 30002 already runs a precise promotion, so opened with 6990 the screen shows its
        // settings instead of a new form.
        AccurateGeneralizeActivity accurate = open(6990, "30002");
        List<String> texts = texts(root(accurate));
        // The screen shows a budget of 50, two yes/no choices, the two ranges and the car's name.
        assertTrue(texts.containsAll(List.of("50", "否", "是", "9-12", "14-18", "大众 速腾 2016款 1.4T 自动豪华型")));

        agree(accurate);
        StubApi.tap(root(accurate), "取消推广");
        StubApi.tapDialog("确定");

        awaitToast("取消精准推广成功");
        // Cancelling removes the whole market record from the car.
        assertFalse(car("30002").has("market"));
    }

    @Test
    public void withoutAgreementOrWithASmallBudgetNothingIsSet() {
        AccurateGeneralizeActivity accurate = open(6991, "30003");
        ((EditText) accurate.findViewById(R.id.accurate_generalize_ev_total_price)).setText("10");

        StubApi.tap(root(accurate), "立即推广");
        // The agreement is checked before the budget is looked at, and the toast is there at once.
        assertEquals("请查看并同意易销宝会员协议", toast());
        agree(accurate);
        StubApi.tap(root(accurate), "立即推广");
        StubApi.tapDialog("确定");

        // A budget of 10 gets as far as the confirm and is refused only afterwards, with a minimum
        // of 20.
        awaitToast("请最小输入20");
        assertFalse(car("30003").has("market"));
    }

    @Test
    public void aDeletedTimeRangeIsNotSentWithTheBudget() {
        AccurateGeneralizeActivity accurate = open(6991, "30003");
        pickHours(accurate, "09", "12");
        assertTrue(texts(root(accurate)).contains("09:00 - 12:00"));
        // Deleting the only range leaves the list of ranges empty.
        StubApi.tap(accurate.findViewById(R.id.iv_del_item));
        assertFalse(texts(root(accurate)).contains("09:00 - 12:00"));
        ((EditText) accurate.findViewById(R.id.accurate_generalize_ev_total_price)).setText("30");
        agree(accurate);

        StubApi.tap(root(accurate), "立即推广");
        StubApi.tapDialog("确定");

        awaitToast("预算设置成功");
        assertEquals("30", car("30003").getAsJsonObject("market").get("MarketBudget").getAsString());
        // With no ranges, timepoint is stored as JSON null rather than as an empty string.
        assertEquals(JsonNull.INSTANCE, car("30003").getAsJsonObject("market").get("timepoint"));
    }
}
