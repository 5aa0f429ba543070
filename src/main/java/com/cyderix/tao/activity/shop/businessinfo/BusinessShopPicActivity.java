/*
 * Shows the current shop photo and lets the user replace it. The image URL arrives in the intent.
 * The select button opens the album to pick one picture, and onActivityResult hands that single
 * picked path to the crop screen. When the crop screen has uploaded and saved a new picture, it
 * posts an update event, and eventUpdatePic then shows the new URL here.
 */
package com.cyderix.tao.activity.shop.businessinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.activity.publish.AlbumActivity;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.util.ImageLoader;
import com.cyderix.tao.util.SafeClickListener;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 店面照片查看界面，可以进入相册选择新的照片替换原始的照片
 *
 */
public class BusinessShopPicActivity extends BaseActivity {

    /**
     * Request code for the album pick, matched again in onActivityResult.
     */
    private static final int REQUEST_PICK_PIC = 1001;
    private ImageView picImage;
    private Button selectButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_business_shop_pic);

        setTitleLeft(1012, null);
        setTitleCenter(1031, "店面照片");
    }

    @Override
    public void initViews() {
        super.initViews();

        picImage = findView(R.id.business_info_shop_iv_pic);
        selectButton = findView(R.id.business_info_shop_btn_select);
        selectButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                AlbumActivity.startAlbum(BusinessShopPicActivity.this,
                                         0,
                                         null,
                                         true,
                                         REQUEST_PICK_PIC);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        // Uses the same key as start(). The value may be null or empty, in which case showPic
        // leaves the image view as laid out.
        String picPath = getIntent().getStringExtra("sel_pic_path");
        showPic(picPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and results without data are ignored.
        if (resultCode == RESULT_OK
                && data != null) {
            String[] list = data.getStringArrayExtra("sel_pic_list");
            // Exactly one picked path is required; zero or several are ignored.
            if (list != null && list.length == 1) {
                switch (requestCode) {
                    case REQUEST_PICK_PIC:
                        BusinessShopPicCropActivity.start(this, list[0]);
                        break;
                }
            }
        }
    }

    /**
     * An empty URL is ignored, so the current image stays.
     */
    private void showPic(String picUrl) {
        if (!TextUtils.isEmpty(picUrl)) {
            ImageLoader.getInstance()
                       .displayImageWithPlaceholder(picUrl,
                                                    picImage,
                                                    R.mipmap.img_big_default,
                                                    R.mipmap.img_big_default);
        }
    }


    /**
     * Reacts only to events that carry a picture URL; address, phone or introduction updates are
     * skipped.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void eventUpdatePic(EntityEvent.EventUpdateLoginInfo event) {
        if (event != null && !TextUtils.isEmpty(event.getPicUrl())) {
            showPic(event.getPicUrl());
        }
    }

    public static void start(Context context,
                             String picPath) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, BusinessShopPicActivity.class);
        intent.putExtra("sel_pic_path", picPath);
        context.startActivity(intent);
    }
}
