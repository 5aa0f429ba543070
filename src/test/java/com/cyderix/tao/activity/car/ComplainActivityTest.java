/*
 * Drives the appeal screen of one problem car under Robolectric against the stub server, logged in
 * as dealer01. open builds the screen from the car-id extra, and pick writes a file whose bytes
 * are its own name, then hands that path back as the album's result. upload waits until the
 * picture's progress cover has finished, and submit fills the reason and taps the title bar's
 * right button. Each test then reads the server store to see what it kept under the car's appeal,
 * or checks that nothing was kept.
 */
package com.cyderix.tao.activity.car;

import static com.cyderix.tao.StubApi.awaitToast;
import static com.cyderix.tao.StubApi.toast;
import static com.cyderix.tao.activity.car.CarsTab.car;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.publish.AlbumActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ComplainActivityTest {

    /**
     * A JUnit rule field must be public; StubApi wraps every test in this class.
     */
    @Rule
    public final StubApi server = new StubApi();

    /** The appeal screen of problem car 30005, opened as the problem row and the detail open it. */
    private static ComplainActivity open() {
        // The login must be stored before the activity is built, because setup() runs its creation
        // at once.
        StubApi.storeLogin("dealer01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplainActivity.class)
                .putExtra("ucar_id_key", "30005");
        // setup() takes the activity through create, start and resume, so its first requests may
        // already be under way when it returns.
        return Robolectric.buildActivity(ComplainActivity.class, intent).setup().get();
    }

    private static void submit(ComplainActivity appeal, String reason) {
        ((EditText) appeal.findViewById(R.id.complain_et_reason)).setText(reason);
        StubApi.tap(appeal.getTitleBar().findViewById(R.id.base_tv_right));
    }

    /** Taps the picture and picks a photo with the content from the album, which starts its upload. */
    private static void pick(ComplainActivity appeal, int picture, String content) throws IOException {
        // The file's bytes are the content string itself, so the stored name of the upload, the
        // md5 of the content plus .jpg, is known to the tests in advance.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), content + ".jpg");
        Files.write(photo.toPath(), content.getBytes());

        StubApi.tap(appeal.findViewById(picture));
        // started returns the intent that the tap launched, and it must be the album picker before
        // a result is handed back.
        Intent album = StubApi.started(appeal);
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        // Returns the chosen path under sel_pic_list as a one-element array, as the album would,
        // and this is what starts the upload.
        shadowOf(appeal).receiveResult(album, Activity.RESULT_OK,
                new Intent().putExtra("sel_pic_list", new String[] {photo.getPath()}));
    }

    /** Picks the photo as pick does and waits until the app has read its upload's reply. */
    private static void upload(ComplainActivity appeal, int picture, String content) throws IOException {
        pick(appeal, picture, content);
        // the picture's cover shows the upload's progress and goes once the app has read the upload's reply
        TextView cover = (TextView) ((ViewGroup) appeal.findViewById(picture)).getChildAt(2);
        // Both conditions are needed: a text ending in % shows that progress was reported, while
        // checking GONE alone could pass before the upload had begun.
        StubApi.await(() -> cover.getText().toString().endsWith("%") && cover.getVisibility() == View.GONE);
    }

    @Test
    public void anAppealWithAPickedPhotoIsSubmitted() throws IOException {
        ComplainActivity appeal = open();
        upload(appeal, R.id.complain_iv_reason, "evidence");
        // One stored picture proves the upload reached the server before the appeal is sent.
        assertEquals(1, StubServer.store().account("dealer01").carPics.size());

        submit(appeal, "车源图片与车型一致，请重新审核");

        awaitToast("申诉成功");
        JsonObject stored = car("30005").getAsJsonObject("appeal");
        assertEquals("车源图片与车型一致，请重新审核", stored.get("reason").getAsString());
        // The stored image name is the md5 of the file's bytes, which pick wrote as the word
        // evidence.
        assertEquals(StubServer.md5("evidence") + ".jpg", stored.getAsJsonArray("images").get(0).getAsString());
    }

    @Test
    public void aShortReasonOrNoEvidenceIsNotSent() {
        ComplainActivity appeal = open();

        // This reason is 5 characters, under the 10 the toast asks for, so it fails the length
        // check first.
        submit(appeal, "图片没问题");
        assertEquals("请输入10到200字的申诉理由", toast());
        // This 15-character reason passes the length check, so the next check, the missing
        // evidence photo, gives the toast.
        submit(appeal, "车源图片与车型一致，请重新审核");
        assertEquals("请上传证据", toast());
        // Neither failed submit may reach the server, so the car holds no appeal.
        assertFalse(car("30005").has("appeal"));
    }

    @Test
    public void aPhotoDeletedWhileItUploadsIsNotSubmittedWithTheAppeal() throws IOException {
        ComplainActivity appeal = open();
        // The block keeps the store's monitor held across the pick and the delete tap, so the
        // delete happens while the first photo's upload is still pending.
        synchronized (StubServer.store()) { // the server is slow to take the first photo
            pick(appeal, R.id.complain_iv_reason, "mistaken");
            StubApi.tap(((ViewGroup) appeal.findViewById(R.id.complain_iv_reason)).getChildAt(3));
        }
        // Waits until the first, deleted photo's upload has been stored, so that its late reply is
        // read before the second photo is picked.
        StubApi.await(() -> StubServer.store().account("dealer01").carPics.size() == 1);
        // The second photo goes into the second picture slot.
        upload(appeal, R.id.complain_iv_reason2, "evidence");

        submit(appeal, "车源图片与车型一致，请重新审核");

        awaitToast("申诉成功");
        // Comparing the whole array as text proves that the deleted photo's name is absent and
        // that evidence is the only image.
        assertEquals("[\"" + StubServer.md5("evidence") + ".jpg\"]",
                car("30005").getAsJsonObject("appeal").getAsJsonArray("images").toString());
    }
}
