package com.cyderix.tao.activity.shop.linkman;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyderix.tao.StubApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The list base (BaseRefreshActivity, BaseRecyclerAdapter) on a screen that lists what the server holds. */
@RunWith(RobolectricTestRunner.class)
public class LinkManMagActivityTest {

    @Rule
    public final StubApi server = new StubApi();

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theListShowsTheDealersContacts() {
        StubApi.storeLogin("dealer01");
        LinkManMagActivity activity = Robolectric.buildActivity(LinkManMagActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();

        StubApi.await(() -> shows(root, "张伟"));
        assertTrue(shows(root, "李娜"));
    }
}
