/*
 * Robolectric tests of the two tools that open web pages, with the dealers logged in through
 * ToolTests.login. The bunching screen's WebView is checked for its loaded URL and its login
 * cookie. Its WebViewClient is then called directly with an app link to show that the link opens
 * the car detail. The violation query is checked through the extras of the WebViewActivity it
 * starts.
 */
package com.cyderix.tao.activity.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.WebView;

import com.cyderix.tao.CydeRixApplicationLike;
import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.HomeActivity;
import com.cyderix.tao.activity.WebViewActivity;
import com.cyderix.tao.activity.car.CarDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The tools that are web pages: the bunching (dealers') network and the violation query. */
@RunWith(RobolectricTestRunner.class)
public class ToolWebPagesTest {

    @Rule
    public final StubApi server = new StubApi();

    @Test
    public void theBunchingNetworkLoadsWithTheLoginCookieAndItsCarsOpenTheirDetail() {
        ToolTests.login("dealer01");
        BunchingActivity bunching = ToolTests.openTool(0);
        WebView web = (WebView) bunching.findViewById(R.id.frg_bunching_wv);
        String url = StubServer.baseUrl() + "/web/b2b.html";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        String token = CydeRixApplicationLike.getInstance().getEntityLoginInfo().getToken();
        // The cookie for the page's URL must carry the token of the application's current login,
        // which ToolTests.login took from the server.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("token=" + token));

        // a tap on another dealer's car of the page opens its detail in the app
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "usedcar://app?action=openCarDetail&platform=b2b&value=30101"));
        CarDetailActivity detail = StubApi.next(bunching);
        // The detail screen loads car 30101 from the server, so the test waits for its name.
        StubApi.await(() -> ToolTests.shows(detail, "丰田 卡罗拉 2014款 1.6L 自动GL"));
    }

    @Test
    public void theViolationQueryOpensTheDealersPageAndNothingWithoutOne() {
        ToolTests.login("dealer01");
        WebViewActivity page = ToolTests.openTool(4);
        assertEquals("违章查询", page.getIntent().getStringExtra("selected_sub_page_state"));
        assertEquals(StubServer.baseUrl() + "/web/peccancy.html", page.getIntent().getStringExtra("selected_sub_page_param"));

        // The key is removed before dealer02 logs in, because login copies the account content at
        // the time it runs.
        StubServer.store().account("dealer02").AccountContent.remove("PeccancyUrl");
        ToolTests.login("dealer02");
        HomeActivity home = ToolTests.toolsTab();
        ToolTests.tapTool(home, 4);
        // Without a page URL in the login, tapping the violation tool starts no screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
