package com.cyderix.tao.activity.car;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.HomeActivity;
import com.cyderix.tao.adapter.ListFragmentPagerAdapter;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubserver.StubServer;

/** Test support for the cars tab: Home opened on it, its pages, the texts a view shows. */
public final class CarsTab {

    private CarsTab() {
    }

    /** Home of dealer01 after every page of the cars tab has loaded, switched to that tab. */
    public static HomeActivity open() {
        StubApi.storeLogin("dealer01");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StubApi.await(() -> texts(page(home, 5)).contains("售出时间"));
        StubApi.tap(home.findViewById(R.id.home_rb_car));
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The root view of sub-tab i of the cars tab (0 on sale, 1 problem, 2 draft, 3 pending, 4 expired, 5 sold). */
    public static View page(HomeActivity home, int i) {
        ViewPager pager = home.getFragment(1).getView().findViewById(R.id.frg_car_vp);
        return ((ListFragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** Taps the title of sub-tab i of the cars tab; returns its page once the list it reloads when shown has loaded. */
    public static View tab(HomeActivity home, int i) {
        TabLayout titles = home.getFragment(1).getView().findViewById(R.id.frg_car_tbar);
        StubApi.tap(((ViewGroup) titles.getChildAt(0)).getChildAt(i));
        View page = page(home, i);
        StubApi.await(() -> !texts(page).contains("正在刷新..."));
        return page;
    }

    /** The texts of the shown text views under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /** The texts of the rows of the list under view, as a user sees them scrolling it from its top to its end. */
    public static List<String> listed(View view) {
        RecyclerView list = list(view);
        Map<Integer, List<String>> rows = new TreeMap<>();
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        for (int at = -1; at != list.computeVerticalScrollOffset(); ) {
            for (int i = 0; i < list.getChildCount(); i++)
                rows.put(list.getChildAdapterPosition(list.getChildAt(i)), texts(list.getChildAt(i)));
            at = list.computeVerticalScrollOffset();
            list.scrollBy(0, list.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        rows.values().forEach(texts::addAll);
        return texts;
    }

    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView)
            return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    /** How often text is shown under view. */
    public static int count(View view, String text) {
        int n = 0;
        for (String t : texts(view))
            if (t.equals(text))
                n++;
        return n;
    }

    /** Clicks the clickable view that holds the shown text (a row, a button). */
    public static void click(View root, String text) {
        if (find(root, text) == null)
            throw new AssertionError("nothing shows " + text + " in " + texts(root));
        StubApi.tapFound(() -> find(root, text));
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE)
            return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The list row (the RecyclerView's child) that shows the text. */
    public static View row(View page, String text) {
        View view = find(page, text);
        while (view != null && !(view.getParent() instanceof RecyclerView))
            view = (View) view.getParent();
        if (view == null)
            throw new AssertionError("no row shows " + text + " in " + texts(page));
        return view;
    }

    /** Opens the action bar of the row showing the text (its operate icon) and clicks the action. */
    public static void act(View page, String text, String action) {
        View row = row(page, text);
        StubApi.tap(row.findViewById(R.id.item_car_source_tv_refrash_ope));
        click(row, action);
    }

    /** The activity started from activity, once there is one. */
    public static Intent started(Activity activity) {
        Intent[] next = new Intent[1];
        StubApi.await(() -> (next[0] = next(activity)) != null);
        return next[0];
    }

    /** The content of the dialog shown last. */
    public static View dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The text of the toast shown last. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : String.join(" ", texts(toast.getView()));
    }

    /** Waits for the toast with the text. */
    public static void awaitToast(String text) {
        try {
            StubApi.await(() -> text.equals(toast()));
        } catch (AssertionError e) {
            throw new AssertionError("the last toast is " + toast() + ", not " + text, e);
        }
    }

    /** The stored car of dealer01 with this id (null once deleted). */
    public static JsonObject car(String id) {
        for (JsonObject car : StubServer.store().account("dealer01").cars)
            if (id.equals(car.get("UcarID").getAsString()))
                return car;
        return null;
    }

    /** The next screen started from activity (null if none). */
    public static Intent next(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }
}
