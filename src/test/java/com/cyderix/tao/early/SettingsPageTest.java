/*
 * Robolectric tests that log in as dealer01 against a stub server, open the settings screen and
 * walk through its entries by tapping labelled items. Each activity started from a page is picked
 * up with StubApi.next and checked through its text, toasts or the stub store. StubApi.await waits
 * for asynchronous loads before each assertion that depends on them. One test covers the contact
 * manager (edit, add after a validation toast, and the cap at ten contacts). The other follows
 * company info, cache, shop, sharing, feedback, identity switch and logout.
 */
package com.cyderix.tao.early;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderix.tao.LoginPage;
import com.cyderix.tao.R;
import com.cyderix.tao.SelectIdentityPage;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.CompanyInfoPage;
import com.cyderix.tao.activity.ContactManagerPage;
import com.cyderix.tao.activity.ContactModifyPage;
import com.cyderix.tao.activity.FeedBackPage;
import com.cyderix.tao.activity.SettingsPage;
import com.cyderix.tao.activity.ShareAppPage;
import com.cyderix.tao.activity.WebViewPage;
import com.cyderix.tao.base.BaseApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** The earlier version's settings (E12), opened from Home's settings button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SettingsPageTest {

    /**
     * JUnit requires the rule field to be public; the stub data each test reads through
     * StubServer.store() sits behind it.
     */
    @Rule
    public final StubApi server = new StubApi();

    /**
     * Logs in first because the settings page needs a session; setup() takes the activity through
     * create, start and resume.
     */
    private static SettingsPage settings() {
        LoginPageTest.login("dealer01");
        return Robolectric.buildActivity(SettingsPage.class).setup().get();
    }

    private static String text(android.app.Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void contactPersonsAreAddedAndEditedUpToTen() {
        SettingsPage settings = settings();
        StubApi.tap(settings, "联系人管理");
        ContactManagerPage manager = StubApi.next(settings);
        ListView list = manager.findViewById(R.id.list_view);
        // Three rows are one tip row plus two contacts, so contacts begin at row 1.
        StubApi.await(() -> list.getAdapter().getCount() == 3); // the tip above two contact persons
        View first = Screens.row(list, 1);
        assertEquals("张伟", ((TextView) first.findViewById(R.id.contact_manager_name)).getText().toString());

        StubApi.tap(first);
        // Built from the intent the manager just started, so the edit page receives the tapped
        // contact.
        ActivityController<ContactModifyPage> editing = Robolectric.buildActivity(ContactModifyPage.class, StubApi.started(manager)).setup();
        ContactModifyPage edit = editing.get();
        assertEquals("修改联系人", text(edit, R.id.base_titlebar_contact_title));
        ((EditText) edit.findViewById(R.id.contact_modify_phone)).setText("13900001111");
        // The typed phone must survive this restart for the save below to store it.
        editing.pause().stop().restart().resume(); // the user switches away and back before saving
        StubApi.tap(edit.findViewById(R.id.base_titlebar_contact_right_btn));
        StubApi.await(edit::isFinishing);
        Store.Account dealer = StubServer.store().account("dealer01");
        // The edited contact is the first stored linkman, the one shown at row 1.
        assertEquals("13900001111", dealer.linkmen.get(0).LinkmanMobile);

        StubApi.tap(Screens.row(list, 0)); // the tip adds one
        ContactModifyPage add = StubApi.next(manager);
        assertEquals("添加联系人", text(add, R.id.base_titlebar_contact_title));
        StubApi.tap(add.findViewById(R.id.base_titlebar_contact_right_btn));
        // Saving with an empty name shows this toast instead of finishing the page.
        assertEquals("请输入联系人姓名~", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.contact_modify_name)).setText("赵强");
        ((EditText) add.findViewById(R.id.contact_modify_phone)).setText("13700002222");
        ((EditText) add.findViewById(R.id.contact_modify_wechat)).setText("zq2222");
        StubApi.tap(add.findViewById(R.id.base_titlebar_contact_right_btn));
        StubApi.await(add::isFinishing);
        assertEquals(3, dealer.linkmen.size());
        // The new contact is appended after the two existing ones, at index 2.
        assertEquals("zq2222", dealer.linkmen.get(2).WebChatCode);

        // with ten contact persons there is no adding
        while (dealer.linkmen.size() < 10) {
            Store.Linkman l = new Store.Linkman();
            // Ids follow the list size, so the first filler is 903 with mobile 13800009030, eleven
            // digits.
            l.DVLId = 900 + dealer.linkmen.size();
            l.LinkmanName = "联系人" + l.DVLId;
            l.LinkmanMobile = "1380000" + l.DVLId + "0";
            dealer.linkmen.add(l);
        }
        // The drag reloads the list from the store; eleven rows means the tip plus ten contacts.
        StubApi.drag(list, 0, 300);
        StubApi.await(() -> list.getAdapter().getCount() == 11);
        // At ten contacts the container of the add title is hidden.
        assertEquals(View.GONE, ((View) manager.findViewById(R.id.base_titlebar_add_contact_title).getParent()).getVisibility());
        StubApi.tap(Screens.row(list, 0));
        // With the cap reached, tapping the tip row starts no activity.
        assertEquals(null, shadowOf(manager).getNextStartedActivity());
    }

    @Test
    public void settingsShowTheCompanyAndLeadOnwards() {
        SettingsPage settings = settings();
        StubApi.tap(settings, "公司信息");
        CompanyInfoPage company = StubApi.next(settings);
        assertEquals("北京顺达二手车经纪有限公司", text(company, R.id.tc_company_info_fullname));

        StubApi.tap(settings, "清除缓存");
        // The cache size label is filled in asynchronously once clearing completes.
        StubApi.await(() -> !text(settings, R.id.setting_cache_size).isEmpty());

        StubApi.tap(settings, "我的店铺");
        WebViewPage shop = StubApi.next(settings);
        // The shop page receives a store image URL built from the stub server's base URL.
        assertEquals(StubServer.baseUrl() + "/img/store1001_360x640.png", shop.getIntent().getStringExtra("selected_sub_page_param"));

        StubApi.tap(settings, "分享应用");
        assertTrue(StubApi.next(settings) instanceof ShareAppPage);

        StubApi.tap(settings, "意见反馈");
        FeedBackPage feedback = StubApi.next(settings);
        StubApi.tap(feedback, "提交");
        // Submitting with both fields empty fails on the contact field first.
        assertEquals("请输入联系方式~", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feed_back_contact)).setText("13900001111");
        ((EditText) feedback.findViewById(R.id.feed_back_content)).setText("车源列表加载慢");
        StubApi.tap(feedback, "提交");
        StubApi.await(feedback::isFinishing);
        assertEquals("感谢您的反馈~", ShadowToast.getTextOfLatestToast());

        StubApi.tap(settings, "切换身份");
        assertTrue(StubApi.next(settings) instanceof SelectIdentityPage);

        StubApi.tap(settings, "退出登录");
        assertTrue(StubApi.next(settings) instanceof LoginPage);
        // Logout empties the stored token, opens the login page and finishes settings.
        assertEquals("", BaseApplication.getToken());
        assertTrue(settings.isFinishing());
    }
}
