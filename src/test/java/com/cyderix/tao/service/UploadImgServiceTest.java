package com.cyderix.tao.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.HomeActivity;
import com.cyderix.tao.activity.publish.PublishAlbumTest;
import com.cyderix.tao.db.Photo;
import com.cyderix.tao.util.AlbumManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UploadImgServiceTest {

    @Rule
    public final StubApi server = new StubApi();

    /** The host's part: runs each service the app started. */
    private static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (intent.getComponent().getClassName().equals(UploadImgService.class.getName())) {
                Robolectric.buildService(UploadImgService.class, intent).create().startCommand(0, 1);
            }
        }
    }

    private static List<String> serverPictureNames(String albumName) {
        List<String> names = new ArrayList<>();
        for (JsonObject album : StubServer.store().account("dealer01").albums) {
            if (album.get("name").getAsString().equals(albumName)) {
                for (JsonElement pic : album.getAsJsonArray("PicList")) {
                    names.add(pic.getAsJsonObject().get("PictureName").getAsString());
                }
            }
        }
        return names;
    }

    @Test
    public void onWifiHomePromptsAndUploadsTheNewPhotosIntoANewServerAlbum() throws IOException {
        StubApi.storeLogin("dealer01");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        long albumId = PublishAlbumTest.takePhotos("蓝色宝马", "front", "back");
        runStartedServices();

        shadowOf((ConnectivityManager) home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED));
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Dialog[] dialog = new Dialog[1];
        StubApi.await(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing());
        StubApi.tap(dialog[0].findViewById(R.id.confirm_button));
        runStartedServices();

        // Both photos are on the server in the new album, which is then confirmed and dropped locally.
        StubApi.await(() -> AlbumManager.getInstance().getAlbum(albumId) == null);
        assertEquals(Set.of(StubServer.md5("front") + ".jpg", StubServer.md5("back") + ".jpg"),
                new HashSet<>(serverPictureNames("蓝色宝马")));
    }

    @Test
    public void homeResumesTheConfirmationOfAnAlbumWhosePhotosAreAllUploaded() throws IOException {
        StubApi.storeLogin("dealer01");
        // Album 3002 (seeded with pictures 1 and 2) was uploaded, then reordered locally.
        List<String> before = serverPictureNames("黑色帕萨特");
        long albumId = PublishAlbumTest.takePhotos("黑色帕萨特", "a", "b");
        AlbumManager albums = AlbumManager.getInstance();
        albums.updateAlbumCover(albumId, "3002");
        List<Photo> photos = albums.getPhotosOfAlbum(albumId);
        for (int i = 0; i < 2; i++) {
            long photoId = photos.get(i).getId();
            String name = before.get(1 - i);
            albums.updatePhoto(photoId, i + 1, name, name.substring(0, 32));
            albums.updatePhotoStatus(photoId, 1);
            albums.updatePhotoRemark(photoId, StubServer.baseUrl() + "/img/" + name);
        }

        Robolectric.buildActivity(HomeActivity.class).setup();
        runStartedServices();

        StubApi.await(() -> albums.getAlbum(albumId) == null);
        assertEquals(List.of(before.get(1), before.get(0)), serverPictureNames("黑色帕萨特"));
    }
}
