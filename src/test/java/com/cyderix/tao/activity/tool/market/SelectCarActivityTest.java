/*
 * Tests the on-sale car picker opened from the hub's car row. Tapping a car starts the share-style
 * screen for that car, and the brand and series filter narrows the list. The cars() helper waits
 * for a known car so the list has loaded before a test taps it.
 */
package com.cyderix.tao.activity.tool.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.tool.ToolTests;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectCarActivityTest {

    @Rule
    public final StubApi server = new StubApi();

    /** The on-sale cars, as the hub's car row opens them. */
    private static SelectCarActivity cars() {
        ToolTests.login("dealer01");
        MicroMarketingActivity hub = Robolectric.buildActivity(MicroMarketingActivity.class).setup().get();
        StubApi.tap(hub.findViewById(R.id.market_car));
        SelectCarActivity cars = StubApi.next(hub);
        StubApi.await(() -> ToolTests.shows(cars, "11.20万 / 5万公里"));
        return cars;
    }

    @Test
    public void aCarOnSaleOpensItsShareStyles() {
        SelectCarActivity cars = cars();
        assertTrue(ToolTests.shows(cars, "7.20万 / 6万公里"));
        StubApi.tap(cars, "11.20万 / 5万公里");

        Intent styles = shadowOf(cars).getNextStartedActivity();
        assertEquals(ShareStyleSelectActivity.class.getName(), styles.getComponent().getClassName());
        // A car share passes state 0 and the car's id as the param; the shop share from the hub
        // passes state 2.
        assertEquals(0, styles.getIntExtra("selected_sub_page_state", -1));
        assertEquals("30002", styles.getStringExtra("selected_sub_page_param"));
    }

    @Test
    public void theBrandAndSeriesFilterNarrowsTheCars() {
        SelectCarActivity cars = cars();
        StubApi.tap(cars.getTitleBar().findViewById(R.id.base_tv_right));
        Activity filter = StubApi.next(cars);
        // Tapping a brand shows its series in the same filter screen.
        StubApi.tap(filter, "大众");
        assertTrue(ToolTests.shows(filter, "速腾"));
        StubApi.tap(filter, "朗逸");
        // Tapping a series closes the filter at once, with no confirm step.
        assertTrue(filter.isFinishing());
        // The finished filter's result is handed back to the list, which then reloads with the
        // chosen series.
        ToolTests.returnResult(cars, filter);

        // Only the two 朗逸 cars remain; the 11.20万 and 7.20万 cars of other series drop out.
        StubApi.await(() -> !ToolTests.shows(cars, "11.20万 / 5万公里"));
        assertTrue(ToolTests.shows(cars, "大众 朗逸"));
        assertTrue(ToolTests.shows(cars, "7.80万 / 4万公里"));
        assertTrue(ToolTests.shows(cars, "7.50万 / 7万公里"));
        assertFalse(ToolTests.shows(cars, "7.20万 / 6万公里"));
    }
}
