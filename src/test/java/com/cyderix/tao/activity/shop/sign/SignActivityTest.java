/*
 * Robolectric tests of daily sign-in from the shop tab and of the sign history, checked against
 * dealer01's shop data in the StubServer store. The store's signs list holds dates as
 * LocalDate.now().toString() writes them (yyyy-MM-dd). Tests add today's date to it so the dealer
 * counts as already signed. The tab's sign row opens SignActivity in the first two tests and
 * SignHistoryActivity once the account content also carries IsSigned.
 */
package com.cyderix.tao.activity.shop.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.HomeActivity;
import com.cyderix.tao.activity.shop.ShopTab;
import com.cyderix.tao.widget.calendar.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import stubserver.ShopData;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {

    @Rule
    public final StubApi server = new StubApi();

    @Test
    public void signingInDrawsARewardAndTheShopTabShowsTheDaySigned() {
        HomeActivity home = ShopTab.open("dealer01");
        StubApi.tap(home.findViewById(R.id.frg_shop_table_sign));
        SignActivity sign = StubApi.next(home);

        StubApi.tap(sign.findViewById(R.id.lin_sign_item_layout));

        // Read after the tap, so it holds the date the sign request appended.
        ShopData shop = StubServer.store().account("dealer01").shop;
        StubApi.dialog("查看签到详情");
        // The last entry of signs is the one this sign-in added, so it must equal today's date.
        assertEquals(LocalDate.now().toString(), shop.signs.get(shop.signs.size() - 1));
        // The dialog text is built from the count of the store's first reward, so the check
        // follows the store's data rather than a fixed number.
        assertTrue(ShopTab.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "今日签到获得" + shop.rewards.get(0).get("count").getAsString() + "个车源币"));
        assertTrue(ShopTab.shows(home, "今日已签"));
        // Home redraws its sign row after the sign-in. A single signed day gives a run of 1.
        assertTrue(ShopTab.shows(home, "已连续签到1天"));
    }

    @Test
    public void aSecondSignInOnOneDayGetsTheServersRefusal() {
        HomeActivity home = ShopTab.open("dealer01");
        StubApi.tap(home.findViewById(R.id.frg_shop_table_sign));
        SignActivity sign = StubApi.next(home);
        // signed meanwhile on another phone
        StubServer.store().account("dealer01").shop.signs.add(LocalDate.now().toString());

        // The screen was opened before the date was added, so the request still goes out and the
        // server refuses the second sign-in for today.
        StubApi.tap(sign.findViewById(R.id.lin_sign_item_layout));

        StubApi.awaitToast("今天已经签到过了，明天再来吧");
        // After the refusal Home still offers the sign button.
        assertTrue(ShopTab.shows(home, "立即签到"));
    }

    @Test
    public void theSignHistoryMarksTheSignedDaysAndListsTheRewards() {
        StubServer.store().account("dealer01").shop.signs.add(LocalDate.now().toString());
        // IsSigned is set on the account content as well as the date, so the tab opens the history
        // rather than the sign screen.
        StubServer.store().account("dealer01").AccountContent.addProperty("IsSigned", "1");
        HomeActivity home = ShopTab.open("dealer01");
        StubApi.tap(home.findViewById(R.id.frg_shop_table_sign));
        SignHistoryActivity history = StubApi.next(home);

        // The tips text fills only when the history has loaded. Waiting for it keeps the calendar
        // checks after the data has arrived.
        StubApi.await(() -> ((TextView) history.findViewById(R.id.tv_sign_history_tips)).getText().length() > 0);
        MaterialCalendarView calendar = history.findView(R.id.sign_history_calendar);
        // CalendarDay.today() reads the same clock as LocalDate.now() above, so the marked day is
        // the date added to signs.
        assertTrue(calendar.getSelectedDates().contains(CalendarDay.today()));
        assertTrue(((TextView) history.findViewById(R.id.tv_sign_history_tips)).getText().toString().contains("已连续签到1天"));

        StubApi.tap(history.findViewById(R.id.tv_view_sign_record_result_list));
        SignRecordResultListActivity rewards = StubApi.next(history);
        ShopTab.awaitShown(rewards, "2026-12-09");
        assertTrue(ShopTab.shows(rewards, "2车源币"));
    }
}
