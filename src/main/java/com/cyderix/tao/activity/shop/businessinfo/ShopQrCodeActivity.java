/*
 * Fetches the store QR code as a Base64 string, decodes it to a bitmap and shows it as a square
 * sized to the screen; only then does it offer a save action in the title bar. That action opens a
 * bottom popup built in initViews. The popup's save item hands the bitmap and a fixed target path
 * to a task, whose success callback adds the file to the system gallery. qrBitmap is the state
 * shared between the fetch callback and the save path.
 */
package com.cyderix.tao.activity.shop.businessinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.commonlib.util.Base64Codec;
import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetStoreQRCode;
import com.cyderix.tao.util.StoragePaths;
import com.cyderix.tao.util.ViewUtils;
import com.cyderix.tao.widget.AnchoredPopup;
import com.yalantis.ucrop.task.d;

import java.io.File;

public class ShopQrCodeActivity extends BaseActivity {

    private ImageView qrImage;
    private AnchoredPopup popupWindow;
    /**
     * Decoded QR image. It stays null until a fetch succeeds, and saveQrCode does nothing while it
     * is null.
     */
    private Bitmap qrBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_shop_qrcode);

        setTitleLeft(1012, null);
        setTitleCenter(1031, "店铺二维码");
    }

    @Override
    public void initData() {
        super.initData();

        // onSuccess closes the loading first thing; on failure, closing it is left to
        // handleFailure.
        showLoading();
        ReqManager.getInstance()
                  .reqGetStoreQRCode(new HttpClient.Callback<RespGetStoreQRCode>() {
                      @Override
                      public void onSuccess(RespGetStoreQRCode result) {
                          dismissProgressDialog();
                          // A null response or result, or Base64 that does not decode, leaves the
                          // image empty, and no save action appears.
                          if (result != null
                                  && result.getResult() != null) {
                              qrBitmap = Base64Codec.base64ToBitmap(result.getResult());
                              if (qrBitmap != null) {
                                  qrImage.setImageBitmap(qrBitmap);

                                  LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                  // The square's side is the screen width minus 80dp. For example,
                                  // a 1080px-wide screen at density 3.0 gives 1080 - 240 = 840px.
                                  params.height = DisplayUtil.getScreenWidth(ShopQrCodeActivity.this) -
                                                          DisplayUtil.dpToPx(ShopQrCodeActivity.this, 80.0F);
                                  params.width = DisplayUtil.getScreenWidth(ShopQrCodeActivity.this) -
                                                         DisplayUtil.dpToPx(ShopQrCodeActivity.this, 80.0F);
                                  qrImage.setLayoutParams(params);

                                  // The save action appears only once a bitmap exists, so the
                                  // popup can be opened only for a loaded code.
                                  setTitleRight(1021, "保存图片");
                              }
                          }
                      }

                      @Override
                      public void onFailure(RespGetStoreQRCode result) {
                          handleFailure(result);
                      }
                  });
    }

    @Override
    public void onRightClick() {
        super.onRightClick();

        // popupWindow is created in initViews, before any right-bar click can happen.
        if(!popupWindow.isPopupShowing()) {
            // Skipped while the popup is already showing, so repeated taps do not show it twice.
            popupWindow.showAtActivityBottom(this);
        }
    }

    @Override
    public void initViews() {
        super.initViews();

        qrImage = findView(R.id.shop_qrcode_iv);

        // Builds the popup without showing it; onRightClick shows it later.
        showSavePopup();
    }

    private void showSavePopup() {
        View content = LayoutInflater.from(this)
                                     .inflate(R.layout.layout_save_pic_popup, null);
        TextView save = ViewUtils.findView(content, R.id.popwin_tv_save_pic);
        TextView cancel = ViewUtils.findView(content, R.id.popwin_tv_cancel);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both items close the popup first; save then calls saveQrCode.
                popupWindow.dismissIfShowing();
                saveQrCode();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismissIfShowing();
            }
        });
        // The popup covers the whole window, and setTouchable plus update let its items receive
        // taps.
        popupWindow = new AnchoredPopup(content,
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        false);
        popupWindow.setTouchable(true);
        popupWindow.update();
    }

    public void saveQrCode() {
        File picPathDir = new File(StoragePaths.PICTURE_DIR);
        if (!picPathDir.exists()) {
            picPathDir.mkdirs();
        }
        // Fixed file name, so every save targets the same path.
        final String filePath = picPathDir + File.separator + "店铺二维码.jpg";

        // With no bitmap yet there is nothing to save.
        if (qrBitmap != null) {
            new d(qrBitmap, filePath, 100, new BitmapCropCallback() {
                @Override
                public void onBitmapCropped(@NonNull Uri resultUri, int imageWidth, int imageHeight) {
                    // The toast shows before the gallery insert, and a failed insert is swallowed,
                    // so the message appears either way.
                    ToastUtil.show(ShopQrCodeActivity.this, "已保存到系统相册");
                    // 保存图片后插入系统相册并发送广播通知更新媒体库
                    try {
                        MediaStore.Images.Media.insertImage(getContentResolver(),
                                                            filePath,
                                                            "店铺二维码.jpg",
                                                            null);
                    } catch (Exception e) {
                    }
                    ShopQrCodeActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                                  Uri.parse("file://" + filePath)));

                }

                @Override
                public void onCropFailure(@NonNull Throwable t) {

                }
            }, false).execute();
        }
    }

    /**
     * No extras are passed, because the screen fetches the QR code itself in initData.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, ShopQrCodeActivity.class);
        context.startActivity(intent);
    }
}
