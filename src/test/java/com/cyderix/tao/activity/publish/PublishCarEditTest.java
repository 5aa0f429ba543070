/*
 * Drives Home's cars tab under Robolectric against the StubApi rule's server. edit finds a car's
 * row on a sub-tab, opens the row's action menu, taps an action and builds the PublishCarActivity
 * from the intent Home started. publish then taps the form's publish button and waits for the form
 * to finish. Each test then reads the stored car record and compares its status, price and licence
 * flag, so edit must come before publish, and the store is read only after the form has finished.
 */
package com.cyderix.tao.activity.publish;

import static com.cyderix.tao.StubApi.texts;
import static com.cyderix.tao.activity.car.CarsTab.car;
import static com.cyderix.tao.activity.car.CarsTab.tab;
import static com.cyderix.tao.activity.publish.PublishCarActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.HomeActivity;
import com.cyderix.tao.activity.car.CarsTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Editing a car from the rows of the cars tab: the form loads the car, publishes it, and the lists follow. */
@RunWith(RobolectricTestRunner.class)
public class PublishCarEditTest {

    private static final String ACCORD = "本田 雅阁 2015款 2.0L 自动舒适版";

    /**
     * JUnit builds a new test instance for each test, so each test gets its own stub server. A car
     * changed by one test is never seen by another, and the car(...) lookups read from this
     * server.
     */
    @Rule
    public final StubApi server = new StubApi();

    /** Opens the actions of the row of that car on sub-tab i, taps the action and returns the form it opens, loaded. */
    private static PublishCarActivity edit(HomeActivity home, int i, String car, String action) {
        View row = StubApi.row(tab(home, i), car);
        StubApi.tap(row.findViewById(R.id.item_car_source_tv_refrash_ope));
        StubApi.tap(row, action);
        // The row's action starts the form asynchronously, so the intent is read only once Home
        // has recorded it. getNextStartedActivity then consumes it, so a second edit on the same
        // Home gets its own intent and not the first one.
        StubApi.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        PublishCarActivity form = Robolectric.buildActivity(PublishCarActivity.class, intent).setup().get();
        // The form is returned only after it shows the car's model, that is after the car's detail
        // has loaded, so callers read loaded fields.
        StubApi.await(() -> car.equals(shown(form, R.id.publish_car_type)));
        return form;
    }

    private static void publish(PublishCarActivity form) {
        StubApi.tap(form.findViewById(R.id.publish_car_btn_publish));
        // Publishing counts as done only when the form finishes, so the asserts that follow read
        // the store after the save.
        StubApi.await(form::isFinishing);
    }

    @Test
    public void anOnSaleCarIsEditedFromItsRow() {
        HomeActivity home = CarsTab.open();
        PublishCarActivity form = edit(home, 0, "大众 朗逸 2015款 1.6L 自动舒适版", "编辑");
        assertEquals("7.80", ((EditText) form.findViewById(R.id.publish_car_et_price)).getText().toString());
        assertEquals("张伟", shown(form, R.id.publish_car_link_man));
        assertTrue(((CheckBox) form.findViewById(R.id.publish_car_cb_licensed)).isChecked());

        ((EditText) form.findViewById(R.id.publish_car_et_price)).setText("7.60");
        publish(form);

        assertEquals("7.60", car("30001").get("SalePrice").getAsString());
        // "1" is the status an on-sale car keeps after an edit; the other tests expect the same
        // value after a draft or an expired car is published.
        assertEquals("1", car("30001").get("ucarstatus").getAsString());
        assertEquals("1", car("30001").get("Islicensed").getAsString());
    }

    @Test
    public void anEditedDraftIsPublishedAndListedOnSale() {
        HomeActivity home = CarsTab.open();
        publish(edit(home, 2, ACCORD, "编辑"));

        assertEquals("1", car("30009").get("ucarstatus").getAsString());
        // Sub-tab 0 is the on-sale list; the await gives it time to reload before the new car is
        // looked for.
        View onSale = tab(home, 0);
        StubApi.await(() -> texts(onSale).contains(ACCORD));
    }

    @Test
    public void aMendedProblemCarGoesToReviewAndAnExpiredCarIsRepublished() {
        HomeActivity home = CarsTab.open();
        publish(edit(home, 1, ACCORD, "修改"));
        // A mended car from sub-tab 1 gets status "3", not "1", which the test name calls going to
        // review.
        assertEquals("3", car("30005").get("ucarstatus").getAsString());

        publish(edit(home, 4, ACCORD, "重新发布"));
        assertEquals("1", car("30013").get("ucarstatus").getAsString());
    }
}
