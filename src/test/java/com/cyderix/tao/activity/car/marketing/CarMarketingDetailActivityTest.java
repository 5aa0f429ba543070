/*
 * Opens the marketing detail from an on-sale row of the cars tab and checks what it shows and
 * which screens its promotion buttons start. It also covers the more menu, used to change the
 * price and to sell the car, and the leads on the car. openFromRow and root are shared with the
 * other promotion tests of this package, and every test here opens the row marked 置顶中, which is
 * car 30001.
 */
package com.cyderix.tao.activity.car.marketing;

import static com.cyderix.tao.StubApi.awaitToast;
import static com.cyderix.tao.StubApi.texts;
import static com.cyderix.tao.activity.car.CarsTab.car;
import static com.cyderix.tao.activity.car.CarsTab.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.HomeActivity;
import com.cyderix.tao.activity.car.CarsTab;
import com.cyderix.tao.widget.sweetalert.SweetAlertDialog3;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CarMarketingDetailActivityTest {

    @Rule
    public final StubApi server = new StubApi();

    /** The marketing detail opened by tapping the on-sale row that shows text. */
    static CarMarketingDetailActivity openFromRow(String text) {
        HomeActivity home = CarsTab.open();
        StubApi.tap(StubApi.row(page(home, 0), text));
        CarMarketingDetailActivity detail = StubApi.next(home);
        // The title appears before the data does; more than 12 texts means the car's data has
        // arrived.
        StubApi.await(() -> texts(root(detail)).contains("车源营销详情") && texts(root(detail)).size() > 12);
        return detail;
    }

    /**
     * Takes any activity, so the other promotion tests use it for their own screens.
     */
    static View root(android.app.Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void anOnSaleRowShowsItsCarsPromotionsExposureAndClicks() {
        CarMarketingDetailActivity detail = openFromRow("置顶中");

        List<String> texts = texts(root(detail));
        assertTrue(texts.contains("大众 朗逸 2015款 1.6L 自动舒适版"));
        // The price is shown in ten-thousands with two decimals.
        assertTrue(texts.contains("7.80万元"));
        assertTrue(texts.containsAll(List.of("精准推广", "置顶中", "预约刷新中")));
        // The two dates with their exposure and click figures.
        assertTrue(texts.containsAll(List.of("2026-12-12", "120", "18", "2026-12-13", "96", "11")));
        assertTrue(texts.contains("9"));
    }

    @Test
    public void thePromotionButtonsOpenTheirScreensForThisCar() {
        CarMarketingDetailActivity detail = openFromRow("置顶中");

        StubApi.tap(root(detail), "精准推广");
        Intent accurate = StubApi.started(detail);
        assertEquals(AccurateGeneralizeActivity.class.getName(), accurate.getComponent().getClassName());
        // Each button passes a mode extra: for this car, precise promotion gets 6991 and top gets
        // 6990.
        assertEquals(6991, accurate.getIntExtra("ucar_gen_type_key", 0));
        StubApi.tap(root(detail), "置顶中");
        Intent top = StubApi.started(detail);
        assertEquals(SetTopGeneralizeActivity.class.getName(), top.getComponent().getClassName());
        assertEquals(6990, top.getIntExtra("ucar_gen_type_key", 0));
        // The top screen is also given the car name to show.
        assertEquals("大众 朗逸 2015款 1.6L 自动舒适版", top.getStringExtra("key_car_name"));
        StubApi.tap(root(detail), "预约刷新中");
        Intent refresh = StubApi.started(detail);
        assertEquals(RefreshGeneralizeActivity.class.getName(), refresh.getComponent().getClassName());
        assertEquals("30001", refresh.getStringExtra("ucar_id_key"));
    }

    @Test
    public void theMoreMenuChangesThePriceAndSellsTheCar() {
        CarMarketingDetailActivity detail = openFromRow("置顶中");

        StubApi.tap(detail.getTitleBar(), "更多");
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        StubApi.tap(menu, "修改价格");
        ((SweetAlertDialog3) ShadowDialog.getLatestDialog()).getInputTextView().setText("8.2");
        StubApi.tapDialog("确定修改");
        awaitToast("价格修改成功");
        assertTrue(texts(root(detail)).contains("8.20万元"));
        // The screen shows, and the store keeps, the price with two decimals.
        assertEquals("8.20", car("30001").get("SalePrice").getAsString());

        StubApi.tap(detail.getTitleBar(), "更多");
        // menu is the content view found on the first 更多 tap, so the test relies on the second tap
        // showing that same view.
        StubApi.tap(menu, "售出");
        StubApi.tapDialog("确定");
        // Selling closes the detail, and the store marks the car with status 4.
        StubApi.await(detail::isFinishing);
        assertEquals("4", car("30001").get("ucarstatus").getAsString());
    }

    @Test
    public void theLeadsOnTheCarAreListedAndContactedFromTheDetail() {
        // Ties the store's first lead to this car before the detail opens, so that the detail
        // lists it.
        StubServer.store().account("dealer01").leads.get(0).ucarid = "30001";
        CarMarketingDetailActivity detail = openFromRow("置顶中");
        // The lead's phone number stays masked until it is called.
        assertTrue(texts(root(detail)).containsAll(List.of("139****0001", "询底价", "拨打电话")));

        StubApi.tap(root(detail), "拨打电话");

        StubApi.await(() -> texts(root(detail)).contains("13911110001"));
        // Calling shows the full number and sets the lead's sjstatus to 2 in the store.
        assertEquals(2, StubServer.store().account("dealer01").leads.get(0).sjstatus);
    }
}
