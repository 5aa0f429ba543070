package com.cyderix.tao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyderix.tao.CydeRixApplicationLike;
import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.car.SearchCarActivity;
import com.cyderix.tao.activity.publish.CustomCameraActivity;
import com.cyderix.tao.activity.publish.PublishCarActivity;
import com.cyderix.tao.activity.publish.album.CarAlbumListActivity;
import com.cyderix.tao.entity.EntityEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;


@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public final StubApi server = new StubApi();

    private static HomeActivity home(String dealer) {
        StubApi.storeLogin(dealer);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static String nextScreen() {
        Intent[] next = new Intent[1];
        StubApi.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    @Test
    public void theTitleBarOfTheCarTabOpensTheCarSearch() {
        HomeActivity home = home("dealer01");

        home.findViewById(R.id.home_rb_car).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.getTitleBar().findViewById(R.id.base_iv_left).performClick();

        assertEquals(SearchCarActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTabsShowTheirScreensAndTheMarkedDefaultContactIsLoaded() {
        StubServer.store().account("dealer01").linkmen.get(0).IsDefaultLinkMan = 0;
        StubServer.store().account("dealer01").linkmen.get(1).IsDefaultLinkMan = 1;
        HomeActivity home = home("dealer01");
        StubApi.await(() -> CydeRixApplicationLike.getInstance().getEntityLinkMan() != null);
        assertEquals("李娜", CydeRixApplicationLike.getInstance().getEntityLinkMan().getLinkmanName());

        ViewPager pager = (ViewPager) home.findViewById(R.id.home_layout_content);
        int[] tabs = {R.id.home_rb_tool, R.id.home_rb_shop, R.id.home_rb_business};
        String[] titles = {"工具", "我的店铺", null};
        int[] pages = {HomeActivity.TAB_TOOL, HomeActivity.TAB_SHOP, HomeActivity.TAB_BUSINESS};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pages[i], pager.getCurrentItem());
            if (titles[i] != null) {
                assertEquals(titles[i], ((TextView) home.getTitleBar().findViewById(R.id.base_tv_center)).getText().toString());
            }
        }
    }

    @Test
    public void backTwiceLeavesTheApp() {
        HomeActivity home = home("dealer01");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", StubApi.toast());
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(back);
        assertTrue(home.isFinishing());
    }

    private static PopupWindow addCarPopup(HomeActivity home) {
        home.findViewById(R.id.home_rb_release_car).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void addingACarDirectlyOpensThePublishFormOnceTheServerAllowsIt() {
        HomeActivity home = home("dealer01");
        addCarPopup(home).getContentView().findViewById(R.id.tv_publish_car_btn).performClick();
        assertEquals(PublishCarActivity.class.getName(), nextScreen());
    }

    @Test
    public void addingACarFromTheAlbumOpensTheServersAlbumsOrElseTheCamera() {
        HomeActivity home = home("dealer01");
        addCarPopup(home).getContentView().findViewById(R.id.tv_car_album).performClick();
        assertEquals(CarAlbumListActivity.class.getName(), nextScreen());

        StubServer.store().account("dealer01").albums.clear();
        addCarPopup(home).getContentView().findViewById(R.id.tv_car_album).performClick();
        assertEquals(CustomCameraActivity.class.getName(), nextScreen());
    }

    @Test
    public void aScreenAskingToPublishOpensThePublishForm() {
        home("dealer01");
        // as the leads and cars screens post it from their "publish a car" buttons
        EventBus.getDefault().post(new EntityEvent.EventIsCanPublish());
        assertEquals(PublishCarActivity.class.getName(), nextScreen());
    }
}
