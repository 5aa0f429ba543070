/*
 * Keeps one shared buffer pool for the process. get creates a 4096-byte pool on first use if init
 * was never called, and init replaces whatever pool is held.
 */
package cn.welretec.zcore.http.util;

/**
 * The shared pool of byte buffers that response bodies are read through (Volley's pool).
 */
public class ByteArrayPool extends com.android.volley.toolbox.ByteArrayPool {

    private static ByteArrayPool sPool;

    private ByteArrayPool(int sizeLimit) {
        super(sizeLimit);
    }

    /** (Re)creates the shared pool with the given size limit in bytes. */
    public static synchronized void init(int poolSize) {
        sPool = new ByteArrayPool(poolSize);
    }

    public static synchronized ByteArrayPool get() {
        if (sPool == null)
            sPool = new ByteArrayPool(4096);
        return sPool;
    }
}
