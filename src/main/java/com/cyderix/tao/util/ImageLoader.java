/*
 * Wraps Glide behind a process-wide singleton that holds one Context, so every load, preload,
 * pause and resume runs through Glide.with on that same context. init must run before getInstance,
 * which throws otherwise, and later init calls keep the first context. The display methods differ
 * only in the options they chain: placeholder and error drawables, an override size, a
 * rounded-corner transform, a listener bridge to ImageLoadListener, or a random signature that
 * stops cache reuse.
 */
package com.cyderix.tao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.cyderix.tao.R;

import java.io.File;
import java.util.UUID;

public class ImageLoader {
    /**
     * Set once by init and never replaced afterwards.
     */
    private static ImageLoader instance;
    private Context context;

    private ImageLoader(Context context) {
        this.context = context;
        this.initialize(context);
    }

    /**
     * Not synchronized; whichever context arrives first is kept for the life of the process.
     */
    public static ImageLoader init(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }

        return instance;
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            throw new IllegalStateException("mInstance must be init in Application");
        } else {
            return instance;
        }
    }

    public void displayImage(String url, ImageView imageView, int width, int height, int placeHolder, int errorDrawable) {
        // override decodes at the given pixel size instead of the ImageView's measured size.
        Glide.with(this.context).load(url).placeholder(placeHolder).error(errorDrawable).override(width, height).into(imageView);
    }

    public void displayImageNoCache(String url, ImageView imageView, int width, int height, int placeHolder, int errorDrawable) {
        // A fresh random signature is part of Glide's cache key, so no earlier cached result ever
        // matches and the image is loaded again on every call.
        Glide.with(this.context).load(url).placeholder(placeHolder).signature(new StringSignature(UUID.randomUUID().toString())).error(errorDrawable).override(width, height).into(imageView);
    }

    public void displayImageWithPlaceholder(String url, ImageView imageView, int placeHolder, int errorDrawable) {
        Glide.with(this.context).load(url).placeholder(placeHolder).error(errorDrawable).into(imageView);
    }

    public void displayImageNoCacheWithPlaceholder(String url, ImageView imageView, int placeHolder, int errorDrawable) {
        Glide.with(this.context).load(url).signature(new StringSignature(UUID.randomUUID().toString())).placeholder(placeHolder).error(errorDrawable).into(imageView);
    }

    public void displayImageDefault(String url, ImageView imageView) {
        Glide.with(this.context).load(url).placeholder(R.mipmap.default_image).error(R.mipmap.pic_null).into(imageView);
    }

    public void displayResource(int resId, ImageView imageView) {
        // The boxed Integer makes Glide treat the value as a resource id rather than a string
        // model.
        Glide.with(this.context).load(Integer.valueOf(resId)).placeholder(R.mipmap.default_image).error(R.mipmap.pic_null).into(imageView);
    }

    public void displayResourceNoCache(int resId, ImageView imageView) {
        Glide.with(this.context).load(Integer.valueOf(resId)).signature(new StringSignature(UUID.randomUUID().toString())).placeholder(R.mipmap.default_image).error(R.mipmap.pic_null).into(imageView);
    }

    public void displayImageWithTransform(String url, ImageView imageView, int cornerRadius) {
        // The transform is built from the stored context and cornerRadius and is applied to the
        // decoded bitmap before display.
        Glide.with(this.context).load(url).placeholder(R.mipmap.default_image).error(R.mipmap.pic_null).transform(new BitmapTransformation[]{new RoundedCornersTransformation(this.context, cornerRadius)}).into(imageView);
    }

    public void displayImageWithTransformSized(String url, ImageView imageView, int placeHolder, int errorDrawable, int cornerRadius) {
        Glide.with(this.context).load(url).placeholder(placeHolder).error(errorDrawable).transform(new BitmapTransformation[]{new RoundedCornersTransformation(this.context, cornerRadius)}).into(imageView);
    }

    public void displayImageNoCacheWithTransform(String url, ImageView imageView, int cornerRadius) {
        Glide.with(this.context).load(url).signature(new StringSignature(UUID.randomUUID().toString())).placeholder(R.mipmap.default_image).error(R.mipmap.pic_null).transform(new BitmapTransformation[]{new RoundedCornersTransformation(this.context, cornerRadius)}).into(imageView);
    }

    public void displayImageWithListener(String url, ImageView imageView, final ImageLoadListener listener) {
        Glide.with(this.context).load(url).placeholder(R.mipmap.default_image).error(R.mipmap.pic_null).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadFailed();
                }

                // Returning false lets Glide still put the error drawable on the view; the
                // listener is only notified.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadSuccess();
                }

                // Returning false lets Glide still set the loaded drawable on the view.
                return false;
            }
        }).into(imageView);
    }

    public void preloadImage(String url, final ImageLoadListener listener) {
        // preload fetches into Glide's caches without any view, so the placeholder and error
        // drawables have nowhere to appear; only the listener reports the outcome.
        Glide.with(this.context).load(url).placeholder(R.mipmap.default_image).error(R.mipmap.pic_null).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadFailed();
                }

                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadSuccess();
                }

                return false;
            }
        }).preload();
    }

    public void displayImageResized(String url, ImageView imageView, int width, int height) {
        Glide.with(this.context).load(url).placeholder(R.mipmap.default_image).error(R.mipmap.pic_null).override(width, height).into(imageView);
    }

    public void displayImageResizedWithListener(String url, ImageView imageView, int width, int height, final ImageLoadListener listener) {
        // Same as the listener variant above, plus a fixed decode size via override.
        Glide.with(this.context).load(url).placeholder(R.mipmap.default_image).error(R.mipmap.pic_null).override(width, height).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadFailed();
                }

                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadSuccess();
                }

                return false;
            }
        }).into(imageView);
    }

    public void pauseRequests() {
        // Pauses requests tracked for the stored context; they stay paused until resumeRequests is
        // called.
        Glide.with(this.context).pauseRequests();
    }

    public void resumeRequests() {
        Glide.with(this.context).resumeRequests();
    }

    public void loadBitmap(String url, final BitmapCallback callback) {
        // The callback fires only on success; a failed load reports nothing to the caller.
        Glide.with(this.context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                if (callback != null) {
                    callback.onBitmapLoaded(bitmap);
                }

            }
        });
    }

    public Bitmap loadBitmapSync(String url) {
        Bitmap bitmap = null;

        try {
            // Integer.MIN_VALUE for both sizes asks Glide for the original dimensions. get()
            // blocks until the load ends, so this belongs on a background thread; any failure is
            // printed and null is returned.
            bitmap = Glide.with(this.context).load(url).asBitmap().into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    private void initialize(Context context) {
    }

    public File getPhotoCacheDir() {
        // Glide's photo cache directory for the stored context.
        return Glide.getPhotoCacheDir(this.context);
    }

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Receives outcomes from the listener-based loads; a null listener is allowed and skipped.
     */
    public interface ImageLoadListener {
        void onLoadSuccess();

        void onLoadFailed();
    }
}
