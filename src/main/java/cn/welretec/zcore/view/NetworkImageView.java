/*
 * An image view tied to one URL through an ImageLoader. setImageUrl stores the URL and loader,
 * then tries to load. onLayout tries again once a size is known. loadImageIfNecessary decides
 * whether to start, keep or cancel the request held in mImageContainer. Detaching cancels that
 * request and forgets it, so the next layout after reattaching loads again.
 */
package cn.welretec.zcore.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import cn.welretec.zcore.bitmap.ImageLoader;

/**
 * An ImageView that shows the image of a URL through an {@link ImageLoader}: the default image
 * while loading, the error image on failure. It loads once it has a size, and a new URL cancels
 * the load still running for the old one.
 */
public class NetworkImageView extends ImageView {

    private String mUrl;
    private int mDefaultImageId;
    int mErrorImageId;
    private ImageLoader mImageLoader;
    private ImageLoader.ImageContainer mImageContainer;

    public NetworkImageView(Context context) {
        this(context, null);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * imageLoader must be non-null whenever url is not empty, because loadImageIfNecessary calls
     * get on it once the view has a size.
     */
    public void setImageUrl(String url, ImageLoader imageLoader) {
        mUrl = url;
        mImageLoader = imageLoader;
        loadImageIfNecessary(false);
    }

    public void setDefaultImageResId(int defaultImage) {
        mDefaultImageId = defaultImage;
    }

    public void setErrorImageResId(int errorImage) {
        mErrorImageId = errorImage;
    }

    private void loadImageIfNecessary(boolean isInLayoutPass) {
        int width = getWidth();
        int height = getHeight();
        LayoutParams params = getLayoutParams();
        boolean wrapWidth = params != null && params.width == LayoutParams.WRAP_CONTENT;
        boolean wrapHeight = params != null && params.height == LayoutParams.WRAP_CONTENT;
        // With no size yet, this returns and lets onLayout retry, unless both sides are
        // wrap_content; in that case a 0x0 view still loads.
        if (width == 0 && height == 0 && !(wrapWidth && wrapHeight))
            return;
        if (TextUtils.isEmpty(mUrl)) {
            if (mImageContainer != null) {
                mImageContainer.cancelRequest();
                mImageContainer = null;
            }
            setDefaultImageOrNull();
            return;
        }
        // If the same URL is already loading or loaded, it is kept. Otherwise the old request is
        // canceled and the default image shown before the new request starts.
        if (mImageContainer != null && mUrl.equals(mImageContainer.getRequestUrl())) {
            return;
        } else if (mImageContainer != null) {
            mImageContainer.cancelRequest();
            setDefaultImageOrNull();
        }
        // A wrap_content side is passed as 0 instead of its current size.
        mImageContainer = mImageLoader.get(mUrl, new NetworkImageViewListener(this, isInLayoutPass),
                wrapWidth ? 0 : width, wrapHeight ? 0 : height);
    }

    void setDefaultImageOrNull() {
        if (mDefaultImageId != 0)
            setImageResource(mDefaultImageId);
        else
            setImageBitmap(null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mImageLoader != null)
            loadImageIfNecessary(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mImageContainer != null) {
            mImageContainer.cancelRequest();
            setImageBitmap(null);
            // Clearing the container lets onLayout start a fresh load if the view is attached
            // again.
            mImageContainer = null;
        }
        super.onDetachedFromWindow();
    }
}
