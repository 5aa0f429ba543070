package com.cyderix.tao.early;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.tool.ToolTests;
import com.cyderix.tao.activity.ToolsPage;
import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.camera.CameraAssistantPage;
import com.cyderix.tao.camera.SharingPhotoPage;
import com.cyderix.tao.camera.TcImageEditorPage;
import com.cyderix.tao.camera.ftp.Defaults;
import com.cyderix.tao.camera.ftp.FtpServerService;
import com.cyderix.tao.scanner.AuthLoginPage;
import com.cyderix.tao.scanner.CaptureActivity;
import com.cyderix.tao.scanner.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;

import stubserver.StubServer;

/** The earlier version's tools (E13), opened from Home's scan tile: the photo assistant, its FTP share, the QR scan. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the gallery decodes a saved photo
public class ToolsPageTest {

    @Rule
    public final StubApi server = new StubApi();

    private static ToolsPage tools() {
        LoginPageTest.login("dealer01");
        return Robolectric.buildActivity(ToolsPage.class).setup().get();
    }

    /** Two photos in the assistant's folder, taken on two days. */
    private static File[] photos() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "拍照助手");
        dir.mkdirs();
        File[] photos = {new File(dir, "p1.jpg"), new File(dir, "p2.jpg")};
        for (int i = 0; i < photos.length; i++) {
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(photos[i])) {
                android.graphics.Bitmap.createBitmap(8 + i, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            photos[i].setLastModified(System.currentTimeMillis() - i * 3 * 24 * 3600 * 1000L);
        }
        return photos;
    }

    private static void wifi() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void thePhotoAssistantShowsPhotosByDayAndActsOnThem() throws Exception {
        File[] photos = photos();
        ToolsPage tools = tools();
        StubApi.tap(tools, "拍照");
        CameraAssistantPage assistant = StubApi.next(tools);
        LinearLayout days = assistant.findViewById(R.id.assistant_content);
        StubApi.await(() -> days.getChildCount() == 2);
        ViewGroup grid = days.getChildAt(0).findViewById(R.id.assistant_item_content);
        View photo = grid.getChildAt(0);

        StubApi.tap(photo);
        StubApi.tap(ToolTests.popup().findViewById(R.id.pic_album));
        assertEquals("已保存到系统相册中", ShadowToast.getTextOfLatestToast());
        StubApi.tap(photo);
        StubApi.tap(ToolTests.popup().findViewById(R.id.pic_to_share));
        StubApi.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        StubApi.tap(photo);
        StubApi.tap(ToolTests.popup().findViewById(R.id.pic_to_edit));
        Intent edit = shadowOf(assistant).getNextStartedActivity();
        assertEquals(TcImageEditorPage.class.getName(), edit.getComponent().getClassName());
        assertEquals(((File) photo.getTag()).getAbsolutePath(), edit.getStringExtra("select_cur_img"));

        StubApi.tap(photo);
        StubApi.tap(ToolTests.popup().findViewById(R.id.pic_to_del));
        StubApi.confirm("是否确认删除该照片？");
        assertFalse(((File) photo.getTag()).exists());
        StubApi.await(() -> days.getChildCount() == 1);
    }

    @Test
    public void sharingServesTheAssistantFolderOverFtp() throws Exception {
        File[] photos = photos();
        wifi();
        try (ServerSocket free = new ServerSocket(0)) {
            Defaults.port = free.getLocalPort();
        }
        ToolsPage tools = tools();
        StubApi.tap(tools, "拍照");
        CameraAssistantPage assistant = StubApi.next(tools);
        StubApi.tap(assistant, "共享照片");
        SharingPhotoPage sharing = StubApi.next(assistant);
        StubApi.tap(sharing, "启动服务");
        Intent[] service = new Intent[1];
        StubApi.await(() -> (service[0] = shadowOf(sharing.getApplication()).getNextStartedService()) != null);
        org.robolectric.android.controller.ServiceController<FtpServerService> ftp =
                Robolectric.buildService(FtpServerService.class, service[0]).create().startCommand(0, 1);
        try {
            TextView address = sharing.findViewById(R.id.sharing_photo_ftp_result);
            StubApi.await(() -> address.getText().toString().endsWith(":" + Defaults.port));
            assertEquals("关闭服务", ((TextView) sharing.findViewById(R.id.sharing_photo_state)).getText().toString());
            try (InputStream in = new URL("ftp://anonymous:guest@127.0.0.1:" + Defaults.port + "/p1.jpg").openStream()) {
                assertTrue(java.util.Arrays.equals(Files.readAllBytes(photos[0].toPath()), in.readAllBytes()));
            }
        } finally {
            ftp.destroy();
        }
        assertFalse(FtpServerService.isRunning());
    }

    @Test
    public void aScannedDesktopLoginIsAllowed() throws Exception {
        ToolsPage tools = tools();
        StubApi.tap(tools, "扫一扫");
        Camera.CameraInfo info = new Camera.CameraInfo();
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, info);
        CaptureActivity capture = StubApi.next(tools);
        capture.surfaceCreated(((android.view.SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(CameraManager.get());
        Camera.Size size = camera.getParameters().getPreviewSize();
        String code = "{\"type\":\"login\",\"loginurl\":\"" + StubServer.baseUrl() + "/dealerapp/web/QrLogin.api\",\"clientid\":\"DESK0001\"}";
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size.height, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++)
                frame[y * size.width + x] = (byte) (x < size.height && matrix.get(x, y) ? 0 : 255);
        shadowOf(camera).invokePreviewCallback(frame);

        AuthLoginPage login = StubApi.next(capture);
        StubApi.tap(login, "确认登录");
        StubApi.await(login::isFinishing);
        assertEquals("授权登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("dealer01", StubServer.store().desktopLogins.get("DESK0001"));
    }

    @Test
    public void aPhotoWithAppliedBrightnessIsSavedAfterASecondBrightnessEditIsCancelled() throws Exception {
        File[] photos = photos();
        ToolsPage tools = tools();
        StubApi.tap(tools, "拍照");
        CameraAssistantPage assistant = StubApi.next(tools);
        LinearLayout days = assistant.findViewById(R.id.assistant_content);
        StubApi.await(() -> days.getChildCount() == 2);
        StubApi.tap(((ViewGroup) days.getChildAt(0).findViewById(R.id.assistant_item_content)).getChildAt(0));
        StubApi.tap(ToolTests.popup().findViewById(R.id.pic_to_edit));
        TcImageEditorPage editor = StubApi.next(assistant);

        StubApi.tap(editor.findViewById(R.id.tc_img_editor_light));
        StubApi.drag(editor.mEditLightSeekBar, editor.mEditLightSeekBar.getWidth() / 4f, 0);
        StubApi.tap(editor, "确认");
        StubApi.tap(editor.findViewById(R.id.tc_img_editor_light));
        StubApi.tap(editor, "取消");
        StubApi.tap(editor, "保存");

        assertTrue(editor.isFinishing());
        assertEquals(1, photos[0].getParentFile().listFiles((dir, name) -> name.endsWith(".png")).length);
    }
}
