/*
 * Holds a single process-wide Volley RequestQueue and the directories it uses. initialize creates
 * the singleton once; later initialize calls are ignored, and getInstance returns null until one
 * of them has run. The queue is built lazily on the first add from cacheDir and diskCachePath, so
 * those must be set before that first add to take effect. stop discards the queue, so the next add
 * builds a new one.
 */
package com.cyderix.commonlib.net;

import android.os.Environment;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.cyderix.commonlib.net.volley.Request;
import com.cyderix.commonlib.net.request.HttpStack;

import java.io.File;

/**
 * Handle HTTP Cache Dir
 */
public class HttpCacheManager {

    /**
     * Computed once at class load from the external storage root.
     */
    private static final String DEFAULT_ROOT_DIR = Environment.getExternalStorageDirectory() + File.separator
            + "VolleyHttp";
    private static final String PHOTO_DIR = DEFAULT_ROOT_DIR + File.separator + "VolleyPhoto";
    private static final String FILE_DIR = DEFAULT_ROOT_DIR + File.separator + "VolleyFile";
    private static HttpCacheManager instance;

    private String cacheDir;
    private String diskCachePath;
    private String fileDir;
    private RequestQueue requestQueue;

    private HttpCacheManager() {
        this(null, null);
    }

    private HttpCacheManager(String cacheDir) {
        this(cacheDir, null);
    }

    /**
     * A null or empty argument falls back to FILE_DIR, for both the cache directory and the file
     * directory.
     */
    private HttpCacheManager(String cacheDir, String fileDir) {
        if (TextUtils.isEmpty(cacheDir)) {
            setCacheDir(FILE_DIR);
        } else {
            setCacheDir(cacheDir);
        }
        if (TextUtils.isEmpty(fileDir)) {
            setFileDir(FILE_DIR);
        } else {
            setFileDir(fileDir);
        }
    }

    /**
     * Only the first initialize call, across all overloads, has any effect.
     */
    public static void initialize() {
        if (instance == null) {
            instance = new HttpCacheManager();
        }
    }

    public static void initialize(String cacheDir) {
        if (instance == null) {
            instance = new HttpCacheManager(cacheDir);
        }
    }

    public static void initialize(String cacheDir, String fileDir) {
        if (instance == null) {
            instance = new HttpCacheManager(cacheDir, fileDir);
        }
    }

    public static HttpCacheManager getInstance() {
        return instance;
    }

    public void setDiskCachePath(String diskCachePath) {
        this.diskCachePath = diskCachePath;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public String getFileDir() {
        return fileDir;
    }

    public void setFileDir(String fileDir) {
        this.fileDir = fileDir;
    }

    /**
     * Building the queue on demand means a call after stop starts a fresh queue.
     */
    public void add(Request request) {
        if (requestQueue == null) {
            initQueue();
        }
        requestQueue.add(request);
    }

    /**
     * diskCachePath goes to HttpStack and cacheDir to the DiskBasedCache; start launches the
     * queue's dispatcher threads.
     */
    private void initQueue() {
        HttpStack httpStack = new HttpStack(diskCachePath);
        BasicNetwork network = new BasicNetwork(httpStack);
        requestQueue = new RequestQueue(new DiskBasedCache(new File(cacheDir)), network);
        requestQueue.start();
    }

    /**
     * Nulls the queue after stopping, so the next add rebuilds it with the current settings.
     */
    public void stop() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        if (requestQueue != null) {
            requestQueue = null;
        }
    }

}
