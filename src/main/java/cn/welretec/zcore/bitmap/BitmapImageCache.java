/*
 * Holds decoded bitmaps under string keys in memory, dropping the least recently used ones when
 * their total bytes exceed the limit.
 */
package cn.welretec.zcore.bitmap;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The memory cache of decoded images, bounded by the bytes of its bitmaps.
 */
public class BitmapImageCache extends LruCache<String, Bitmap> {

    public BitmapImageCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // Weighs each entry by its pixel bytes, so maxBytes counts bytes, not entries.
        return bitmap.getByteCount();
    }

    public Bitmap getBitmap(String key) {
        return get(key);
    }

    public void putBitmap(String key, Bitmap bitmap) {
        put(key, bitmap);
    }
}
