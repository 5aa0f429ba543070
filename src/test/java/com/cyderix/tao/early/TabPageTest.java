package com.cyderix.tao.early;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.BusinessPage;
import com.cyderix.tao.activity.CarsPage;
import com.cyderix.tao.activity.CollectCarPage;
import com.cyderix.tao.activity.HomePage;
import com.cyderix.tao.activity.NewsPage;
import com.cyderix.tao.activity.TabPage;
import com.cyderix.tao.activity.WebViewPage;
import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.entlty.TcAdvertising;
import com.cyderix.tao.entlty.TcAdvertisingDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import stubserver.StubServer;

/** The earlier version's home (E3): TabPage, its five tabs, its ad and badges, leaving it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TabPageTest {

    @Rule
    public final StubApi server = new StubApi();

    @Test
    public void eachTabOpensItsPage() throws Exception {
        LoginPageTest.login("dealer01");
        TabPage page = Robolectric.buildActivity(TabPage.class).setup().get();
        int[] tabs = {R.id.main_tab_first, R.id.main_tab_second, R.id.main_tab_three, R.id.main_tab_four, R.id.main_tab_five};
        String[] tags = {"first", "second", "third", "fourth", "five"};
        Class<?>[] pages = {HomePage.class, CarsPage.class, BusinessPage.class, CollectCarPage.class, NewsPage.class};
        for (int i = 0; i < tabs.length; i++) {
            StubApi.tap(page.findViewById(tabs[i]));
            assertEquals(tags[i], page.getTabHost().getCurrentTabTag());
            // Robolectric's TabActivity hosts no pages of its own: the tab's page starts as the tab starts it
            Activity tab = Robolectric.buildActivity(pages[i].asSubclass(Activity.class), new Intent(page, pages[i])).setup().get();
            assertFalse(tab.isFinishing());
        }
    }

    /** The advertisement TabPage keeps, once the server's reply is in (null: none). */
    private static TcAdvertising keptAd(TabPage page, String title) {
        TcAdvertisingDao dao = new TcAdvertisingDao(RuntimeEnvironment.getApplication());
        TcAdvertising[] ad = new TcAdvertising[1];
        StubApi.await(() -> {
            List<TcAdvertising> all;
            try {
                all = dao.queryAll();
            } catch (java.sql.SQLException e) {
                throw new AssertionError(e);
            }
            ad[0] = all == null || all.isEmpty() ? null : all.get(0);
            return title == null ? ad[0] == null : ad[0] != null && title.equals(ad[0].getAdTitle());
        });
        return ad[0];
    }

    @Test
    public void theAdvertisementIsKeptAndRefreshedFromTheServer() {
        LoginPageTest.login("dealer01");
        TcAdvertising ad = keptAd(Robolectric.buildActivity(TabPage.class).setup().get(), "春季车展");
        assertEquals("2020-01-01", ad.getStartDate());
        assertTrue(ad.getAdPath().startsWith(System.getProperty("api.host") + "/img/ad1_"));

        // a new start date brings the new advertisement in
        StubServer.store().ads.get(0).addProperty("adtitle", "夏季车展");
        StubServer.store().ads.get(0).addProperty("startDate", "2020-06-01");
        assertEquals("2020-06-01", keptAd(Robolectric.buildActivity(TabPage.class).setup().get(), "夏季车展").getStartDate());

        // none on the server: the kept one goes
        StubServer.store().ads.clear();
        keptAd(Robolectric.buildActivity(TabPage.class).setup().get(), null);
    }

    @Test
    public void anAdvertisementEndingTodayIsStillKeptToday() {
        String today = LocalDate.now().toString();
        StubServer.store().ads.get(0).addProperty("endDate", today);
        LoginPageTest.login("dealer01");
        assertEquals(today, keptAd(Robolectric.buildActivity(TabPage.class).setup().get(), "春季车展").getEndDate());
    }

    @Test
    public void badgesShowNewVisitsAndUnreadSubscribedCars() {
        LoginPageTest.login("dealer01");
        TabPage page = Robolectric.buildActivity(TabPage.class).setup().get();
        View visits = page.findViewById(R.id.main_tab_three_tip), subscribed = page.findViewById(R.id.main_tab_four_tip);
        StubApi.await(() -> visits.getVisibility() == View.VISIBLE && subscribed.getVisibility() == View.VISIBLE);
        assertEquals(2, BaseApplication.getInstance().getVisitCount());

        // once the subscribed cars are read, the next tab change takes the badge away
        StubServer.store().account("dealer01").subscribedCars.forEach(car -> car.addProperty("IsRead", 1));
        StubApi.tap(page.findViewById(R.id.main_tab_second));
        StubApi.await(() -> subscribed.getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, visits.getVisibility());
    }

    @Test
    public void backOnceOnlyWarns() {
        LoginPageTest.login("dealer01");
        TabPage page = Robolectric.buildActivity(TabPage.class).setup().get();
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void homesShopTileOpensTheShop() {
        LoginPageTest.login("dealer01");
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        StubApi.tap(home, "我的店铺");
        WebViewPage shop = StubApi.next(home);
        assertEquals(StubServer.baseUrl() + "/img/store1001_360x640.png", shop.getIntent().getStringExtra("selected_sub_page_param"));
    }
}
