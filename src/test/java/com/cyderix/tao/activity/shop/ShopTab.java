/*
 * Shared helpers for the shop tests. open stores a login, starts StartActivity, follows it to
 * HomeActivity and selects the shop tab. shows and awaitShown look for a text in a view tree or in
 * an activity's decor view.
 */
package com.cyderix.tao.activity.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.HomeActivity;
import com.cyderix.tao.activity.StartActivity;

import org.robolectric.Robolectric;

/**
 * Test support for the shop tab: the program's start (a stored login) up to Home's shop tab, the
 * lists it scrolls, and what a screen shows.
 */
public final class ShopTab {

    private ShopTab() {
    }

    /** Starts the program as the dealer and opens Home's shop tab. */
    public static HomeActivity open(String dealer) {
        StubApi.storeLogin(dealer);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        HomeActivity home = StubApi.next(start);
        StubApi.tap(home.findViewById(R.id.home_rb_shop));
        // Running the main looper's queued tasks lets the tab switch finish before callers look
        // for the shop tab's views.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    public static boolean shows(View view, String text) {
        // A text counts as shown whenever find returns a view for it; a null result means it was
        // not found.
        return StubApi.find(view, text) != null;
    }

    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Waits until the screen shows the text. */
    public static void awaitShown(Activity activity, String text) {
        StubApi.await(() -> shows(activity, text));
    }
}
