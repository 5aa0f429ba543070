/*
 * Robolectric tests of the PublishCarPage2 form under BaseApplication, with the PhotoCamera shadow
 * in place of the device camera. Helpers do what a user does on each picker: takePhotos shoots
 * with the camera page, devicePhotos and pickFromAlbum put JPEGs into the media store and pick
 * them through the album pages, pick, choose and pickModel tap list rows, and date turns the date
 * wheels. Pickers are opened with StubApi.tap and StubApi.next, their results are handed back with
 * back or receiveResult, and resumed then resumes the form and waits for its photo uploads.
 * Outcomes are read from dealer01's cars on the stub server through lastCar, and from the cars tab
 * rows through firstCar.
 */
package com.cyderix.tao.early;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.tool.ToolTests;
import com.cyderix.tao.activity.CarConfigSelectPage;
import com.cyderix.tao.activity.CarsPage;
import com.cyderix.tao.activity.CommonListPage;
import com.cyderix.tao.activity.ContactSelectPage;
import com.cyderix.tao.activity.EditTemplatePage;
import com.cyderix.tao.activity.FillDescriptionPage;
import com.cyderix.tao.activity.HomePage;
import com.cyderix.tao.activity.PublishCarPage2;
import com.cyderix.tao.activity.TabPage;
import com.cyderix.tao.activity.TcImageBucketPage;
import com.cyderix.tao.activity.TcImageGridPage;
import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.camera.TcCameraPage;
import com.cyderix.tao.camera.TcImageEditorPage;
import com.cyderix.tao.entlty.TcCar;
import com.cyderix.tao.entlty.TcCarSourceImg;
import com.cyderix.tao.view.wheel.AbWheelView;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The earlier version's publish form (E6): a new car, an edit, a draft, photos, and the pickers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, shadows = PublishCarPageTest.PhotoCamera.class)
public class PublishCarPageTest {

    /**
     * One rule per test; the static helpers reach the stub server through StubServer.store() and
     * StubApi instead of this field.
     */
    @Rule
    public final StubApi server = new StubApi();

    /** The device's camera: a shot is a small JPEG. */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        /**
         * Filled by Robolectric with the Camera this shadow belongs to, so autoFocus can pass it
         * to its callback.
         */
        @RealObject
        private Camera camera;

