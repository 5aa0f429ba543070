/*
 * Constant paths under a "cyderix" folder at the root of external storage; loading the class
 * creates the root and download directories.
 */
package com.cyderix.tao.util;

import android.os.Environment;

import java.io.File;

/**
 * 应用在外部存储上的目录
 */
public class StoragePaths {

    /**
     * Computed once at class load from the external storage directory; every path below derives
     * from it.
     */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "cyderix";
    // 下载目录，以分隔符结尾
    public static final String DOWNLOAD_DIR = ROOT_PATH + File.separator + "download" + File.separator;
    /**
     * The remaining directories have no trailing separator and are not created here.
     */
    public static final String PATCH_DIR = ROOT_PATH + File.separator + "patch";
    public static final String IMAGE_CACHE_DIR = ROOT_PATH + File.separator + "imageCache";
    public static final String SCREENSHOT_DIR = ROOT_PATH + File.separator + "screenshot";
    public static final String IMAGE_SAVE_DIR = ROOT_PATH + File.separator + "image";
    public static final String ALBUM_DIR = ROOT_PATH + File.separator + "album";
    public static final String PICTURE_DIR = ROOT_PATH + File.separator + "picture";
    public static final String PUBLISH_PIC_DIR = ROOT_PATH + File.separator + "publish";
    public static final String ORIGINAL_PIC_DIR = ROOT_PATH + File.separator + "original";

    static {
        // 子目录多用 mkdir 创建，根目录与下载目录须先存在
        new File(DOWNLOAD_DIR).mkdirs();
    }
}
