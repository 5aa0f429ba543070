/*
 * Checks that when the stub server has expired every token, a Home opened with a stored login for
 * dealer01 shows a dialog, and that confirming it starts LoginActivity. Both the login and the
 * expiry are set before the activity is built, so the requests made during its setup already meet
 * an expired token.
 */
package com.cyderix.tao.activity.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.HomeActivity;
import com.cyderix.tao.activity.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTokenTest {

    @Rule
    public final StubApi server = new StubApi();

    @Test
    public void anExpiredTokenAsksToLogInAgainAndOpensLogin() {
        StubApi.storeLogin("dealer01");
        StubServer.store().expireTokens();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A one-element array lets the polling lambda keep the dialog it found, since a lambda can
        // only capture effectively final locals.
        Dialog[] dialog = new Dialog[1];
        StubApi.await(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing()
                && dialog[0].findViewById(R.id.confirm_button) != null);
        StubApi.tap(dialog[0].findViewById(R.id.confirm_button));

        // Robolectric only records the intent Home started, so the test reads it back instead of
        // opening the next screen.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
