/*
 * Shows local images in ImageView rows through a path-keyed map of soft references, decoding
 * misses on a background task. displayBmp picks the thumbnail path if present, else the image
 * path, and on a hit hands the bitmap to the callback and the view at once. On a miss it blanks
 * the view and starts LoadBitmapTask, which decodes off the main thread and publishes the result.
 * onProgressUpdate then caches it and calls the callback, which alone puts the new bitmap on the
 * view. clearBmp drops the map, and the next lookup or store builds a fresh one.
 */
package com.cyderix.tao.view.pics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cyderix.tao.utils.ImageTools;
import android.os.AsyncTask;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapCache {
    public Handler handler = new Handler();
    public final String TAG = getClass().getSimpleName();
    /**
     * Soft references let the collector free bitmaps under memory pressure; a cleared entry reads
     * as null and is simply loaded again.
     */
    private HashMap<String, SoftReference<Bitmap>> cache;
    /**
     * Stored in place of a bitmap that failed to decode, as long as it has not been recycled.
     */
    private Bitmap defaultBitmap;

    public BitmapCache(Bitmap bitmap) {
        cache = new HashMap<String, SoftReference<Bitmap>>();
        this.defaultBitmap = bitmap;
    }

    public interface ImageCallback {
        /**
         * In this class params always holds the full image path, even when a thumbnail was the one
         * shown.
         */
        public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
    }

    private void cacheBitmap(String key, Bitmap bitmap) {

        if (cache == null) {
            cache = new HashMap<String, SoftReference<Bitmap>>();
        }

        // Empty keys and null bitmaps are ignored, so a failed decode with no usable default
        // leaves no entry.
        if (TextUtils.isEmpty(key) || bitmap == null) {
            return;
        }

        cache.put(key, new SoftReference<Bitmap>(bitmap));
    }

    public void clearBmp() {
        if (cache != null) {
            cache.clear();
            cache = null;
        }
    }

    /**
     * 设置图片：优先使用缓存，否则异步加载
     *
     * @param imgView
     * @param thumbnailPath
     * @param imgPath
     * @param callback
     */
    public void displayBmp(ImageView imgView, String thumbnailPath, String imgPath, ImageCallback callback) {

        if (TextUtils.isEmpty(thumbnailPath) && TextUtils.isEmpty(imgPath)) {
            return;
        }

        String path;
        // Thumbnail wins: with thumbnailPath empty and imgPath "/a.jpg", path becomes "/a.jpg",
        // and that path is the cache key.
        if (!TextUtils.isEmpty(thumbnailPath)) {
            path = thumbnailPath;
        } else if (!TextUtils.isEmpty(imgPath)) {
            path = imgPath;
        } else {
            return;
        }

        if (cache == null) {
            cache = new HashMap<String, SoftReference<Bitmap>>();
        }

        if (cache.containsKey(path)) {
            // The entry can exist with its referent already collected; then this falls through to
            // a reload.
            Bitmap bitmap = cache.get(path).get();
            if (bitmap != null) {
                if (callback != null) {
                    callback.imageLoad(imgView, bitmap, imgPath);
                }
                imgView.setImageBitmap(bitmap);
                return;
            }
        }

        // Blanking first keeps a recycled row from showing its previous image while the task runs.
        imgView.setImageBitmap(null);
        // The fourth argument carries the cache key, so onProgressUpdate stores under the same
        // path displayBmp looks up.
        new LoadBitmapTask(callback).execute(imgView, thumbnailPath, imgPath, path);
    }

    class LoadBitmapTask extends AsyncTask {

        ImageCallback callback;

        public LoadBitmapTask(ImageCallback callback) {
            this.callback = callback;
        }

        protected Void loadBitmap(Object... params) {

            try {
                ImageView imageView = (ImageView) params[0];
                String thumbnailPath = (String) params[1];
                String imgPath = (String) params[2];

                Bitmap bitmap;

                // If the thumbnail file fails to decode, a 200x200 thumbnail is made from the full
                // image instead, yet it is still cached under the thumbnail path.
                if (!TextUtils.isEmpty(thumbnailPath)) {
                    bitmap = BitmapFactory.decodeFile(thumbnailPath);
                    if (bitmap == null) {
                        bitmap = ImageTools.getImageThumbnail(imgPath, 200, 200);
                    }
                } else {
                    bitmap = ImageTools.getImageThumbnail(imgPath, 200, 200);
                }

                // publishProgress moves the result to the main thread; if decoding throws or runs
                // out of memory, nothing is published and the view stays blank.
                publishProgress(imageView, bitmap, imgPath, (String) params[3]);
            } catch (Exception e) {
            } catch (OutOfMemoryError e) {
            }
            return null;
        }

        @Override
        protected Object doInBackground(Object... params) {
            return loadBitmap(params);
        }

        @Override
        protected void onProgressUpdate(Object... values) {

            Bitmap bitmap = (Bitmap) values[1];

            if (bitmap == null) {
                // On a failed decode the default is cached under the path, so later displays of
                // that path show the default without retrying.
                if (defaultBitmap != null && !defaultBitmap.isRecycled()) {
                    bitmap = defaultBitmap;
                }
            }

            if (bitmap != null) {
                cacheBitmap((String)values[3], bitmap);
            }

            // Hands the callback, if any, the decoded value, not the default substitute.
            if (callback != null) {
                callback.imageLoad((ImageView) values[0], (Bitmap) values[1], (String) values[2]);
            }
        }
    }
}
