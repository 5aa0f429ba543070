package cn.welretec.zcore.view;

import cn.welretec.zcore.bitmap.ImageLoader;

/**
 * Re-delivers a cached image once the posted message runs, outside the layout pass that first
 * produced it.
 */
class NetworkImageViewListenerRunnable implements Runnable {

	/**
	 * The listener to be invoked when the response is ready.
	 */
	final NetworkImageViewListener listener;

	/**
	 * The response of the request.
	 */
	private final ImageLoader.ImageContainer response;

	NetworkImageViewListenerRunnable(NetworkImageViewListener listener,
			ImageLoader.ImageContainer response) {
		this.listener = listener;
		this.response = response;
	}

	@Override
	public void run() {
		final ImageLoader.ImageContainer currentContainer = response;
		// Passing false as isCached means onSuccess sets the image this time instead of posting
		// again.
		listener.onSuccess(currentContainer, false);
	}

}
