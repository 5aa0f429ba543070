package com.cyderix.tao.early;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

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
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The earlier version's login (E1), from LoginPage, its first screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LoginPageTest {

    @Rule
    public final StubApi server = new StubApi();

    @Test
    public void loggingInOpensTheIdentityChoice() {
        LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
        ((EditText) page.findViewById(R.id.login_username)).setText("dealer01");
        ((EditText) page.findViewById(R.id.login_pwd)).setText("123456");
        page.findViewById(R.id.login_btn).performClick();
        Intent[] next = new Intent[1];
        StubApi.await(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(SelectIdentityPage.class.getName(), next[0].getComponent().getClassName());
        // the token the app keeps is the one the server issued to this dealer
        assertEquals("dealer01", StubServer.store().accountByToken(BaseApplication.getToken()).userName);
    }
}
