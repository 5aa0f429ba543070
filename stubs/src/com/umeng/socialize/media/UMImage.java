// Stand-in for the Umeng share SDK (not served by any registry): an image to share, from a file or a resource.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {

    private final Context context;
    private final Object source;

    public UMImage(Context context, File file) {
        this.context = context;
        this.source = file;
    }

    /** An image by URL (the earlier share SDK's form). */
    public UMImage(Context context, String url) {
        this.context = context;
        this.source = url;
    }

    public UMImage(Context context, int resId) {
        this.context = context;
        this.source = resId;
    }
}
