/*
 * Tests the leads tab of Home against the stub server and supplies static helpers that
 * BusinessDetailsActivityTest imports: shows for finding text, lead for a stored record, and home
 * for a logged-in Home whose sale-car list has loaded. Each test starts from home(), acts through
 * taps, drags and dialog choices, and then checks both the visible views and dealer01's stored
 * leads. Some tests also edit the stored leads directly to stage changes made on the server.
 */
package com.cyderix.tao.activity.business.leads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.HomeActivity;
import com.cyderix.tao.entity.EntityEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.LeadsData;
import stubserver.StubServer;

/** The leads tab of Home: the two lead lists, their rows' operations and the filter. */
@RunWith(RobolectricTestRunner.class)
public class LeadsTabTest {

    @Rule
    public final StubApi server = new StubApi();

    /**
     * Serves both as a plain assertion and as the polling condition handed to await.
     */
    public static boolean shows(View root, String text) {
        return StubApi.reach(root, text) != null;
    }

    /**
     * Reads the lead from dealer01's store by a linear scan, so tests see the server-side state
     * rather than the screen.
     */
    public static LeadsData.Lead lead(String id) {
        for (LeadsData.Lead lead : StubServer.store().account("dealer01").leads) {
            if (lead.id.equals(id)) {
                return lead;
            }
        }
        // An unknown id fails the test at once, with the id as the message, instead of returning
        // null.
        throw new AssertionError(id);
    }

    /** Home, logged in as dealer01, once the sale-car list shows its first lead. */
    public static HomeActivity home() {
        // The login is stored before the activity is built, so the requests made during setup
        // belong to dealer01.
        StubApi.storeLogin("dealer01");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waiting for the first lead's name ensures the list has loaded before any test acts on
        // it.
        StubApi.await(() -> shows(home.getWindow().getDecorView(), "王先生:"));
        return home;
    }

    @Test
    public void theSaleCarListShowsTheListedLeadsAndPagesOnScroll() {
        HomeActivity home = home();
        View root = home.getWindow().getDecorView();
        assertTrue(shows(root, "139****0001"));
        assertTrue(shows(root, "李女士:"));
        assertFalse(shows(root, "吴先生:")); // ignored: not listed

        // Twenty more leads are added to the store; they reach the screen only when the list
        // reloads, which the drag below triggers.
        for (int i = 0; i < 20; i++) {
            LeadsData.Lead more = new LeadsData.Lead();
            // Ids run 9100 to 9119 and numbers 13900001000 to 13900001019, so each added row is
            // distinct.
            more.id = "9" + (100 + i);
            more.type = 10;
            more.name = "新客户" + i;
            more.phone = "1390000" + (1000 + i);
            more.days = 20;
            StubServer.store().account("dealer01").leads.add(more);
        }
        // The row's parent is the RecyclerView of the sale-car list.
        RecyclerView list = (RecyclerView) StubApi.row(root, "王先生:").getParent();
        // A 300-pixel downward drag is the pull that reloads the first page.
        StubApi.drag(list, 0, 300);
        // The first page stops at 20 rows although the store now lists 26.
        StubApi.await(() -> list.getAdapter().getItemCount() == 22); // header, 20 rows, footer
        // The footer is scrolled into view and laid out by idling the main looper before the idle
        // scroll state is reported, so the load-more check sees the last position.
        list.scrollToPosition(21);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // 26 rows plus header and footer give 28, so the second page brought the remaining 6.
        StubApi.await(() -> list.getAdapter().getItemCount() == 28); // 26 listed leads
    }

    @Test
    public void theBuyCarListOpensByTheTitleRadioAndBySwipe() {
        HomeActivity home = home();
        View root = home.getWindow().getDecorView();
        // The title bar's right radio button selects page 1 of the business pager.
        View right = home.getTitleBar().findViewById(R.id.base_rb_right);
        assertTrue(shows(root, "收车商机"));

        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) home.findViewById(R.id.frg_business_refactor_vp);
        StubApi.tap(right);
        assertEquals(1, pager.getCurrentItem());
        // Buy-car rows join name and number with a full-width colon, unlike the sale-car rows, and
        // an uncontacted number is masked.
        StubApi.await(() -> shows(root, "郑先生：139****0001"));
        assertTrue(shows(root, "冯女士：13922220002")); // contacted: the whole number

