package com.cyderix.tao.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyderix.tao.StubApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Rule
    public final StubApi server = new StubApi();

    private String nextScreenFromSplash() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        Intent[] next = new Intent[1];
        StubApi.await(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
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
    public void anExpiredStoredTokenGoesToLogin() {
        StubApi.storeLogin("dealer01");
        StubServer.store().expireTokens();
        assertEquals(LoginActivity.class.getName(), nextScreenFromSplash());
    }
}
