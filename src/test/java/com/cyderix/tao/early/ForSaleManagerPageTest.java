/*
 * Robolectric tests that drive the buy and sell post board against the stub server from the
 * StubApi rule, and then read the server's store to check what the app sent. Each test logs a
 * dealer in and reaches the board through the tab page and the collection page. The test then
 * builds the buying or selling list page with the board as its context. The board's city controls
 * which posts those lists load, so a city chosen on the board reloads a list that is already open.
 * The car, contact and city pickers are mostly skipped: the tests hand their results straight to
 * the waiting page, so they depend on the request codes 400, 401 and 402 and on the extra keys
 * "city_info", "car_info" and "select_contact".
 */
package com.cyderix.tao.early;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.tool.ToolTests;
import com.cyderix.tao.activity.BigImagePage;
import com.cyderix.tao.activity.CollectCarPage;
import com.cyderix.tao.activity.ContactSelectPage2;
import com.cyderix.tao.activity.ForJiqiuMyPage;
import com.cyderix.tao.activity.ForJiqiuPage;
import com.cyderix.tao.activity.ForJishouPage;
import com.cyderix.tao.activity.ForSaleManagerMyPage;
import com.cyderix.tao.activity.ForSaleManagerPage;
import com.cyderix.tao.activity.ForSalePublishPage;
import com.cyderix.tao.activity.TabPage;
import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.camera.TcCameraPage;
import com.cyderix.tao.entlty.TcContact;
import com.cyderix.tao.entlty.TcCity;
import com.cyderix.tao.entlty.TcModels;
import com.cyderix.tao.im.ChatPage;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/** The earlier version's urgent buy / sell board (E8): a city's posts, posting, my posts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ForSaleManagerPageTest {

    /**
     * Every assertion on stored data reads the store of the stub server that this rule provides
     * for the test.
     */
    @Rule
    public final StubApi server = new StubApi();

    /**
     * Logging in comes first so that the pages after it run with the dealer's session. The
     * collection page is then built with an intent from the tab page, and tapping its "寄售车源" entry
     * opens the board. StubApi.next casts the started activity to its return type, so if any other
     * screen opened, the cast would fail inside this helper.
     */
    private static ForSaleManagerPage board(String dealer) {
        LoginPageTest.login(dealer);
        TabPage tabs = Robolectric.buildActivity(TabPage.class).setup().get();
        CollectCarPage tab = Robolectric.buildActivity(CollectCarPage.class, new Intent(tabs, CollectCarPage.class)).setup().get();
        StubApi.tap(tab, "寄售车源");
        return StubApi.next(tab);
    }

    /**
     * Fails with a ClassCastException if the view is not a TextView, and with a
     * NullPointerException if the row has no view with that id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the store's own list for dealer01 rather than a snapshot. Posts added or removed by
     * the app therefore show up on later calls, and index 2 is the first post added after the two
     * seeded ones.
     */
    private static List<JsonObject> myBuyPosts() {
        return StubServer.store().account("dealer01").sourcing.buyPosts;
    }

    @Test
    public void theBoardShowsACitysPostsToCallAndChat() {
        // The board opens on the dealer's seeded city, which is why the title reads 北京 before any
        // city is picked.
        ForSaleManagerPage board = board("dealer01");
        assertEquals("北京", ((TextView) board.findViewById(R.id.for_sale_title)).getText().toString());
        // The list page is built directly with an intent from the board instead of through a tab,
        // so it takes its city from the board.
        ForJiqiuPage buying = Robolectric.buildActivity(ForJiqiuPage.class, new Intent(board, ForJiqiuPage.class)).setup().get();
        ListView list = buying.findViewById(R.id.list_view);
        // Rows arrive asynchronously from the stub server, so the test polls until the seeded
        // city's three buy posts are in the adapter.
        StubApi.await(() -> list.getAdapter().getCount() == 3);
        View first = Screens.row(list, 0);
        assertEquals("求:本田 雅阁 2015款 2.0L 自动舒适版", text(first, R.id.car_info_adapter_title1));
        assertEquals("王芳", text(first, R.id.car_info_adapter_name));
        // Rows on the public board offer only call and chat, so the delete view is absent from
        // them.
        assertNull(first.findViewById(R.id.car_info_adapter_delete)); // chat and call only
        StubApi.tap(first.findViewById(R.id.car_info_adapter_phone));
        // The phone button starts a dial intent whose data is a tel: URI built from the poster's
        // number.
        assertEquals("tel:13900000003", shadowOf(buying).getNextStartedActivity().getDataString());
        StubApi.tap(first.findViewById(R.id.car_info_adapter_im));
        Intent chat = shadowOf(buying).getNextStartedActivity();
        assertEquals(ChatPage.class.getName(), chat.getComponent().getClassName());
        // The chat screen is opened with the poster's conversation id as a string extra.
        assertEquals("3", chat.getStringExtra("chat_conversation_id"));

        // another city, as the city list returns it: only its posts
        StubApi.tap(board.findViewById(R.id.for_sale_title));
        // Tapping the title starts the city picker. The test does not run the picker: it delivers
        // a result with code 400 and a TcCity, filled in the way the city list returns one.
        Intent pick = shadowOf(board).getNextStartedActivity();
        TcCity city = new TcCity();
        city.city_Id = "901";
        city.city_Name = "石家庄";
        city.pId = "9";
        shadowOf(board).receiveResult(pick, 400, new Intent().putExtra("city_info", city));
        assertEquals("石家庄", ((TextView) board.findViewById(R.id.for_sale_title)).getText().toString());
        // The buying page opened earlier reloads for the new city, so its list goes from three
        // rows to that city's single post.
        StubApi.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("求:丰田 卡罗拉 2014款 1.6L 自动GL", text(Screens.row(list, 0), R.id.car_info_adapter_title1));

        // The selling page is built after the city change, so it loads the two sell posts of the
        // newly chosen city.
        ForJishouPage selling = Robolectric.buildActivity(ForJishouPage.class, new Intent(board, ForJishouPage.class)).setup().get();
        ListView sold = selling.findViewById(R.id.list_view);
        StubApi.await(() -> sold.getAdapter().getCount() == 2);
        // Tapping the second picture of the second row opens BigImagePage. It receives that post's
        // two image URLs and start index 1, the picture that was tapped.
        StubApi.tap(Screens.row(sold, 1).findViewById(R.id.cars_info_adapter_icon2));
        Intent big = shadowOf(selling).getNextStartedActivity();
        assertEquals(BigImagePage.class.getName(), big.getComponent().getClassName());
        assertEquals(2, big.getStringArrayListExtra("selected_sub_page_param").size());
        assertEquals(1, big.getIntExtra("selected_sub_page_param2", -1));
    }

    @Test
    public void aPostIsPublishedEditedAndDeleted() {
        // The post is created, edited and deleted in turn, and each step is checked against the
        // dealer's stored buy posts.
        ForSaleManagerPage board = board("dealer01");
        ForJiqiuPage buying = Robolectric.buildActivity(ForJiqiuPage.class, new Intent(board, ForJiqiuPage.class)).setup().get();
        // The publish form opens with its area already set to the board's current city.
        StubApi.tap(buying, "发表急求");
        ForSalePublishPage form = StubApi.next(buying);
        assertEquals("北京", ((TextView) form.findViewById(R.id.for_sale_publish_area1)).getText().toString());

        // Submitting with no car chosen is refused with a toast, and nothing is sent.
        StubApi.tap(form, "确认发布");
        StubApi.await(() -> "车型不可为空...".equals(ShadowToast.getTextOfLatestToast()));

        // The click listener sits on the car field's parent row. The picker it starts is answered
        // by hand with code 401 and a TcModels.
        StubApi.tap((View) form.findViewById(R.id.for_sale_publish_car).getParent());
        TcModels car = new TcModels();
        car.bs_Id = 8;
        car.SerialID = "508";
        car.car_Id = "115002";
        car.car_Name = "大众 速腾 2016款 1.4T 自动豪华型";
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), 401, new Intent().putExtra("car_info", car));
        ((EditText) form.findViewById(R.id.for_sale_publish_descript)).setText("求速腾 黑色");
        // The contact picker runs for real here. It loads the dealer's two contacts, the second
        // row is tapped, and the picker's result code and intent are passed back to the form by
        // hand.
        StubApi.tap((View) form.findViewById(R.id.for_sale_publish_contact).getParent());
        ContactSelectPage2 contacts = StubApi.next(form);
        ListView people = contacts.findViewById(R.id.list_view);
        StubApi.await(() -> people.getAdapter().getCount() == 2);
        StubApi.tap(Screens.row(people, 1)); // 李娜
        shadowOf(form).receiveResult(contacts.getIntent(), shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        assertEquals("李娜", ((TextView) form.findViewById(R.id.for_sale_publish_contact)).getText().toString());
        StubApi.tap(form, "确认发布");
        // The form finishes only after the server accepts the post. Its result code 406 tells the
        // page that opened it that a post was added.
        StubApi.await(form::isFinishing);
        assertEquals(406, shadowOf(form).getResultCode());
        // Two buy posts are seeded, so the new one is stored at index 2.
        JsonObject added = myBuyPosts().get(2);
        assertEquals("大众 速腾 2016款 1.4T 自动豪华型", added.get("CarName").getAsString());
        assertEquals("求速腾黑色", added.get("Remark").getAsString()); // spaces are dropped
        // The stored contact is the chosen person's mobile number, not their name.
        assertEquals("13800000002", added.get("LinkContact").getAsString());

        // The dealer's own posts are reached through the board's "我的" tab and the my-buying list
        // built from it.
        StubApi.tap(board, "我的");
        ForSaleManagerMyPage mine = StubApi.next(board);
        ForJiqiuMyPage myBuying = Robolectric.buildActivity(ForJiqiuMyPage.class, new Intent(mine, ForJiqiuMyPage.class)).setup().get();
        ListView list = myBuying.findViewById(R.id.list_view);
        // The dealer's list holds the two seeded posts plus the new one, with the newest at row 0.
        StubApi.await(() -> list.getAdapter().getCount() == 3);
        View newest = Screens.row(list, 0);
        assertEquals("求:大众 速腾 2016款 1.4T 自动豪华型", text(newest, R.id.car_info_adapter_title1));
        assertEquals("北京", text(newest, R.id.car_info_adapter_area1));

        // Rows in the dealer's own list swap call and chat for edit and delete.
        assertNull(newest.findViewById(R.id.car_info_adapter_phone)); // edit and delete only
        assertEquals("删除", text(newest, R.id.car_info_adapter_delete));
        // The edit button reopens the publish form, filled with the post's car.
        StubApi.tap(newest.findViewById(R.id.car_info_adapter_re));
        ForSalePublishPage edit = StubApi.next(myBuying);
        assertEquals("大众 速腾 2016款 1.4T 自动豪华型", ((TextView) edit.findViewById(R.id.for_sale_publish_car)).getText().toString());
        ((EditText) edit.findViewById(R.id.for_sale_publish_descript)).setText("求速腾，白色也可");
        StubApi.tap(edit, "确认发布");
        // Editing updates the same stored post object in place, so the earlier reference sees the
        // new remark and the count stays at 3.
        StubApi.await(() -> "求速腾，白色也可".equals(added.get("Remark").getAsString()));
        assertEquals(3, myBuyPosts().size());

        // Deleting asks for confirmation first. The post then leaves both the store and the list,
        // so both drop to 2.
        StubApi.tap(Screens.row(list, 0).findViewById(R.id.car_info_adapter_delete));
        StubApi.confirm("确定删除该信息？");
        StubApi.await(() -> myBuyPosts().size() == 2);
        StubApi.await(() -> list.getAdapter().getCount() == 2);
    }

    /**
     * Uses the camera shadow from PublishCarPageTest so that the camera page can produce a photo.
     */
    @Test
    @Config(shadows = PublishCarPageTest.PhotoCamera.class)
    public void aSellPostGoesOutWithAPhotoTaken() {
        ForSaleManagerPage board = board("dealer01");
        ForJishouPage selling = Robolectric.buildActivity(ForJishouPage.class, new Intent(board, ForJishouPage.class)).setup().get();
        StubApi.tap(selling, "发表急售");
        ForSalePublishPage form = StubApi.next(selling);
        // The car and the contact are both delivered to the form as direct results, codes 401 and
        // 402, without running either picker.
        TcModels car = new TcModels();
        car.bs_Id = 8;
        car.SerialID = "508";
        car.car_Id = "115002";
        car.car_Name = "大众 速腾 2016款 1.4T 自动豪华型";
        StubApi.tap((View) form.findViewById(R.id.for_sale_publish_car).getParent());
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), 401, new Intent().putExtra("car_info", car));
        TcContact person = new TcContact();
        person.DVLId = "2";
        person.LinkmanName = "李娜";
        person.LinkmanMobile = "13800000002";
        StubApi.tap((View) form.findViewById(R.id.for_sale_publish_contact).getParent());
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), 402, new Intent().putExtra("select_contact", person));
        ((EditText) form.findViewById(R.id.for_sale_publish_descript)).setText("速腾急售");

        // Declaring the camera feature and one camera lets the form's picture popup open
        // TcCameraPage.
        shadowOf(form.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // The first picture slot opens a popup, and its choose_cam entry starts the camera page.
        StubApi.tap((View) form.findViewById(R.id.for_sale_publish_icon1).getParent());
        StubApi.tap(ToolTests.popup().findViewById(R.id.choose_cam)); // 相机拍摄
        TcCameraPage camera = StubApi.next(form);
        ViewGroup shots = camera.findViewById(R.id.linearlayout_images);
        // Tapping the shutter adds one thumbnail to the strip, which the test waits for.
        StubApi.tap(camera.findViewById(R.id.camera_photo_parent));
        StubApi.await(() -> shots.getChildCount() == 1);
        // Tapping the shot's parent returns it from the camera page, and that result is forwarded
        // to the form by hand.
        StubApi.tap((View) shots.getChildAt(0).findViewById(R.id.photoshare_item_image).getParent()); // the shot
        shadowOf(form).receiveResult(camera.getIntent(), shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        View uploading = form.findViewById(R.id.for_sale_publish_icon1_upload_state);
        // The slot's upload indicator is hidden once the upload ends. The last entry in the
        // dealer's car pictures is then the uploaded photo.
        StubApi.await(() -> uploading.getVisibility() == View.GONE); // uploaded
        List<JsonObject> pics = StubServer.store().account("dealer01").carPics;
        JsonObject pic = pics.get(pics.size() - 1);

        StubApi.tap(form, "确认发布");
        StubApi.await(form::isFinishing);
        List<JsonObject> posts = StubServer.store().account("dealer01").sourcing.sellPosts;
        // The sell post stores its picture as the URL and the MD5 joined by a bar, for example
        // "u|m" for URL u and checksum m.
        assertEquals(pic.get("PictureUrl").getAsString() + "|" + pic.get("PictureMd5").getAsString(), posts.get(posts.size() - 1).get("imgs").getAsString());
    }

    @Test
    public void onlyMembersPostOnTheBoard() {
        // dealer02 is seeded as a non-member. Publishing is stopped with a dialog, no form opens,
        // and the dealer's single seeded sell post stays the only one.
        ForSaleManagerPage board = board("dealer02"); // not a member
        ForJishouPage selling = Robolectric.buildActivity(ForJishouPage.class, new Intent(board, ForJishouPage.class)).setup().get();
        StubApi.tap(selling, "发表急售");
        StubApi.dialog("您还不是会员，暂不能发布急求急售信息");
        assertNull(shadowOf(selling).getNextStartedActivity());
        assertTrue(StubServer.store().account("dealer02").sourcing.sellPosts.size() == 1);
    }
}
