/*
 * Shows the car's pictures in a pager 240 dp high, with a "current/total" counter at the bottom
 * right and an expired mark at the top right. setPictures copies the list, gives it to the
 * adapter, reattaches the adapter and resets the counter. The page listener keeps the counter in
 * step as pages change. A tap on a page opens ViewLargePictureActivity with the copied list and
 * the current index.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.car.ViewLargePictureActivity;
import com.cyderix.tao.adapter.GalleryPagerAdapter;
import com.cyderix.tao.entity.EntityCarStatusType;
import com.cyderix.tao.entity.EntityNetPic;

import java.util.ArrayList;
import java.util.List;

/**
 * 车源详情顶部的图片: 左右翻页, 右下角显示 "当前/总数", 点击看大图; 过期车源盖上过期标记
 */
public class CarDetailGalleryView extends FrameLayout implements ViewPager.OnPageChangeListener {

    private final MViewPager viewPager;
    private final TextView indexText;
    private final ImageView stampView;
    private final GalleryPagerAdapter adapter;
    /**
     * This view's own copy, shared by the adapter, the counter and the click handler; it is never
     * null.
     */
    private ArrayList<EntityNetPic> pictures = new ArrayList<EntityNetPic>();

    public CarDetailGalleryView(Context context) {
        this(context, null);
    }

    public CarDetailGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new MViewPager(context);
        viewPager.setScanScroll(true);
        viewPager.addOnPageChangeListener(this);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(context, 240)));
        indexText = new TextView(context);
        indexText.setTextColor(Color.WHITE);
        // Translucent black behind the counter keeps white text readable on any picture.
        indexText.setBackgroundColor(0x66000000);
        int padding = DisplayUtil.dpToPx(context, 6);
        indexText.setPadding(padding, 0, padding, 0);
        LayoutParams indexParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        indexParams.setMargins(padding, padding, padding, padding);
        addView(indexText, indexParams);
        stampView = new ImageView(context);
        stampView.setImageResource(R.mipmap.ic_guoq);
        stampView.setVisibility(View.GONE);
        // Added last, so the expired mark is drawn over both the pager and the counter.
        addView(stampView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        adapter = new GalleryPagerAdapter(context, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no pictures there is nothing to open.
                if (!pictures.isEmpty()) {
                    ViewLargePictureActivity.start(getContext(), pictures, viewPager.getCurrentItem());
                }
            }
        });
    }

    /**
     * @param carType 车源状态, 见 EntityCarStatusType
     */
    public void setPictures(List<EntityNetPic> list, int carType) {
        // Copying means later changes to the caller's list don't reach the pager, and null becomes
        // an empty list.
        pictures = list != null ? new ArrayList<EntityNetPic>(list) : new ArrayList<EntityNetPic>();
        adapter.setData(pictures);
        // Setting the adapter again makes the pager rebuild its pages and go back to the first
        // one.
        viewPager.setAdapter(adapter);
        stampView.setVisibility(carType == EntityCarStatusType.TYPE_OVERDUE ? View.VISIBLE : View.GONE);
        indexText.setVisibility(pictures.isEmpty() ? View.GONE : View.VISIBLE);
        // Setting the adapter does not call onPageSelected, so the counter is reset here. With an
        // empty list it would read "1/0", but it is hidden.
        onPageSelected(0);
    }

    @Override
    public void onPageSelected(int position) {
        // Example: position 2 of 5 pictures shows "3/5".
        indexText.setText(String.format("%d/%d", position + 1, pictures.size()));
    }

    /**
     * Required by the listener interface; only page selection matters here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
