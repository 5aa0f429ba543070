/*
 * Tests the problem sub-tab of the cars tab. Problem cars there are appealed, edited or deleted
 * from their rows, and violations are deleted with their operate icon. The tests use the shared
 * CarsTab helpers tab, act and car. car reads a stored car and gives null once the car is deleted,
 * which is how deletions are checked.
 */
package com.cyderix.tao.adapter;

import static com.cyderix.tao.StubApi.awaitToast;
import static com.cyderix.tao.StubApi.texts;
import static com.cyderix.tao.activity.car.CarsTab.act;
import static com.cyderix.tao.activity.car.CarsTab.car;
import static com.cyderix.tao.activity.car.CarsTab.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.HomeActivity;
import com.cyderix.tao.activity.car.CarsTab;
import com.cyderix.tao.activity.car.ComplainActivity;
import com.cyderix.tao.activity.publish.PublishCarActivity;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The problem tab's rows (cars tab, sub-tab 问题): problem cars and violations. */
@RunWith(RobolectricTestRunner.class)
public class CarSourceAdapter3Test {

    private static final String ACCORD = "本田 雅阁 2015款 2.0L 自动舒适版";
    private static final String COROLLA = "丰田 卡罗拉 2014款 1.6L 自动GL";

    @Rule
    public final StubApi server = new StubApi();

    @Test
    public void aProblemCarIsAppealedEditedOrDeletedFromItsRow() {
        HomeActivity home = CarsTab.open();
        // Sub-tab index 1 is the problem list; the on-sale list is at 0.
        View problems = tab(home, 1);

        act(problems, ACCORD, "申诉");
        Intent appeal = StubApi.started(home);
        assertEquals(ComplainActivity.class.getName(), appeal.getComponent().getClassName());
        assertEquals("30005", appeal.getStringExtra("ucar_id_key"));

        act(problems, COROLLA, "修改");
        Intent edit = StubApi.started(home);
        assertEquals(PublishCarActivity.class.getName(), edit.getComponent().getClassName());
        // Editing a problem car opens the publish screen with type 4, unlike the 2 sent from the
        // on-sale list.
        assertEquals("4", edit.getStringExtra("publish_type_key"));

        StubApi.tap(StubApi.row(problems, COROLLA), "删除");
        StubApi.tapDialog("确定");
        StubApi.await(() -> !texts(problems).contains(COROLLA));
        // Deletion removes car 30006 from the store entirely.
        assertNull(car("30006"));
    }

    @Test
    public void anAppealedCarCannotBeAppealedAgain() {
        HomeActivity home = CarsTab.open();
        // Any appeal object on the stored car marks it as appealed, so the appeal is refused with
        // a toast.
        car("30005").add("appeal", new JsonObject());

        act(tab(home, 1), ACCORD, "申诉");

        awaitToast("该车源已提交申诉，请等待审核");
    }

    @Test
    public void aViolationIsDeletedWithItsIcon() {
        HomeActivity home = CarsTab.open();
        View problems = tab(home, 1);

        // A violation row is deleted through its operate icon and a confirmation, with no action
        // bar in between.
        StubApi.tap(StubApi.row(problems, "大众 速腾 2016款 1.4T 自动豪华型").findViewById(R.id.item_car_source_tv_refrash_ope));
        StubApi.tapDialog("确定");

        StubApi.await(() -> !texts(problems).contains("大众 速腾 2016款 1.4T 自动豪华型"));
        // Car 30007 is gone from the store after the confirmation.
        assertNull(car("30007"));
    }
}
