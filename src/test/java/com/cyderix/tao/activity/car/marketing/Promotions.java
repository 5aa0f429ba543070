/*
 * Gives the promotion tests two helpers. open logs dealer01 in and starts a promotion screen
 * through GeneralizeBaseActivity.launch from a bare activity, so the screen gets the intent the
 * app builds; balance reads the dealer's coin balance from the store.
 */
package com.cyderix.tao.activity.car.marketing;

import android.app.Activity;

import com.cyderix.tao.StubApi;

import org.robolectric.Robolectric;

import stubserver.StubServer;

/** Test support: a promotion screen opened with the intent its starter builds, the dealer's balance. */
final class Promotions {

    private Promotions() {
    }

    /** Logs dealer01 in and opens the promotion screen of the car as the marketing detail does. */
    static <T extends Activity> T open(Class<T> type, int mode, String carId) {
        StubApi.storeLogin("dealer01");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GeneralizeBaseActivity.launch(caller, type, mode, carId);
        return StubApi.next(caller);
    }

    static String balance() {
        return StubServer.store().account("dealer01").shop.asset.get("currency").getAsString();
    }
}
