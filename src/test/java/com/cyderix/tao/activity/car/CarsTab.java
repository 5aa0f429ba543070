/*
 * Stateless helpers for tests of Home's cars tab, acting on a Home built by open. Pages are
 * reached through the fragment at index 1 of Home and the adapter of its inner ViewPager. Rows are
 * found by their text, and car reads dealer01's stored car JSON so tests can check effects on the
 * server. open must run first, because every other helper expects the tab's fragment view to
 * exist.
 */
package com.cyderix.tao.activity.car;

import static com.cyderix.tao.StubApi.texts;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.HomeActivity;
import com.cyderix.tao.adapter.ListFragmentPagerAdapter;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubserver.StubServer;

/** Test support for the cars tab: Home opened on it, its pages and their rows. */
public final class CarsTab {

    private CarsTab() {
    }

    /** Home of dealer01 after every page of the cars tab has loaded, switched to that tab. */
    public static HomeActivity open() {
        StubApi.storeLogin("dealer01");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waiting for the sold-time label on page 5 ensures the last sub-tab has loaded before the
        // tab is shown.
        StubApi.await(() -> texts(page(home, 5)).contains("售出时间"));
        StubApi.tap(home.findViewById(R.id.home_rb_car));
        // Idling the main looper lets the tab switch finish before callers read views.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The root view of sub-tab i of the cars tab (0 on sale, 1 problem, 2 draft, 3 pending, 4 expired, 5 sold). */
    public static View page(HomeActivity home, int i) {
        ViewPager pager = home.getFragment(1).getView().findViewById(R.id.frg_car_vp);
        // Item i of the adapter is the fragment of that sub-tab, and its view is the page.
        return ((ListFragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** Taps the title of sub-tab i of the cars tab; returns its page once the list it reloads when shown has loaded. */
    public static View tab(HomeActivity home, int i) {
        TabLayout titles = home.getFragment(1).getView().findViewById(R.id.frg_car_tbar);
        // The TabLayout's first child holds one view per title, so its child i is the title of
        // sub-tab i.
        StubApi.tap(((ViewGroup) titles.getChildAt(0)).getChildAt(i));
        View page = page(home, i);
        // The page is returned only once its refreshing text is gone.
        StubApi.await(() -> !texts(page).contains("正在刷新..."));
        return page;
    }

    /** The texts of the rows of the list under view, as a user sees them scrolling it from its top to its end. */
    public static List<String> listed(View view) {
        RecyclerView list = StubApi.list(view);
        // Keying by adapter position in a TreeMap keeps each row once and in list order, even
        // though overlapping scrolls see the same rows again.
        Map<Integer, List<String>> rows = new TreeMap<>();
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // At starts at -1 so the first pass always runs, and the loop ends when a scroll leaves
        // the offset unchanged. For example, with a height of 800 and the end at offset 800, rows
        // are collected at offsets 0, 400 and 800, and the loop stops after the scroll past 800
        // does not move.
        for (int at = -1; at != list.computeVerticalScrollOffset(); ) {
            for (int i = 0; i < list.getChildCount(); i++)
                rows.put(list.getChildAdapterPosition(list.getChildAt(i)), texts(list.getChildAt(i)));
            at = list.computeVerticalScrollOffset();
            // Scrolling by half the height keeps consecutive views overlapping, so no row is
            // skipped.
            list.scrollBy(0, list.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The list is put back at its top, so later steps find it as it was before.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        rows.values().forEach(texts::addAll);
        return texts;
    }

    /** How often text is shown under view. */
    public static int count(View view, String text) {
        int n = 0;
        for (String t : texts(view))
            if (t.equals(text))
                n++;
        return n;
    }

    /** Opens the action bar of the row showing the text (its operate icon) and clicks the action. */
    public static void act(View page, String text, String action) {
        View row = StubApi.row(page, text);
        // The operate icon opens the row's action bar; the action is then tapped by its text
        // inside the same row.
        StubApi.tap(row.findViewById(R.id.item_car_source_tv_refrash_ope));
        StubApi.tap(row, action);
    }

    /** The stored car of dealer01 with this id (null once deleted). */
    public static JsonObject car(String id) {
        // Matches against each stored car's UcarID; when nothing matches it returns null, which
        // tests use to confirm a deletion.
        for (JsonObject car : StubServer.store().account("dealer01").cars)
            if (id.equals(car.get("UcarID").getAsString()))
                return car;
        return null;
    }
}