        /**
         * Reports focus as succeeded at once, on the calling thread.
         */
        @Implementation
        protected void autoFocus(Camera.AutoFocusCallback focused) {
            focused.onAutoFocus(true, camera);
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The shutter and raw callbacks are never called; only jpeg gets bytes, from a blank
            // 64x48 bitmap compressed at quality 90, with a null Camera argument.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    /**
     * TabPage is set up after the login and before HomePage, as in the other tests here that reach
     * the form; Home's publish item then starts PublishCarPage2.
     */
    private static PublishCarPage2 newCarForm() {
        LoginPageTest.login("dealer01");
        Robolectric.buildActivity(TabPage.class).setup();
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        StubApi.tap(home.findViewById(R.id.tc_main_item_tool_publish));
        return StubApi.next(home);
    }

    /** The picker's result handed back to the form, as the system does when the picker closes. */
    private static void back(Activity form, Activity picker) {
        // Waiting for finishing makes sure the picker has set its result before it is read and
        // delivered to the form.
        StubApi.await(picker::isFinishing);
        shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the row of the list that shows the text where it shows, once it shows (scrolled to it). */
    private static void pick(AbsListView list, String text) {
        // A one-slot array carries the row index out of the lambda, which may only use effectively
        // final locals.
        int[] row = {-1};
        StubApi.await(() -> {
            // Rows are made with the adapter's getView, so rows off screen are searched too; the
            // first match wins, and the assignment inside the return is true for any index of 0 or
            // more.
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                if (StubApi.find(list.getAdapter().getView(i, null, list), text) != null)
                    return (row[0] = i) >= 0;
            return false;
        });
        // Screens.row brings that row on screen and returns its view for the tap.
        StubApi.tap(Screens.row(list, row[0]));
    }

    /** Taps the form's row with the label and the item of the choice it opens. */
    private static void choose(PublishCarPage2 form, String label, String item) {
        // The label opens an AlertDialog whose list holds the choices.
        StubApi.tap(form, label);
        pick(ShadowAlertDialog.getLatestAlertDialog().getListView(), item);
    }

    /** Takes count photos with the camera from the form's add tile: a tap on the shutter's picture each, 删除 under the first deleted shots, then 完成(n). */
    private static void takePhotos(PublishCarPage2 form, int count, int deleted) {
        // before counts the photos the form already has, so the 完成 label can be predicted: with 4
        // already taken, 2 shots and 1 deleted, the button reads 完成(5).
        int before = BaseApplication.getInstance().getCameraImgsSize(true);
        // The camera page refuses to run without the camera feature, as
        // withoutACameraTheCameraPageSaysSoAndCloses shows; the feature and a camera at index 0
        // are granted here, and PhotoCamera supplies the shots.
        shadowOf(form.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        StubApi.tap(tileMenu(form, -1).findViewById(R.id.choose_cam));
        TcCameraPage camera = StubApi.next(form);
        ViewGroup shots = camera.findViewById(R.id.linearlayout_images);
        for (int i = 1; i <= count; i++) {
            // A copy of i, because the lambda below needs an effectively final value.
            int shot = i;
            StubApi.tap(camera.findViewById(R.id.camera_photo));
            // Each shot adds one thumbnail to the strip; waiting for the count keeps shots from
            // overlapping.
            StubApi.await(() -> shots.getChildCount() == shot);
        }
        // The first thumbnail is deleted each time, so the deleted shots are the earliest of this
        // call.
        for (int i = 0; i < deleted; i++)
            StubApi.tap(shots.getChildAt(0).findViewById(R.id.photoshare_item_delete));
        StubApi.tap(camera, "完成(" + (before + count - deleted) + ")");
        resumed(form);
    }

    /** The form shown again: its photos (none deleted) are uploaded. */
    private static void resumed(PublishCarPage2 form) {
        // The form is resumed by hand, which is what makes it take up the new photos; the wait
        // ends when every temp image is uploaded or has OperateDec 2.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(form);
        StubApi.await(() -> BaseApplication.getInstance().getCameraTempImgs().stream().allMatch(p -> p.OperateDec == 2 || p.isUploadServer()));
    }

    /** Taps the form's photo tile (-1: the add tile, the last) and returns its menu. */
    private static View tileMenu(PublishCarPage2 form, int tile) {
        ViewGroup grid = form.findViewById(R.id.tc_car_publish_image_gridview);
        // tile -1 taps the last child, the add tile; the popup it opens holds the camera and album
        // items.
        StubApi.tap(grid.getChildAt(tile < 0 ? grid.getChildCount() - 1 : tile));
        return ToolTests.popup();
    }

    /** The device's photos: four in its camera folder (album "DCIM"), one in Pictures, small JPEGs each of its own size. */
    private static void devicePhotos() throws IOException {
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        // Five images: p0 to p3 under DCIM/Camera and p4 under Pictures, which the album page
        // shows as two buckets.
        for (int i = 0; i < 5; i++) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DISPLAY_NAME, "p" + i + ".jpg");
            row.put(MediaStore.Images.Media.RELATIVE_PATH, i < 4 ? "DCIM/Camera" : "Pictures");
            row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            try (OutputStream out = media.openOutputStream(media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row))) {
                // Widths 40 to 44 by 30 pixels make each image different; try-with-resources
                // closes the stream so the data is written before the album page reads it.
                ImageIO.write(new BufferedImage(40 + i, 30, BufferedImage.TYPE_INT_RGB), "jpg", out);
            }
        }
    }

