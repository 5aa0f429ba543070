/*
 * Robolectric tests for the car album screens, run against the stub server that the StubApi rule
 * provides for each test. Helpers build the state a test needs: takePhotos puts an album straight
 * into AlbumManager, albumList logs in as dealer01 and walks Home's release button and popup to
 * CarAlbumListActivity, and serverAlbum with pictureNames read back what the stub server stored
 * for dealer01. Each test drives the screens through StubApi.tap, StubApi.next and StubApi.await,
 * then asserts on the views or on the server's albums. The gallery tests reuse
 * PublishCarActivityTest's helpers to open the publish form and pick photos before editing one.
 */
package com.cyderix.tao.activity.publish;

import static com.cyderix.tao.StubApi.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.cyderix.tao.CydeRixApplicationLike;
import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.HomeActivity;
import com.cyderix.tao.activity.publish.album.AlbumUploadPicActivity;
import com.cyderix.tao.activity.publish.album.CarAlbumListActivity;
import com.cyderix.tao.db.Photo;
import com.cyderix.tao.entity.EntityNetPic;
import com.cyderix.tao.util.AlbumManager;
import com.google.gson.JsonElement;
import com.yalantis.ucrop.view.UCropView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** The car albums: listed from Home's "+", built with the camera, uploaded, renamed, reordered, deleted, published from. */
@RunWith(RobolectricTestRunner.class)
public class PublishAlbumTest {

    /**
     * Each test runs under this rule; the helpers below are static and reach the stub server
     * through StubServer.store() and StubApi's static methods rather than through this field.
     */
    @Rule
    public final StubApi server = new StubApi();

    /** Photos taken into a new local album (as the camera leaves them). */
    public static long takePhotos(String albumName, String... contents) throws IOException {
        // For example takePhotos("红色马自达", "a", "b") writes p0.jpg and p1.jpg into the directory
        // resetAlbumDir returns, and the album list later shows 红色马自达(2).
        AlbumManager albums = AlbumManager.getInstance();
        String dir = albums.resetAlbumDir();
        for (int i = 0; i < contents.length; i++) {
            // The file bytes are the content strings themselves, not image data; tests that tell
            // photos apart by content need each string to differ.
            Files.write(new File(dir, "p" + i + ".jpg").toPath(), contents[i].getBytes());
        }
        // The files are in place before the album is saved; the id returned here is how tests look
        // the album up again, e.g. getAlbum(albumId) returning null once it has been uploaded.
        long albumId = albums.saveTempPhoto(albumName);
        albums.addPhotos(albumId, albums.getLastSavedPhotos());
        return albumId;
    }

    /**
     * Linear search of dealer01's albums on the stub server for the first with exactly this name;
     * null means it is not there yet, which is why tests poll it inside StubApi.await instead of
     * calling it once.
     */
    static JsonObject serverAlbum(String name) {
        for (JsonObject album : StubServer.store().account("dealer01").albums) {
            if (album.get("name").getAsString().equals(name)) {
                return album;
            }
        }
        return null;
    }

    /**
     * Keeps the server's order of PicList, so a reorder shows up as a different list, e.g. back's
     * name before front's after a drag.
     */
    static List<String> pictureNames(JsonObject album) {
        List<String> names = new ArrayList<>();
        for (JsonElement pic : album.getAsJsonArray("PicList")) {
            names.add(pic.getAsJsonObject().get("PictureName").getAsString());
        }
        return names;
    }

