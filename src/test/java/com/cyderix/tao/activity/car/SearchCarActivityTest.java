/*
 * Runs the car search screen under Robolectric with dealer01 logged in. search builds the screen,
 * types a model name into its title bar and fires the keyboard's search action, then returns the
 * window's root view for the tests to read. The tests check the grouped result list and opening a
 * row's marketing detail, selling a found car from its row, and the toast for an empty query.
 */
package com.cyderix.tao.activity.car;

import static com.cyderix.tao.StubApi.texts;
import static com.cyderix.tao.StubApi.toast;
import static com.cyderix.tao.activity.car.CarsTab.car;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static java.util.Collections.frequency;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.car.marketing.CarMarketingDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchCarActivityTest {

    @Rule
    public final StubApi server = new StubApi();

    /**
     * Set by search and read afterwards to check which activity a row tap started.
     */
    private SearchCarActivity search;

    private View search(String name) {
        StubApi.storeLogin("dealer01");
        search = Robolectric.buildActivity(SearchCarActivity.class).setup().get();
        EditText box = search.getTitleBar().getEtSearch();
        box.setText(name);
        // Fires the same action the keyboard's search key would send.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search.getWindow().getDecorView();
    }

    @Test
    public void searchingByNameListsTheMatchingCarsGroupedByState() {
        View root = search("大众");

        StubApi.await(() -> texts(root).contains("在售"));
        List<String> listed = CarsTab.listed(root);
        // Eight rows in all across the two models whose names start with 大众, so the rows are
        // counted across both models and not per model.
        assertEquals(8, frequency(listed, "大众 速腾 2016款 1.4T 自动豪华型") + frequency(listed, "大众 朗逸 2015款 1.6L 自动舒适版"));
        // Each of the five state headings appears exactly once, so the matches are grouped by
        // state with one heading per group.
        for (String group : new String[] {"在售", "问题", "草稿", "待审", "过期"})
            assertEquals(group, 1, frequency(listed, group));
        assertFalse(listed.contains("丰田 卡罗拉 2014款 1.6L 自动GL"));

        // The row marked 精准推广中 belongs to car 30002, so tapping it must open the marketing detail
        // with that id.
        StubApi.tap(StubApi.row(root, "精准推广中"));
        Intent marketing = StubApi.started(search);
        assertEquals(CarMarketingDetailActivity.class.getName(), marketing.getComponent().getClassName());
        assertEquals("30002", marketing.getStringExtra("ucar_id_key"));
    }

    @Test
    public void aFoundCarIsSoldFromItsRow() {
        View root = search("卡罗拉");
        StubApi.await(() -> texts(root).contains("在售"));

        View onSale = StubApi.row(root, "在售时长");
        // The row's operation button is tapped first; 售出 is then tapped inside the same row and
        // confirmed in the dialog.
        StubApi.tap(onSale.findViewById(R.id.item_search_car_source_tv_refrash_ope));
        StubApi.tap(onSale, "售出");
        StubApi.tapDialog("确定");

        // the search's sold car already shows a deal price: the sale is awaited on the server
        StubApi.await(() -> "4".equals(car("30003").get("ucarstatus").getAsString()));
        StubApi.await(() -> texts(root).contains("成交价格"));
    }

    @Test
    public void anEmptySearchAsksForAName() {
        search("");

        // The toast is read without waiting, so the empty query is refused before any request is
        // made.
        assertEquals("请输入车型...", toast());
    }
}
