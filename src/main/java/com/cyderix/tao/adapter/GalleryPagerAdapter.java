/*
 * Builds one zoomable PhotoView per page for the EntityNetPic at that position and passes taps on
 * it to the click listener given at construction.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.view.View;

import com.cyderix.tao.R;
import com.cyderix.tao.entity.EntityNetPic;
import com.cyderix.tao.util.ImageLoader;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 大图浏览: 每页一张可缩放的图片, 点击图片交给 clickListener
 */
public class GalleryPagerAdapter extends ListPagerAdapter<EntityNetPic> {

    private Context context;
    private View.OnClickListener clickListener;

    public GalleryPagerAdapter(Context context, View.OnClickListener clickListener) {
        super(null);
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public View createView(int position) {
        // A fresh view is made for every page, so nothing from an earlier picture carries over; a
        // null item gives an empty PhotoView.
        PhotoView photoView = new PhotoView(context);
        EntityNetPic picture = getItem(position);
        if (picture != null) {
            // The same placeholder drawable is passed for both image arguments.
            ImageLoader.getInstance().displayImageWithPlaceholder(picture.getPictureUrl(), photoView, R.mipmap.img_place, R.mipmap.img_place);
        }
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // With a null listener taps do nothing; the view passed on is the tapped
                // PhotoView.
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });
        return photoView;
    }
}
