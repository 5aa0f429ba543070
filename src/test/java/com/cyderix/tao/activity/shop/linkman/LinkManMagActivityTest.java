/*
 * Robolectric tests of the contacts list and its add and edit form, checked both on screen and in
 * dealer01's linkmen in the StubServer store. openContacts reaches the list from the shop tab and
 * waits until a stored contact is drawn, so later taps find loaded rows. fill types a name and
 * phone and saves. Each test then waits for the form to finish or for a toast before it reads the
 * store, since the save goes through the server and its answer arrives later.
 */
package com.cyderix.tao.activity.shop.linkman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.HomeActivity;
import com.cyderix.tao.activity.shop.ShopTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

/** The list base (BaseRefreshActivity, BaseRecyclerAdapter) on a screen that lists what the server holds. */
@RunWith(RobolectricTestRunner.class)
public class LinkManMagActivityTest {

    @Rule
    public final StubApi server = new StubApi();

    private static LinkManMagActivity openContacts() {
        HomeActivity home = ShopTab.open("dealer01");
        StubApi.tap(home.findViewById(R.id.frg_shop_table_linkman));
        LinkManMagActivity list = StubApi.next(home);
        // The rows load from the server after the screen starts. Waiting for a known name keeps
        // taps on rows from running before the adapter holds them.
        ShopTab.awaitShown(list, "张伟");
        return list;
    }

    /**
     * Looks a contact up by name in the server's copy, not the app's. It returns null when nothing
     * matches, so a caller's field access then throws and fails the test.
     */
    private static Store.Linkman stored(String name) {
        for (Store.Linkman man : StubServer.store().account("dealer01").linkmen) {
            if (man.LinkmanName.equals(name)) {
                return man;
            }
        }
        return null;
    }

    private static LinkManOpeActivity fill(LinkManOpeActivity form, String name, String phone) {
        ((EditText) form.findViewById(R.id.link_man_ope_et_name)).setText(name);
        ((EditText) form.findViewById(R.id.link_man_ope_et_phone)).setText(phone);
        // Taps the save button by its text and does not wait for the result. Callers wait on
        // isFinishing or on a toast instead.
        StubApi.tap(form, "保存");
        return form;
    }

    @Test
    public void theListShowsTheDealersContacts() {
        StubApi.storeLogin("dealer01");
        // Builds the list screen on its own with only the stored login, not through the shop tab,
        // to show that it loads its rows without Home.
        LinkManMagActivity activity = Robolectric.buildActivity(LinkManMagActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();

        StubApi.await(() -> ShopTab.shows(root, "张伟"));
        assertTrue(ShopTab.shows(root, "李娜"));
    }

    @Test
    public void addingAContactSavesItAndTheListShowsIt() {
        LinkManMagActivity list = openContacts();

        StubApi.tap((View) list.findViewById(R.id.item_rv_link_man_mag_iv_add).getParent());
        LinkManOpeActivity form = StubApi.next(list);
        assertTrue(ShopTab.shows(form, "新增联系人"));
        fill(form, "赵敏", "13800000009");

        // The form closes after a successful save, and the last test shows it stays open on a
        // refusal. Waiting for it puts the list and store checks after the server's answer.
        StubApi.await(form::isFinishing);
        ShopTab.awaitShown(list, "赵敏");
        assertEquals("13800000009", stored("赵敏").LinkmanMobile);
    }

    @Test
    public void editingAContactSavesItAndItsRowShowsIt() {
        LinkManMagActivity list = openContacts();

        StubApi.tap(list, "李娜");
        LinkManOpeActivity form = StubApi.next(list);
        assertTrue(ShopTab.shows(form, "修改联系人信息"));
        // The edit form comes prefilled from the tapped contact's stored mobile.
        assertEquals("13800000002", ((EditText) form.findViewById(R.id.link_man_ope_et_phone)).getText().toString());
        fill(form, "李娜", "13800000012");

        StubApi.await(form::isFinishing);
        ShopTab.awaitShown(list, "13800000012");
        assertEquals("13800000012", stored("李娜").LinkmanMobile);
    }

    @Test
    public void aWrongMobileGetsTheServersMessageAndStaysOnTheForm() {
        LinkManMagActivity list = openContacts();
        StubApi.tap(list, "李娜");
        LinkManOpeActivity form = fill(StubApi.next(list), "李娜", "12345");

        // A five-digit mobile reaches the server, and its refusal text shows as a toast. The form
        // stays open and the stored mobile keeps its earlier value.
        StubApi.awaitToast("请输入正确的手机号");
        assertFalse(form.isFinishing());
        assertEquals("13800000002", stored("李娜").LinkmanMobile);
    }
}
