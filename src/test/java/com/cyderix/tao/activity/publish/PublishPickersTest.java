/*
 * Checks each picker reached from the publish form. openPicker taps a form row, checks which
 * activity class the form started, and builds that activity from the intent. The test then taps
 * choices in the picker. handBack passes the picker's result to the form through receiveResult and
 * returns the EntityCarDetail it carries under "car_detail". The tests compare the ids in that
 * detail with the stub data and with the text the form now shows. The order is open, pick, then
 * handBack, because the form changes only once it has received the result.
 */
package com.cyderix.tao.activity.publish;

import static com.cyderix.tao.activity.publish.PublishCarActivityTest.open;
import static com.cyderix.tao.activity.publish.PublishCarActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.entity.EntityCarDetail;
import com.cyderix.tao.widget.MTableViewSingleItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each picker of the publish form, opened from its row of the form, hands its choice back to the form. */
@RunWith(RobolectricTestRunner.class)
public class PublishPickersTest {

    @Rule
    public final StubApi server = new StubApi();

    /** Opens the picker of a row of the form (the intent the form starts it with). */
    static <T extends Activity> T openPicker(PublishCarActivity form, int row, Class<T> picker) {
        // The click is sent to the row's first child rather than to the MTableViewSingleItem
        // itself.
        StubApi.tap(((MTableViewSingleItem) form.findViewById(row)).getChildAt(0));
        Intent started = shadowOf(form).getNextStartedActivity();
        // Fails at once when a row opens the wrong picker, before its intent is used to build an
        // activity.
        assertEquals(picker.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(picker, started).setup().get();
    }

    /** The picker's result handed to the form; returns the detail it carries. */
    static EntityCarDetail handBack(PublishCarActivity form, Activity picker) {
        // The picker must already have finished with RESULT_OK on its own; handBack only forwards
        // the result and does not produce one.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // The picker's own start intent is passed as the request, so the form's onActivityResult
        // runs as it would after a real startActivityForResult.
        shadowOf(form).receiveResult(picker.getIntent(), Activity.RESULT_OK, result);
        return result.getParcelableExtra("car_detail");
    }

    @Test
    public void carTypeIsChosenBrandThenSeriesThenModel() {
        StubApi.storeLogin("dealer01");
        // A null first argument opens the form without a car, whereas the next test passes car
        // 30001 so that it edits an existing car.
        PublishCarActivity form = open(null, "5", null);
        CarTypeSelectActivity picker = openPicker(form, R.id.publish_car_type, CarTypeSelectActivity.class);

        // Brand, series and model are tapped in turn, and each tap narrows the list in which the
        // next text is found.
        StubApi.tap(picker, "本田");
        StubApi.tap(picker, "思域");
        StubApi.tap(picker, "本田 思域 2016款 1.5T 自动豪华版");

        EntityCarDetail detail = handBack(form, picker);
        assertEquals("2", detail.getMasterBrandId());
        assertEquals("1799", detail.getCarSerialId());
        assertEquals("115016", detail.getCarId());
        assertEquals("本田 思域 2016款 1.5T 自动豪华版", shown(form, R.id.publish_car_type));
    }

    @Test
    public void anEditedCarGivenAnotherBrandsModelCarriesThatBrand() {
        StubApi.storeLogin("dealer01");
        PublishCarActivity form = open("30001", "2", null);
        // Waits for the existing car to load, so the picker's result replaces the loaded model
        // instead of racing with the load.
        StubApi.await(() -> "大众 朗逸 2015款 1.6L 自动舒适版".equals(shown(form, R.id.publish_car_type)));
        CarTypeSelectActivity picker = openPicker(form, R.id.publish_car_type, CarTypeSelectActivity.class);

        StubApi.tap(picker, "本田");
        StubApi.tap(picker, "思域");
        StubApi.tap(picker, "本田 思域 2016款 1.5T 自动豪华版");

        EntityCarDetail detail = handBack(form, picker);
        // The brand id comes from the newly chosen model, not from the brand the edited car had
        // before.
        assertEquals("2", detail.getMasterBrandId());
        assertEquals("1799", detail.getCarSerialId());
        assertEquals("115016", detail.getCarId());
    }

    @Test
    public void aModelNotInTheListIsTypedByHand() {
        StubApi.storeLogin("dealer01");
        PublishCarActivity form = open(null, "5", null);
        CarTypeSelectActivity picker = openPicker(form, R.id.publish_car_type, CarTypeSelectActivity.class);

        // The title bar's right button leads to NewCarActivity, where the model is typed by hand.
        StubApi.tap(picker.getTitleBar().findViewById(R.id.base_tv_right));
        Intent started = shadowOf(picker).getNextStartedActivity();
        NewCarActivity newCar = Robolectric.buildActivity(NewCarActivity.class, started).setup().get();
        ((EditText) newCar.findViewById(R.id.new_car_input_car)).setText("宝骏 730 2016款 1.8L");
        StubApi.tap(newCar, "确定");
        // The typed model travels back two levels: from NewCarActivity to the picker here, then
        // from the picker to the form in handBack.
        shadowOf(picker).receiveResult(started, Activity.RESULT_OK, shadowOf(newCar).getResultIntent());

        EntityCarDetail detail = handBack(form, picker);
        // A hand-typed model has no id from the list, so its car id is "0", while the form still
        // shows the typed text.
        assertEquals("0", detail.getCarId());
        assertEquals("宝骏 730 2016款 1.8L", shown(form, R.id.publish_car_type));
    }

    @Test
    public void plateCityIsChosenProvinceThenCity() {
        StubApi.storeLogin("dealer01");
        PublishCarActivity form = open(null, "5", null);
        CarLicenseLocSelectActivity picker = openPicker(form, R.id.publish_car_license_loc, CarLicenseLocSelectActivity.class);

        StubApi.tap(picker, "河北");
        StubApi.tap(picker, "保定");

        EntityCarDetail detail = handBack(form, picker);
        // The province and city ids are the ones the stub data gives for the names tapped.
        assertEquals("9", detail.getLicenseProviceId());
        assertEquals("906", detail.getLicenseCityId());
        assertEquals("保定", shown(form, R.id.publish_car_license_loc));
    }

    @Test
    public void bodyColourIsChosenFromTheGrid() {
        StubApi.storeLogin("dealer01");
        PublishCarActivity form = open(null, "5", null);
        CarBodyColorActivity picker = openPicker(form, R.id.publish_car_color, CarBodyColorActivity.class);

        StubApi.tap(picker, "香槟色");

        assertEquals("香槟色", handBack(form, picker).getColor());
        assertEquals("香槟色", shown(form, R.id.publish_car_color));
    }

    @Test
    public void upToTwoSalesRepresentativesAreChosen() {
        StubApi.storeLogin("dealer01");
        PublishCarActivity form = open(null, "5", null);
        SaleRepreSentActivity picker = openPicker(form, R.id.publish_car_link_man, SaleRepreSentActivity.class);

        StubApi.tap(picker, "李娜");
        StubApi.tap(picker, "张伟");
        // The choice is confirmed with the title bar's back button; there is no separate confirm
        // button.
        StubApi.tap(picker.getTitleBar().findViewById(R.id.base_iv_left));

        EntityCarDetail detail = handBack(form, picker);
        assertEquals("1", detail.getLinkManId());
        assertEquals("2", detail.getLinkManId2());
        // The form joins the two names with a comma in the order of getLinkManId then
        // getLinkManId2, so the second person tapped is shown first.
        assertEquals("张伟,李娜", shown(form, R.id.publish_car_link_man));
    }
}