        // Half-width drags to the right and then to the left flip the pager, and the title radio
        // buttons must follow the page.
        StubApi.drag(pager, pager.getWidth() / 2f, 0);
        assertTrue(((android.widget.RadioButton) home.getTitleBar().findViewById(R.id.base_rb_left)).isChecked());
        StubApi.drag(pager, -pager.getWidth() / 2f, 0);
        assertTrue(((android.widget.RadioButton) right).isChecked());
    }

    @Test
    public void aPushedBuyCarLeadOpensTheBuyCarList() {
        HomeActivity home = home();
        View root = home.getWindow().getDecorView();
        // Home is switched to the cars tab first, so the event has to bring it back.
        StubApi.tap(home.findViewById(R.id.home_rb_car));

        de.greenrobot.event.EventBus.getDefault().post(new EntityEvent.EventHandleBusiness(7003)); // as the push click posts it
        StubApi.await(() -> shows(root, "郑先生：139****0001"));
        // Home's outer pager returns to page 0 while the business pager lands on page 1, the
        // buy-car list.
        assertEquals(0, ((android.support.v4.view.ViewPager) home.findViewById(R.id.home_layout_content)).getCurrentItem());
        assertEquals(1, ((android.support.v4.view.ViewPager) home.findViewById(R.id.frg_business_refactor_vp)).getCurrentItem());
        assertTrue(((android.widget.RadioButton) home.getTitleBar().findViewById(R.id.base_rb_right)).isChecked());
    }

    @Test
    public void theFilterCountsAndAppliesTheChosenCategory() {
        HomeActivity home = home();
        View root = home.getWindow().getDecorView();

        StubApi.tap(home.getTitleBar().findViewById(R.id.base_tv_right)); // 筛选
        // The filter opens as a PopupWindow, which Robolectric records on the application's shadow
        // rather than as a dialog.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        StubApi.await(() -> shows(content, "已联系"));
        StubApi.tap(StubApi.reach(content, "已联系"));
        TextView finish = content.findViewById(R.id.biz_filter_pop_tv_finish);
        // The finish button's text changes only once the count for the chosen category has
        // arrived.
        StubApi.await(() -> "完成".contentEquals(finish.getText()));

        StubApi.tap(finish);
        assertFalse(popup.isShowing());
        // After applying the filter, the row for 王先生 disappears while 李女士 stays.
        StubApi.await(() -> !shows(root, "王先生:"));
        assertTrue(shows(root, "李女士:"));
    }

    @Test
    public void aFilterThatMatchesNothingCannotBeApplied() {
        HomeActivity home = home();

        StubApi.tap(home.getTitleBar().findViewById(R.id.base_tv_right));
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        StubApi.await(() -> shows(content, "已过期"));
        TextView finish = content.findViewById(R.id.biz_filter_pop_tv_finish);
        StubApi.tap(StubApi.reach(content, "已过期"));
        StubApi.await(() -> "完成".contentEquals(finish.getText()));
        // Adding a second category that no lead shares turns the finish label into the no-match
        // text and disables it; reset restores both.
        StubApi.tap(StubApi.reach(content, "今天"));
        StubApi.await(() -> "无符合条件的商机".contentEquals(finish.getText()));
        assertFalse(finish.isEnabled());

        StubApi.tap(content.findViewById(R.id.biz_filter_pop_tv_reset));
        StubApi.await(() -> "完成".contentEquals(finish.getText()) && finish.isEnabled());
    }

    @Test
    public void contactingALeadShowsItsNumberAndDials() {
        HomeActivity home = home();
        View root = home.getWindow().getDecorView();

        // The row's call button leads through a dialog to an ACTION_CALL intent; afterwards the
        // row shows the full number and the contacted label, and sjstatus is 2.
        StubApi.tap(StubApi.row(root, "王先生:").findViewById(R.id.item_rv_sale_biz_tv_call_phone));
        StubApi.tapDialog("呼叫");

        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13911110001", call.getDataString());
        assertTrue(shows(root, "13911110001"));
        assertTrue(shows(StubApi.row(root, "王先生:"), "已联系"));
        assertEquals(2, lead("1001").sjstatus);
    }

    @Test
    public void aFourHundredLeadCallsBackAndANewNumberIsFetchedByRefresh() {
        HomeActivity home = home();
        View root = home.getWindow().getDecorView();

        // The 400 button asks twice, first to confirm the number and then to call; the URI carries
        // the 400 number, a comma and lead id 1003.
        StubApi.tap(StubApi.row(root, "赵先生:").findViewById(R.id.item_rv_sale_biz_tv_400_call_phone));
        StubApi.tapDialog("拨打 400 电话 4008001234,1003？");
        StubApi.tapDialog("呼叫");
        assertEquals("tel:4008001234,1003", shadowOf(home).getNextStartedActivity().getDataString());

        View refresh = StubApi.row(root, "孙女士:").findViewById(R.id.item_rv_sale_biz_iv_refresh);
        // The refresh icon must be visible on this row; after the refresh the full number appears
        // and the stored isrefresh flag is "0".
        assertTrue(refresh.isShown());
        StubApi.tap(refresh);
        StubApi.await(() -> shows(root, "13911110005"));
        assertEquals("0", lead("1005").isrefresh);
    }

    @Test
    public void anIgnoredLeadLeavesTheList() {
        HomeActivity home = home();
        View root = home.getWindow().getDecorView();

        StubApi.tap(StubApi.row(root, "王先生:").findViewById(R.id.item_rv_sale_biz_tv_ignore));
        StubApi.tapDialog("确定");
        StubApi.await(() -> !shows(root, "王先生:"));
        assertEquals(3, lead("1001").sjstatus);

        // Setting the stored status to 3 before the refresh makes the server report the lead as
        // ignored, so the refresh drops the row and shows a toast.
        lead("1005").sjstatus = 3; // ignored meanwhile by a colleague
        StubApi.tap(StubApi.row(root, "孙女士:").findViewById(R.id.item_rv_sale_biz_iv_refresh));
        StubApi.await(() -> !shows(root, "孙女士:"));
        assertEquals("该商机已被忽略", StubApi.toast());
    }

    @Test
    public void aRemarkIsWrittenAndShownFromTheRow() {
        HomeActivity home = home();
        View root = home.getWindow().getDecorView();

        // On a row that already has a remark, this button opens the remark dialog filled with the
        // stored mark.
        StubApi.tap(StubApi.row(root, "李女士:").findViewById(R.id.item_rv_sale_biz_tv_ignore)); // 查看备注
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.et_remarks_popwindow_content);
        assertEquals("周末来店看车", text.getText().toString());
        // The text is replaced only after tapping the edit icon, as a user would do.
        StubApi.tap(dialog.findViewById(R.id.iv_remarks_popwindow_edit));
        text.setText("改约周六下午");
        StubApi.tap(dialog.findViewById(R.id.bt_remarks_popwindow_confirm));

        // The stored mark and the success toast are both awaited, because the save completes after
        // the confirm tap returns.
        StubApi.await(() -> "改约周六下午".equals(lead("1002").mark));
        StubApi.await(() -> "备注保存成功".equals(StubApi.toast()));
        // Reopening the dialog from the row shows that the row now carries the new remark.
        StubApi.tap(StubApi.row(root, "李女士:").findViewById(R.id.item_rv_sale_biz_tv_ignore));
        assertNotNull(StubApi.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "改约周六下午"));
    }
}
