/*
 * Displays one image from the launching intent in an ImageView, preferring the "photo" Uri and
 * falling back to "thumbnail" when photo is absent. The title bar gets a back action.
 */
package com.cyderix.tao.im;

import android.net.Uri;
import android.widget.ImageView;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;

/**
 * A picture of a conversation, full size ("photo"; "thumbnail" while it is not at hand).
 */
public class PhotoActivity extends BaseActivity {

	@Override
	public void initViews() {
		ImageView image = $2(R.layout.activity_photo);
		Uri photo = getIntent().getParcelableExtra("photo");
		// If neither extra is present, a null Uri is passed and the view shows no image.
		image.setImageURI(photo != null ? photo : (Uri) getIntent().getParcelableExtra("thumbnail"));
		setContentView(image);
		mTitleBarView.updateTitleBarState(2, "图片", mBackClickListener);
	}

	@Override
	public void initData() {
	}
}
