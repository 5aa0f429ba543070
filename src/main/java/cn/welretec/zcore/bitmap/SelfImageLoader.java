package cn.welretec.zcore.bitmap;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.welretec.zcore.http.RequestQueue;

import java.io.InputStream;

/**
 * The app's image loader: besides URLs it serves "assets://name" from the assets and
 * "drawable://id" from the resources, without a request.
 */
public class SelfImageLoader extends ImageLoader {

    private final Resources mResources;
    private final AssetManager mAssetManager;

    public SelfImageLoader(RequestQueue queue, BitmapImageCache cache, Resources resources,
            AssetManager assetManager) {
        super(queue, cache);
        mResources = resources;
        mAssetManager = assetManager;
    }

    /** The cache key of an image at a size (0 = as it is). */
    public static String getCacheKey(String url, int maxWidth, int maxHeight) {
        // Width and height prefix the URL so one image at different sizes gets separate entries,
        // e.g. url x at 100 by 0 becomes "#W100#H0" followed by x.
        return "#W" + maxWidth + "#H" + maxHeight + url;
    }

    @Override
    protected Bitmap loadLocal(String requestUrl) {
        try {
            if (requestUrl.startsWith("assets://")) {
                try (InputStream in = mAssetManager.open(requestUrl.substring("assets://".length()))) {
                    return BitmapFactory.decodeStream(in);
                }
            }
            if (requestUrl.startsWith("drawable://"))
                return BitmapFactory.decodeResource(mResources,
                        Integer.parseInt(requestUrl.substring("drawable://".length())));
        } catch (Exception e) {
            // A missing asset or a non-numeric id ends here as null, so get requests the URL
            // instead.
            return null;
        }
        return null;
    }
}
