/*
 * Wraps Volley's disk cache in a folder with a size limit, loading its index at construction
 * through initialize, and adds clearing and a total of its bytes.
 */
package cn.welretec.zcore.http.util;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

/**
 * The disk cache of answers that requests allow to be kept (Volley's disk cache, in the given
 * folder and up to the given size).
 */
public class DiskCache extends DiskBasedCache {

    private final File mRoot;

    public DiskCache(File rootDirectory, int maxCacheSizeInBytes) {
        super(rootDirectory, maxCacheSizeInBytes);
        mRoot = rootDirectory;
        initialize();
    }

    public void clearCache() {
        clear();
    }

    /** Bytes the cache holds on disk. */
    public long getTotalSize() {
        long total = 0;
        // Sums only files directly in the folder; listFiles gives null when the folder is missing
        // or unreadable, and the total is then zero.
        File[] files = mRoot.listFiles();
        if (files != null) {
            for (File file : files)
                total += file.length();
        }
        return total;
    }
}
