/*
 * Shows a full-screen, swipeable pager of zoomable images whose URLs arrive in the launching
 * intent, with a row of page dots. initViews reads the URL list and start index, and finishes the
 * activity when the list is missing or empty. It also builds the dots. initData then makes one
 * PhotoView per URL, starts each asynchronous load with a default placeholder, attaches the
 * adapter and jumps to the start index. initData relies on imageUrls and viewPager having been set
 * by initViews. Page changes reach onPageSelected, which restyles the dots.
 */
package com.cyderix.tao.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.welretec.zcore.bitmap.ImageLoader;
import cn.welretec.zcore.bitmap.SelfImageLoader;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.utils.DialogManagement;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class BigImagePage extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ArrayList<String> imageUrls;
    private ViewPager viewPager;
    private PhotoView[] photoViews;
    private ImageView[] indicators;
    private SelfImageLoader imageLoader;
    private int startIndex;
    
    /**
     * Serves the prebuilt photoViews array. Each page's key object is its own view, which is why
     * isViewFromObject can compare by identity.
     */
    public class MyAdapter extends PagerAdapter {
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
        }

        @Override
        public int getCount() {
        	// Reports zero pages until initData has built the views.
        	return photoViews==null ? 0 : photoViews.length;
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            // destroyItem removes nothing, so a page instantiated again is still a child of the
            // pager. addView then throws, and the catch leaves the existing view where it is.
            try {
            	ViewPager vp = (ViewPager) arg0;
                vp.addView(photoViews[arg1], 0);
            } catch (Exception e) {
            }
            return photoViews[arg1];
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * The dot at position gets page_indicator_unfocused and every other dot gets
     * page_indicator_focused. With three images and position 1, dot 1 gets the first drawable and
     * dots 0 and 2 get the second. A single image has no dots, so the loop does nothing.
     */
    private void updateIndicators(int position) {
        for (int i = 0; i < indicators.length; i++) {
            if (i == position) {
                indicators[i]
                        .setBackgroundResource(R.drawable.page_indicator_unfocused);
            } else {
                indicators[i]
                        .setBackgroundResource(R.drawable.page_indicator_focused);
            }
        }

    }

    @Override
    public void initData() {
        imageLoader = DataManagement.getInstance().getImageLoader();

        photoViews = new PhotoView[imageUrls.size()];
        for (int i = 0; i < imageUrls.size(); i++) {
            photoViews[i] = new PhotoView(this);
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(
                    photoViews[i], R.drawable.default_image,
                    R.drawable.default_image);
            imageLoader.get(imageUrls.get(i), listener);
        }

        viewPager.setAdapter(new MyAdapter());
        viewPager.setOnPageChangeListener(this);
        
        viewPager.setCurrentItem(startIndex);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_big_image_layout);
        ViewGroup guides = (ViewGroup) findViewById(R.id.viewGroup);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        imageUrls = getIntent()
                .getStringArrayListExtra("selected_sub_page_param");
        startIndex = getIntent().getIntExtra("selected_sub_page_param2", 0);
        if (imageUrls == null || imageUrls.isEmpty()) {
            DialogManagement.getInstance().showToast("抱歉，无法加载图片数组...");
            finish();
            return;
        }

        int size = imageUrls.size();
        // One image needs no page dots, so the array is made empty.
        if (size == 1) {
            size = 0;
        }
        indicators = new ImageView[size];
        for (int i = 0; i < indicators.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            indicators[i] = imageView;
            // Dot 0 starts in the same style that updateIndicators gives the selected page.
            if (i == 0) {
                indicators[i]
                        .setBackgroundResource(R.drawable.page_indicator_unfocused);
            } else {
                indicators[i]
                        .setBackgroundResource(R.drawable.page_indicator_focused);
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            lp.leftMargin = 5;
            lp.rightMargin = 5;
            guides.addView(imageView, lp);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        updateIndicators(arg0);
    }
    
}