    /** Picks the first count photos of the album "DCIM" from the form's add tile (the device shows two albums). */
    private static void pickFromAlbum(PublishCarPage2 form, int count) {
        int before = BaseApplication.getInstance().getCameraImgsSize(true);
        StubApi.tap(tileMenu(form, -1).findViewById(R.id.choose_album));
        TcImageBucketPage albums = StubApi.next(form);
        GridView buckets = albums.findViewById(R.id.gridview);
        // DCIM and Pictures are the only buckets.
        assertEquals(2, buckets.getAdapter().getCount());
        pick(buckets, "DCIM");
        TcImageGridPage photos = StubApi.next(albums);
        GridView cells = photos.findViewById(R.id.gridview);
        // Waiting for the four cells means the grid has loaded before cells are tapped by
        // position.
        StubApi.await(() -> cells.getChildCount() == 4); // the album's four photos
        for (int i = 0; i < count; i++)
            StubApi.tap(cells.getChildAt(i).findViewById(R.id.image));
        assertNotEquals("已超出可选照片数量", ShadowToast.getTextOfLatestToast()); // within the form's 15
        // The label counts the form's photos plus the new picks, e.g. 完成(4) for four picks on a
        // form with none.
        StubApi.tap(StubApi.find(photos.getWindow().getDecorView(), "完成(" + (before + count) + ")"));
        // The grid's result goes to the album list, not to the form; the album list then finishes
        // itself.
        shadowOf(albums).receiveResult(photos.getIntent(), shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        assertTrue(albums.isFinishing()); // the album list closes with the grid
        resumed(form);
    }

    private static void pickModel(PublishCarPage2 form, String brand, String model) {
        StubApi.tap(form, "车型");
        CommonListPage models = StubApi.next(form);
        ListView list = models.findViewById(R.id.list_view);
        // The same list shows brands first and, after a brand is tapped, that brand's models.
        pick(list, brand);
        pick(list, model);
        back(form, models);
    }

    @Test
    public void aNewCarIsPublishedFromHome() {
        PublishCarPage2 form = newCarForm();
        pickModel(form, "大众", "大众 速腾 2016款 1.4T 自动豪华型");
        // Photos come in two calls, so the second call starts from the add tile after four photos
        // are in place.
        takePhotos(form, 4, 0);
        takePhotos(form, 2, 1); // the fifth (of two shots, one deleted), from the add tile that leads the second row
        assertEquals(6, ((ViewGroup) form.findViewById(R.id.tc_car_publish_image_gridview)).getChildCount()); // and the add tile
        // The contact picker needs a row picked and its title button to confirm.
        StubApi.tap(form, "联系人");
        ContactSelectPage contacts = StubApi.next(form);
        pick(contacts.findViewById(R.id.list_view), "李娜");
        StubApi.tap(contacts.findViewById(R.id.base_titlebar_contact_right_btn));
        back(form, contacts);
        // Row 17 of the year wheel and row 4 of the month wheel for the licence date; rows 0 for
        // the inspection and insurance dates.
        date(form, "上牌时间", 17, 4);
        date(form, "年检到期", 0, 0);
        date(form, "交强险到期", 0, 0);
        choose(form, "车身颜色", "黑色");
        choose(form, "内饰颜色", "深色");
        ((EditText) form.findViewById(R.id.tc_car_publish_miles)).setText("3");
        ((EditText) form.findViewById(R.id.tc_car_publish_pre_sale)).setText("13.5");
        // 发布 ends in a confirm dialog naming the on-sale list; the server then holds the car with
        // the chosen contact and five photos.
        StubApi.tap(form, "发布");
        StubApi.confirm("上传成功,请在在售列表中查看");
        JsonObject car = lastCar();
        assertEquals("李娜", car.get("LinkMan").getAsString());
        assertEquals(5, car.getAsJsonArray("PicList").size());
        // The on-sale row shows the price with 万 and the mileage with 万公里.
        assertEquals("大众 速腾 2016款 1.4T 自动豪华型|13.5万|3万公里", firstCar(1));
    }

    /** The cars tab once its first list (the cars on sale) has loaded: a later reply of it would replace another tab's list. */
    private static CarsPage loaded(CarsPage cars) {
        // A non-empty list means the on-sale reply has arrived.
        ListView list = cars.findViewById(R.id.list_view);
        StubApi.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return cars;
    }

    /** The first car that the cars tab lists on the state's tab (1 on sale, 3 draft): its row's title|price|mileage. */
    private static String firstCar(int state) {
        CarsPage cars = Robolectric.buildActivity(CarsPage.class).setup().get();
        ListView list = cars.findViewById(R.id.list_view);
        // The draft tab is tapped only after the first list has loaded, so that reply cannot
        // overwrite the draft list.
        if (state == 3)
            StubApi.tap(loaded(cars).findViewById(R.id.cars_navigation_draft));
        // The first item's UcarStatus must match the tab asked for, 1 or 3, so a list still
        // showing the other tab is not read.
        StubApi.await(() -> list.getAdapter().getCount() > 0 && ((TcCar) list.getAdapter().getItem(0)).UcarStatus == state);
        // The row is built through getView and its three texts joined with |, e.g. 本田 思域 2016款
        // 1.5T 自动豪华版|| when price and mileage are blank.
        View row = list.getAdapter().getView(0, null, list);
        return Stream.of(R.id.cars_adapter_title, R.id.cars_adapter_price, R.id.cars_adapter_mile)
                .map(id -> ((TextView) row.findViewById(id)).getText().toString()).collect(Collectors.joining("|"));
    }

    @Test
    public void aCarIsEditedFromTheCarsTab() {
        LoginPageTest.login("dealer01");
        Robolectric.buildActivity(TabPage.class).setup();
        // the upkeep the car has (its item, its code, the form's word for it), then the ones picked in turn
        String[][] upkeeps = {{"4S店定期保养", "2", "4s店定期保养"}, {"无保养记录", "0", "无定期保养"},
                {"非4S店保养", "1", "非4s店定期保养"}, {"4S店定期保养", "2", "4s店定期保养"}};
        // Each round opens the cars tab anew, edits car 30003, checks that the upkeep saved last
        // round reads back and is preselected, then picks the next one and publishes; the last
        // round only checks, so all three picks are read back.
        for (int i = 0; i < upkeeps.length; i++) {
            CarsPage cars = Robolectric.buildActivity(CarsPage.class).setup().get();
            ListView list = cars.findViewById(R.id.list_view);
            StubApi.await(() -> list.getAdapter().getCount() == 4);
            int row = 0;
            // Car 30003 is found by its id rather than by its position among the four.
            while (((TcCar) list.getAdapter().getItem(row)).UcarID != 30003)
                row++;
            StubApi.tap(Screens.row(list, row).findViewById(R.id.tc_car_common_btn1));
            PublishCarPage2 form = StubApi.next(cars);
            EditText price = form.findViewById(R.id.tc_car_publish_pre_sale);
            // The form fills its fields after opening; a price in the field means the car's data
            // has arrived.
            StubApi.await(() -> price.getText().length() > 0);
            // the upkeep stored reads back as itself, and is the item preselected when its picker opens
            assertEquals(upkeeps[i][2], form.mTcMaintenance.getText().toString());
            StubApi.tap(form, "保养情况");
            ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
            assertEquals(upkeeps[i][0], items.getItemAtPosition(items.getCheckedItemPosition()));
            if (i == upkeeps.length - 1)
                break;
            pick(items, upkeeps[i + 1][0]);
            // Only the first round changes the price from 7.20 to 7.5 and adds two photos; later
            // rounds keep both, so the server shows 7.5 and four photos every time.
            if (i == 0) {
                assertEquals("7.20", price.getText().toString());
                takePhotos(form, 2, 0);
                price.setText("7.5");
            }
            StubApi.tap(form, "发布");
            StubApi.confirm("上传成功,请在在售列表中查看");
            JsonObject car = lastCar();
            // Round 0 traced: the car had 4S店定期保养, 无保养记录 is picked, and the server gets
            // MaintainRecord 0; round 1 then finds 无定期保养 on the form.
            assertEquals(List.of("30003", "7.5", upkeeps[i + 1][1]),
                    Stream.of("UcarID", "SalePrice", "MaintainRecord").map(k -> car.get(k).getAsString()).collect(Collectors.toList()));
            assertEquals(4, car.getAsJsonArray("PicList").size());
        }
    }

    @Test
    public void aNewCarIsKeptAsADraft() {
        PublishCarPage2 form = newCarForm();
        pickModel(form, "本田", "本田 思域 2016款 1.5T 自动豪华版");
        View licensed = form.findViewById(R.id.tc_car_publish_is_license), rows = form.findViewById(R.id.tc_car_publish_license_parent);
        StubApi.tap(licensed); // 是否上牌 off hides the licence rows, on shows them again
        assertFalse(rows.isShown());
        StubApi.tap(licensed);
        assertTrue(rows.isShown());
        StubApi.tap(form, "保存");
        StubApi.confirm("上传成功,请在草稿列表中查看");
        // A kept draft is stored with ucarstatus -2 and listed on the draft tab, state 3 in
        // firstCar.
        assertEquals("-2", lastCar().get("ucarstatus").getAsString());
        assertEquals("本田 思域 2016款 1.5T 自动豪华版||", firstCar(3)); // no price or mileage: no bare unit
    }

    /** The last car the dealer published or kept, as the server holds it. */
    private static JsonObject lastCar() {
        // Expects dealer01 to have at least one car.
        List<JsonObject> cars = StubServer.store().account("dealer01").cars;
        return cars.get(cars.size() - 1);
    }

    @Test
    public void devicePhotosArePickedFromTheAlbumEditedAndOneMadeTheCover() throws IOException {
        devicePhotos();
        PublishCarPage2 form = newCarForm();
        pickModel(form, "本田", "本田 思域 2016款 1.5T 自动豪华版");
        pickFromAlbum(form, 4);
        // The application's list of the form's images, read again after the edit and the cover
        // change below.
        List<TcCarSourceImg> photos = BaseApplication.getInstance().getCameraTempImgs();
        // The name before editing, compared after the editor returns.
        String first = photos.get(0).PictureName;
        // the first photo turned a quarter in the editor: it is uploaded again
        StubApi.tap(tileMenu(form, 0).findViewById(R.id.choose_cam));
        TcImageEditorPage editor = StubApi.next(form);
        StubApi.tap(editor.findViewById(R.id.tc_img_editor_rotation));
        StubApi.tap(editor.findViewById(R.id.tc_img_editor_ok));
        resumed(form);
        // A rotated photo is uploaded as a new picture, so its name changes.
        assertNotEquals(first, photos.get(0).PictureName);
        // the third made the cover
        List<String> order = new ArrayList<>();
        // Names are taken before the cover is chosen: the third is expected first and the rest
        // keep their order, e.g. A,B,C,D become C,A,B,D.
        for (int i : new int[] {2, 0, 1, 3})
            order.add(photos.get(i).PictureName);
        // On a photo tile the album item makes that photo the cover.
        StubApi.tap(tileMenu(form, 2).findViewById(R.id.choose_album));
        // four photos: the form asks next for the first registration date
        ((EditText) form.findViewById(R.id.tc_car_publish_miles)).setText("3");
        ((EditText) form.findViewById(R.id.tc_car_publish_pre_sale)).setText("13.5");
        StubApi.tap(form, "发布");
        StubApi.await(() -> "请选择上牌时间！".equals(ShadowToast.getTextOfLatestToast()));

        // A draft can be saved without the licence date, so the photos reach the server in the
        // cover order, as four distinct names.
        StubApi.tap(form, "保存");
        StubApi.confirm("上传成功,请在草稿列表中查看");
        List<String> sent = new ArrayList<>();
        lastCar().getAsJsonArray("PicList").forEach(p -> sent.add(p.getAsJsonObject().get("PictureName").getAsString()));
        assertEquals(order, sent);
        assertEquals(4, sent.stream().distinct().count());
    }

    /** Opens the date wheels from the row with the label, turns them to the rows given and confirms. */
    private static void date(PublishCarPage2 form, String label, int yearRow, int monthRow) {
        StubApi.tap(form, label);
        View wheels = shadowOf(form.getApplication()).getLatestPopupWindow().getContentView();
        AbWheelView year = wheels.findViewById(R.id.tc_car_publish_year), month = wheels.findViewById(R.id.tc_car_publish_month);
        // the year and month wheels stand side by side on white
        int[] y = new int[2], m = new int[2];
        year.getLocationInWindow(y);
        month.getLocationInWindow(m);
        assertEquals(y[1], m[1]);
        assertTrue(y[0] + year.getWidth() <= m[0]);
        assertEquals(Color.WHITE, ((ColorDrawable) wheels.getBackground()).getColor());
        year.setCurrentItem(yearRow);
        month.setCurrentItem(monthRow);
        StubApi.tap(wheels.findViewById(R.id.okBtn));
    }

    @Test
    public void aDraftRepublishedFromTheCarsTabIsCompletedThroughThePickers() throws IOException {
        devicePhotos();
        LoginPageTest.login("dealer01");
        Robolectric.buildActivity(TabPage.class).setup();
        CarsPage cars = Robolectric.buildActivity(CarsPage.class).setup().get();
        StubApi.tap(loaded(cars).findViewById(R.id.cars_navigation_draft));
        ListView list = cars.findViewById(R.id.list_view);
        // The draft tab holds two cars, and car 30009 is the second.
        StubApi.await(() -> list.getAdapter().getCount() == 2 && ((TcCar) list.getAdapter().getItem(1)).UcarID == 30009);
        // The third button on a draft row republishes it.
        StubApi.tap(Screens.row(list, 1).findViewById(R.id.tc_car_common_btn3));
        PublishCarPage2 form = StubApi.next(cars);
        // the form publishes the car at once: its two photos are too few
        StubApi.await(() -> "车源照片最少上传4张，最多15张".equals(ShadowToast.getTextOfLatestToast()));
        // Two more photos from the album make the four the form needs.
        pickFromAlbum(form, 2);

        StubApi.tap(form, "车牌所在地");
        CommonListPage cities = StubApi.next(form);
        // Province then city in the same list; the server gets both ids and the city name.
        pick(cities.findViewById(R.id.list_view), "河北");
        pick(cities.findViewById(R.id.list_view), "保定");
        back(form, cities);
        StubApi.tap(form, "车辆配置");
        CarConfigSelectPage configs = StubApi.next(form);
        pick(configs.findViewById(R.id.list_view), "天窗");
        pick(configs.findViewById(R.id.list_view), "导航");
        // Configurations are picked one after another and confirmed with the title button; the
        // form shows them joined with a comma.
        StubApi.tap(configs.findViewById(R.id.base_titlebar_contact_right_btn));
        back(form, configs);
        // the description is the dealer's template, changed and saved
        StubApi.tap(form, "描述模板");
        FillDescriptionPage description = StubApi.next(form);
        StubApi.tap(description, "编辑模板");
        EditTemplatePage template = StubApi.next(description);
        EditText text = template.findViewById(R.id.edit_template_content);
        // The template editor shows dealer01's saved template before it is changed.
        StubApi.await(() -> "个人一手车，无事故，可随时看车。".equals(text.getText().toString()));
        text.setText("一手车，4S店保养。");
        StubApi.tap(template, "保存模板");
        // The template page returns to the description page, which is then confirmed back to the
        // form.
        back(description, template);
        StubApi.tap(description.findViewById(R.id.base_titlebar_contact_right_btn));
        back(form, description);
        // Dates are checked against the current year, and the same row means a different year on
        // each wheel: row 17 of 上牌时间 is three years back, row 2 of 交强险到期 is next year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        date(form, "上牌时间", 17, 4); // three years ago, May
        date(form, "年检到期", 0, 0); // expired
        date(form, "交强险到期", 2, 1); // next year, February
        assertEquals(List.of("保定", "天窗,导航", "一手车，4S店保养。", (year - 3) + "-05", "已过期", (year + 1) + "-02"),
                Stream.of(form.mTcCarCarCity, form.mTcCarSelectConfiguration, form.mTcCarDescript, form.mTcCarCardTime,
                        form.mTcCarInspectionTime, form.mTcCarSafetyTime).map(v -> v.getText().toString()).collect(Collectors.toList()));

        StubApi.tap(form, "发布");
        StubApi.confirm("上传成功,请在在售列表中查看");
        JsonObject car = lastCar();
        // The republished draft is stored with ucarstatus 1; the expired inspection reads 已过期 on
        // the form but is sent as 1900-01.
        assertEquals(List.of("30009", "1", "906", "9", "保定", "1221", "一手车，4S店保养。", (year - 3) + "-05", "1900-01", (year + 1) + "-02"),
                Stream.of("UcarID", "ucarstatus", "LicenseCityId", "LicenseProviceId", "LicenseCityName", "CarTypeConfig", "CarIntroduction",
                        "LicensedTime", "ExamineExpireDate", "InsuranceExpireDate").map(k -> car.get(k).getAsString()).collect(Collectors.toList()));
        assertEquals(4, car.getAsJsonArray("PicList").size());
        // The edited template is saved on the account as well as used in the car.
        assertEquals("一手车，4S店保养。", StubServer.store().account("dealer01").descriptionTemplate);
    }

    @Test
    public void aDealerWithoutContactPersonsIsRefusedTheForm() {
        LoginPageTest.login("dealer01");
        Robolectric.buildActivity(TabPage.class).setup();
        // The contacts are cleared after TabPage is set up and before Home is built, so the
        // publish tap sees a dealer without any.
        StubServer.store().account("dealer01").linkmen.clear();
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        StubApi.tap(home.findViewById(R.id.tc_main_item_tool_publish));
        StubApi.await(() -> "请先添加联系人后再发布车源".equals(ShadowToast.getTextOfLatestToast()));
        // Refused with the toast, the tap starts no activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void withoutACameraTheCameraPageSaysSoAndCloses() {
        PublishCarPage2 form = newCarForm();
        // The camera feature is switched off before the camera item is tapped.
        shadowOf(form.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        StubApi.tap(tileMenu(form, -1).findViewById(R.id.choose_cam));
        // a page that finishes in onCreate is neither started nor resumed
        TcCameraPage camera = Robolectric.buildActivity(TcCameraPage.class, StubApi.started(form)).create().get();
        assertEquals("抱歉，应用无法使用您的设备相机", ShadowToast.getTextOfLatestToast());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void aThirdDecimalTypedIntoThePriceIsUndone() {
        PublishCarPage2 form = newCarForm();
        EditText price = form.findViewById(R.id.tc_car_publish_pre_sale);
        // 13.55 plus a 5 would have three decimals; the field drops the keystroke and keeps 13.55.
        price.setText("13.55");
        price.append("5");
        assertEquals("13.55", price.getText().toString());
    }

    @Test
    public void theUpkeepPickerOpenedBeforeTheDefaultsHasNothingChecked() {
        PublishCarPage2 form = newCarForm();
        StubApi.tap(form, "保养情况"); // before the defaults, 800 ms after the form opens
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // No item is checked until the form has set its defaults.
        assertEquals(ListView.INVALID_POSITION, items.getCheckedItemPosition());
    }

    @Test
    public void aSecondBrandPickedAfterGoingBackListsItsOwnModels() {
        PublishCarPage2 form = newCarForm();
        StubApi.tap(form, "车型");
        CommonListPage models = StubApi.next(form);
        ListView list = models.findViewById(R.id.list_view);
        pick(list, "大众");
        // The list has switched to the brand's models once a model name can be found in it.
        StubApi.await(() -> StubApi.find(list, "大众 速腾 2016款 1.4T 自动豪华型") != null);
        StubApi.tap(models, "大众"); // the title row: back to the brands
        pick(list, "本田");
        StubApi.await(() -> StubApi.find(list, "本田 思域 2016款 1.5T 自动豪华版") != null);
        StubApi.tap(models, "新建"); // the second level shown again
        // Every row is built through getView and its texts collected, so the list must hold
        // exactly the three Honda models and nothing left from 大众.
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            shown.addAll(StubApi.texts(list.getAdapter().getView(i, null, list)));
        assertEquals(List.of("本田 雅阁 2015款 2.0L 自动舒适版", "本田 雅阁 2016款 2.4L 自动豪华版", "本田 思域 2016款 1.5T 自动豪华版"), shown);
    }
}
