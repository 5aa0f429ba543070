/*
 * Checks the notification list opened from the shop tab. openNotes taps the message row on Home's
 * shop tab, takes the MsgNotificationActivity it started and waits until a lead note has loaded.
 * tapNote taps a note by its text and returns the intent the list then started, or null if it
 * started none. The tests check that opening the list clears the unread tip on Home, and that each
 * kind of note leads to its screen with the right extras.
 */
package com.cyderix.tao.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.HomeActivity;
import com.cyderix.tao.activity.WebViewActivity;
import com.cyderix.tao.activity.business.BusinessDetailsActivity;
import com.cyderix.tao.activity.car.CarDetailActivity;
import com.cyderix.tao.activity.shop.assets.MyAssetsActivity;
import com.cyderix.tao.activity.tool.keepfit.KeepFitRecordResultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MsgNotificationActivityTest {

    @Rule
    public final StubApi server = new StubApi();

    private static MsgNotificationActivity openNotes(HomeActivity home) {
        StubApi.tap(home.findViewById(R.id.frg_shop_table_msg_mag));
        MsgNotificationActivity notes = StubApi.next(home);
        // Waiting for one loaded note keeps later lookups from running against a list that is
        // still empty.
        ShopTab.awaitShown(notes, "新商机");
        return notes;
    }

    private static Intent tapNote(MsgNotificationActivity notes, String text) {
        StubApi.tap(StubApi.reach(notes.getWindow().getDecorView(), text));
        // Consumes the started intent, so each tap on the same list returns only the target of
        // that tap.
        return shadowOf(notes).getNextStartedActivity();
    }

    @Test
    public void theListShowsTheNotesAndReadingThemClearsTheUnreadTip() {
        HomeActivity home = ShopTab.open("dealer01");
        View unread = home.findViewById(R.id.frg_shop_table_msg_mag).findViewById(R.id.itemShowTip);
        assertTrue(unread.isShown());

        MsgNotificationActivity notes = openNotes(home);

        assertTrue(ShopTab.shows(notes, "王先生: 139****0001"));
        // The tip on Home's row is hidden once the list has been opened and loaded.
        assertFalse(unread.isShown());
        for (String kind : new String[] {"问题车源", "公告", "维保查询", "资产过期"}) {
            assertNotNull(kind, StubApi.reach(notes.getWindow().getDecorView(), kind));
        }
    }

    @Test
    public void eachNoteOpensItsTarget() {
        MsgNotificationActivity notes = openNotes(ShopTab.open("dealer01"));

        Intent lead = tapNote(notes, "王先生: 139****0001");
        assertEquals(BusinessDetailsActivity.class.getName(), lead.getComponent().getClassName());
        // Building the lead's detail from the intent checks that the intent carries enough for
        // that screen to load the lead's message.
        ShopTab.awaitShown(Robolectric.buildActivity(BusinessDetailsActivity.class, lead).setup().get(), "想周末来店看车，能否再优惠");

        Intent notice = tapNote(notes, "春节期间客服时间调整公告");
        assertEquals(WebViewActivity.class.getName(), notice.getComponent().getClassName());
        // A notice opens a WebViewActivity on a picture served by the stub server, and the
        // picture's URL is passed under selected_sub_page_param.
        assertEquals(StubServer.baseUrl() + "/img/notice9003_360x640.png", notice.getStringExtra("selected_sub_page_param"));

        Intent report = tapNote(notes, "您查询的维保记录已生成");
        assertEquals("LSVAB2180F2030001", report.getStringExtra(KeepFitRecordResultActivity.EXTRA_VIN));

        Intent assets = tapNote(notes, "您的刷新套餐将于3天后过期");
        assertEquals(MyAssetsActivity.class.getName(), assets.getComponent().getClassName());

        // last: a car opens through a shared-element transition, and the leaving screen lays out no more
        Intent car = tapNote(notes, "本田 雅阁 2015款 2.0L 自动舒适版");
        assertEquals(CarDetailActivity.class.getName(), car.getComponent().getClassName());
        // The car note passes the car's id under ucar_id_key.
        assertEquals("30005", car.getStringExtra("ucar_id_key"));
    }

    @Test
    public void aNoteOfADeletedCarOpensNothing() {
        MsgNotificationActivity notes = openNotes(ShopTab.open("dealer01"));

        // A note about a deleted car starts no activity, so tapNote returns null, and a toast
        // gives the reason.
        assertNull(tapNote(notes, "丰田 凯美瑞 2013款 2.0L 自动"));
        StubApi.awaitToast("该车源已被删除");
    }
}
