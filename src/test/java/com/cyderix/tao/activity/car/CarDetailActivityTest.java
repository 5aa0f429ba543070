/*
 * Tests the operations bar of the car detail screen for cars in different states of dealer01's
 * stock. openFromRow reaches the screen through CarsTab: it opens Home on the cars tab, taps a row
 * on the given sub-tab, takes the activity Home started and waits for the car's name.
 * CarStateDetailActivityTest reuses it. The same model name appears on several sub-tabs, so the
 * sub-tab index chooses which stored car opens: 30009 on tab 2, 30005 on tab 1 and 30013 on tab 4.
 */
package com.cyderix.tao.activity.car;

import static com.cyderix.tao.StubApi.awaitToast;
import static com.cyderix.tao.StubApi.texts;
import static com.cyderix.tao.activity.car.CarsTab.car;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.HomeActivity;
import com.cyderix.tao.activity.publish.PublishCarActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarDetailActivityTest {

    @Rule
    public final StubApi server = new StubApi();

    /** The detail opened by tapping the row that shows name on sub-tab tab of the cars tab. */
    static CarDetailActivity openFromRow(int tab, String name) {
        HomeActivity home = CarsTab.open();
        StubApi.tap(StubApi.row(CarsTab.tab(home, tab), name));
        CarDetailActivity detail = StubApi.next(home);
        // Waiting for the name ensures the car's data has loaded before its operations are read.
        StubApi.await(() -> texts(root(detail)).contains(name));
        return detail;
    }

    static View root(CarDetailActivity detail) {
        return detail.getWindow().getDecorView();
    }

    /**
     * Returns the texts of the operations layout in order, so each test can compare the offered
     * buttons as a list.
     */
    static List<String> operations(CarDetailActivity detail) {
        return texts(detail.findViewById(R.id.car_detail_layout_ope));
    }

    @Test
    public void aDraftOpenedFromItsRowShowsTheCarAndItsDraftOperations() {
        CarDetailActivity detail = openFromRow(2, "本田 雅阁 2015款 2.0L 自动舒适版");

        List<String> texts = texts(root(detail));
        assertTrue(texts.contains("车源编号: SC30009"));
        assertTrue(texts.contains("13.50万元(含过户)"));
        assertTrue(texts.contains("4S店定期保养"));
        assertEquals(Arrays.asList("删除", "编辑", "发布"), operations(detail));

        // Editing a draft starts PublishCarActivity with the car id 30009 and publish_type_key
        // "3".
        StubApi.tap(detail.findViewById(R.id.car_detail_layout_ope), "编辑");
        Intent edit = StubApi.started(detail);
        assertEquals(PublishCarActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("30009", edit.getStringExtra("ucar_id_key"));
        assertEquals("3", edit.getStringExtra("publish_type_key"));

        // Deleting asks for confirmation, finishes the detail and removes the car from the store,
        // so car then returns null.
        StubApi.tap(detail.findViewById(R.id.car_detail_layout_ope), "删除");
        StubApi.tapDialog("确定");
        StubApi.await(detail::isFinishing);
        assertNull(car("30009"));
    }

    @Test
    public void aProblemCarOffersAppealAndEditWhileAViolationOffersOnlyDelete() {
        CarDetailActivity detail = openFromRow(1, "本田 雅阁 2015款 2.0L 自动舒适版");
        assertEquals(Arrays.asList("删除", "申诉", "修改"), operations(detail));

        StubApi.tap(detail.findViewById(R.id.car_detail_layout_ope), "申诉");
        Intent appeal = StubApi.started(detail);
        assertEquals(ComplainActivity.class.getName(), appeal.getComponent().getClassName());
        assertEquals("30005", appeal.getStringExtra("ucar_id_key"));

        // The violation car is opened by an intent carrying its id and the
        // ucar_detail_has_ope_view flag rather than through a row.
        Intent violation = new Intent(detail, CarDetailActivity.class)
                .putExtra("ucar_id_key", "30007").putExtra("ucar_detail_has_ope_view", true);
        CarDetailActivity other = Robolectric.buildActivity(CarDetailActivity.class, violation).setup().get();
        StubApi.await(() -> texts(root(other)).contains("车源编号: SC30007"));
        assertEquals(Arrays.asList("删除"), operations(other));
    }

    @Test
    public void sellingOutAnExpiredCarShowsItSold() {
        CarDetailActivity detail = openFromRow(4, "本田 雅阁 2015款 2.0L 自动舒适版");
        assertEquals(Arrays.asList("删除", "售出", "重新发布"), operations(detail));

        // Selling asks for confirmation; afterwards the bar is hidden, the stored ucarstatus is
        // "4", the page shows the sold state and the detail stays open.
        StubApi.tap(detail.findViewById(R.id.car_detail_layout_ope), "售出");
        StubApi.tapDialog("确定");

        awaitToast("售出成功");
        StubApi.await(() -> !detail.findViewById(R.id.car_detail_layout_ope).isShown());
        assertEquals("4", car("30013").get("ucarstatus").getAsString());
        assertTrue(texts(root(detail)).contains("车源售出"));
        assertFalse(detail.isFinishing());
    }
}
