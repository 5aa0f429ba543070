/*
 * Configures Glide when this module is applied: a disk cache in a GlideCache folder of the app's
 * internal cache and a fixed-size LRU memory cache. It registers no extra components.
 */
package com.cyderix.tao.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

/**
 * Glide全局配置管理
 */
public final class GlideConfiguration implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 设置默认缓存大小和缓存路径
        String path = "GlideCache";
        // 50 * 1024 * 1024 is 52,428,800 bytes.
        int diskCacheSize = 50 * 1024 * 1024;
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, path, diskCacheSize));

        //设置内存缓存大小
        int memoryCacheSize = 20 * 1024 * 1024;
        // 20 * 1024 * 1024 is 20,971,520 bytes.
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
    }

    @Override
    public void registerComponents(Context context, Glide registry) {
    }

}
