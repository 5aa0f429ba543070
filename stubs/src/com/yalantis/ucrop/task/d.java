// Stand-in for a class of the uCrop fork the app was built with (not in uCrop 2.2.0): writes a Bitmap to a JPEG file off the main thread.
package com.yalantis.ucrop.task;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Reports onBitmapCropped(file uri, width, height) or onCropFailure on the main thread. */
public class d extends AsyncTask<Void, Void, Throwable> {

    private final Bitmap bitmap;
    private final String outputPath;
    private final int quality;
    private final BitmapCropCallback callback;
    private final boolean recycleBitmap;
    private final int width;
    private final int height;

    public d(Bitmap bitmap, String outputPath, int quality, BitmapCropCallback callback, boolean recycleBitmap) {
        this.bitmap = bitmap;
        this.outputPath = outputPath;
        this.quality = quality;
        this.callback = callback;
        this.recycleBitmap = recycleBitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }

    @Override
    protected Throwable doInBackground(Void... params) {
        File file = new File(outputPath);
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("could not encode " + outputPath);
            }
            return null;
        } catch (Throwable t) {
            file.delete();
            return t;
        } finally {
            if (recycleBitmap) {
                bitmap.recycle();
            }
        }
    }

    @Override
    protected void onPostExecute(Throwable t) {
        if (t == null) {
            callback.onBitmapCropped(Uri.fromFile(new File(outputPath)), width, height);
        } else {
            callback.onCropFailure(t);
        }
    }
}
