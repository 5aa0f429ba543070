/*
 * Drives the cars tab's draft, pending and expired sub-tabs through their row buttons, then checks
 * either the stored car on the stub server or the publish form that was started. Each test opens
 * the tab afresh through CarsTab.open. assertForm checks the target class and the two extras that
 * every form start carries.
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
import com.cyderix.tao.activity.publish.PublishCarActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The draft, pending and expired rows' actions (cars tab, sub-tabs 草稿, 待审, 过期). */
@RunWith(RobolectricTestRunner.class)
public class CarSourceAdapterTest {

    /**
     * Rows are found by these titles. In the drafts they belong to cars 30009 and 30010, and in
     * the expired list ACCORD belongs to 30013.
     */
    private static final String ACCORD = "本田 雅阁 2015款 2.0L 自动舒适版";
    private static final String SAGITAR = "大众 速腾 2016款 1.4T 自动豪华型";

    @Rule
    public final StubApi server = new StubApi();

    private static void assertForm(Intent intent, String carId, String mode) {
        assertEquals(PublishCarActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(carId, intent.getStringExtra("ucar_id_key"));
        assertEquals(mode, intent.getStringExtra("publish_type_key"));
    }

    @Test
    public void aDraftIsPublishedEditedOrDeletedFromItsRow() {
        HomeActivity home = CarsTab.open();
        // Sub-tab 2 is the drafts list, 3 the pending one and 4 the expired one, as all three
        // tests use them.
        View drafts = tab(home, 2);

        act(drafts, ACCORD, "发布");
        awaitToast("发布成功");
        // Publishing writes ucarstatus "1" to the stored car 30009, and the drafts list then
        // reloads without the row.
        assertEquals("1", car("30009").get("ucarstatus").getAsString());
        StubApi.await(() -> !texts(drafts).contains(ACCORD)); // the drafts reload

        act(drafts, SAGITAR, "编辑");
        // Editing a draft opens the form on car 30010 with mode "3". The expired republish below
        // uses "6" and the pending edit uses "2".
        assertForm(StubApi.started(home), "30010", "3");

        StubApi.tap(drafts, "删除");
        StubApi.tapDialog("确定");
        StubApi.await(() -> !texts(drafts).contains(SAGITAR));
        assertNull(car("30010"));
    }

    @Test
    public void aDraftWithoutPicturesIsNotPublished() {
        HomeActivity home = CarsTab.open();
        // With its picture list removed, the draft is refused with a toast and its stored status
        // stays "-2".
        car("30009").remove("PicList");

        act(tab(home, 2), ACCORD, "发布");

        awaitToast("草稿信息不完整，请编辑后发布");
        assertEquals("-2", car("30009").get("ucarstatus").getAsString());
    }

    @Test
    public void anExpiredCarIsRepublishedThroughTheFormOrDeletedAndAPendingOneEdited() {
        HomeActivity home = CarsTab.open();
        View expired = tab(home, 4);

        act(expired, ACCORD, "重新发布");
        assertForm(StubApi.started(home), "30013", "6");

        StubApi.tap(expired, "删除");
        StubApi.tapDialog("确定");
        StubApi.await(() -> !texts(expired).contains(ACCORD));
        assertNull(car("30013"));

        // On the pending row, the view with this id is the edit action: tapping it opens the form
        // on car 30011 with mode "2".
        StubApi.tap(StubApi.row(tab(home, 3), "丰田 卡罗拉 2014款 1.6L 自动GL").findViewById(R.id.item_car_source_tv_refrash_ope));
        assertForm(StubApi.started(home), "30011", "2");
    }
}
