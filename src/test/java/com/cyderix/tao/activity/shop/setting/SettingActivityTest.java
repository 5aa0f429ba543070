/*
 * Robolectric tests of the settings screen reached from the shop tab: the about and share rows,
 * the feedback row, and cache clearing with its confirm dialog. Rows are found by their shown
 * text. shownText returns the full text of the first view that contains a given part, for rows
 * whose whole text holds more than that part.
 */
package com.cyderix.tao.activity.shop.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.HomeActivity;
import com.cyderix.tao.activity.shop.ShopTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public final StubApi server = new StubApi();

    private static SettingActivity openSettings() {
        HomeActivity home = ShopTab.open("dealer01");
        StubApi.tap(home.findViewById(R.id.frg_shop_table_setting));
        return StubApi.next(home);
    }

    /** The words of the shown text that holds the part (the rows name the app). */
    private static String shownText(Activity activity, String part) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, part, View.FIND_VIEWS_WITH_TEXT);
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the part, ignoring case. If no
        // view shows the part, found is empty and get(0) throws IndexOutOfBoundsException, which
        // fails the test.
        return ((TextView) found.get(0)).getText().toString();
    }

    @Test
    public void aboutShowsTheVersionAndShareOpensItsPage() {
        SettingActivity settings = openSettings();

        StubApi.tap(settings, shownText(settings, "关于"));
        // The about screen's version line is looked up by its ending and must end with it, so
        // other text may come before the version.
        assertTrue(shownText(StubApi.next(settings), " 3.8.4").endsWith(" 3.8.4"));
        // The share row's full text is read first so the screen it opens can be checked for the
        // same text.
        String share = shownText(settings, "分享");
        StubApi.tap(settings, share);
        assertTrue(ShopTab.shows(StubApi.next(settings), share));
        // the feedback service is the vendor's: its stand-in opens no screen
        StubApi.tap(settings, "意见反馈");
        // getNextStartedActivity pops the shadow's queue of started intents. Null here means the
        // tap started no screen that had not already been taken.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void clearingTheCacheEmptiesItAndTheShownSizeDrops() throws IOException {
        // Writes a 20 KB file (20 * 1024 bytes) into the app's cache dir so the shown size is
        // nonzero. The file must exist before the settings screen opens, because the size is
        // checked right after the screen opens.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[20 * 1024]);
        }
        SettingActivity settings = openSettings();
        TextView size = settings.findViewById(R.id.setting_item_business_cache).findViewById(R.id.itemDescribeStr);
        // contentEquals compares the string with the TextView's CharSequence without converting
        // it.
        assertFalse("0.00KB".contentEquals(size.getText()));

        StubApi.tap(settings, "清除缓存");
        StubApi.confirm("会清除所有缓存，离线的内容及图片");

        StubApi.awaitToast("清理完毕...");
        // After the toast, the same TextView reads zero and the file is gone from the cache dir.
        assertTrue("0.00KB".contentEquals(size.getText()));
        assertFalse(cached.exists());
    }
}
