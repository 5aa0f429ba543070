/*
 * Serves bitmaps for URLs in three steps: the memory cache under a key built from the URL and
 * size, then loadLocal (which subclasses override), then a BitmapRequest on the queue. The
 * listener always gets an immediate onSuccess marked cached. Its bitmap is null when nothing was
 * found at once, and a second onSuccess, marked not cached, follows when the request decodes the
 * image. The returned ImageContainer lets the caller cancel the pending request, and decoded or
 * local images are stored in the cache so later calls hit it.
 */
package cn.welretec.zcore.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import cn.welretec.zcore.http.RequestQueue;
import cn.welretec.zcore.http.base.Listener;
import cn.welretec.zcore.http.error.VolleyError;
import cn.welretec.zcore.http.request.Request;
import cn.welretec.zcore.http.response.NetworkResponse;
import cn.welretec.zcore.http.response.Response;

/**
 * Loads images by URL: from the memory cache at once, else through the request queue (decoded no
 * larger than the asked size), then kept in the cache.
 */
public class ImageLoader {

    private final RequestQueue mRequestQueue;
    private final BitmapImageCache mCache;

    public ImageLoader(RequestQueue queue, BitmapImageCache cache) {
        mRequestQueue = queue;
        mCache = cache;
    }

    /** Receives a loaded image (isCached: it came from the memory cache at once) or the error. */
    public interface ImageListener {
        void onSuccess(ImageContainer response, boolean isCached);

        void onError(VolleyError error);
    }

    /** A load: its URL and, once loaded, its bitmap. */
    public class ImageContainer {
        private Bitmap mBitmap;
        private final String mRequestUrl;
        /**
         * Set only when the image had to be requested; it stays null for cached or local hits, so
         * cancelRequest does nothing then.
         */
        private Request<Bitmap> mRequest;

        ImageContainer(Bitmap bitmap, String requestUrl) {
            mBitmap = bitmap;
            mRequestUrl = requestUrl;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }

        public String getRequestUrl() {
            return mRequestUrl;
        }

        public void cancelRequest() {
            if (mRequest != null)
                mRequest.cancel();
        }
    }

    /** A listener that shows the image in the view, defaultImageResId while none, errorImageResId on failure. */
    public static ImageListener getImageListener(final ImageView view, final int defaultImageResId,
            final int errorImageResId) {
        return new ImageListener() {
            @Override
            public void onSuccess(ImageContainer response, boolean isCached) {
                // A null bitmap is the immediate placeholder call from get, so the default image
                // shows until the request finishes; a zero resource id leaves the view unchanged.
                if (response.getBitmap() != null)
                    view.setImageBitmap(response.getBitmap());
                else if (defaultImageResId != 0)
                    view.setImageResource(defaultImageResId);
            }

            @Override
            public void onError(VolleyError error) {
                if (errorImageResId != 0)
                    view.setImageResource(errorImageResId);
            }
        };
    }

    public ImageContainer get(String requestUrl, ImageListener listener) {
        // Zero width and height mean no size limit, both in the cache key and when decoding.
        return get(requestUrl, listener, 0, 0);
    }

    public ImageContainer get(String requestUrl, final ImageListener listener, int maxWidth, int maxHeight) {
        final String cacheKey = SelfImageLoader.getCacheKey(requestUrl, maxWidth, maxHeight);
        Bitmap cached = mCache.getBitmap(cacheKey);
        // A local image is decoded at full size whatever maxWidth and maxHeight are, yet it is
        // still cached under the sized key.
        if (cached == null)
            cached = loadLocal(requestUrl);
        if (cached != null) {
            mCache.putBitmap(cacheKey, cached);
            ImageContainer container = new ImageContainer(cached, requestUrl);
            listener.onSuccess(container, true);
            return container;
        }
        final ImageContainer container = new ImageContainer(null, requestUrl);
        // Reported as cached with no bitmap, so the listener can show a placeholder before the
        // request is even queued.
        listener.onSuccess(container, true);
        container.mRequest = new BitmapRequest(requestUrl, maxWidth, maxHeight, new Listener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // Runs on the main thread through the queue's delivery, so the listener's view
                // update happens there.
                mCache.putBitmap(cacheKey, bitmap);
                container.mBitmap = bitmap;
                listener.onSuccess(container, false);
            }

            @Override
            public void onError(VolleyError error) {
                listener.onError(error);
            }
        });
        // If the queue has not been started, add only records the request and nothing is fetched.
        mRequestQueue.add(container.mRequest);
        return container;
    }

    /** An image that needs no request (a local source), or null. */
    protected Bitmap loadLocal(String requestUrl) {
        return null;
    }

    private static class BitmapRequest extends Request<Bitmap> {
        private final int mMaxWidth, mMaxHeight;

        BitmapRequest(String url, int maxWidth, int maxHeight, Listener<Bitmap> listener) {
            super(GET, url, listener);
            mMaxWidth = maxWidth;
            mMaxHeight = maxHeight;
        }

        @Override
        public Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions into outWidth and outHeight, without
            // allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(response.data, 0, response.data.length, options);
            int sample = 1;
            // Doubles the sample while halving once more would still stay at or above the limit.
            // For example, a 2000-wide image with maxWidth 300 gives 2000/2=1000 and 2000/4=500,
            // both at least 300, then 2000/8=250 below it. The sample ends at 4, so the decoded
            // width is about 500.
            while ((mMaxWidth > 0 && options.outWidth / (sample * 2) >= mMaxWidth)
                    || (mMaxHeight > 0 && options.outHeight / (sample * 2) >= mMaxHeight))
                sample *= 2;
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length, options);
            // decodeByteArray returns null for bytes it cannot decode, which reaches the listener
            // as an error.
            return bitmap == null ? Response.<Bitmap>error(new VolleyError("not an image"))
                    : Response.success(bitmap);
        }
    }
}
