package com.cyderix.tao.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.car.SearchCarActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public final StubApi server = new StubApi();

    @Test
    public void theTitleBarOfTheCarTabOpensTheCarSearch() {
        StubApi.storeLogin("dealer01");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        home.findViewById(R.id.home_rb_car).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.getTitleBar().findViewById(R.id.base_iv_left).performClick();

        assertEquals(SearchCarActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
