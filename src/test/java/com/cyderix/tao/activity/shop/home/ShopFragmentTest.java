/*
 * Robolectric tests of the shop tab's header and menu, run against the StubServer data of two
 * dealer accounts that StubApi serves for each test. Each test opens Home on the shop tab through
 * ShopTab.open with an account name. It then checks the shown text and which badge and row views
 * are visible, so these expectations change when those accounts change in the store.
 */
package com.cyderix.tao.activity.shop.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.HomeActivity;
import com.cyderix.tao.activity.WebViewActivity;
import com.cyderix.tao.activity.shop.ShopTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShopFragmentTest {

    @Rule
    public final StubApi server = new StubApi();

    @Test
    public void theHeaderShowsTheDealersShopFromTheLoginInfo() {
        // ShopTab.open logs this account in and returns Home with the shop tab shown, so the name,
        // ID and badges checked below come from this account's stored data.
        HomeActivity home = ShopTab.open("dealer01");

        assertTrue(ShopTab.shows(home, "顺达二手车"));
        assertTrue(ShopTab.shows(home, "ID:1001"));
        // a broker (DVAType 1) and a VIP without warranty papers
        assertTrue(home.findViewById(R.id.frg_shop_iv_business_jing).isShown());
        assertFalse(home.findViewById(R.id.frg_shop_iv_business_4s).isShown());
        assertTrue(home.findViewById(R.id.frg_shop_iv_business_v).isShown());
        assertFalse(home.findViewById(R.id.frg_shop_iv_business_bao).isShown());
        // isShown is true only if this view and all its ancestors are visible, so a hidden parent
        // row also fails the check.
        assertTrue(home.findViewById(R.id.frg_shop_table_order).isShown());
    }

    @Test
    public void theBadgesAndTheOrderRowFollowTheAccount() {
        HomeActivity home = ShopTab.open("dealer02");

        assertTrue(ShopTab.shows(home, "恒通汽车"));
        // a 4S dealer with warranty papers, no VIP and no sell-well orders
        assertFalse(home.findViewById(R.id.frg_shop_iv_business_jing).isShown());
        assertTrue(home.findViewById(R.id.frg_shop_iv_business_4s).isShown());
        assertFalse(home.findViewById(R.id.frg_shop_iv_business_v).isShown());
        assertTrue(home.findViewById(R.id.frg_shop_iv_business_bao).isShown());
        assertFalse(home.findViewById(R.id.frg_shop_table_order).isShown());
    }

    @Test
    public void myShopOpensTheWebShop() {
        HomeActivity home = ShopTab.open("dealer01");
        StubApi.tap(home.findViewById(R.id.frg_shop_table_shop));

        // StubApi.next returns the screen the tap started. The extras below are what the shop row
        // put in its intent, with the image path resolved against the server's base URL.
        WebViewActivity web = StubApi.next(home);
        assertEquals(StubServer.baseUrl() + "/img/store1001_360x640.png",
                web.getIntent().getStringExtra("selected_sub_page_param"));
        assertEquals("北京顺达二手车经纪有限公司", web.getIntent().getStringExtra("micro_show_company_full_name"));
        assertTrue(ShopTab.shows(web, "我的店铺"));
    }
}
