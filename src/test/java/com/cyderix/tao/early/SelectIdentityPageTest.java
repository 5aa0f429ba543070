package com.cyderix.tao.early;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.cyderix.commonlib.util.SpUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.SelectIdentityPage;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.TabPage;
import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.im.IMManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Choosing the identity (E2): after the login, from SelectIdentityPage to TabPage. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SelectIdentityPageTest {

    @Rule
    public final StubApi server = new StubApi();

    @Test
    public void choosingAContactPersonConnectsTheImAndOpensTheTabs() {
        SelectIdentityPage page = Robolectric.buildActivity(SelectIdentityPage.class, LoginPageTest.login("dealer01"))
                .setup().get();
        ListView list = page.findViewById(R.id.list_view);
        StubApi.await(() -> list.getAdapter().getCount() == 3); // the header and the dealer's two contact persons
        StubApi.tap(Screens.row(list, 2));

        assertEquals(TabPage.class.getName(), StubApi.started(page).getComponent().getClassName());
        assertEquals("2", IMManager.getInstance().getCurrentUserID());
        assertEquals("李娜", IMManager.getInstance().getCurrentUserName());
        assertTrue(IMManager.getInstance().getCurrentUser().getToken().startsWith("IM2-"));
    }

    @Test
    public void aDeletedIdentityIsRefused() {
        SpUtil.saveString(RuntimeEnvironment.getApplication(), "user_config", "linkmanid", "2");
        StubServer.store().account("dealer01").linkmen.remove(1); // 李娜, the identity chosen before, is deleted
        Robolectric.buildActivity(SelectIdentityPage.class, LoginPageTest.login("dealer01")).setup();
        StubApi.dialog("您的身份已被删除，\n请重新选择身份。");
    }
}
