/*
 * Checks the cars tab's sub-tabs in the home screen: the on-sale page narrowed by the brand and
 * series picker or by the promotion-state popup, the pages of the other states, and the flag on
 * the problem tab. Filters are chosen in popup windows opened from views of fragment 1, and
 * page(home, i) gives the list of sub-tab i, with 0 being on sale. The flag test reopens the home
 * screen to see that a seen problem stays seen, then posts a refresh-tip event to make the flag
 * show again.
 */
package com.cyderix.tao.activity.car.list;

import static com.cyderix.tao.StubApi.texts;
import static com.cyderix.tao.activity.car.CarsTab.count;
import static com.cyderix.tao.activity.car.CarsTab.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.HomeActivity;
import com.cyderix.tao.activity.car.CarsTab;
import com.cyderix.tao.entity.EntityEvent;

import de.greenrobot.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarListFragmentTest {

    @Rule
    public final StubApi server = new StubApi();

    @Test
    public void theOnSaleListNarrowsToTheChosenBrandAndSeries() {
        HomeActivity home = CarsTab.open();
        View onSale = page(home, 0);
        List<String> listed = CarsTab.listed(onSale);
        assertEquals(2, Collections.frequency(listed, "大众 朗逸 2015款 1.6L 自动舒适版"));
        assertEquals(1, Collections.frequency(listed, "丰田 卡罗拉 2014款 1.6L 自动GL"));

        // Opens the brand picker; its brands load after the popup shows, hence the wait below.
        StubApi.tap(home.getFragment(1).getView().findViewById(R.id.frg_car_tv_car_type));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        StubApi.await(() -> texts(popup).contains("大众"));
        // The brands are grouped under their initial letters, which show as rows of their own.
        assertTrue(texts(popup).containsAll(List.of("D", "F"))); // the brands' letter rows
        StubApi.tap(popup, "大众");
        // Picking a brand loads its series into the same popup.
        StubApi.await(() -> texts(popup).contains("朗逸"));
        StubApi.tap(popup, "朗逸");

        // The wait is on the Sagitar leaving the list, because the filtered list arrives later
        // than the tap.
        StubApi.await(() -> count(onSale, "大众 速腾 2016款 1.4T 自动豪华型") == 0);
        assertEquals(2, count(onSale, "大众 朗逸 2015款 1.6L 自动舒适版"));
        assertEquals(0, count(onSale, "丰田 卡罗拉 2014款 1.6L 自动GL"));
        // The picker's label now shows the chosen series.
        assertTrue(texts(home.getFragment(1).getView()).contains("朗逸"));
    }

    @Test
    public void theOnSaleListNarrowsToThePromotionStateChosenOnWhite() {
        HomeActivity home = CarsTab.open();
        View onSale = page(home, 0);
        StubApi.tap(home.getFragment(1).getView().findViewById(R.id.frg_car_tv_marketing));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The promotion popup is drawn on a white ColorDrawable.
        assertEquals(Color.WHITE, ((ColorDrawable) popup.getBackground()).getColor());
        StubApi.await(() -> texts(popup).contains("置顶中"));
        StubApi.tap(popup, "置顶中");

        // Filtering on 置顶中 takes the Corolla off the list and keeps one of the two Lavidas.
        StubApi.await(() -> count(onSale, "丰田 卡罗拉 2014款 1.6L 自动GL") == 0);
        assertEquals(1, count(onSale, "大众 朗逸 2015款 1.6L 自动舒适版"));
        StubApi.tap(home.getFragment(1).getView().findViewById(R.id.frg_car_tv_sort));
        View sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The sort popup has the same white background.
        assertEquals(Color.WHITE, ((ColorDrawable) sort.getBackground()).getColor());
    }

    @Test
    public void theOtherSubTabsListTheCarsOfTheirStateAndTheProblemTabIsFlagged() {
        HomeActivity home = CarsTab.open();

        // Each sub-tab lists two cars, counted by a text that every row of that state shows: 1
        // problem, 2 draft, 3 pending, 4 expired, 5 sold.
        assertEquals(2, count(page(home, 1), "存在问题"));
        assertEquals(2, count(page(home, 1), "违规原因"));
        assertEquals(2, count(page(home, 2), "未发布"));
        assertEquals(2, count(page(home, 3), "提交时间"));
        assertEquals(2, count(page(home, 4), "到期下架"));
        assertEquals(2, count(page(home, 5), "成交价格"));
        // Sold rows show their deal price in units of ten thousand.
        assertTrue(texts(page(home, 5)).contains("12.90万"));
        TabLayout tabs = home.getFragment(1).getView().findViewById(R.id.frg_car_tbar);
        // The problem tab carries its flag before it has been seen.
        assertTrue(tabs.getTabAt(1).getCustomView().findViewById(R.id.item_tab_layout_v_flag).isShown());

        CarsTab.tab(home, 2);
        // Choosing the draft tab puts its count into the title.
        assertTrue(texts(home.getTitleBar()).contains("草稿车源(2)"));
    }

    @Test
    public void seeingTheProblemTabClearsItsFlagUntilANewerProblem() {
        HomeActivity home = CarsTab.open();
        TabLayout tabs = home.getFragment(1).getView().findViewById(R.id.frg_car_tbar);

        CarsTab.tab(home, 1);
        // Selecting the problem tab hides its flag.
        assertFalse(tabs.getTabAt(1).getCustomView().findViewById(R.id.item_tab_layout_v_flag).isShown());

        // A fresh home screen keeps the flag hidden, so having seen the problems outlives the
        // activity.
        HomeActivity again = CarsTab.open();
        View flag = ((TabLayout) again.getFragment(1).getView().findViewById(R.id.frg_car_tbar))
                .getTabAt(1).getCustomView().findViewById(R.id.item_tab_layout_v_flag);
        assertFalse(flag.isShown());

        // A problem time later than any already seen, set on car 30008, counts as a newer problem.
        CarsTab.car("30008").addProperty("IllegalTime", "2099-01-01 00:00:00");
        EventBus.getDefault().post(new EntityEvent.EventRefreshCount(EntityEvent.EventRefreshCount.TYPE_REFRESH_TIP));
        // The event makes the tab check its problems again, and the flag comes back.
        StubApi.await(flag::isShown);
    }
}
