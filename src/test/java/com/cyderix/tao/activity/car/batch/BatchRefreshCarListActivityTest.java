/*
 * Opens the cars tab's batch promotion list for a menu item, chooses cars by ticking the checkbox
 * in their rows, and runs an immediate refresh of two cars or of none. open, root and choose are
 * shared with BatchOrderRefreshActivityTest, which starts from the same list.
 */
package com.cyderix.tao.activity.car.batch;

import static com.cyderix.tao.StubApi.texts;
import static com.cyderix.tao.StubApi.toast;
import static com.cyderix.tao.activity.car.CarsTab.car;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.HomeActivity;
import com.cyderix.tao.activity.car.CarsTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BatchRefreshCarListActivityTest {

    /**
     * These are the model names as the list rows show them, and rows are found by this text.
     */
    public static final String COROLLA = "丰田 卡罗拉 2014款 1.6L 自动GL";
    public static final String SAGITAR = "大众 速腾 2016款 1.4T 自动豪华型";

    @Rule
    public final StubApi server = new StubApi();

    /** The batch screen of the item chosen in the cars tab's "批量推广" menu, once it lists the cars. */
    public static BatchRefreshCarListActivity open(String item) {
        HomeActivity home = CarsTab.open();
        StubApi.tap(home.getTitleBar(), "批量推广");
        // The menu opens as a popup window, and the item is tapped in the latest one shown.
        StubApi.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item);
        BatchRefreshCarListActivity batch = StubApi.next(home);
        // The Corolla's row appears once the list has loaded, so choose can find rows after open
        // returns.
        StubApi.await(() -> texts(root(batch)).contains(COROLLA));
        return batch;
    }

    public static View root(BatchRefreshCarListActivity batch) {
        return batch.getWindow().getDecorView();
    }

    public static void choose(BatchRefreshCarListActivity batch, String car) {
        StubApi.tap(StubApi.row(root(batch), car).findViewById(R.id.item_rv_batch_generalize_cb_state));
    }

    @Test
    public void twoChosenCarsAreRefreshedAtOnce() {
        BatchRefreshCarListActivity batch = open("立即刷新");
        choose(batch, COROLLA);
        choose(batch, SAGITAR);

        StubApi.tap(root(batch), "立即刷新");
        // The package covers both refreshes, so the confirm quotes nothing to pay.
        StubApi.dialog("您确定执行该方案吗?\n折扣: 2次, 实付: 0车源币");
        StubApi.tapDialog("确定");

        StubApi.dialog("您已成功批量操作2辆车源\n我们将尽快为您逐步完成本操作");
        // The coin balance stays at 1200, while refreshremain drops by the two refreshes from 20
        // to 18.
        assertEquals("1200", StubServer.store().account("dealer01").shop.asset.get("currency").getAsString());
        assertEquals("18", StubServer.store().account("dealer01").shop.asset.get("refreshremain").getAsString());
        assertTrue(car("30003").has("refreshtime"));
        // Car 30003 was chosen and refreshed; 30001 was not chosen and keeps no refresh time.
        assertFalse(car("30001").has("refreshtime"));
    }

    @Test
    public void nothingChosenIsNotSent() {
        BatchRefreshCarListActivity batch = open("立即刷新");

        StubApi.tap(root(batch), "立即刷新");

        assertEquals("您还没有选择任何车辆!", toast());
    }
}
