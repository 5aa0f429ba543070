package com.cyderix.tao.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.HomeActivity;
import com.cyderix.tao.activity.StartActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Test support for the shop tab: the program's start (a stored login) up to Home's shop tab, the
 * screens its rows open, and what a screen, dialog or toast shows.
 */
public final class ShopTab {

    private ShopTab() {
    }

    /** Starts the program as the dealer and opens Home's shop tab. */
    public static HomeActivity open(String dealer) {
        StubApi.storeLogin(dealer);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent[] next = new Intent[1];
        StubApi.await(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
        StubApi.tap(home.findViewById(R.id.home_rb_shop));
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Taps a row of the shop tab (a single-item table row hands the tap to its inner view). */
    public static void tapRow(Activity activity, int rowId) {
        StubApi.tap(activity.findViewById(rowId));
    }

    /** The screen that the activity started last, built with the intent it started it with. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Whether a text view under the view holds the text (and is shown, if asked). */
    private static boolean holds(View view, String text, boolean shown) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText().toString())) {
            return !shown || view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text, shown)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The shown text view under the view that holds the text, or null. */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText().toString()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the screen's list from its top until it shows the text. */
    public static void scrollTo(Activity activity, String text) {
        RecyclerView list = list(activity.getWindow().getDecorView());
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 30 && !shows(activity, text); i++) {
            list.scrollBy(0, list.getHeight() / 3);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the shown text (a button, or a row through the text in it). */
    public static void tap(Activity activity, String text) {
        StubApi.tapFound(() -> find(activity.getWindow().getDecorView(), text));
    }

    public static boolean shows(View view, String text) {
        return holds(view, text, true);
    }

    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Waits until the screen shows the text. */
    public static void awaitShown(Activity activity, String text) {
        StubApi.await(() -> shows(activity, text));
    }

    /** The dialog shown last, once it shows the text. */
    public static Dialog awaitDialog(String text) {
        StubApi.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until the app's toast shows the text. */
    public static void awaitToast(String text) {
        StubApi.await(() -> ShadowToast.getLatestToast() != null
                && ShadowToast.getLatestToast().getView() != null
                && holds(ShadowToast.getLatestToast().getView(), text, false));
    }
}
