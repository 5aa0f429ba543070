/*
 * Shows one zoomable image whose URL comes from the intent. initViews inflates the PhotoView and
 * reads the URL, and initData then starts the asynchronous load, with default_image shown as
 * placeholder and on error.
 */
package com.cyderix.tao.activity;

import cn.welretec.zcore.bitmap.ImageLoader;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.utils.DataManagement;

import uk.co.senab.photoview.PhotoView;

public class BigImagePage2 extends BaseActivity {
    private String imageUrl;
    private PhotoView photoView;
    
    @Override
    public void initData() {
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(
        		photoView, R.drawable.default_image,
                R.drawable.default_image);
        DataManagement.getInstance().getImageLoader().get(imageUrl, listener);
    }

    @Override
    public void initViews() {
    	photoView = (PhotoView)$2(R.layout.activity_big_image_layout2);
    	setContentView(photoView);
    	
    	// Null when the extra is absent; the value goes to the loader unchanged.
    	imageUrl = getIntent().getStringExtra("selected_sub_page_param");
        
        mTitleBarView.updateTitleBarState(2, "大图", mBackClickListener);
    }
    
}
