/*
 * Tests the actions of on-sale rows on the cars tab: price change, sale, refresh, edit and share.
 * Each is opened from the row's operate icon and confirmed in dialogs. Results are read back from
 * dealer01's stored car 30003 or the shop's asset record. The act helper opens the cars tab once
 * per test and keeps it in home, so later steps and started-intent checks use the same screen.
 */
package com.cyderix.tao.adapter;

import static com.cyderix.tao.StubApi.awaitToast;
import static com.cyderix.tao.StubApi.texts;
import static com.cyderix.tao.activity.car.CarsTab.car;
import static com.cyderix.tao.activity.car.CarsTab.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.HomeActivity;
import com.cyderix.tao.activity.car.CarsTab;
import com.cyderix.tao.activity.publish.PublishCarActivity;
import com.cyderix.tao.activity.tool.market.ShareStyleSelectActivity;
import com.cyderix.tao.widget.sweetalert.SweetAlertDialog3;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The on-sale rows' actions (cars tab, sub-tab 在售). */
@RunWith(RobolectricTestRunner.class)
public class CarSourceAdapter2Test {

    private static final String COROLLA = "丰田 卡罗拉 2014款 1.6L 自动GL";

    @Rule
    public final StubApi server = new StubApi();

    /**
     * Starts null in each test, since JUnit makes a new instance per test; the first act call
     * fills it.
     */
    private HomeActivity home;

    /** Opens the action bar of the on-sale row showing the car by its operate icon and clicks the action. */
    private void act(String car, String action) {
        // Opens the cars tab only on the first act call; later calls reuse the same screen.
        home = home != null ? home : CarsTab.open();
        View row = StubApi.row(page(home, 0), car);
        ImageView operate = row.findViewById(R.id.item_car_source_tv_refrash_ope);
        assertNotNull(operate.getDrawable()); // the operate icon shows
        StubApi.tap(operate);
        StubApi.tap(row, action);
    }

    private void enterPrice(String price) {
        ((SweetAlertDialog3) ShadowDialog.getLatestDialog()).getInputTextView().setText(price);
    }

    @Test
    public void aNewPriceInsideTheReferenceRangeIsStored() {
        act(COROLLA, "修改价格");
        // The dialog states a range of 6.00-8.00; 7.5 is inside it, so it is stored at once and
        // formatted to two places as 7.50.
        StubApi.dialog("零售参考价:6.00-8.00万元");
        enterPrice("7.5");
        StubApi.tapDialog("确定修改");

        awaitToast("价格修改成功");
        assertEquals("7.50", car("30003").get("SalePrice").getAsString());
    }

    @Test
    public void aPriceBelowTheReferenceRangeIsConfirmedTwiceAndSendsTheCarToReview() {
        act(COROLLA, "修改价格");
        enterPrice("5");
        StubApi.tapDialog("确定修改");
        StubApi.dialog("超出参考价范围需要审核");
        // While the second confirmation is pending, the stored price stays at its old 7.20.
        assertEquals("7.20", car("30003").get("SalePrice").getAsString());

        StubApi.tapDialog("仍然修改");
        StubApi.await(() -> !texts(page(home, 0)).contains(COROLLA));
        // The confirmed out-of-range price gives the car status 3 and removes it from the on-sale
        // list.
        assertEquals("3", car("30003").get("ucarstatus").getAsString());
    }

    @Test
    public void sellingOutMovesTheCarToTheSoldList() {
        act(COROLLA, "售出");
        StubApi.tapDialog("确定");

        StubApi.await(() -> !texts(page(home, 0)).contains(COROLLA));
        assertEquals("4", car("30003").get("ucarstatus").getAsString());
    }

    @Test
    public void refreshingNowPaysFromTheBalanceAndAShortBalanceIsRefused() {
        // With refreshremain at 0 there is no free refresh, so the dialog shows a discount of 0
        // and 2 coins to pay.
        StubServer.store().account("dealer01").shop.asset.addProperty("refreshremain", "0");
        act(COROLLA, "刷新");
        StubApi.dialog("您确定执行该方案吗?\n折扣: 0次\n实付: 2车源币");
        StubApi.tapDialog("确定");
        awaitToast("您的新方案已经执行");
        // The stored balance reads 1198 once the 2 coins are taken.
        assertEquals("1198", StubServer.store().account("dealer01").shop.asset.get("currency").getAsString());

        // A balance of 1 is below the 2-coin cost, so the next refresh is refused with a toast.
        StubServer.store().account("dealer01").shop.asset.addProperty("currency", "1");
        // The row's actions are tapped directly here, without reopening the operate icon as act
        // would.
        StubApi.tap(StubApi.row(page(home, 0), COROLLA), "刷新");
        awaitToast("余额不足!");
    }

    @Test
    public void editAndShareOpenTheirScreensForTheCar() {
        act(COROLLA, "编辑");
        Intent edit = StubApi.started(home);
        assertEquals(PublishCarActivity.class.getName(), edit.getComponent().getClassName());
        // Editing passes the car's id and publish type 2; editing from the problem tab passes 4.
        assertEquals("30003", edit.getStringExtra("ucar_id_key"));
        assertEquals("2", edit.getStringExtra("publish_type_key"));

        StubApi.tap(StubApi.row(page(home, 0), COROLLA), "分享");
        Intent share = StubApi.started(home);
        assertEquals(ShareStyleSelectActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("30003", share.getStringExtra("selected_sub_page_param"));
        // Share source 2 marks a share from this list; 0 is only the default used if the extra is
        // missing.
        assertEquals(2, share.getIntExtra("selected_sub_page_share_source", 0));
    }
}
