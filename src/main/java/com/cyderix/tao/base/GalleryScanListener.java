/*
 * A media-scanner callback that does nothing: the constructor's argument and the scanned path and
 * uri are all ignored.
 */
package com.cyderix.tao.base;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * The gallery has taken in a saved photo; nothing more is needed.
 */
class GalleryScanListener implements MediaScannerConnection.OnScanCompletedListener {

    GalleryScanListener(BaseApplication application) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
