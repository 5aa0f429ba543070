/*
 * Shows a location as plain text built in code. When the launching intent carries a
 * LocationMessage under "location", the text is its POI name and its coordinates. Otherwise a
 * fixed notice is shown, and the callback IMManager holds from the last location request is told
 * the request failed.
 */
package com.cyderix.tao.im;

import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;

import io.rong.imkit.RongIM;
import io.rong.message.LocationMessage;

/**
 * A location: the one a message carries ("location"), or, opened to send one, the device's; a
 * device without a position fix answers the send as failed.
 */
public class LocationPage extends BaseActivity {

	@Override
	public void initViews() {
		TextView text = $2(R.layout.activity_location);
		LocationMessage location = getIntent().getParcelableExtra("location");
		if (location != null) {
			// Example: POI "Park", lat 31.2 and lng 121.5 give the two lines "Park" and "31.2,
			// 121.5".
			text.setText(location.getPoi() + "\n" + location.getLat() + ", " + location.getLng());
		} else {
			text.setText("无法获取当前位置");
			RongIM.LocationProvider.LocationCallback callback = IMManager.getInstance().getLastLocationCallback();
			// With no pending callback there is nobody to notify, so only the notice is shown.
			if (callback != null)
				callback.onFailure("无法获取当前位置");
		}
		setContentView(text);
		mTitleBarView.updateTitleBarState(2, "位置", mBackClickListener);
	}

	@Override
	public void initData() {
	}
}
