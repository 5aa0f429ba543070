/*
 * Exercises the lead detail screen against the stub server. Each test reaches the screen in one of
 * two ways: by tapping a row of the leads tab on a Home built by LeadsTabTest.home, or through the
 * intent BusinessDetailsActivity.start records on Home. It then builds the detail from that intent
 * and waits until an expected text appears. Assertions check the detail's views and the stored
 * lead returned by LeadsTabTest.lead, and several tests look back at Home's view to check that the
 * list row follows the change.
 */
package com.cyderix.tao.activity.business;

import static com.cyderix.tao.activity.business.leads.LeadsTabTest.lead;
import static com.cyderix.tao.activity.business.leads.LeadsTabTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.HomeActivity;
import com.cyderix.tao.activity.business.leads.LeadsTabTest;
import com.cyderix.tao.activity.car.CarDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The lead detail, opened from a row of the leads tab or from the intent a notification or push builds. */
@RunWith(RobolectricTestRunner.class)
public class BusinessDetailsActivityTest {

    @Rule
    public final StubApi server = new StubApi();

    /**
     * Builds the activity from the recorded intent and returns only once the given text appears
     * anywhere in its window, so callers assert on loaded content rather than an empty screen.
     */
    private static BusinessDetailsActivity open(Intent intent, String shown) {
        BusinessDetailsActivity detail = Robolectric.buildActivity(BusinessDetailsActivity.class, intent).setup().get();
        StubApi.await(() -> shows(detail.getWindow().getDecorView(), shown));
        return detail;
    }

    /**
     * The row is found by its text, and the intent Home recorded for the next started activity is
     * what gets built into the detail.
     */
    private static BusinessDetailsActivity openFromRow(HomeActivity home, String row, String shown) {
        StubApi.tap(StubApi.row(home.getWindow().getDecorView(), row));
        return open(shadowOf(home).getNextStartedActivity(), shown);
    }

    /** The intent that the notification list and the push build: BusinessDetailsActivity.start. */
    private static BusinessDetailsActivity openFromNotification(HomeActivity home, String id, String is400, String shown) {
        // The third argument is passed as null; the intent this records on home is then opened
        // exactly like a tapped row's.
        BusinessDetailsActivity.start(home, id, null, is400);
        return open(shadowOf(home).getNextStartedActivity(), shown);
    }

    @Test
    public void aRowOpensItsLeadDetailAndMarksItRead() {
        HomeActivity home = LeadsTabTest.home();
        BusinessDetailsActivity detail = openFromRow(home, "王先生:", "王先生");
        View root = detail.getWindow().getDecorView();

        assertTrue(shows(root, "139****0001"));
        assertTrue(shows(root, "想周末来店看车，能否再优惠"));
        assertTrue(shows(root, "大众 速腾 2016款 1.4T 自动豪华型"));
        assertTrue(shows(root, "丰田 卡罗拉 2014款 1.6L 自动GL")); // a recommended car
        // The read flag on the stored lead is set asynchronously, so it is polled rather than
        // asserted at once.
        StubApi.await(() -> lead("1001").isread == 1);
    }

    @Test
    public void contactAndRemarkInTheDetailShowInTheList() {
        HomeActivity home = LeadsTabTest.home();
        BusinessDetailsActivity detail = openFromRow(home, "王先生:", "联系Ta");
        View root = detail.getWindow().getDecorView();

        // The contact flow ends in a tel: intent with the unmasked number and sets the stored
        // sjstatus to 2, the same value the leads tab's own call test expects.
        StubApi.tap(detail.findViewById(R.id.lin_business_details_ritht));
        StubApi.tapDialog("呼叫");
        assertEquals("tel:13911110001", shadowOf(detail).getNextStartedActivity().getDataString());
        assertEquals(2, lead("1001").sjstatus);

        StubApi.tap(detail.findViewById(R.id.bt_business_details_left)); // 备注
        // The remark dialog is taken as the latest dialog, so nothing else may open a dialog
        // between the tap and this line.
        Dialog remark = ShadowDialog.getLatestDialog();
        ((TextView) remark.findViewById(R.id.et_remarks_popwindow_content)).setText("下午三点回电");
        StubApi.tap(remark.findViewById(R.id.bt_remarks_popwindow_confirm));
        // The detail shows the remark at once, while the stored mark is awaited because the save
        // reaches the stub server later.
        assertTrue(shows(root, "下午三点回电"));
        StubApi.await(() -> "下午三点回电".equals(lead("1001").mark));

        View list = home.getWindow().getDecorView();
        // Home stays alive beneath the detail, so its row can be polled for the remark link and
        // then checked for the contacted label.
        StubApi.await(() -> shows(StubApi.row(list, "王先生:"), "查看备注"));
        assertTrue(shows(StubApi.row(list, "王先生:"), "已联系"));
    }

