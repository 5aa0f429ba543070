/*
 * Robolectric tests that drive HomeActivity against a stub API server. Each test seeds
 * StubServer.store(), stores a dealer login and builds Home through its whole lifecycle. It then
 * taps views, dispatches keys or posts events, and checks which activity or service started, which
 * toast or popup appeared and what is left in shared preferences and the application singleton.
 * Home reads the store during its startup requests, so store changes made before Home is built
 * decide what it sees. Tests that expect nothing to start first wait a fixed real time, so that a
 * late server answer would have had time to start something.
 */
package com.cyderix.tao.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyderix.commonlib.util.SpUtil;
import com.cyderix.tao.CydeRixApplicationLike;
import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.car.CarDetailActivity;
import com.cyderix.tao.activity.car.SearchCarActivity;
import com.cyderix.tao.activity.publish.CustomCameraActivity;
import com.cyderix.tao.activity.publish.PublishCarActivity;
import com.cyderix.tao.activity.publish.album.CarAlbumListActivity;
import com.cyderix.tao.activity.shop.setting.SettingActivity;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.EntityLoginInfo;
import com.cyderix.tao.util.RequestConfigManager;
import com.cyderix.tao.util.StoragePaths;
import com.cyderix.tao.util.tinker.service.PatchDownLoadService;
import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;


