package com.cyderix.tao.early;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.CarsPage;
import com.cyderix.tao.activity.CommonListPage;
import com.cyderix.tao.activity.ContactSelectPage;
import com.cyderix.tao.activity.HomePage;
import com.cyderix.tao.activity.PublishCarPage2;
import com.cyderix.tao.activity.TabPage;
import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.camera.TcCameraPage;
import com.cyderix.tao.entlty.TcCar;
import com.cyderix.tao.entlty.TcCarSourceImg;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import stubserver.StubServer;

/** The earlier version's publish form (E6): a new car, an edit, a draft, photos, and the pickers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, shadows = PublishCarPageTest.PhotoCamera.class)
public class PublishCarPageTest {

    @Rule
    public final StubApi server = new StubApi();

    /** The device's camera: a shot is a small JPEG. */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        @RealObject
        private Camera camera;

        @Implementation
        protected void autoFocus(Camera.AutoFocusCallback focused) {
            focused.onAutoFocus(true, camera);
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    private static PublishCarPage2 newCarForm() {
        LoginPageTest.login("dealer01");
        Robolectric.buildActivity(TabPage.class).setup();
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        home.findViewById(R.id.tc_main_item_tool_publish).performClick();
        return Screens.next(home);
    }

    /** The picker's result handed back to the form, as the system does when the picker closes. */
    private static void back(Activity form, Activity picker) {
        StubApi.await(picker::isFinishing);
        shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the row of the list that shows the text, once it shows. */
    private static void pick(ListView list, String text) {
        StubApi.await(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                if (Screens.find(list.getAdapter().getView(i, null, list), text) != null)
                    return list.performItemClick(null, i, i) || true;
            return false;
        });
    }

    /** Takes count photos with the camera from the form's add tile. */
    private static void takePhotos(PublishCarPage2 form, int count) {
        shadowOf(form.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ViewGroup grid = form.findViewById(R.id.tc_car_publish_image_gridview);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        shadowOf(form.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.choose_cam).performClick();
        TcCameraPage camera = Screens.next(form);
        ViewGroup shots = camera.findViewById(R.id.linearlayout_images);
        for (int i = 1; i <= count; i++) {
            int shot = i;
            camera.findViewById(R.id.camera_photo_parent).performClick();
            StubApi.await(() -> shots.getChildCount() == shot);
        }
        camera.findViewById(R.id.camera_btn_ok).performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(form);
        StubApi.await(() -> BaseApplication.getInstance().getCameraTempImgs().stream().allMatch(TcCarSourceImg::isUploadServer));
    }

    @Test
    public void aNewCarIsPublishedFromHome() {
        PublishCarPage2 form = newCarForm();
        form.toSelectModel(null);
        CommonListPage models = Screens.next(form);
        ListView list = models.findViewById(R.id.list_view);
        pick(list, "大众");
        pick(list, "大众 速腾 2016款 1.4T 自动豪华型");
        back(form, models);
        takePhotos(form, 4);
        form.toSelectContact(null);
        ContactSelectPage contacts = Screens.next(form);
        pick(contacts.findViewById(R.id.list_view), "李娜");
        contacts.findViewById(R.id.base_titlebar_contact_right_btn).performClick();
        back(form, contacts);
        form.mTcCarCardTime.setText("2018-05");
        form.mTcCarInspectionTime.setText("已过期");
        form.mTcCarSafetyTime.setText("已过期");
        form.mTcCarBodyColor.setText("黑色");
        form.mTcCarInteriorColor.setText("深");
        ((EditText) form.findViewById(R.id.tc_car_publish_miles)).setText("3");
        ((EditText) form.findViewById(R.id.tc_car_publish_pre_sale)).setText("13.5");
        form.findViewById(R.id.tc_car_publish_right_publish).performClick();
        Screens.confirm("上传成功,请在在售列表中查看");
        JsonObject car = StubServer.store().account("dealer01").cars.get(StubServer.store().account("dealer01").cars.size() - 1);
        assertEquals("李娜", car.get("LinkMan").getAsString());
        assertEquals(4, car.getAsJsonArray("PicList").size());
        assertEquals("大众 速腾 2016款 1.4T 自动豪华型", firstCar(1));
    }

    /** The first car that the cars tab lists on the state's tab (1 on sale, 3 draft). */
    private static String firstCar(int state) {
        CarsPage cars = Robolectric.buildActivity(CarsPage.class).setup().get();
        if (state == 3)
            ((RadioButton) cars.findViewById(R.id.cars_navigation_draft)).setChecked(true);
        ListView list = cars.findViewById(R.id.list_view);
        StubApi.await(() -> list.getAdapter().getCount() > 0 && ((TcCar) list.getAdapter().getItem(0)).UcarStatus == state);
        return ((TcCar) list.getAdapter().getItem(0)).CarTitle;
    }

    @Test
    public void aCarIsEditedFromTheCarsTab() {
        LoginPageTest.login("dealer01");
        Robolectric.buildActivity(TabPage.class).setup();
        CarsPage cars = Robolectric.buildActivity(CarsPage.class).setup().get();
        ListView list = cars.findViewById(R.id.list_view);
        StubApi.await(() -> list.getAdapter().getCount() == 4);
        list.getAdapter().getView(1, null, list).findViewById(R.id.tc_car_common_btn1).performClick(); // 30003
        PublishCarPage2 form = Screens.next(cars);
        EditText price = form.findViewById(R.id.tc_car_publish_pre_sale);
        StubApi.await(() -> "7.20".equals(price.getText().toString()));
        takePhotos(form, 2);
        price.setText("7.5");
        form.findViewById(R.id.tc_car_publish_right_publish).performClick();
        Screens.confirm("上传成功,请在在售列表中查看");
        JsonObject car = StubServer.store().account("dealer01").cars.get(StubServer.store().account("dealer01").cars.size() - 1);
        assertEquals("30003", car.get("UcarID").getAsString());
        assertEquals("7.5", car.get("SalePrice").getAsString());
        assertEquals(4, car.getAsJsonArray("PicList").size());
    }

    @Test
    public void aNewCarIsKeptAsADraft() {
        PublishCarPage2 form = newCarForm();
        form.toSelectModel(null);
        CommonListPage models = Screens.next(form);
        ListView list = models.findViewById(R.id.list_view);
        pick(list, "本田");
        pick(list, "本田 思域 2016款 1.5T 自动豪华版");
        back(form, models);
        form.findViewById(R.id.tc_car_publish_right_save).performClick();
        Screens.confirm("上传成功,请在草稿列表中查看");
        assertEquals("-2", StubServer.store().account("dealer01").cars.get(StubServer.store().account("dealer01").cars.size() - 1).get("ucarstatus").getAsString());
        assertEquals("本田 思域 2016款 1.5T 自动豪华版", firstCar(3));
    }
}

