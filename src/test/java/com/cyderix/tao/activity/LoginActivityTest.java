/*
 * Robolectric tests of LoginActivity against the stub API. They cover the double-back exit, a form
 * login that must open Home and keep the token the stub server issued to that dealer, and a layout
 * check that each form row and the login button shows whole inside the window.
 */
package com.cyderix.tao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyderix.tao.CydeRixApplicationLike;
import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.widget.MInputTextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final StubApi server = new StubApi();

    /**
     * Walks the view tree depth-first, appending each MInputTextView in child order without
     * looking inside it. inputs.get(0) is therefore the first field in layout order, which the
     * tests fill with the account name, and get(1) is the second, which gets the password.
     */
    private static void collectInputs(View view, List<MInputTextView> inputs) {
        if (view instanceof MInputTextView) {
            inputs.add((MInputTextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectInputs(((ViewGroup) view).getChildAt(i), inputs);
            }
        }
    }

    @Test
    public void backTwiceLeavesTheApp() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", StubApi.toast());
        // Unlike Home, the login screen's check stops at isFinishing and does not look for a
        // killed process.
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loggingInWithTheFormOpensHome() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        List<MInputTextView> inputs = new ArrayList<>();
        collectInputs(activity.findViewById(R.id.login_input_group), inputs);
        inputs.get(0).setText("dealer02");
        inputs.get(1).setText("abc123");
        // The tap sends the filled-in credentials to the stub server, which must accept dealer02
        // with abc123 for Home to start.
        StubApi.tap(activity.findViewById(R.id.login_btn));

        assertEquals(HomeActivity.class.getName(), StubApi.started(activity).getComponent().getClassName());
        // The token the app keeps is the one the server issued to this dealer.
        assertEquals("dealer02", StubServer.store().accountByToken(
                CydeRixApplicationLike.getInstance().getEntityLoginInfo().getToken()).userName);
    }

    @Test
    public void formRowsAndButtonShowWholeInsideTheWindow() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        List<MInputTextView> inputs = new ArrayList<>();
        collectInputs(activity.findViewById(R.id.login_input_group), inputs);
        // The eye switch is taken as the second child of the password field's parent, so changing
        // that row's child order breaks this lookup.
        View eyeSwitch = ((ViewGroup) inputs.get(1).getParent()).getChildAt(1);
        for (View view : new View[] {inputs.get(0), inputs.get(1), eyeSwitch, activity.findViewById(R.id.login_btn)}) {
            Rect shown = new Rect();
            // getGlobalVisibleRect returns false when nothing is visible. Matching height and
            // width as well rules out a view that is only partly clipped by the window.
            assertTrue(view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight()
                    && shown.width() == view.getWidth());
        }
    }
}
