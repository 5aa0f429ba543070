/*
 * Reports progress as bytes transferred so far against the total size.
 */
package com.cyderix.commonlib.net;

public interface ProgressListener {
    void onProgress(long transferredBytes, long totalSize);
}
