/*
 * Robolectric tests of the splash StartActivity against the stub API. They cover where it routes
 * (login or Home, depending on the stored token and whether the server still accepts it), its
 * tappable ad and countdown, the update dialog built from the server's version record, a deep link
 * passed on to Home, and binding the push alias. Each test seeds StubServer.store() before
 * building the splash, because the splash reads it in its startup requests. Checks that nothing
 * started first idle the main looper for several simulated seconds, so a start driven by the
 * countdown would have fired.
 */
package com.cyderix.tao.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.car.CarDetailActivity;
import com.cyderix.tao.widget.sweetalert.SweetAlertDialog;
import com.cyderix.commonlib.util.SpUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Rule
    public final StubApi server = new StubApi();

    /**
     * Builds the splash with no link intent and returns the class name of the first activity it
     * starts. The caller's stored-login and server state decide which one that is.
     */
    private String nextScreenFromSplash() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        return StubApi.started(activity).getComponent().getClassName();
    }

    @Test
    public void withoutAStoredLoginTheSplashGoesToLogin() {
        assertEquals(LoginActivity.class.getName(), nextScreenFromSplash());
    }

    @Test
    public void aValidStoredTokenGoesHome() {
        StubApi.storeLogin("dealer01");
        assertEquals(HomeActivity.class.getName(), nextScreenFromSplash());
    }

    @Test
    public void theTappedAdOpensItsPageWhoseShareEndsInTheSuccessPath() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The jump label becoming visible marks that the ad is shown and the countdown is running,
        // so the ad is tapped only after that.
        StubApi.await(() -> start.findViewById(R.id.start_tv_jump).getVisibility() == View.VISIBLE);
        StubApi.tap(start.findViewById(R.id.start_iv_ad));

        WebViewActivity web = StubApi.next(start);
        // The ad's target is its server-relative image path joined to the stub server's base URL.
        assertEquals(StubServer.baseUrl() + "/img/ad1_360x640.png",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        StubApi.tap(web.getTitleBar().findViewById(R.id.base_iv_right));
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        StubApi.tap(share.getContentView().findViewById(R.id.wechat));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享成功", StubApi.toast());
        // The tap stopped the splash's countdown: it stays until the page is closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    /**
     * Sets the server's minimum and maximum versions and apk url, builds a splash, then waits
     * until a dialog is showing. The one-element array lets the lambda keep the dialog it saw,
     * since a captured local variable must be effectively final.
     */
    private static SweetAlertDialog updateDialog(int minVer, int maxVer) {
        StubServer.store().version.MinVer = minVer;
        StubServer.store().version.MaxVer = maxVer;
        StubServer.store().version.Url = "/files/app-47.apk";
        Robolectric.buildActivity(StartActivity.class).setup();
        Dialog[] dialog = new Dialog[1];
        StubApi.await(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing());
        return (SweetAlertDialog) dialog[0];
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedFromTheServerAndHandedToTheInstaller() throws Exception {
        // The test expects MinVer 40 with MaxVer 47 to give the optional update dialog, while
        // aForcedUpdateCannotBeIgnored expects MinVer 47 to give the forced one.
        SweetAlertDialog dialog = updateDialog(40, 47);
        assertEquals("有新版本", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        StubApi.tap(dialog.findViewById(R.id.confirm_button));

        // The installer intent points at the downloaded file. Reading the file from its path and
        // comparing it with the served bytes checks that the whole apk was written.
        Intent install = StubApi.started(RuntimeEnvironment.getApplication());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(StubServer.file("/files/app-47.apk"),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void aForcedUpdateCannotBeIgnored() {
        SweetAlertDialog dialog = updateDialog(47, 47);
        assertEquals("您的版本过低", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        // For a forced update the cancel button is gone, and a back press on the dialog must leave
        // it showing.
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel_button).getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aCarLinkOpensThatCarsDetailOnceHomeIsReached() {
        StubApi.storeLogin("dealer01");
        // The link's action and value name the car. The splash carries them on to Home, and Home
        // opens the detail with value 30002 as ucar_id_key.
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("usedcar://intra.example?platform=web&action=openCarDetail&value=30002"));
        StartActivity start = Robolectric.buildActivity(StartActivity.class, link).setup().get();
        StubApi.next(start); // Home, which opens the linked car

        Intent car = StubApi.started(RuntimeEnvironment.getApplication());
        assertEquals(CarDetailActivity.class.getName(), car.getComponent().getClassName());
        assertEquals("30002", car.getStringExtra("ucar_id_key"));

        // a later Home (after a new login, say) opens no car again
        Robolectric.buildActivity(HomeActivity.class).setup();
        // One simulated second lets the new Home run its posted work. The link must already be
        // used up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theDealerIsBoundToPushUnderItsAccountIdAtStart() {
        StubApi.storeLogin("dealer02");
        Robolectric.buildActivity(StartActivity.class).setup();
        // The alias is saved only after a request completes, so the test waits for a non-empty
        // value, then checks it equals the DVAId in the account's AccountContent.
        StubApi.await(() -> !SpUtil.getString2(RuntimeEnvironment.getApplication(), "Umeng_Alias", "Umeng_Alias_Key", "").isEmpty());
        assertEquals(StubServer.store().account("dealer02").AccountContent.get("DVAId").getAsString(),
                SpUtil.getString2(RuntimeEnvironment.getApplication(), "Umeng_Alias", "Umeng_Alias_Key", ""));
    }

    @Test
    public void anExpiredStoredTokenGoesToLogin() {
        StubApi.storeLogin("dealer01");
        // Tokens are expired on the server after the login is stored, so a token is present
        // locally but the splash's check fails.
        StubServer.store().expireTokens();
        assertEquals(LoginActivity.class.getName(), nextScreenFromSplash());
    }

    @Test
    public void backingOutOfTheSplashDuringItsCountdownOpensNoNextScreen() {
        ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity start = splash.get();
        StubApi.await(() -> start.findViewById(R.id.start_tv_jump).getVisibility() == View.VISIBLE);
        start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(start.isFinishing());
        // The splash is taken all the way to destroyed, and ten simulated seconds let any pending
        // countdown callback run. None of them may start a screen.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
