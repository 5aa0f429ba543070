/*
 * Runs the earlier cars tab against dealer01's stored cars: the lists by state, the row buttons
 * that share, edit, sell, delete and publish, the search by name and by contact person, and
 * selling from a car's detail. Most actions are checked twice, once in the list or started intent
 * and once in the stub server's record looked up by car id. Each test builds its own tab through
 * carsTab.
 */
package com.cyderix.tao.early;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.tool.ToolTests;
import com.cyderix.tao.activity.CarDetailPage;
import com.cyderix.tao.activity.CarSearchPage;
import com.cyderix.tao.activity.CarSearchResultPage;
import com.cyderix.tao.activity.CarsPage;
import com.cyderix.tao.activity.PublishCarPage2;
import com.cyderix.tao.activity.TabPage;
import com.cyderix.tao.base.BaseApplication;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The earlier version's cars (E4, E5): the cars tab by state with its actions, the search, a car's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CarsPageTest {

    @Rule
    public final StubApi server = new StubApi();

    /**
     * Logs in before building the tab page, then builds the cars page with an intent whose context
     * is the tab page.
     */
    private static CarsPage carsTab() {
        LoginPageTest.login("dealer01");
        TabPage tabs = Robolectric.buildActivity(TabPage.class).setup().get();
        return Robolectric.buildActivity(CarsPage.class, new Intent(tabs, CarsPage.class)).setup().get();
    }

    /**
     * Scans dealer01's stored cars by UcarID. A null result means the car is gone, which is what
     * the delete checks assert.
     */
    private static JsonObject car(int id) {
        for (JsonObject car : StubServer.store().account("dealer01").cars)
            if (car.get("UcarID").getAsInt() == id)
                return car;
        return null;
    }

    /**
     * Inflates each row afresh through getView with no convertView and matches its title, so rows
     * off screen count too. Rows without a title view are skipped, and -1 means no row has the
     * title.
     */
    private static int position(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.cars_adapter_title);
            if (name != null && title.equals(name.getText().toString()))
                return i;
        }
        return -1;
    }

    /** The shown row of the car with the title. */
    private static View row(ListView list, String title) {
        return Screens.row(list, position(list, title));
    }

    @Test
    public void carsOfEachStateAreSoldDeletedSharedAndRepublished() {
        CarsPage cars = carsTab();
        ListView list = cars.findViewById(R.id.list_view);
        StubApi.await(() -> list.getAdapter().getCount() == 4); // on sale
        // The first of the four on-sale rows is car 30004. Its btn4 shares, btn1 edits and btn3
        // sells.
        View first = Screens.row(list, 0);
        assertEquals("大众 朗逸 2015款 1.6L 自动舒适版", ((TextView) first.findViewById(R.id.cars_adapter_title)).getText().toString());

        StubApi.tap(first.findViewById(R.id.tc_car_common_btn4));
        // The share popup's WeChat entry ends in a success toast, which the wait polls for.
        StubApi.tap(ToolTests.popup().findViewById(R.id.wechat));
        StubApi.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        StubApi.tap(first.findViewById(R.id.tc_car_common_btn1));
        Intent edit = shadowOf(cars).getNextStartedActivity();
        assertEquals(PublishCarPage2.class.getName(), edit.getComponent().getClassName());
        assertEquals(30004, edit.getIntExtra("selected_sub_page_param", 0));

        // Selling asks for confirmation. The row then leaves the list and the stored status
        // becomes "4".
        StubApi.tap(first.findViewById(R.id.tc_car_common_btn3));
        StubApi.confirm("是否确定将该车售出？");
        StubApi.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("4", car(30004).get("ucarstatus").getAsString());

        StubApi.tap(cars.findViewById(R.id.cars_navigation_issue)); // each problem car's reason
        StubApi.await(() -> list.getAdapter().getCount() == 4);
        // Rows 0 and 3 of the four problem cars each show their own reason.
        assertEquals("虚假价格", ((TextView) Screens.row(list, 0).findViewById(R.id.tc_car_question_descript)).getText().toString());
        assertEquals("图片与车型不符", ((TextView) Screens.row(list, 3).findViewById(R.id.tc_car_question_descript)).getText().toString());

        StubApi.tap(cars.findViewById(R.id.cars_navigation_expired));
        // The same list view shows every state, so both conditions are awaited to keep the check
        // from passing on the previous tab's rows.
        StubApi.await(() -> position(list, "大众 速腾 2016款 1.4T 自动豪华型") >= 0 && list.getAdapter().getCount() == 2);
        // On an expired row btn2 deletes. After confirming, one row is left and car 30014 is no
        // longer stored.
        StubApi.tap(row(list, "大众 速腾 2016款 1.4T 自动豪华型").findViewById(R.id.tc_car_common_btn2));
        StubApi.confirm("是否确定将该车删除？");
        StubApi.await(() -> list.getAdapter().getCount() == 1);
        assertNull(car(30014));

        StubApi.tap(cars.findViewById(R.id.cars_navigation_draft));
        // In the drafts the third button reads 发布. Waiting for that text as well as the count
        // makes sure the rows are the drafts'.
        StubApi.await(() -> list.getAdapter().getCount() == 2 && "发布".equals(((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tc_car_common_btn3)).getText().toString()));
        StubApi.tap(row(list, "本田 雅阁 2015款 2.0L 自动舒适版").findViewById(R.id.tc_car_common_btn3));
        // Publishing a draft from the list opens the form on car 30009 with is_auto_publish set.
        Intent publish = shadowOf(cars).getNextStartedActivity();
        assertEquals(30009, publish.getIntExtra("selected_sub_page_param", 0));
        assertTrue(publish.getBooleanExtra("is_auto_publish", false));
        StubApi.tap(cars, "搜索"); // the title bar of the tabs past 在售 searches as well
        assertTrue(StubApi.next(cars) instanceof CarSearchPage);
    }

    @Test
    public void carsAreFoundByNameAndByContactPerson() {
        CarsPage cars = carsTab();
        // The title bar's left button opens the search page.
        StubApi.tap(cars.findViewById(R.id.base_titlebar_car_sale_left_btn));
        CarSearchPage search = StubApi.next(cars);
        EditText keyword = search.findViewById(R.id.car_search_content);
        keyword.setText("朗逸");
        // The search runs on the keyboard's search action and opens a result page for the keyword,
        // which matches two cars.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        CarSearchResultPage byName = StubApi.next(search);
        ListView found = byName.findViewById(R.id.list_view);
        StubApi.await(() -> found.getAdapter().getCount() == 2);

        // The r2 title button switches the search page to its contact-person list, which has two
        // contacts for dealer01.
        StubApi.tap(search.findViewById(R.id.base_titlebar_car_serach_r2));
        ListView contacts = search.findViewById(R.id.car_search_contact_view);
        StubApi.await(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 2);
        StubApi.tap(Screens.row(contacts, 1)); // 李娜, whose cars there are none of
        CarSearchResultPage hers = StubApi.next(search);
        // A contact's name reaches the result page as its selected_sub_page_param string.
        assertEquals("李娜", hers.getIntent().getStringExtra("selected_sub_page_param"));
        StubApi.tap(Screens.row(contacts, 0)); // 张伟
        CarSearchResultPage his = StubApi.next(search);
        ListView hisCars = his.findViewById(R.id.list_view);
        StubApi.await(() -> hisCars.getAdapter().getCount() == 4);
        // Her list is read only after his has loaded its four cars, and it holds none.
        assertEquals(0, ((ListView) hers.findViewById(R.id.list_view)).getAdapter().getCount());
    }

    @Test
    public void aCarIsSoldFromItsDetail() {
        CarsPage cars = carsTab();
        ListView list = cars.findViewById(R.id.list_view);
        StubApi.await(() -> list.getAdapter().getCount() == 4);
        // The tap goes to the icon view's parent, the part of the row that opens the detail.
        StubApi.tap((View) Screens.row(list, 1).findViewById(R.id.cars_adapter_icon_view).getParent());
        CarDetailPage detail = StubApi.next(cars);
        WebView web = detail.findViewById(R.id.webView);
        // The second on-sale row is car 30003, and its detail page loads that car's web page.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/cardetail.html?ucarId=30003"));
        // Robolectric's WebView loads nothing, so the test reports the page finished itself. Only
        // then does the sell bar become visible.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        StubApi.await(() -> detail.findViewById(R.id.car_detail_view2).getVisibility() == View.VISIBLE);
        StubApi.tap(detail.findViewById(R.id.car_detail_sold2));
        StubApi.confirm("是否确定将该车售出？");
        StubApi.await(detail::isFinishing);
        // A confirmed sale finishes the detail page with result code 100, stores status "4" and
        // drops the car's settop field.
        assertEquals(100, shadowOf(detail).getResultCode());
        assertEquals("4", car(30003).get("ucarstatus").getAsString());
        assertFalse(car(30003).has("settop"));
    }
}
