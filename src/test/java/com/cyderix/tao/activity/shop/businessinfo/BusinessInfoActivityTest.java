/*
 * Robolectric tests for the shop's business info screen as dealer01 reaches it from the shop tab,
 * checked against the account content the stub server stores. openInfo walks from ShopTab.open to
 * BusinessInfoActivity; each test opens an editor, the QR code page or the shop photo page from
 * there, acts through StubApi, and reads account() to see what was saved. Text edits, the
 * empty-field refusal and the 50-character limit go through BusinessInfoEditActivity; the shop
 * photo goes through the album, the crop page and an upload.
 */
package com.cyderix.tao.activity.shop.businessinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyderix.tao.CydeRixApplicationLike;
import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.HomeActivity;
import com.cyderix.tao.activity.publish.AlbumActivity;
import com.cyderix.tao.activity.shop.ShopTab;
import com.cyderix.tao.util.StoragePaths;
import com.google.gson.JsonObject;
import com.yalantis.ucrop.view.UCropView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BusinessInfoActivityTest {

    /**
     * One rule per test; account() and openInfo reach the stub server's store and StubApi
     * statically.
     */
    @Rule
    public final StubApi server = new StubApi();

    /**
     * The JSON object the stub server keeps for dealer01: assertions read saves from it, and
     * changing it before the screen opens changes what the screen loads.
     */
    private static JsonObject account() {
        return StubServer.store().account("dealer01").AccountContent;
    }

    /**
     * ShopTab.open shows the shop tab for dealer01; the business info row starts
     * BusinessInfoActivity, which StubApi.next returns.
     */
    private static BusinessInfoActivity openInfo() {
        HomeActivity home = ShopTab.open("dealer01");
        StubApi.tap(home.findViewById(R.id.frg_shop_layout_business_info));
        return StubApi.next(home);
    }

    @Test
    public void editingTheAddressPhoneAndIntroductionSavesThemAndTheInfoShowsThem() {
        BusinessInfoActivity info = openInfo();

        // the text tapped, the editor's title, the new text, the account's key
        String[][] edits = {
                {"北京朝阳区汽车城18号", "地址", "北京朝阳区汽车城20号", "CompanyAddress"},
                {"010-88886666", "联系方式", "01088887777", "Phone"},
                {"诚信经营，车况透明。", "公司介绍", "十年老店，诚信经营。", "CompanyIntroduction"},
        };
        // For each row: tap its current text, check the editor's title, save the new text, and
        // wait for the editor to finish before checking the server key and the info screen, which
        // must show the new value without being reopened.
        for (String[] edit : edits) {
            StubApi.tap(info, edit[0]);
            BusinessInfoEditActivity editor = StubApi.next(info);
            assertTrue(ShopTab.shows(editor, edit[1]));
            ((EditText) editor.findViewById(R.id.business_info_et_content)).setText(edit[2]);
            StubApi.tap(editor, "保存");

            StubApi.await(editor::isFinishing);
            // The value goes up exactly as typed, e.g. the phone as 01088887777 without the dash.
            assertEquals(edit[2], account().get(edit[3]).getAsString());
            assertTrue(edit[1], ShopTab.shows(info, edit[2]));
        }
    }

    @Test
    public void anEmptyFieldCannotBeSaved() {
        BusinessInfoActivity info = openInfo();
        StubApi.tap(info, "北京朝阳区汽车城18号");
        BusinessInfoEditActivity editor = StubApi.next(info);

        ((EditText) editor.findViewById(R.id.business_info_et_content)).setText("");
        // An empty field disables the 保存 title button, so the tap below does nothing: the editor
        // stays open and the server's address is unchanged.
        assertFalse(editor.findViewById(R.id.base_tv_right).isEnabled());
        StubApi.tap(editor, "保存");

        assertFalse(editor.isFinishing());
        assertEquals("北京朝阳区汽车城18号", account().get("CompanyAddress").getAsString());
    }

    @Test
    public void anAddressTypedWhereThereWasNoneIsKeptToFiftyCharactersAndCounted() {
        // With the address emptied first, the info screen shows the label 地址 in its place, and
        // that label is what is tapped.
        account().addProperty("CompanyAddress", "");
        BusinessInfoActivity info = openInfo();
        StubApi.tap(info, "地址");
        BusinessInfoEditActivity editor = StubApi.next(info);

        EditText address = editor.findView(R.id.business_info_et_content);
        address.setText("北京朝阳区汽车城".repeat(8)); // 64 characters
        // The field cuts the 64 characters to 50, and the counter reads 50/50.
        assertEquals(50, address.length());
        assertTrue(ShopTab.shows(editor, "50/50"));
    }

    @Test
    public void theQrCodeShowsTheShopsCodeAndSavesIt() {
        BusinessInfoActivity info = openInfo();
        StubApi.tap(info, "店铺二维码");
        ShopQrCodeActivity qr = StubApi.next(info);

        ImageView code = qr.findView(R.id.shop_qrcode_iv);
        // The QR code is set asynchronously; once it is a bitmap its width is 240 pixels.
        StubApi.await(() -> code.getDrawable() instanceof BitmapDrawable);
        assertEquals(240, ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth());

        // 保存图片 opens a popup whose save item writes 店铺二维码.jpg into StoragePaths.PICTURE_DIR and
        // toasts 已保存到系统相册.
        StubApi.tap(qr, "保存图片");
        StubApi.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popwin_tv_save_pic));
        StubApi.awaitToast("已保存到系统相册");
        assertTrue(new File(StoragePaths.PICTURE_DIR, "店铺二维码.jpg").exists());
    }

    /** uCrop maps the crop frame onto the picture: it needs real graphics. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewShopPhotoIsCroppedUploadedAndSaved() throws IOException {
        BusinessInfoActivity info = openInfo();
        StubApi.tap(info.findViewById(R.id.shop_business_info_layout_avatar));
        BusinessShopPicActivity pic = StubApi.next(info);

        // 选择 starts AlbumActivity for a result, which the test answers itself rather than running
        // the album.
        StubApi.tap(pic, "选择");
        ShadowActivity.IntentForResult album = shadowOf(pic).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        // the album hands back one photo
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shop.jpg");
        // A black 640x480 RGB JPEG in the app's files dir, handed back with RESULT_OK as the
        // single path in sel_pic_list.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(pic).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putExtra("sel_pic_list", new String[] {photo.getPath()}));
        // The returned photo opens the crop page; 保存 is tapped only after the crop view has loaded
        // the picture.
        BusinessShopPicCropActivity crop = StubApi.next(pic);
        UCropView cropView = crop.findView(R.id.business_shop_pic_crop_ucv);
        StubApi.await(() -> cropView.getCropImageView().getDrawable() != null);
        StubApi.tap(crop, "保存");

        // After the crop page finishes, the server's companyimage holds an uploaded path such as
        // /img/pic<name>.png, and the logged-in account content holds that path prefixed with the
        // stub server's base URL.
        StubApi.await(crop::isFinishing);
        String saved = account().get("companyimage").getAsString();
        assertTrue(saved, saved.matches("/img/pic\\w+\\.png"));
        assertEquals(StubServer.baseUrl() + saved,
                CydeRixApplicationLike.getInstance().getEntityLoginInfo().getAccountContent().getCompanyimage());
    }
}
