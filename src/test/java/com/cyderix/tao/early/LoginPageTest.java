/*
 * Exercises the login screen against the stub server. A normal login stores the token the server
 * issued and opens the identity choice, and saved preferences log in with no typing. Version
 * numbers set in the store's version record produce either an optional or a forced update dialog,
 * and bad input shows message dialogs. The static login helper is shared by the other screen
 * tests, which call it before opening the pages they test.
 */
package com.cyderix.tao.early;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderix.commonlib.util.SpUtil;
import com.cyderix.tao.ExitService;

import com.cyderix.tao.LoginPage;
import com.cyderix.tao.R;
import com.cyderix.tao.SelectIdentityPage;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.base.BaseApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The earlier version's login (E1), from LoginPage, its first screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LoginPageTest {

    /**
     * The rule provides the stub server whose accounts and version record the tests read and
     * change.
     */
    @Rule
    public final StubApi server = new StubApi();

    /** Logs the seeded dealer in from LoginPage; returns the screen it opens. */
    static Intent login(String userName) {
        // A fresh LoginPage is used each time. The password is read from the store for the given
        // user, so it always matches the seeded account, and the intent the page starts is
        // returned.
        LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
        ((EditText) page.findViewById(R.id.login_username)).setText(userName);
        ((EditText) page.findViewById(R.id.login_pwd)).setText(StubServer.store().account(userName).password);
        StubApi.tap(page.findViewById(R.id.login_btn));
        // StubApi.started yields the intent the page started after the tap. Callers that only need
        // the session ignore it.
        return StubApi.started(page);
    }

    @Test
    public void loggingInOpensTheIdentityChoice() {
        Intent next = login("dealer01");
        assertEquals(SelectIdentityPage.class.getName(), next.getComponent().getClassName());
        // the token the app keeps is the one the server issued to this dealer
        assertEquals("dealer01", StubServer.store().accountByToken(BaseApplication.getToken()).userName);
    }

    @Test
    public void savedCredentialsLogInByThemselves() {
        // Both preferences are written under "user_config" before LoginPage is built, since the
        // page only logs in by itself when it finds them at startup.
        SpUtil.saveString(RuntimeEnvironment.getApplication(), "user_config", "username", "dealer02");
        SpUtil.saveString(RuntimeEnvironment.getApplication(), "user_config", "password",
                StubServer.store().account("dealer02").password);
        LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
        // No field is typed and no button is tapped: creating the page alone starts the identity
        // choice.
        assertEquals(SelectIdentityPage.class.getName(), StubApi.started(page).getComponent().getClassName());
        assertEquals("dealer02", StubServer.store().accountByToken(BaseApplication.getToken()).userName);
    }

    /** Types the dealer's login, taps the button and returns the dialog that the page then shows. */
    private static Dialog dialogAfterLogin(LoginPage page, String userName, String password) {
        ((EditText) page.findViewById(R.id.login_username)).setText(userName);
        ((EditText) page.findViewById(R.id.login_pwd)).setText(password);
        StubApi.tap(page.findViewById(R.id.login_btn));
        // A one-element array lets the polling lambda keep the dialog it found.
        Dialog[] dialog = new Dialog[1];
        // Each poll rereads the latest dialog, so a dialog that replaces an earlier one is still
        // found. Only a showing dialog whose title view has text is accepted.
        StubApi.await(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing()
                && dialog[0].findViewById(R.id.title_text) != null
                && ((TextView) dialog[0].findViewById(R.id.title_text)).getText().length() > 0); // not the progress
        // Returns the dialog found by the last successful poll.
        return dialog[0];
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewerVersionIsOfferedAndMayBeIgnored() {
        // Raising only MaxVer to 47 makes the server offer a newer version without forcing it,
        // because MinVer is left at its seeded value.
        StubServer.store().version.MaxVer = 47;
        LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
        Dialog dialog = dialogAfterLogin(page, "dealer01", StubServer.store().account("dealer01").password);
        assertEquals("有新版本", text(dialog, R.id.title_text));
        assertEquals("1.修复已知问题\n2.优化使用体验", text(dialog, R.id.content_text));
        // Cancelling the offer lets the login continue to the identity choice.
        StubApi.tap(dialog.findViewById(R.id.cancel_button));
        assertEquals(SelectIdentityPage.class.getName(), StubApi.started(page).getComponent().getClassName());
    }

    @Test
    public void aForcedUpdateOnlyOpensTheDownload() {
        // With MinVer also at 47 the update is forced: the dialog hides its cancel button, leaving
        // confirm as the only way out.
        StubServer.store().version.MinVer = 47;
        StubServer.store().version.MaxVer = 47;
        StubServer.store().version.Url = "/files/app-47.apk";
        LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
        Dialog dialog = dialogAfterLogin(page, "dealer01", StubServer.store().account("dealer01").password);
        assertEquals("您的版本过低", text(dialog, R.id.title_text));
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel_button).getVisibility());
        StubApi.tap(dialog.findViewById(R.id.confirm_button));
        // Confirming closes the login page and starts ExitService. The test then runs the service
        // by hand, with flags 0 and start id 1.
        assertTrue(page.isFinishing());
        // ExitService opens the download address from the server
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ExitService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(ExitService.class, service).create().startCommand(0, 1);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The download address is the api.host system property followed by the relative Url from
        // the store, for example host plus "/files/app-47.apk".
        assertEquals(System.getProperty("api.host") + "/files/app-47.apk", view.getDataString());
    }

    @Test
    public void mistakesShowTheirMessages() {
        LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
        // An empty user name is refused no matter which password is given.
        Dialog empty = dialogAfterLogin(page, "", "x");
        assertEquals("请输入用户名", text(empty, R.id.content_text));
        // The first dialog is dismissed so that the next wait cannot accept it as the dialog for
        // the second attempt.
        empty.dismiss();
        // A known user with the wrong password gets the server's credentials error.
        assertEquals("用户名或密码错误", text(dialogAfterLogin(page, "dealer01", "wrong"), R.id.content_text));
    }
}