    /** Waits until no loading dialog shows. */
    static void settled() {
        // Only the most recent dialog is checked: an older dialog still showing would not hold up
        // this wait.
        StubApi.await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The album list as Home's "+" -> 相册 opens it. */
    static CarAlbumListActivity albumList() {
        // The login is stored before Home is built, so Home starts as dealer01 and the uploaded
        // albums requested later belong to that account.
        StubApi.storeLogin("dealer01");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StubApi.tap(home.findViewById(R.id.home_rb_release_car));
        // The release button opens a popup window; its album item is looked up in the latest
        // popup's content view.
        StubApi.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_car_album));
        // StubApi.next returns the activity Home started from that tap, here the album list.
        return StubApi.next(home);
    }

    @Test
    public void theAlbumsOfHomesPlusAreTheLocalAndTheUploadedOnes() throws IOException {
        takePhotos("红色马自达", "a", "b");
        CarAlbumListActivity list = albumList();

        // The uploaded section arrives from the server after the list opens, so the texts are read
        // only once its header has appeared.
        StubApi.await(() -> texts(list.getWindow().getDecorView()).contains("已上传相册"));
        List<String> shown = texts(list.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("拍照创建相册"));
        // Local albums come above the 已上传相册 header and uploaded ones below it, each with its photo
        // count in brackets: the two photos written above show as (2).
        assertTrue(shown.toString(), shown.indexOf("红色马自达(2)") < shown.indexOf("已上传相册"));
        assertTrue(shown.toString(), shown.indexOf("已上传相册") < shown.indexOf("黑色帕萨特(2)"));
        assertTrue(shown.toString(), shown.contains("白色朗逸(3)"));
    }

    @Test
    public void photosTakenWithTheCameraBecomeANamedAlbumOnTheServer() {
        // A back-facing camera registered at index 0 gives CustomCameraActivity a camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        CarAlbumListActivity list = albumList();
        StubApi.tap(list, "拍照创建相册");
        CustomCameraActivity camera = StubApi.next(list);

        // The shutter is disabled while a shot is handled; waiting for it to be enabled again
        // before the next tap keeps the second shot from being lost, so the button then reads
        // 完成(2).
        for (int shot = 1; shot <= 2; shot++) {
            StubApi.tap(camera.findViewById(R.id.img_camera));
            StubApi.await(() -> camera.findViewById(R.id.img_camera).isEnabled());
        }
        StubApi.tap(camera, "完成(2)");
        AlbumUploadPicActivity album = StubApi.next(camera);
        assertNull(album.getTitleBar().getEtCenter().getHint()); // the album's name asks for no search
        // A name made only of spaces counts as empty.
        album.getTitleBar().getEtCenter().setText("  ");
        StubApi.tap(album, "立即上传");
        StubApi.awaitToast("相册名称不能为空"); // a refused name gives the name and the button back
        // After the refusal the upload button keeps its label and the name field stays visible, so
        // a name can be typed and the upload tried again.
        assertEquals("立即上传", ((android.widget.TextView) album.findViewById(R.id.upload_pic_btn_upload)).getText().toString());
        assertEquals(View.VISIBLE, album.getTitleBar().getEtCenter().getVisibility());
        album.getTitleBar().getEtCenter().setText("银色雅阁");
        StubApi.tap(album, "立即上传");

        // The upload finishes asynchronously, so both the button's label and the server's album
        // are polled; the title then shows the name with the count, 银色雅阁(2).
        StubApi.await(() -> "已上传".equals(((android.widget.TextView) album.findViewById(R.id.upload_pic_btn_upload)).getText().toString()));
        StubApi.await(() -> serverAlbum("银色雅阁") != null && pictureNames(serverAlbum("银色雅阁")).size() == 2);
        assertTrue(texts(album.getTitleBar()).toString(), texts(album.getTitleBar()).contains("银色雅阁(2)"));
    }

    @Test
    public void aPhotoDraggedBeforeAnotherUploadsInItsNewPlace() throws Exception {
        // The contents front and back differ, so their hashes tell the two photos apart.
        long albumId = takePhotos("蓝色宝马", "front", "back");
        // the order the album shows its photos in, by content
        List<String> shown = new ArrayList<>();
        for (Photo photo : AlbumManager.getInstance().getPhotosOfAlbum(albumId)) {
            // Each photo's expected server name is the MD5 of its content plus .jpg, listed in the
            // order the album shows them.
            shown.add(StubServer.md5(new String(Files.readAllBytes(new File(photo.getLocalPath()).toPath()))) + ".jpg");
        }
        CarAlbumListActivity list = albumList();
        StubApi.tap(list, "蓝色宝马(2)");
        AlbumUploadPicActivity album = StubApi.next(list);
        RecyclerView grid = (RecyclerView) album.findViewById(R.id.base_refresh_rv);
        // The drag below uses adapter positions 1 and 2 as the two photos, so both must be bound
        // before it runs.
        StubApi.await(() -> grid.findViewHolderForAdapterPosition(2) != null);

        // the drag of the second photo onto the first, as ItemTouchHelper reports it
        Field decorations = RecyclerView.class.getDeclaredField("mItemDecorations");
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        decorations.setAccessible(true);
        callback.setAccessible(true);
        Object helper = ((List<?>) decorations.get(grid)).get(0);
        ((ItemTouchHelper.Callback) callback.get(helper)).onMove(grid,
                grid.findViewHolderForAdapterPosition(2), grid.findViewHolderForAdapterPosition(1));
        // The local album is removed once its upload succeeds, so getAlbum returning null marks
        // the end; the server then lists back before front, the reverse of the shown order.
        StubApi.tap(album, "立即上传");

        StubApi.await(() -> AlbumManager.getInstance().getAlbum(albumId) == null);
        assertEquals(List.of(shown.get(1), shown.get(0)), pictureNames(serverAlbum("蓝色宝马")));
    }

    @Test
    public void aLocalAlbumRenamedAfterItsUploadStartedIsRenamedOnTheServer() throws IOException {
        long albumId = takePhotos("白色朗逸", "x", "y");
        AlbumManager.getInstance().updateAlbumCover(albumId, "3001");
        CarAlbumListActivity list = albumList();
        StubApi.tap(list, "白色朗逸(2)");
        AlbumUploadPicActivity album = StubApi.next(list);

        // A new title plus 保存 renames both sides: the server gets an album under the new name and
        // the local album's nick dir name follows.
        album.getTitleBar().getEtCenter().setText("白色朗逸1.6L");
        StubApi.tap(album, "保存");

        StubApi.await(() -> serverAlbum("白色朗逸1.6L") != null);
        assertEquals("白色朗逸1.6L", AlbumManager.getInstance().getAlbum(albumId).getNickDirName());
    }

    @Test
    public void anUploadedAlbumPublishesACarOrIsDeleted() {
        // 黑色帕萨特 is one of dealer01's uploaded albums on the stub server, with two pictures.
        CarAlbumListActivity list = albumList();
        StubApi.tap(list, "黑色帕萨特(2)");
        AlbumUploadPicActivity album = StubApi.next(list);
        RecyclerView grid = (RecyclerView) album.findViewById(R.id.base_refresh_rv);
        // Waiting for position 2 means the album's pictures are bound before 发布 hands them to the
        // form, which then counts 2张.
        StubApi.await(() -> grid.findViewHolderForAdapterPosition(2) != null);
        StubApi.tap(album, "发布");
        PublishCarActivity form = StubApi.next(album);
        assertEquals("2张", PublishCarActivityTest.shown(form, R.id.publish_car_pics));

        // The list activity is still alive under the form, so the next album is opened from it
        // directly.
        StubApi.tap(list, "白色朗逸(3)");
        AlbumUploadPicActivity other = StubApi.next(list);
        StubApi.tap(other, "删除");
        // 删除 asks for confirmation; the dialog's confirm button sends the delete, the album page
        // closes when done, and after that the server has no album by that name.
        StubApi.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        StubApi.await(other::isFinishing);
        assertNull(serverAlbum("白色朗逸"));
    }

    /** uCrop and the mosaic view draw the picture: they need real graphics. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryPhotosJoinTheCarsPhotosAndOneIsTurnedAndMosaicked() throws IOException {
        // The form opens for car 30001, whose two photos show as 2张 once loaded; two gallery
        // photos are then picked into the photo page.
        StubApi.storeLogin("dealer01");
        PublishCarActivity form = PublishCarActivityTest.open("30001", "2", null);
        StubApi.await(() -> "2张".equals(PublishCarActivityTest.shown(form, R.id.publish_car_pics)));
        UploadPicActivity photos = PublishCarActivityTest.pickGalleryPhotos(form, 2);
        // the first gallery photo is turned a quarter, gets a mosaic stroke and is cropped
        EditPicActivity edit = editFirstGalleryPhoto(photos);
        // Rotation and mosaic are applied before cropping; 完成 commits the mosaic and settled waits
        // for the processing dialog to close.
        StubApi.tap(edit, "旋转");
        StubApi.tap(edit, "马赛克");
        View mosaic = edit.findViewById(R.id.edit_pic_dmv);
        // A mosaic stroke from (10,10) to (60,60): down, one move, up, 10 ms apart.
        mosaic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        mosaic.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 60, 0));
        mosaic.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 60, 0));
        StubApi.tap(edit, "完成");
        settled();
        // then cropped to the 4:3 frame
        StubApi.tap(edit, "裁剪");
        UCropView crop = (UCropView) edit.findViewById(R.id.edit_pic_ucv);
        // The crop view loads the picture asynchronously; tapping 完成 before its drawable exists
        // would leave nothing to crop.
        StubApi.await(() -> crop.getCropImageView().getDrawable() != null);
        StubApi.tap(edit, "完成");
        settled();
        StubApi.tap(edit, "保存");
        StubApi.await(edit::isFinishing);
        // The edited file's path comes back in the first slot of sel_pic_list.
        String edited = shadowOf(edit).getResultIntent().getStringArrayExtra("sel_pic_list")[0];
        BufferedImage picture = ImageIO.read(new File(edited));
        // A 4:3 picture satisfies width*3 == height*4, e.g. 640x480 gives 1920 on both sides.
        assertEquals(picture.getWidth() * 3, picture.getHeight() * 4);

        // Results are passed back by hand, editor to photo page and photo page to form; 4张 is the
        // car's two photos plus the two gallery ones.
        shadowOf(photos).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        StubApi.tap(photos, "上传");
        shadowOf(form).receiveResult(photos.getIntent(), shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        assertEquals("4张", PublishCarActivityTest.shown(form, R.id.publish_car_pics));
        // The application's picture list holds the edited path itself, so the edited file is what
        // the form keeps.
        assertEquals(edited, CydeRixApplicationLike.getInstance().getPicList().stream()
                .map(p -> ((EntityNetPic) p).getLocalPath()).filter(edited::equals).findFirst().orElse(null));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCropThatIsCancelledIsNotSavedWithThePhoto() throws IOException {
        StubApi.storeLogin("dealer01");
        PublishCarActivity form = PublishCarActivityTest.open("30001", "2", null);
        StubApi.await(() -> "2张".equals(PublishCarActivityTest.shown(form, R.id.publish_car_pics)));
        EditPicActivity edit = editFirstGalleryPhoto(PublishCarActivityTest.pickGalleryPhotos(form, 2));
        StubApi.tap(edit, "裁剪");
        UCropView crop = (UCropView) edit.findViewById(R.id.edit_pic_ucv);
        StubApi.await(() -> crop.getCropImageView().getDrawable() != null);
        // 取消 leaves crop mode without applying it, so 保存 has no edited file to report.
        StubApi.tap(edit, "取消");
        StubApi.tap(edit, "保存");
        StubApi.await(edit::isFinishing);
        assertNull(shadowOf(edit).getResultIntent().getStringArrayExtra("sel_pic_list")[0]); // nothing edited
    }

    /** The photo editor of the first gallery photo in the car's photos. */
    private static EditPicActivity editFirstGalleryPhoto(UploadPicActivity photos) {
        // Adapter position 3 is the cell this helper opens as the first gallery photo; its grid
        // cell starts EditPicActivity, and settled waits for the editor's loading dialog.
        RecyclerView grid = (RecyclerView) photos.findViewById(R.id.base_refresh_rv);
        StubApi.tap(grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.item_pic_grid_cell));
        EditPicActivity edit = StubApi.next(photos);
        settled();
        return edit;
    }
}
