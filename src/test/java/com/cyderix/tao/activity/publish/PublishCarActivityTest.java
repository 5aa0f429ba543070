/*
 * Tests the car publishing form against the stub server. The form is opened with
 * PublishCarActivity.start from a plain caller or from Home's release menu. Each picker row is
 * driven by checking the activity it starts and feeding back an edited car_detail parcel, the
 * free-text fields are typed, and a publish is checked in dealer01's stored cars. Photos reach the
 * form from a given list, a local album or the device gallery, each time with the photo screen's
 * result handed back to the form by hand. open, shown and pickGalleryPhotos are reused by
 * PublishAlbumTest.
 */
package com.cyderix.tao.activity.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.HomeActivity;
import com.cyderix.tao.activity.publish.album.PublishAlbumListActivity;
import com.cyderix.tao.entity.EntityCarDetail;
import com.cyderix.tao.entity.EntityNetPic;
import com.cyderix.tao.widget.MTableViewSingleItem;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PublishCarActivityTest {

    @Rule
    public final StubApi server = new StubApi();

    /** The form as its caller opens it (PublishCarActivity.start). */
    static PublishCarActivity open(String ucarId, String type, List<EntityNetPic> pics) {
        // A plain Activity launches the form through start, the same entry its callers use; pics
        // may be null when the form begins with no photos.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PublishCarActivity.start(caller, ucarId, type, false, pics);
        return StubApi.next(caller);
    }

    /** Taps a row of the form, checks the picker it opens and hands back the detail as that picker fills it. */
    static Intent pick(Activity form, int row, Class<?> picker, Consumer<EntityCarDetail> choice) {
        // The row's first child is the view that takes the tap.
        StubApi.tap(((MTableViewSingleItem) form.findViewById(row)).getChildAt(0));
        // The next started activity must be the expected picker, or the assertion fails showing
        // the wrong class name.
        Intent started = shadowOf(form).getNextStartedActivity();
        assertEquals(picker.getName(), started.getComponent().getClassName());
        // choice edits the form's own car_detail the way the picker would, and the edited detail
        // is returned to the form with RESULT_OK.
        EntityCarDetail detail = started.getParcelableExtra("car_detail");
        choice.accept(detail);
        shadowOf(form).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("car_detail", detail));
        // The started intent is returned for callers that need more of it; the tests here ignore
        // it.
        return started;
    }

    static String shown(Activity form, int row) {
        // Reads the row's description text, where the form shows the current choice, such as 2张
        // for photos.
        return ((TextView) form.findViewById(row).findViewById(R.id.itemDescribeStr)).getText().toString();
    }

    @Test
    public void publishesANewCarWithThePickersChoices() {
        StubApi.storeLogin("dealer01");
        // One photo already on the stub server, addressed by its full URL.
        EntityNetPic pic = new EntityNetPic();
        pic.setPictureName("0000000000000000000000000000753b.jpg");
        pic.setPictureUrl(StubServer.baseUrl() + "/img/album3001_1.png");
        List<EntityNetPic> pics = new ArrayList<>();
        pics.add(pic);
        PublishCarActivity form = open(null, "5", pics);
        // Counting cars first lets the test check that exactly one car was added.
        int before = StubServer.store().account("dealer01").cars.size();

        // Each pick sets only the fields that picker would fill, such as ids and names.
        pick(form, R.id.publish_car_type, CarTypeSelectActivity.class, d -> {
            d.setMasterBrandId("8");
            d.setCarSerialId("2370");
            d.setCarId("115011");
            d.setCarName("大众 朗逸 2017款 1.6L 自动豪华版");
        });
        pick(form, R.id.publish_car_color, CarBodyColorActivity.class, d -> d.setColor("红色"));
        pick(form, R.id.publish_car_license_loc, CarLicenseLocSelectActivity.class, d -> {
            d.setLicenseProviceId("9");
            d.setLicenseCityId("906");
            d.setLicenseCityName("保定");
        });
        pick(form, R.id.publish_car_link_man, SaleRepreSentActivity.class, d -> {
            d.setLinkManId("2");
            d.setLinkManName("李娜");
        });
        // The licence date takes only a year and a month, and is stored below as 2017-5 with no
        // zero padding.
        StubApi.tap(form.findViewById(R.id.publish_car_cb_licensed));
        StubApi.tap(((MTableViewSingleItem) form.findViewById(R.id.publish_car_licensed_time)).getChildAt(0));
        StubApi.pickDate("2017", "5");
        ((EditText) form.findViewById(R.id.publish_car_et_mileage)).setText("3.5");
        ((EditText) form.findViewById(R.id.publish_car_et_price)).setText("9.60");
        // The reference price arrives after price and mileage are typed, so its text is awaited
        // before it is compared.
        StubApi.await(() -> ((TextView) form.findViewById(R.id.publish_car_tv_ref_price)).length() > 0);
        assertEquals("零售参考价:8.60-10.20万元", ((TextView) form.findViewById(R.id.publish_car_tv_ref_price)).getText().toString());
        assertEquals("保定", shown(form, R.id.publish_car_license_loc));

        StubApi.tap(form.findViewById(R.id.publish_car_btn_publish));
        StubApi.await(form::isFinishing);

        List<JsonObject> cars = StubServer.store().account("dealer01").cars;
        assertEquals(before + 1, cars.size());
        // The new car sits at index 0, ahead of the cars already stored.
        JsonObject car = cars.get(0);
        assertEquals("大众 朗逸 2017款 1.6L 自动豪华版", car.get("CarName").getAsString());
        // CarSerialName and CarTypeConfig are never set in the pickers; their stored values come
        // from the chosen car 115011.
        assertEquals("朗逸", car.get("CarSerialName").getAsString());
        assertEquals("9.60", car.get("SalePrice").getAsString());
        assertEquals("红色", car.get("Color").getAsString());
        assertEquals("保定", car.get("LicenseCityName").getAsString());
        assertEquals("李娜", car.get("LinkMan").getAsString());
        assertEquals("1.6L 自动 5座", car.get("CarTypeConfig").getAsString());
        // The stored PictureUrl is the path alone, without the stub server's base URL given above.
        assertEquals("/img/album3001_1.png", car.getAsJsonArray("PicList").get(0).getAsJsonObject().get("PictureUrl").getAsString());
        assertEquals("1", car.get("ucarstatus").getAsString());
        assertEquals("2017-5", car.get("LicensedTime").getAsString());
    }

    @Test
    public void aNewCarFromHomesPlusWithAMissingFieldShowsItsMessageAndNothingIsSent() {
        StubApi.storeLogin("dealer01");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StubApi.tap(home.findViewById(R.id.home_rb_release_car));
        // Home's release button opens a popup, and its publish entry starts an empty form.
        StubApi.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_publish_car_btn));
        PublishCarActivity form = StubApi.next(home);
        int before = StubServer.store().account("dealer01").cars.size();

        // An empty form must fail on its first check, the photos, before any request is sent.
        StubApi.tap(form.findViewById(R.id.publish_car_btn_publish));

        assertEquals("请上传车源照片", StubApi.toast());
        assertFalse(form.isFinishing());
        // The unchanged car count shows nothing reached the server.
        assertEquals(before, StubServer.store().account("dealer01").cars.size());
    }

    @Test
    public void theFormTakesAnAlbumsPhotosAndUploadsThemWithTheCar() throws Exception {
        StubApi.storeLogin("dealer01");
        // A local album with two text-content photos, named so it can be tapped in the album list.
        PublishAlbumTest.takePhotos("灰色卡罗拉", "left", "right");
        PublishCarActivity form = open(null, "5", null);
        StubApi.tap(((MTableViewSingleItem) form.findViewById(R.id.publish_car_pics)).getChildAt(0));
        PublishAlbumListActivity albums = StubApi.next(form);
        StubApi.tap(albums, "灰色卡罗拉(2)");
        UploadPicActivity photos = StubApi.next(form);
        // A holder at position 2 means both album photos are in the grid.
        StubApi.await(() -> ((RecyclerView) photos.findViewById(R.id.base_refresh_rv)).findViewHolderForAdapterPosition(2) != null);
        StubApi.tap(photos, "上传");
        // The photo screen's result is handed to the form by hand, after which the form counts 2
        // photos.
        shadowOf(form).receiveResult(photos.getIntent(), shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        assertEquals("2张", shown(form, R.id.publish_car_pics));

        pick(form, R.id.publish_car_type, CarTypeSelectActivity.class, d -> {
            d.setCarId("115003");
            d.setCarName("丰田 卡罗拉 2014款 1.6L 自动GL");
        });
        pick(form, R.id.publish_car_color, CarBodyColorActivity.class, d -> d.setColor("深灰色"));
        pick(form, R.id.publish_car_license_loc, CarLicenseLocSelectActivity.class, d -> d.setLicenseCityId("201"));
        pick(form, R.id.publish_car_link_man, SaleRepreSentActivity.class, d -> d.setLinkManId("1"));
        ((EditText) form.findViewById(R.id.publish_car_et_mileage)).setText("5");
        ((EditText) form.findViewById(R.id.publish_car_et_price)).setText("6.90");
        StubApi.tap(form.findViewById(R.id.publish_car_btn_publish));
        StubApi.await(form::isFinishing);

        JsonObject car = StubServer.store().account("dealer01").cars.get(0);
        assertEquals("丰田 卡罗拉 2014款 1.6L 自动GL", car.get("CarName").getAsString());
        List<String> names = new ArrayList<>();
        car.getAsJsonArray("PicList").forEach(p -> names.add(p.getAsJsonObject().get("PictureName").getAsString()));
        // Compared as sets: the uploaded pictures are named by the MD5 of their content, and their
        // order is not checked.
        assertEquals(Set.of(StubServer.md5("left") + ".jpg", StubServer.md5("right") + ".jpg"), new HashSet<>(names));
    }

    /** Puts count photos in the device's gallery, opens the form's photos and picks them all from the gallery through the add tile. */
    static UploadPicActivity pickGalleryPhotos(PublishCarActivity form, int count) throws IOException {
        // Gallery rows go through the app's ContentResolver so the gallery screen finds them in
        // MediaStore.
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        for (int i = 0; i < count; i++) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DISPLAY_NAME, "g" + i + ".jpg");
            // Each photo is a black 640x480 JPEG under DCIM/Camera, named g0.jpg, g1.jpg and so
            // on.
            row.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
            row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // The image is written into the URI that the insert returns.
            try (OutputStream out = media.openOutputStream(media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row))) {
                ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", out);
            }
        }
        StubApi.tap(((MTableViewSingleItem) form.findViewById(R.id.publish_car_pics)).getChildAt(0));
        UploadPicActivity photos = StubApi.next(form);
        RecyclerView grid = (RecyclerView) photos.findViewById(R.id.base_refresh_rv);
        // With the form's two photos at positions 1 and 2, position 3 is the add tile, so waiting
        // for it waits for the grid to load; both callers' forms hold two photos.
        StubApi.await(() -> grid.findViewHolderForAdapterPosition(3) != null);

        StubApi.tap(grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.item_pic_grid_cell));
        AlbumActivity album = StubApi.next(photos);
        // Cell 0 of the gallery grid is not a photo, so the inserted photos are cells 1 to count.
        GridView cells = (GridView) album.findViewById(R.id.album_gv);
        // count plus one cells means every inserted photo is listed.
        StubApi.await(() -> cells.getChildCount() == 1 + count);
        for (int i = 1; i <= count; i++)
            StubApi.tap(cells.getChildAt(i));
        StubApi.tap(album, "完成");
        // The gallery result is handed to the photo screen by hand, and the new photos push the
        // add tile to position 3 plus count.
        shadowOf(photos).receiveResult(album.getIntent(), shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        StubApi.await(() -> grid.findViewHolderForAdapterPosition(3 + count) != null);
        return photos;
    }

    @Test
    public void photosAddedAndThenDiscardedLeaveTheCarsPhotosAsTheyWere() throws Exception {
        StubApi.storeLogin("dealer01");
        // Car 30001 starts with two photos.
        PublishCarActivity form = open("30001", "2", null);
        StubApi.await(() -> "2张".equals(shown(form, R.id.publish_car_pics)));
        UploadPicActivity photos = pickGalleryPhotos(form, 1);

        // Back asks whether to drop the edits, and confirming finishes the photo screen with its
        // result.
        photos.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        StubApi.confirm("是否放弃编辑?");
        StubApi.await(photos::isFinishing);
        // The result is still passed to the form, which must keep showing 2张 and not 3.
        shadowOf(form).receiveResult(photos.getIntent(), shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        List<String> shownPics = StubApi.texts(form.findViewById(R.id.publish_car_pics));
        assertTrue(shownPics.toString(), shownPics.contains("2张"));
    }
}
