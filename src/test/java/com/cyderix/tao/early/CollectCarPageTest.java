/*
 * Covers the earlier sourcing screens for dealer01: intent cars, subscribed cars with their sort,
 * filter and unread tip, subscription conditions with their two-column pickers, and the hot index.
 * Each test opens the sourcing tab through collectTab, drives a page, and compares what it shows
 * with the stub server's SourcingData and subscribed car list. Some tests edit that list
 * beforehand to set up their case. Pages started from a page are picked up with StubApi.next, and
 * a picker's result is handed back to the manager by picked.
 */
package com.cyderix.tao.early;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.tool.ToolTests;
import com.cyderix.tao.activity.CollectCarPage;
import com.cyderix.tao.activity.ColumnListPage;
import com.cyderix.tao.activity.HotIndexPage;
import com.cyderix.tao.activity.IntentCarPage;
import com.cyderix.tao.activity.SubscribeCarDetailPage;
import com.cyderix.tao.activity.SubscribeManagerPage;
import com.cyderix.tao.activity.SubscribePage;
import com.cyderix.tao.activity.TabPage;
import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.im.ChatPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.SourcingData;
import stubserver.StubServer;

/** The earlier version's sourcing (E8): intent cars, subscribed cars and their conditions, the hot index. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CollectCarPageTest {

    @Rule
    public final StubApi server = new StubApi();

    /**
     * Logs in and builds the tab page, then builds the sourcing page from an intent whose context
     * is the tab page.
     */
    static CollectCarPage collectTab() {
        LoginPageTest.login("dealer01");
        TabPage tabs = Robolectric.buildActivity(TabPage.class).setup().get();
        return Robolectric.buildActivity(CollectCarPage.class, new Intent(tabs, CollectCarPage.class)).setup().get();
    }

    /**
     * Returns the stub server's sourcing state for dealer01: its followed car ids and its
     * subscription conditions.
     */
    static SourcingData sourcing() {
        return StubServer.store().account("dealer01").sourcing;
    }

    /**
     * Reads a row's title from a view inflated afresh, so it also works for rows not laid out.
     */
    private static String title(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.cars_adapter_title)).getText().toString();
    }

    private static void tapRow(ListView list, int position) {
        // The icon view's parent is the part of the row that opens the car.
        StubApi.tap((View) Screens.row(list, position).findViewById(R.id.cars_adapter_icon_view).getParent());
    }

    /** Picks an entry of the filter dialog that the subscription filter opens. */
    private static void choose(SubscribeManagerPage page, int filter, int entry) {
        StubApi.tap(page.findViewById(filter));
        // The filter opens an AlertDialog. The latest one is taken as that dialog, and a row of
        // its list is tapped.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        StubApi.tap(Screens.row(dialog.getListView(), entry));
    }

    @Test
    public void anIntentCarIsUnfollowedCalledAndChattedWith() {
        CollectCarPage tab = collectTab();
        StubApi.tap(tab, "意向车源");
        IntentCarPage intents = StubApi.next(tab);
        ListView list = intents.findViewById(R.id.list_view);
        // Dealer01 follows two intent cars.
        StubApi.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("丰田 卡罗拉 2014款 1.6L 自动GL", title(list, 0)); // followed last

        tapRow(list, 0);
        SubscribeCarDetailPage detail = StubApi.next(intents);
        WebView web = detail.findViewById(R.id.webView);
        // The detail page loads the share page of car 30101.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/web/share/car.html?id=30101"));
        // The WebView's client is told the page has finished, because Robolectric loads nothing.
        // The bottom bar with the dealer shows only after that.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        StubApi.await(() -> detail.findViewById(R.id.bottom_bar).getVisibility() == View.VISIBLE);
        assertEquals("恒通汽车", ((TextView) detail.findViewById(R.id.subscribe_car_dealer_name)).getText().toString());

        TextView collect = detail.findViewById(R.id.base_titlebar_car_sale2_right_btn);
        ImageView state = detail.findViewById(R.id.base_titlebar_car_sale2_icon);
        assertEquals("", collect.getText().toString()); // the button is its icon: collected
        // Collected shows as the subscribe_car_collected icon. After the unfollow the icon becomes
        // subscribe_car_collect.
        assertEquals(R.drawable.subscribe_car_collected, shadowOf(state.getDrawable()).getCreatedFromResId());
        StubApi.tap(collect); // unfollow
        // Unfollowing removes 30101 from the stored followed ids.
        StubApi.await(() -> !sourcing().followed.contains("30101"));
        StubApi.await(() -> shadowOf(state.getDrawable()).getCreatedFromResId() == R.drawable.subscribe_car_collect);

        StubApi.tap(detail, "拨打电话");
        // Calling asks first, and once confirmed the dialer starts with the dealer's number.
        StubApi.confirm("您是想要拨打电话联系TA吗？");
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-66668888", dial.getDataString());
        StubApi.await(() -> sourcing().followed.contains("30101")); // a called car is an intent car again

        StubApi.tap(detail, "在线沟通");
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatPage.class.getName(), chat.getComponent().getClassName());
        // The chat starts with the dealer's IM id "3" as conversation id and the dealer's name as
        // its title.
        assertEquals("3", chat.getStringExtra("chat_conversation_id"));
        assertEquals("恒通汽车", chat.getStringExtra("chat_conversation_title"));
    }

    @Test
    public void subscribedCarsAreSortedFilteredAndRead() {
        CollectCarPage tab = collectTab();
        View tip = tab.findViewById(R.id.collect_my_subscriber_tip);
        // The downward drag reloads the tab, and the tip then shows for the unread subscribed car.
        StubApi.drag(tab.getWindow().getDecorView(), 0, 300);
        StubApi.await(() -> tip.getVisibility() == View.VISIBLE); // an unread subscribed car
        StubApi.tap(tab, "订阅车源");
        SubscribePage subscribed = StubApi.next(tab);
        ListView list = subscribed.findViewById(R.id.list_view);
        StubApi.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("本田 雅阁 2015款 2.0L 自动舒适版", title(list, 0)); // newest first

        // The price header toggles: the first tap sorts cheapest first, the second dearest first.
        StubApi.tap(subscribed.findViewById(R.id.subscribe_nav_price));
        StubApi.await(() -> "丰田 卡罗拉 2014款 1.6L 自动GL".equals(title(list, 0))); // cheapest first
        StubApi.tap(subscribed.findViewById(R.id.subscribe_nav_price));
        StubApi.await(() -> "本田 雅阁 2015款 2.0L 自动舒适版".equals(title(list, 0))); // dearest first

        // once listed, the cars are read: no unread ones, no dot
        StubApi.tap(subscribed.findViewById(R.id.subscribe_nav_all));
        StubApi.tap(Screens.row(ToolTests.popup().findViewById(R.id.tc_common_list_content), 1)); // 未读
        // Both empty views show once the unread filter leaves no cars.
        StubApi.await(() -> subscribed.findViewById(R.id.subscribe_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, subscribed.findViewById(R.id.subscribe_data_empty).getVisibility());
        // A second drag reloads the tab, and with the cars now read the tip is INVISIBLE.
        StubApi.drag(tab.getWindow().getDecorView(), 0, 300);
        StubApi.await(() -> tip.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void subscriptionConditionsAreAddedAndDeleted() {
        SubscribeManagerPage manager = subscriptionManager();
        LinearLayout conditions = manager.findViewById(R.id.subscribe_manager_filter_group);

        StubApi.tap(manager, "添加订阅"); // nothing chosen
        // With no condition chosen, adding only shows a toast.
        assertEquals("请选择订阅条件", ShadowToast.getTextOfLatestToast());

        // a car that is no longer among the subscribed ones comes back, unread, with a condition it meets
        List<com.google.gson.JsonObject> cars = StubServer.store().account("dealer01").subscribedCars;
        // Removing the first stored subscribed car lets the new condition bring 30101 back as a
        // new, unread entry at the end of the list.
        cars.remove(0);
        choose(manager, R.id.subscribe_manager_filter_price, 3); // 5-8万
        choose(manager, R.id.subscribe_manager_filter_mile, 3); // 5万公里以内
        StubApi.tap(manager, "添加订阅");
        // The new condition is added after the two stored ones.
        StubApi.await(() -> conditions.getChildCount() == 3);
        // Its label joins the chosen choices with a space.
        assertEquals("5-8万 5万公里以内", ((TextView) conditions.getChildAt(2).findViewById(R.id.subscribe_filter_item_text)).getText().toString());
        assertEquals("30101", cars.get(cars.size() - 1).get("UcarId").getAsString());
        assertEquals(0, cars.get(cars.size() - 1).get("IsRead").getAsInt());

        // Deleting the first condition removes it from the screen and removes the stored condition
        // with Id "1" from the server.
        StubApi.tap(conditions.getChildAt(0).findViewById(R.id.subscribe_filter_item_del));
        StubApi.await(() -> conditions.getChildCount() == 2);
        assertEquals("北京 雅阁 10-15万", ((TextView) conditions.getChildAt(0).findViewById(R.id.subscribe_filter_item_text)).getText().toString());
        assertFalse(sourcing().conditions.stream().anyMatch(c -> c.get("Id").getAsString().equals("1")));
    }

    /** The subscription manager opened from the subscribed cars' title, once it shows the two stored conditions. */
    private static SubscribeManagerPage subscriptionManager() {
        CollectCarPage tab = collectTab();
        StubApi.tap(tab, "订阅车源");
        SubscribePage subscribed = StubApi.next(tab);
        StubApi.tap(subscribed.findViewById(R.id.base_titlebar_subscribe_right_btn)); // 管理
        SubscribeManagerPage manager = StubApi.next(subscribed);
        LinearLayout conditions = manager.findViewById(R.id.subscribe_manager_filter_group);
        // Waits for the two stored conditions, so callers can count up from two.
        StubApi.await(() -> conditions.getChildCount() == 2);
        return manager;
    }

    /** Taps the row of a list of the two-column picker once the list shows the count. */
    private static void pick(ColumnListPage picker, int list, int count, int position) {
        ListView view = picker.findViewById(list);
        // Waits until the list has loaded its entries before the row is tapped.
        StubApi.await(() -> view.getAdapter().getCount() == count);
        StubApi.tap(Screens.row(view, position));
    }

    private static String picked(SubscribeManagerPage manager, ColumnListPage picker, int filter) {
        // The picker is built separately, so its result code and intent are handed to the manager
        // as the result for the picker's intent. The method returns the text the filter then
        // shows.
        shadowOf(manager).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return ((TextView) manager.findViewById(filter).findViewById(R.id.filter_item_content)).getText().toString();
    }

    @Test
    public void aConditionsCityAndModelArePickedFromTheTwoColumnList() {
        SubscribeManagerPage manager = subscriptionManager();
        LinearLayout conditions = manager.findViewById(R.id.subscribe_manager_filter_group);
        List<com.google.gson.JsonObject> cars = StubServer.store().account("dealer01").subscribedCars;
        cars.remove(1); // the other dealer's 雅阁

        StubApi.tap(manager.findViewById(R.id.subscribe_manager_filter_city));
        ColumnListPage cities = StubApi.next(manager);
        pick(cities, R.id.column_list1, 4, 3); // 不限 北京 上海 河北: 河北's cities beside
        ListView second = cities.findViewById(R.id.column_list2);
        // Picking a province fills the second column with its three cities, of which 保定 is the
        // third.
        assertEquals(3, second.getAdapter().getCount());
        assertEquals("保定", ((TextView) second.getAdapter().getView(2, null, second).findViewById(R.id.tc_column_list_item_text)).getText().toString());
        pick(cities, R.id.column_list1, 4, 1); // 北京
        pick(cities, R.id.column_list2, 2, 1); // 全部 北京
        // Picking the city returns only its name to the manager.
        assertEquals("北京", picked(manager, cities, R.id.subscribe_manager_filter_city));

        StubApi.tap(manager.findViewById(R.id.subscribe_manager_filter_model));
        ColumnListPage models = StubApi.next(manager);
        pick(models, R.id.column_list1, 4, 1); // 不限 本田 大众 丰田
        pick(models, R.id.column_list2, 4, 1); // 全部 and 本田's three models
        // Picking a model shows its full name, while the condition label below shows only 雅阁.
        assertEquals("本田 雅阁 2015款 2.0L 自动舒适版", picked(manager, models, R.id.subscribe_manager_filter_model));

        StubApi.tap(manager, "添加订阅");
        StubApi.await(() -> conditions.getChildCount() == 3);
        assertEquals("北京 雅阁", ((TextView) conditions.getChildAt(2).findViewById(R.id.subscribe_filter_item_text)).getText().toString());
        // The new condition brings in car 30102, appended at the end of the subscribed cars.
        assertEquals("30102", cars.get(cars.size() - 1).get("UcarId").getAsString());
    }

    @Test
    public void theHotIndexRanksTheCitysSeries() {
        CollectCarPage tab = collectTab();
        StubApi.tap(tab, "畅销指数");
        HotIndexPage hot = StubApi.next(tab);
        LinearLayout ranked = hot.findViewById(R.id.hot_index_group);
        // The hot index loads for 北京 with four ranked series, 朗逸 first, and its colour and brand
        // filters already set.
        StubApi.await(() -> ranked.getChildCount() == 4);
        assertEquals("北京", ((TextView) hot.findViewById(R.id.hot_index_city)).getText().toString());
        assertEquals("朗逸", ((TextView) ranked.getChildAt(0).findViewById(R.id.hot_index_filter_item_text)).getText().toString());
        assertEquals("白色", ((TextView) hot.findViewById(R.id.hot_index_color).findViewById(R.id.filter_item_content)).getText().toString());
        assertEquals("大众", ((TextView) hot.findViewById(R.id.hot_index_brand).findViewById(R.id.filter_item_content)).getText().toString());

        StubApi.tap(hot, "在售车源");
        StubApi.tap(Screens.row(ToolTests.popup().findViewById(R.id.tc_common_list_content), 1)); // 已售车源
        // Switching the popup to sold cars ranks two series, with 卡罗拉 first.
        StubApi.await(() -> ranked.getChildCount() == 2);
        assertEquals("卡罗拉", ((TextView) ranked.getChildAt(0).findViewById(R.id.hot_index_filter_item_text)).getText().toString());
    }
}
