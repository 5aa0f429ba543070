/*
 * Checks the micro-marketing hub and the gate in front of it. With cars on sale, opening tool 1
 * shows the hub, whose banner and four rows each start their own screen. With none on sale, the
 * gate shows a dialog that leads to publishing a car instead. The started helper taps a row and
 * returns the class name from Robolectric's record of started intents.
 */
package com.cyderix.tao.activity.tool.market;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.HomeActivity;
import com.cyderix.tao.activity.WebViewActivity;
import com.cyderix.tao.activity.publish.PublishCarActivity;
import com.cyderix.tao.activity.tool.ToolTests;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MicroMarketingActivityTest {

    @Rule
    public final StubApi server = new StubApi();

    /**
     * Each call consumes the next recorded intent, so rows must be tapped and checked one at a
     * time. If a tap starts nothing, getNextStartedActivity returns null and getComponent throws.
     */
    private static String started(MicroMarketingActivity hub, int row) {
        StubApi.tap(hub.findViewById(row));
        Intent intent = shadowOf(hub).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    @Test
    public void withCarsOnSaleTheGateOpensTheHubWhoseBannerAndRowsOpenTheirScreens() {
        ToolTests.login("dealer01");
        MicroMarketingActivity hub = ToolTests.openTool(1);
        StubApi.await(() -> hub.findViewById(R.id.market_banner).isShown());
        StubApi.tap(hub.findViewById(R.id.market_banner));
        // The banner starts the web screen with the ad page URL, built from the stub server's base
        // URL, and a redirect type as extras.
        Intent ad = shadowOf(hub).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(StubServer.baseUrl() + "/web/ad.html", ad.getStringExtra("selected_sub_page_param"));
        assertEquals("redirect_ad", ad.getStringExtra("redirect_type"));

        assertEquals(MineActivity.class.getName(), started(hub, R.id.market_act));
        assertEquals(SelectCarActivity.class.getName(), started(hub, R.id.market_car));
        assertEquals(SelectIdentityActivity.class.getName(), started(hub, R.id.market_self));
        StubApi.tap(hub.findViewById(R.id.market_store));
        Intent store = shadowOf(hub).getNextStartedActivity();
        assertEquals(ShareStyleSelectActivity.class.getName(), store.getComponent().getClassName());
        // The store row opens the style screen with sub-page state 2; the car picker opens the
        // same screen with 0.
        assertEquals(2, store.getIntExtra("selected_sub_page_state", -1));
    }

    @Test
    public void withoutCarsOnSaleTheGateOffersToPublishOne() {
        // Every dealer02 car gets ucarstatus 4, the value a sold car gets in the store, so none is
        // on sale when the gate checks. This must happen before login and before the tool is
        // tapped.
        for (JsonObject car : StubServer.store().account("dealer02").cars)
            car.addProperty("ucarstatus", "4");
        ToolTests.login("dealer02");
        HomeActivity home = ToolTests.toolsTab();
        ToolTests.tapTool(home, 1);
        StubApi.dialog("您还没有在售车源，发布车源后再来分享吧");
        StubApi.tapDialog("去发车");

        // The publish screen is started from home, because the hub never opens on this path.
        Intent publish = shadowOf(home).getNextStartedActivity();
        assertEquals(PublishCarActivity.class.getName(), publish.getComponent().getClassName());
    }
}
