package com.cyderix.tao.util;

import android.content.Context;

/**
 * Glide全局配置管理
 */
public final class GlideConfiguration implements com.bumptech.glide.e.a_2 {

    /**
     * Sets the disk cache to 50 * 1024 * 1024 = 52,428,800 bytes and the memory cache to 20 * 1024
     * * 1024 = 20,971,520 bytes under the "GlideCache" directory.
     */
    @Override
    public void a(Context context, com.bumptech.glide.m builder) {
        // 设置默认缓存大小和缓存路径
        String path = "GlideCache";
        int diskCacheSize = 50 * 1024 * 1024;
        builder.a(new com.bumptech.glide.load.b.b.g(context, path, diskCacheSize));

        //设置内存缓存大小
        int memoryCacheSize = 20 * 1024 * 1024;
        builder.a(new com.bumptech.glide.load.b.b.h(memoryCacheSize));
    }

    @Override
    public void a(Context context, com.bumptech.glide.l registry) {
    }

}