    @Test
    public void ignoringInTheDetailClosesItAndTheListDropsTheLead() {
        HomeActivity home = LeadsTabTest.home();
        BusinessDetailsActivity detail = openFromRow(home, "王先生:", "忽略");

        StubApi.tap(detail.findViewById(R.id.bt_business_details_left));
        StubApi.tapDialog("确定");
        // Confirming the ignore finishes the detail; after that the stored status is 3 and Home no
        // longer lists the row.
        StubApi.await(detail::isFinishing);
        assertEquals(3, lead("1001").sjstatus);
        assertFalse(shows(home.getWindow().getDecorView(), "王先生:"));
    }

    @Test
    public void aRefreshedNumberMakesTheLeadContactedAndShowsInTheList() {
        HomeActivity home = LeadsTabTest.home();
        BusinessDetailsActivity detail = openFromRow(home, "孙女士:", "孙女士");
        View root = detail.getWindow().getDecorView();

        // Holding the store object's monitor blocks any server code that locks the same object, so
        // the refresh cannot be answered before the tap has returned.
        synchronized (StubServer.store()) { // a slow network: the server answers once the 500 ms spin has ended
            StubApi.tap(detail.findViewById(R.id.iv_business_details_contact_refresh));
        }
        StubApi.await(() -> shows(root, "已联系"));
        assertTrue(shows(root, "13911110005"));
        // The refresh flag is kept as a string and becomes "0" once the number has been fetched.
        assertEquals("0", lead("1005").isrefresh);
        StubApi.await(() -> shows(StubApi.row(home.getWindow().getDecorView(), "孙女士:"), "13911110005"));
    }

    @Test
    public void aPushedFourHundredLeadCallsBack() {
        HomeActivity home = LeadsTabTest.home();
        BusinessDetailsActivity detail = openFromNotification(home, "1003", "1", "回拨");

        StubApi.tap(detail.findViewById(R.id.business_details_400_business_btn_layout));
        StubApi.tapDialog("拨打 400 电话 4008001234,1003？");
        StubApi.tapDialog("呼叫");
        assertEquals("tel:4008001234,1003", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void aNotifiedLeadThatWasIgnoredMeanwhileSaysSo() {
        HomeActivity home = LeadsTabTest.home();
        // The helper's wait for this notice is the whole assertion: lead 1007, opened with is400
        // "0", must show it instead of the lead.
        openFromNotification(home, "1007", "0", "来晚了，我已经被你的小伙伴忽略了");
    }

    @Test
    public void theLeadsCarAndItsRecommendedCarsOpenTheirDetailOrTheComparison() {
        HomeActivity home = LeadsTabTest.home();
        BusinessDetailsActivity detail = openFromRow(home, "王先生:", "丰田 卡罗拉 2014款 1.6L 自动GL");
        View root = detail.getWindow().getDecorView();

        // The lead's own car opens CarDetailActivity with id 30002 in ucar_id_key, while the
        // recommended row opens it with 30003.
        StubApi.tap(detail.findViewById(R.id.item_tv_business_details_recommend_layout));
        Intent car = shadowOf(detail).getNextStartedActivity();
        assertEquals(CarDetailActivity.class.getName(), car.getComponent().getClassName());
        assertEquals("30002", car.getStringExtra("ucar_id_key"));

        StubApi.tap(StubApi.row(root, "丰田 卡罗拉 2014款 1.6L 自动GL"));
        car = shadowOf(detail).getNextStartedActivity();
        assertEquals(CarDetailActivity.class.getName(), car.getComponent().getClassName());
        assertEquals("30003", car.getStringExtra("ucar_id_key"));

        // Another recommended row opens CarConditionContrastActivity instead; built from the
        // recorded intent, it shows the mileage of both compared cars.
        StubApi.tap(StubApi.row(root, "大众 朗逸 2015款 1.6L 自动舒适版"));
        Intent compare = shadowOf(detail).getNextStartedActivity();
        assertEquals(CarConditionContrastActivity.class.getName(), compare.getComponent().getClassName());
        View shown = Robolectric.buildActivity(CarConditionContrastActivity.class, compare).setup().get()
                .getWindow().getDecorView();
        assertTrue(shows(shown, "行驶里程"));
        assertTrue(shows(shown, "5.2万公里"));
        assertTrue(shows(shown, "3.1万公里"));
    }
}