@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * JUnit applies this rule around every test, and the static StubApi and StubServer helpers
     * below rely on it for the server that the activities' requests reach.
     */
    @Rule
    public final StubApi server = new StubApi();

    /**
     * The login is stored before the activity exists because Home reads it while it is being
     * created. setup() takes Home through create, start, resume and visible, so the returned
     * activity is on screen.
     */
    private static HomeActivity home(String dealer) {
        StubApi.storeLogin(dealer);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void theTitleBarOfTheCarTabOpensTheCarSearch() {
        HomeActivity home = home("dealer01");

        StubApi.tap(home.findViewById(R.id.home_rb_car));
        // Idling the main looper runs the work posted by the tab tap, so the car tab's title bar
        // is in place before its left icon is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        StubApi.tap(home.getTitleBar().findViewById(R.id.base_iv_left));

        assertEquals(SearchCarActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTabsShowTheirScreensAndTheMarkedDefaultContactIsLoaded() {
        // Flagging the second contact as the only default checks that Home picks the contact with
        // IsDefaultLinkMan = 1, not simply the first one in the list.
        StubServer.store().account("dealer01").linkmen.get(0).IsDefaultLinkMan = 0;
        StubServer.store().account("dealer01").linkmen.get(1).IsDefaultLinkMan = 1;
        HomeActivity home = home("dealer01");
        // The contact arrives from an asynchronous request, so the test waits for the application
        // singleton to hold it before reading its name.
        StubApi.await(() -> CydeRixApplicationLike.getInstance().getEntityLinkMan() != null);
        assertEquals("李娜", CydeRixApplicationLike.getInstance().getEntityLinkMan().getLinkmanName());

        ViewPager pager = (ViewPager) home.findViewById(R.id.home_layout_content);
        // These three arrays are parallel: index i pairs a tab button with its expected title and
        // page index. A null title skips the title check, as for the business tab.
        int[] tabs = {R.id.home_rb_tool, R.id.home_rb_shop, R.id.home_rb_business};
        String[] titles = {"工具", "我的店铺", null};
        int[] pages = {HomeActivity.TAB_TOOL, HomeActivity.TAB_SHOP, HomeActivity.TAB_BUSINESS};
        for (int i = 0; i < tabs.length; i++) {
            StubApi.tap(home.findViewById(tabs[i]));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pages[i], pager.getCurrentItem());
            if (titles[i] != null) {
                assertEquals(titles[i], ((TextView) home.getTitleBar().findViewById(R.id.base_tv_center)).getText().toString());
            }
        }
    }

    @Test
    public void homeShowsNoneOfTheEarlierHomesViewsAndATapInItsAreaMeetsTheTab() {
        HomeActivity home = home("dealer01");
        // the earlier home's on-sale count and publish entry
        assertFalse(home.findViewById(R.id.home_nav_sale_count).isShown());
        assertFalse(home.findViewById(R.id.tc_main_item_tool_publish).isShown());
        // A tap on the content pager goes to the current tab, and Home must not finish because of
        // it.
        StubApi.tap(home.findViewById(R.id.home_layout_content));
        assertFalse(home.isFinishing());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        HomeActivity home = home("dealer01");
        // The same ACTION_DOWN back event is sent twice. The first press only shows the exit hint
        // toast. The second finishes Home and kills the process, which ShadowProcess records
        // instead of actually killing anything.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", StubApi.toast());
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(back);
        assertTrue(home.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Tapping the release tab opens a new PopupWindow, which the application shadow reports as the
     * latest one. Calling this again after changing the store gives a fresh popup whose request
     * sees the new data.
     */
    private static PopupWindow addCarPopup(HomeActivity home) {
        StubApi.tap(home.findViewById(R.id.home_rb_release_car));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void addingACarDirectlyOpensThePublishFormOnceTheServerAllowsItElseSaysWhy() {
        HomeActivity home = home("dealer01");
        // At this point dealer01 still has contacts, so the server allows publishing and the form
        // opens at once.
        StubApi.tap(addCarPopup(home).getContentView().findViewById(R.id.tv_publish_car_btn));
        assertEquals(PublishCarActivity.class.getName(), StubApi.started(RuntimeEnvironment.getApplication()).getComponent().getClassName());

        // a dealer without a contact person is refused with the server's message
        StubServer.store().account("dealer01").linkmen.clear();
        PopupWindow popup = addCarPopup(home);
        shadowOf(Looper.getMainLooper()).idle();
        StubApi.tap(popup.getContentView().findViewById(R.id.tv_publish_car_btn));
        // Refusing the form takes a round trip to the server, so the test waits for the toast
        // instead of reading it straight away.
        StubApi.awaitToast("请先添加联系人后再发布车源");
        // After the refusal, no activity may have been queued.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void addingACarFromTheAlbumOpensTheServersAlbumsOrElseTheCamera() {
        HomeActivity home = home("dealer01");
        StubApi.tap(addCarPopup(home).getContentView().findViewById(R.id.tv_car_album));
        assertEquals(CarAlbumListActivity.class.getName(), StubApi.started(RuntimeEnvironment.getApplication()).getComponent().getClassName());

        // With the server's album list emptied, the same album entry falls back to the custom
        // camera.
        StubServer.store().account("dealer01").albums.clear();
        StubApi.tap(addCarPopup(home).getContentView().findViewById(R.id.tv_car_album));
        assertEquals(CustomCameraActivity.class.getName(), StubApi.started(RuntimeEnvironment.getApplication()).getComponent().getClassName());
    }

    @Test
    public void aScreenAskingToPublishOpensThePublishForm() {
        home("dealer01");
        // as the leads and cars screens post it from their "publish a car" buttons
        EventBus.getDefault().post(new EntityEvent.EventIsCanPublish());
        assertEquals(PublishCarActivity.class.getName(), StubApi.started(RuntimeEnvironment.getApplication()).getComponent().getClassName());
    }

    @Test
    public void aPublishRequestOpensOnePublishFormThoughAScreenBehindHomeIsAlive() {
        StubApi.storeLogin("dealer01");
        // SettingActivity is left created but stopped, so a second screen is alive while the event
        // is posted. Only one publish form may open.
        Robolectric.buildActivity(SettingActivity.class).setup().pause().stop(); // covered by Home
        home("dealer01");
        EventBus.getDefault().post(new EntityEvent.EventIsCanPublish());
        assertEquals(PublishCarActivity.class.getName(), StubApi.started(RuntimeEnvironment.getApplication()).getComponent().getClassName());
        long end = System.nanoTime() + 3_000_000_000L; // time for any other screen's request to be answered
        StubApi.await(() -> System.nanoTime() > end);
        // The first start was already taken, so a null here means no other start happened during
        // the wait.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aTappedPushNotificationOpensItsTarget() {
        HomeActivity home = home("dealer01");
        // This push message routes to car detail in this test. Its ucarid has to come out as the
        // ucar_id_key extra of the started intent.
        UMessage car = new UMessage();
        car.after_open = "go_custom";
        car.extra.put("type", "10");
        car.extra.put("ucarid", "30003");
        PushAgent.getInstance(home).getNotificationClickHandler().handleMessage(home, car);

        Intent next = StubApi.started(RuntimeEnvironment.getApplication());
        assertEquals(CarDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("30003", next.getStringExtra("ucar_id_key"));

        home("dealer01"); // a later Home opens nothing again
        shadowOf(Looper.getMainLooper()).idle();
        // Idling runs whatever the second Home posted. The earlier push target must not be opened
        // again.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void loggingOutFromShopSettingsClearsTheLoginAndOpensLogin() {
        StubApi.storeLogin("dealer01");
        // The controller is kept so that Home can be driven through pause, stop and destroy after
        // the logout.
        ActivityController<HomeActivity> shown = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = shown.get();
        // A saved password and push alias are seeded so the test can see the logout blank them.
        // The later reads pass null as the default and expect empty strings.
        SpUtil.saveString(home, "user_config", "password", "123456");
        SpUtil.saveString(home, "Umeng_Alias", "Umeng_Alias_Key", "1001");
        StubApi.tap(home.findViewById(R.id.home_rb_shop));
        shadowOf(Looper.getMainLooper()).idle();
        StubApi.tap(home.findViewById(R.id.frg_shop_table_setting));
        SettingActivity settings = StubApi.next(home);

        StubApi.tap(settings.findViewById(R.id.setting_exit_app));
        StubApi.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        assertEquals(LoginActivity.class.getName(), StubApi.started(RuntimeEnvironment.getApplication()).getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // The stored login-info object is still there, but its token must be null.
        assertNull(((EntityLoginInfo) SpUtil.getObject(home, "user_config", "loginInfo")).getToken());
        assertEquals("", SpUtil.getString2(home, "user_config", "password", null));
        assertEquals("", SpUtil.getString2(home, "Umeng_Alias", "Umeng_Alias_Key", null));
        assertNull(CydeRixApplicationLike.getInstance().getEntityLinkMan());

        // Home closed too (the host ends it): a push click now opens nothing
        assertTrue(home.isFinishing());
        // Home is fully destroyed before the push click, so the click is handled with no live Home
        // and must start nothing.
        shown.pause().stop().destroy();
        UMessage car = new UMessage();
        car.after_open = "go_custom";
        car.extra.put("type", "10");
        car.extra.put("ucarid", "30003");
        PushAgent.getInstance(home).getNotificationClickHandler().handleMessage(home, car);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Home, reached from the splash, starts the patch service; the host runs it. */
    private static File patchOfHome() {
        // Any patch left over is deleted first, so the file's existence and length reflect only
        // the download from this run.
        File patch = new File(StoragePaths.PATCH_DIR, "patch.apk");
        patch.delete();
        // the splash's request parameters (device id and token)
        RequestConfigManager.getInstance().applyRequestParams(StubApi.storeLogin("dealer01"));
        Robolectric.buildActivity(HomeActivity.class).setup();
        Intent service;
        // Robolectric only records startService calls. This loop drains every recorded service
        // intent, and only for the patch service it creates the service and delivers the intent
        // with startId 1, so its download actually runs.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getComponent().getClassName().equals(PatchDownLoadService.class.getName())) {
                Robolectric.buildService(PatchDownLoadService.class, service).create().startCommand(0, 1);
            }
        }
        return patch;
    }

    @Test
    public void aStoredHotFixPatchIsDownloadedForTinker() throws Exception {
        // The store gets one patch record with versions 3.8.4, smallv 2 and a server-relative url.
        // Home's request should find it, and the service should fetch that url into patch.apk.
        JsonObject patch = new JsonObject();
        patch.addProperty("versions", "3.8.4");
        patch.addProperty("smallv", 2);
        patch.addProperty("url", "/files/patch-2.apk");
        StubServer.store().patches.add(patch);
        File file = patchOfHome();
        // The download runs off the test thread. The test waits until the file has the served
        // length, then compares every byte.
        StubApi.await(() -> file.length() == StubServer.file("/files/patch-2.apk").length);
        assertArrayEquals(StubServer.file("/files/patch-2.apk"), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void withoutAPatchNothingIsDownloaded() {
        File file = patchOfHome();
        long end = System.nanoTime() + 3_000_000_000L; // time for the server's answer
        StubApi.await(() -> System.nanoTime() > end);
        assertFalse(file.exists());
    }
}
