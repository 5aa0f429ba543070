/*
 * Shows a list of pictures full screen in a gallery, starting at a given position, and closes when
 * an item is tapped. start puts the list and position into the intent, and initData reads them
 * back and hands them to the gallery view.
 */
package com.cyderix.tao.activity.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.entity.EntityNetPic;
import com.cyderix.tao.widget.ViewLargePictureGalleryView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ViewLargePictureActivity extends BaseActivity {

    private ViewLargePictureGalleryView galleryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_view_large_picture);
    }

    @Override
    public void initViews() {
        super.initViews();
        galleryView = (ViewLargePictureGalleryView) findView(R.id.gv_view_large_picture);
    }

    @Override
    public void initData() {
        super.initData();
        ArrayList<EntityNetPic> picList = new ArrayList<>();
        int pos = 0;
        // If the list extra is missing, getSerializableExtra returns null and replaces the empty
        // default list; a missing position falls back to 0.
        if (getIntent() != null) {
            picList = (ArrayList<EntityNetPic>) getIntent().getSerializableExtra("view_large_picture_list");
            pos = getIntent().getIntExtra("view_large_picture_pos", 0);
        }
        galleryView.setPictures(picList, pos);
        galleryView.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public static void start(Context context, List<EntityNetPic> picList, int position) {
        Intent intent = new Intent(context, ViewLargePictureActivity.class);
        // picList must be a Serializable List such as ArrayList, or this cast throws
        // ClassCastException; initData also casts it back to ArrayList.
        intent.putExtra("view_large_picture_list", (Serializable) picList);
        intent.putExtra("view_large_picture_pos", position);
        context.startActivity(intent);
    }
}
