package com.cyderix.tao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cyderix.tao.R;

import java.io.File;
import java.util.UUID;

public class ImageLoader {
    private static ImageLoader instance;
    private Context context;

    private ImageLoader(Context context) {
        this.context = context;
        this.initialize(context);
    }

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
        com.bumptech.glide.l.c(this.context).a(url).d(placeHolder).j(errorDrawable).e(width, height).a(imageView);
    }

    public void displayImageNoCache(String url, ImageView imageView, int width, int height, int placeHolder, int errorDrawable) {
        com.bumptech.glide.l.c(this.context).a(url).d(placeHolder).a(new com.bumptech.glide.h.d(UUID.randomUUID().toString())).j(errorDrawable).e(width, height).a(imageView);
    }

    public void displayImageWithPlaceholder(String url, ImageView imageView, int placeHolder, int errorDrawable) {
        com.bumptech.glide.l.c(this.context).a(url).d(placeHolder).j(errorDrawable).a(imageView);
    }

    public void displayImageNoCacheWithPlaceholder(String url, ImageView imageView, int placeHolder, int errorDrawable) {
        com.bumptech.glide.l.c(this.context).a(url).a(new com.bumptech.glide.h.d(UUID.randomUUID().toString())).d(placeHolder).j(errorDrawable).a(imageView);
    }

    public void displayImageDefault(String url, ImageView imageView) {
        com.bumptech.glide.l.c(this.context).a(url).d(R.mipmap.default_image).j(R.mipmap.pic_null).a(imageView);
    }

    public void displayResource(int resId, ImageView imageView) {
        com.bumptech.glide.l.c(this.context).a(Integer.valueOf(resId)).d(R.mipmap.default_image).j(R.mipmap.pic_null).a(imageView);
    }

    public void displayResourceNoCache(int resId, ImageView imageView) {
        com.bumptech.glide.l.c(this.context).a(Integer.valueOf(resId)).a(new com.bumptech.glide.h.d(UUID.randomUUID().toString())).d(R.mipmap.default_image).j(R.mipmap.pic_null).a(imageView);
    }

    public void displayImageWithTransform(String url, ImageView imageView, int cornerRadius) {
        com.bumptech.glide.l.c(this.context).a(url).d(R.mipmap.default_image).j(R.mipmap.pic_null).a(new com.bumptech.glide.load.resource.bitmap.e[]{new RoundedCornersTransformation(this.context, cornerRadius)}).a(imageView);
    }

    public void displayImageWithTransformSized(String url, ImageView imageView, int placeHolder, int errorDrawable, int cornerRadius) {
        com.bumptech.glide.l.c(this.context).a(url).d(placeHolder).j(errorDrawable).a(new com.bumptech.glide.load.resource.bitmap.e[]{new RoundedCornersTransformation(this.context, cornerRadius)}).a(imageView);
    }

    public void displayImageNoCacheWithTransform(String url, ImageView imageView, int cornerRadius) {
        com.bumptech.glide.l.c(this.context).a(url).a(new com.bumptech.glide.h.d(UUID.randomUUID().toString())).d(R.mipmap.default_image).j(R.mipmap.pic_null).a(new com.bumptech.glide.load.resource.bitmap.e[]{new RoundedCornersTransformation(this.context, cornerRadius)}).a(imageView);
    }

    public void displayImageWithListener(String url, ImageView imageView, final ImageLoadListener listener) {
        com.bumptech.glide.l.c(this.context).a(url).d(R.mipmap.default_image).j(R.mipmap.pic_null).a(new com.bumptech.glide.g.f<String, com.bumptech.glide.load.resource.b.b_2>() {
            @Override
            public boolean a(Exception e, String model, com.bumptech.glide.g.b.m<com.bumptech.glide.load.resource.b.b_2> target, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadFailed();
                }

                return false;
            }

            @Override
            public boolean a(com.bumptech.glide.load.resource.b.b_2 resource, String model, com.bumptech.glide.g.b.m<com.bumptech.glide.load.resource.b.b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadSuccess();
                }

                return false;
            }
        }).a(imageView);
    }

    public void preloadImage(String url, final ImageLoadListener listener) {
        com.bumptech.glide.l.c(this.context).a(url).d(R.mipmap.default_image).j(R.mipmap.pic_null).a(new com.bumptech.glide.g.f<String, com.bumptech.glide.load.resource.b.b_2>() {
            @Override
            public boolean a(Exception e, String model, com.bumptech.glide.g.b.m<com.bumptech.glide.load.resource.b.b_2> target, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadFailed();
                }

                return false;
            }

            @Override
            public boolean a(com.bumptech.glide.load.resource.b.b_2 resource, String model, com.bumptech.glide.g.b.m<com.bumptech.glide.load.resource.b.b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadSuccess();
                }

                return false;
            }
        });
    }

    public void displayImageResized(String url, ImageView imageView, int width, int height) {
        com.bumptech.glide.l.c(this.context).a(url).d(R.mipmap.default_image).j(R.mipmap.pic_null).e(width, height).a(imageView);
    }

    public void displayImageResizedWithListener(String url, ImageView imageView, int width, int height, final ImageLoadListener listener) {
        com.bumptech.glide.l.c(this.context).a(url).d(R.mipmap.default_image).j(R.mipmap.pic_null).e(width, height).a(new com.bumptech.glide.g.f<String, com.bumptech.glide.load.resource.b.b_2>() {
            @Override
            public boolean a(Exception e, String model, com.bumptech.glide.g.b.m<com.bumptech.glide.load.resource.b.b_2> target, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadFailed();
                }

                return false;
            }

            @Override
            public boolean a(com.bumptech.glide.load.resource.b.b_2 resource, String model, com.bumptech.glide.g.b.m<com.bumptech.glide.load.resource.b.b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadSuccess();
                }

                return false;
            }
        }).a(imageView);
    }

    public void pauseRequests() {
        com.bumptech.glide.l.b(this.context).l();
    }

    public void resumeRequests() {
        com.bumptech.glide.l.b(this.context).k();
    }

    public void loadBitmap(String url, final BitmapCallback callback) {
        com.bumptech.glide.l.c(this.context).a(url).j().b(new com.bumptech.glide.g.b.j<Bitmap>() {
            @Override
            public void a(Bitmap bitmap, com.bumptech.glide.g.a.c<? super Bitmap> glideAnimation) {
                if (callback != null) {
                    callback.onBitmapLoaded(bitmap);
                }

            }
        });
    }

    public Bitmap loadBitmapSync(String url) {
        Bitmap bitmap = null;

        try {
            bitmap = com.bumptech.glide.l.c(this.context).a(url).j().f(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    private void initialize(Context context) {
    }

    public File getPhotoCacheDir() {
        return com.bumptech.glide.l.a(this.context);
    }

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    public interface ImageLoadListener {
        void onLoadSuccess();

        void onLoadFailed();
    }
}
