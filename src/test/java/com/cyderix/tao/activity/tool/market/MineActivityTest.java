/*
 * Tests the "my activities" screen reached from the marketing hub: listing, previewing, deleting,
 * creating and editing activities, and the cars each activity holds. Every test enters through
 * mine(), which logs in and waits for a known title so the list has loaded before any tap. The
 * operate helper walks up from a title's text view to its row to reach the row's arrow. The check
 * helper ticks a car row's box. Results are verified in dealer01's stored activities list, where
 * the first entry is the one the tests create, read or edit.
 */
package com.cyderix.tao.activity.tool.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.WebViewActivity;
import com.cyderix.tao.activity.tool.ToolTests;
import com.cyderix.tao.widget.CustomCellEditView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    @Rule
    public final StubApi server = new StubApi();

    /**
     * Returns the store's own list, so its size and entries reflect changes the screens make
     * through the server.
     */
    private static List<JsonObject> activities() {
        return StubServer.store().account("dealer01").tools.activities;
    }

    /** My activities, as the hub's first row opens them. */
    private static MineActivity mine() {
        ToolTests.login("dealer01");
        MicroMarketingActivity hub = Robolectric.buildActivity(MicroMarketingActivity.class).setup().get();
        StubApi.tap(hub.findViewById(R.id.market_act));
        MineActivity mine = StubApi.next(hub);
        StubApi.await(() -> ToolTests.shows(mine, "年终钜惠 朗逸专场"));
        return mine;
    }

    /** Opens the operations of the activity's row (its arrow) and taps one. */
    private static void operate(MineActivity mine, String title, String operation) {
        View row = StubApi.find(mine.getWindow().getDecorView(), title);
        // Climbs from the view holding the title text to the enclosing CustomCellView2 row,
        // because the arrow that opens the operations belongs to the row, not to the text.
        while (!(row instanceof com.cyderix.tao.widget.CustomCellView2))
            row = (View) row.getParent();
        StubApi.tap(row.findViewById(R.id.custom_cell2_iv_arror));
        StubApi.tap(mine, operation);
    }

    /** Ticks the check box of the car's row. */
    static void check(Activity screen, String carText) {
        // Package-private so the picker and the activity's car list share one way of ticking a
        // row's item_car_follow_cb_state box, found from any text inside the row.
        StubApi.tap(StubApi.row(screen.getWindow().getDecorView(), carText).findViewById(R.id.item_car_follow_cb_state));
    }

    @Test
    public void theActivitiesAreListedPreviewedAndDeleted() {
        MineActivity mine = mine();
        assertTrue(ToolTests.shows(mine, "周末试驾体验活动"));
        assertTrue(ToolTests.shows(mine, "2026-12-01~2027-01-31"));

        StubApi.tap(mine, "年终钜惠 朗逸专场");
        Intent preview = shadowOf(mine).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), preview.getComponent().getClassName());
        // Tapping a row previews the activity in the web screen, with the activity's dniid (52 for
        // this one) in the page URL.
        assertEquals(StubServer.baseUrl() + "/web/activity.html?dniid=52", preview.getStringExtra("selected_sub_page_param"));

        operate(mine, "周末试驾体验活动", "删除");
        StubApi.tapDialog("确定");
        StubApi.await(() -> !ToolTests.shows(mine, "周末试驾体验活动"));
        // One activity is left in the store after the deletion.
        assertEquals(1, activities().size());
    }

    @Test
    public void aNewActivityIsSavedAndGoesOnToPickItsCars() {
        MineActivity mine = mine();
        StubApi.tap(mine.findViewById(R.id.mine_act_ccv2_new));
        ActivityIntroduce form = StubApi.next(mine);
        ((CustomCellEditView) form.findViewById(R.id.act_ccev_title)).setInputContent("新春购车节大促");
        StubApi.tap(form.findViewById(R.id.act_ccv_start_time));
        // Picking dates in next year keeps the test independent of the day it runs.
        String nextYear = String.valueOf(LocalDate.now().getYear() + 1);
        StubApi.pickDate(nextYear, "1", "10");
        StubApi.tap(form.findViewById(R.id.act_ccv_end_time));
        StubApi.pickDate(nextYear, "2", "10");
        ((EditText) form.findViewById(R.id.act_et_content)).setText("到店有礼");
        StubApi.tap(form.findViewById(R.id.act_btn_finish));

        StubApi.await(form::isFinishing);
        // The new activity is the first entry of the stored list.
        JsonObject saved = activities().get(0);
        assertEquals("新春购车节大促", saved.get("title").getAsString());
        // The stored end time is not zero-padded: a pick of month 2, day 10 is saved as year-2-10.
        assertEquals(nextYear + "-2-10", saved.get("endtime").getAsString());
        // Saving goes on to the car picker, started from the finished form.
        Activity pick = StubApi.next(form);
        assertTrue(pick instanceof SelectCarActivity);
        // My activities reloads on the saved broadcast
        StubApi.await(() -> ToolTests.shows(mine, "新春购车节大促"));
    }

    @Test
    public void aTitleOutsideFiveToNineteenCharactersIsRefused() {
        MineActivity mine = mine();
        operate(mine, "周末试驾体验活动", "编辑");
        ActivityIntroduce form = StubApi.next(mine);
        ((CustomCellEditView) form.findViewById(R.id.act_ccev_title)).setInputContent("试驾");
        // Here the title bar's right button submits, not the finish button used when creating.
        StubApi.tap(form.getTitleBar().findViewById(R.id.base_tv_right));
        // The title is two characters, under the minimum of five, so a toast refuses it and the
        // form stays open.
        assertEquals("活动标题只能5-19个字", StubApi.toast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void theCarsOfAnActivityAreRemovedAndAdded() {
        MineActivity mine = mine();
        operate(mine, "年终钜惠 朗逸专场", "选车");
        ActivityCarList cars = StubApi.next(mine);
        StubApi.await(() -> ToolTests.shows(cars, "7.50万 / 7万公里"));
        assertTrue(ToolTests.shows(cars, "7.80万 / 4万公里"));

        // The title bar's right button is tapped before any box is ticked; the delete button's
        // label then carries the number ticked, (1) here.
        StubApi.tap(cars.getTitleBar().findViewById(R.id.base_tv_right));
        check(cars, "7.50万 / 7万公里");
        StubApi.tap(cars, "删除(1)");
        StubApi.tapDialog("确定");
        StubApi.await(() -> !ToolTests.shows(cars, "7.50万 / 7万公里"));
        // ucarids is a JSON array; after the 7.50万 car is removed, only car 30001 remains.
        assertEquals("[\"30001\"]", activities().get(0).get("ucarids").toString());

        // add: the on-sale cars not in the activity yet
        StubApi.tap(cars.findViewById(R.id.act_car_ccv2_add));
        SelectCarActivity pick = StubApi.next(cars);
        // The picker offers only on-sale cars not yet in the activity, so the 7.80万 car, already
        // in it, is absent.
        StubApi.await(() -> ToolTests.shows(pick, "11.20万 / 5万公里"));
        assertFalse(ToolTests.shows(pick, "7.80万 / 4万公里"));
        check(pick, "11.20万 / 5万公里");
        StubApi.tap(pick, "添加到车源列表(1)");
        StubApi.await(pick::isFinishing);
        // The added car 30002 is appended after 30001.
        assertEquals("[\"30001\",\"30002\"]", activities().get(0).get("ucarids").toString());
        // After adding, the picker starts the activity's car list again.
        assertEquals(ActivityCarList.class.getName(), shadowOf(pick).getNextStartedActivity().getComponent().getClassName());
    }
}
