/*
 * Tests the share-style screen. It renders server HTML for a car, a contact or the shop into a
 * WebView, then saves or shares a picture of it. The DrawingWebView shadow returns a captured
 * picture, because in this test environment the WebView does not draw one. The page helper waits
 * for loaded HTML that contains a given text. The pageFinished helper replays the WebViewClient
 * callbacks a WebView sends. In the first test the save and share come only after the chosen style
 * has loaded and pageFinished has run.
 */
package com.cyderix.tao.activity.tool.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Picture;
import android.webkit.WebView;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.tool.ToolTests;
import com.cyderix.tao.util.StoragePaths;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareStyleSelectActivityTest.DrawingWebView.class)
public class ShareStyleSelectActivityTest {

    /** The WebView engine is the host's: here it draws the page it holds as a blank picture of the view's size. */
    @Implements(WebView.class)
    public static class DrawingWebView extends ShadowWebView {
        @RealObject
        private WebView web;

        @Implementation
        protected Picture capturePicture() {
            Picture picture = new Picture();
            // Math.max keeps the recorded size at least 1×1 when the view has not been laid out
            // and reports a width or height of 0.
            picture.beginRecording(Math.max(1, web.getWidth()), Math.max(1, web.getHeight()));
            picture.endRecording();
            return picture;
        }
    }

    @Rule
    public final StubApi server = new StubApi();

    /** The page the style screen renders, once the server's HTML for the chosen style is in the WebView. */
    private static String page(ShareStyleSelectActivity styles, String text) {
        WebView web = (WebView) styles.findViewById(R.id.webView);
        // The last load is null until the first loadDataWithBaseURL. Matching on the text also
        // waits past an earlier load, such as the default style before a new one is chosen.
        StubApi.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
                && shadowOf(web).getLastLoadDataWithBaseURL().data.contains(text));
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** The WebView (the host) has drawn the page: the screen's client hears of it. */
    private static void pageFinished(ShareStyleSelectActivity styles) {
        WebView web = (WebView) styles.findViewById(R.id.webView);
        ShadowWebView.LoadDataWithBaseURL load = shadowOf(web).getLastLoadDataWithBaseURL();
        // onPageStarted comes before onPageFinished, the order a WebView calls them, both with the
        // base URL of the last load; the favicon is null.
        shadowOf(web).getWebViewClient().onPageStarted(web, load.baseUrl, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, load.baseUrl);
    }

    @Test
    public void aCarIsSharedToWeChatWithTheChosenStyleAndTheShareIsLogged() {
        ToolTests.login("dealer01");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ShareStyleSelectActivity.class)
                .putExtra("selected_sub_page_state", 0).putExtra("selected_sub_page_param", "30001");
        ShareStyleSelectActivity styles = Robolectric.buildActivity(ShareStyleSelectActivity.class, intent).setup().get();
        assertTrue(page(styles, "大众 朗逸 2015款 1.6L 自动舒适版").contains("7.80万"));
        StubApi.tap(styles, "简约");
        // Waits for the HTML reloaded for the 简约 style before the page is marked finished.
        page(styles, "#ff8a00");
        pageFinished(styles);

        // with the share board open the right button saves the style's picture to the album
        StubApi.tap(styles, "分享");
        StubApi.tap(styles, "保存");
        StubApi.await(() -> "已存储到系统相册".equals(StubApi.toast()));
        // The saved picture's file name includes the car's id, 30001.
        assertTrue(new File(StoragePaths.ALBUM_DIR, "screenshot_car30001_2_2.jpg").exists());

        StubApi.tap(styles, "分享");
        StubApi.tap(ToolTests.popup(), "微信");
        // The share is logged through the server after the channel is tapped, so the test waits
        // for dealer01's share log to fill.
        StubApi.await(() -> !StubServer.store().account("dealer01").shareLogs.isEmpty());
        JsonObject log = StubServer.store().account("dealer01").shareLogs.get(0);
        // The log records the car's id together with the type, template and channel values the
        // screen sends for this share.
        assertEquals("1", log.get("type").getAsString());
        assertEquals("30001", log.get("id").getAsString());
        assertEquals("2", log.get("templateid").getAsString());
        assertEquals("1", log.get("channelId").getAsString());
        assertEquals("分享成功", StubApi.toast());
    }

    @Test
    public void aContactPickedForTheContactShareGetsTheContactStyles() {
        ToolTests.login("dealer01");
        MicroMarketingActivity hub = Robolectric.buildActivity(MicroMarketingActivity.class).setup().get();
        StubApi.tap(hub.findViewById(R.id.market_self));
        SelectIdentityActivity contacts = StubApi.next(hub);
        // Tapping a contact opens the style screen directly; the contact page carries the
        // contact's phone number.
        StubApi.tap(contacts, "李娜");

        ShareStyleSelectActivity styles = StubApi.next(contacts);
        assertTrue(page(styles, "李娜").contains("13800000002"));
        assertTrue(ToolTests.shows(styles, "名片"));
        assertTrue(ToolTests.shows(styles, "商务"));
    }

    @Test
    public void theShopShareShowsTheDealersShop() {
        ToolTests.login("dealer01");
        MicroMarketingActivity hub = Robolectric.buildActivity(MicroMarketingActivity.class).setup().get();
        StubApi.tap(hub.findViewById(R.id.market_store));
        ShareStyleSelectActivity styles = StubApi.next(hub);
        assertTrue(page(styles, "顺达二手车").contains("北京朝阳区汽车城18号"));
        assertTrue(ToolTests.shows(styles, "车源墙"));
    }
}
