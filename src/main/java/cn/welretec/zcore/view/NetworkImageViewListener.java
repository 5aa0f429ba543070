package cn.welretec.zcore.view;

import cn.welretec.zcore.bitmap.ImageLoader;
import cn.welretec.zcore.http.error.VolleyError;

/**
 * Carries the layout-pass flag known when the request was made, so onSuccess can tell whether it
 * is safe to set the image at once.
 */
class NetworkImageViewListener implements ImageLoader.ImageListener {

	final NetworkImageView view;
	private final boolean isInLayoutPass;

	NetworkImageViewListener(NetworkImageView view, boolean isInLayoutPass) {
		this.view = view;
		this.isInLayoutPass = isInLayoutPass;
	}

	@Override
	public void onError(VolleyError error) {
		// A zero error image id means none was set, so the view keeps its current image.
		if (view.mErrorImageId != 0) {
			view.setImageResource(view.mErrorImageId);
		}
	}

	@Override
	public void onSuccess(final ImageLoader.ImageContainer response,
			boolean isCached) {

		// A cached response delivered during a layout pass is not set
		// immediately; it is posted back to the main thread instead.
		if (isCached && isInLayoutPass) {
			view.post(new NetworkImageViewListenerRunnable(this, response));
			return;
		}

		if (response.getBitmap() != null) {
			view.setImageBitmap(response.getBitmap());
		} else {
			// A success with no bitmap falls back to the default image or clears the view.
			view.setDefaultImageOrNull();
		}
	}

}
