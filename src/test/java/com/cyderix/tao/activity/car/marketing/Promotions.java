package com.cyderix.tao.activity.car.marketing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cyderix.tao.StubApi;

import org.robolectric.Robolectric;

import stubserver.StubServer;

/** Test support: a promotion screen opened with the intent its starter builds, the dealer's balance. */
final class Promotions {

    private Promotions() {
    }

    /** The screen that caller started last, built from its intent. */
    static <T extends Activity> T started(Activity caller, Class<T> type) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs dealer01 in and opens the promotion screen of the car as the marketing detail does. */
    static <T extends Activity> T open(Class<T> type, int mode, String carId) {
        StubApi.storeLogin("dealer01");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GeneralizeBaseActivity.launch(caller, type, mode, carId);
        return started(caller, type);
    }

    static String balance() {
        return StubServer.store().account("dealer01").AccountContent.get("UbBalance").getAsString();
    }
}
