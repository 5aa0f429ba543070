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

    public UMImage(Context context, int resId) {
        this.context = context;
        this.source = resId;
    }
}
