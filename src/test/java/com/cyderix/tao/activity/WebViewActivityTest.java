/*
 * Robolectric tests of WebViewActivity, opened through open() with the intent extras each calling
 * screen would set. The tests drive the ShadowWebView directly: they call the page's WebViewClient
 * callbacks as the WebView host would, read the last loaded URL, and call the JavaScript bridge
 * object as the page's script would. They cover link handling and back navigation, share logging
 * on the server, the shop page's branch between sharing and publishing, and the check-report flow
 * that sets a cookie, pulls the page source and finishes once the report is confirmed.
 */
package com.cyderix.tao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyderix.commonlib.ApiConfig;
import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.car.CarDetailActivity;
import com.cyderix.tao.activity.publish.PublishCarActivity;
import com.cyderix.tao.activity.tool.market.ShareStyleSelectActivity;
import com.cyderix.tao.activity.tool.market.ShareStyleSelectActivityTest;
import com.cyderix.tao.entity.EntityJs;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Rule
    public final StubApi server = new StubApi();

    /**
     * setClass replaces any component on the passed intent, so only its extras matter. The
     * activity is then taken through setup().
     */
    private static WebViewActivity open(Intent intent) {
        return Robolectric.buildActivity(WebViewActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), WebViewActivity.class)).setup().get();
    }

    private static WebView webView(WebViewActivity page) {
        return (WebView) page.findViewById(R.id.webView);
    }

    @Test
    public void aLinkIsFollowedInThePageBackReturnsThroughTheHistoryAndACarLinkOpensTheCar() {
        // The param holds only a host and path, and the first assertion shows that the activity
        // adds the http scheme.
        WebViewActivity page = open(new Intent().putExtra("selected_sub_page_state", "公告详情")
                .putExtra("selected_sub_page_param", "127.0.0.1/notice/1"));
        WebView view = webView(page);
        assertEquals("http://127.0.0.1/notice/1", shadowOf(view).getLastLoadedUrl());
        // the host hands a tapped link to the page's client
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1/notice/2");
        assertEquals("http://127.0.0.1/notice/2", shadowOf(view).getLastLoadedUrl());

        // ShadowWebView reports no history by default, so canGoBack is set to true. The back key
        // must then call goBack exactly once and leave the page open.
        shadowOf(view).setCanGoBack(true);
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertTrue(!page.isFinishing());

        // A usedcar link through the same callback is not loaded as a page. Instead it starts car
        // detail, with the link's value as ucar_id_key.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "usedcar://intra.example?platform=web&action=openCarDetail&value=30002");
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(CarDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("30002", detail.getStringExtra("ucar_id_key"));
    }

    @Test
    @Config(shadows = ShareStyleSelectActivityTest.DrawingWebView.class)
    public void anActivityPageSharedToWechatIsLoggedOnTheServer() {
        StubApi.storeLogin("dealer01");
        // as the tools tab's activity list opens a preview
        WebViewActivity page = open(new Intent().putExtra("redirect_type", "redirect_activity")
                .putExtra("selected_sub_page_state", "活动预览")
                .putExtra("selected_sub_page_share_title", "春季促销")
                .putExtra("selected_sub_page_share_url", "http://127.0.0.1/act/7")
                .putExtra("selected_sub_page_param", "http://127.0.0.1/act/7/preview")
                .putExtra("selected_sub_page_param2", "全场九折")
                .putExtra("selected_sub_page_param4", "7"));
        StubApi.tap(page.getTitleBar().findViewById(R.id.base_iv_right));
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        StubApi.tap(share.getContentView().findViewById(R.id.wechat));

        // The log is written by a server request, so the test waits for it. It then expects the id
        // from selected_sub_page_param4 and channelId 1 after the wechat tap.
        StubApi.await(() -> !StubServer.store().account("dealer01").shareLogs.isEmpty());
        JsonObject log = StubServer.store().account("dealer01").shareLogs.get(0);
        assertEquals("7", log.get("id").getAsString());
        assertEquals("1", log.get("channelId").getAsString());
    }

    @Test
    public void theShopPageSharesWhenCarsAreOnSaleAndOtherwiseOffersToPublish() {
        StubApi.storeLogin("dealer01");
        Intent shop = new Intent().putExtra("selected_sub_page_state", "我的店铺")
                .putExtra("selected_sub_page_param", "http://127.0.0.1/shop/1001")
                .putExtra("micro_show_company_full_name", "北京顺达二手车经纪有限公司")
                .putExtra("redirect_type", "redirect_shop");
        // With redirect_shop and cars still in the store, the share button opens the share style
        // picker.
        StubApi.tap(open(shop).getTitleBar().findViewById(R.id.base_iv_right));
        assertEquals(ShareStyleSelectActivity.class.getName(), StubApi.started(RuntimeEnvironment.getApplication()).getComponent().getClassName());

        // Removing the cars whose ucarstatus is 1 makes the next open take the branch that offers
        // publishing instead of sharing.
        StubServer.store().account("dealer01").cars.removeIf(car -> "1".equals(car.get("ucarstatus").getAsString()));
        StubApi.tap(open(shop).getTitleBar().findViewById(R.id.base_iv_right));
        StubApi.tap(StubApi.dialog("您还没有在售车源，发布车源后再来分享吧").findViewById(R.id.cancel_button)); // 去发车
        assertEquals(PublishCarActivity.class.getName(), StubApi.started(RuntimeEnvironment.getApplication()).getComponent().getClassName());
    }

    @Test
    public void anOnlineCheckReportTakesItsTitleFromThePageAndClosesOnceConfirmed() {
        // as the car detail opens the check report
        String url = ApiConfig.getJianceViewOnlyUrl();
        WebViewActivity page = open(new Intent().putExtra("redirect_type", "redirect_online_check_report")
                .putExtra("selected_sub_page_param", url)
                .putExtra("user_phone_number2", "30001")
                .putExtra("user_phone_number3", "7"));
        // Opening the page stores a cookie for the url built from the two extras as addjson
        // followed by the first, then = and the second. Here 30001 and 7 give addjson30001=7.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("addjson30001=7"));
        WebView view = webView(page);
        // Calling onPageFinished as the host would makes the client load a javascript: URL that
        // asks the page for its source through the listener bridge.
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("javascript:window.listener.getH5SourceCode("));

        // the page's script answers through the bridge
        EntityJs bridge = (EntityJs) shadowOf(view).getJavascriptInterface("listener");
        // The title comes from the calldata meta JSON and is applied off the calling thread, so
        // the test waits for the title bar text to change.
        bridge.getH5SourceCode("<html><head><meta name=\"calldata\" content='{\"title\":\"检测报告\",\"back\":\"#\",\"readonly\":\"0\"}'></head></html>");
        TextView title = (TextView) page.getTitleBar().findViewById(R.id.base_tv_center);
        StubApi.await(() -> "检测报告".contentEquals(title.getText()));
        // tct_report_ok brings up a confirmation dialog. Only after it is confirmed and the looper
        // idles does the activity finish.
        bridge.tct_report_ok("{\"ok\":1}");
        StubApi.confirm("是否确认提交?");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}
