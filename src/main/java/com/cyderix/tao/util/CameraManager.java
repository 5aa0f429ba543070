/*
 * Helper for a custom camera screen built on android.hardware.Camera. It opens the default camera
 * and reports failure as null, and it matches the back camera's preview to the display rotation.
 * It rotates and crops captured bitmaps and writes bitmaps or raw bytes to files, optionally
 * registering them with the media scanner. The lazily created instance holds no state, and the
 * file helpers are static. Write and close errors are printed and swallowed, so callers get no
 * signal that a save failed.
 */
package com.cyderix.tao.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 自定义相机用的 android.hardware.Camera 封装：打开、预览方向、图片旋转裁剪与保存
 */
public class CameraManager {

    private static CameraManager instance;

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    /**
     * 打开后置相机，无相机或无权限时返回null
     */
    public Camera openCamera() {
        try {
            // Camera.open() throws a RuntimeException when the camera is busy or not permitted;
            // catching it lets the caller test for null instead.
            return Camera.open();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 按屏幕方向设置后置相机的预览方向
     */
    public void configureCamera(Activity activity, Camera camera) {
        if (camera == null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Only the first back-facing camera's sensor orientation is used; with no back camera the
        // preview orientation is left unchanged.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                // getRotation() returns 0 to 3 quarter turns, so multiplying by 90 gives degrees.
                int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
                // Example: sensor 90 with display rotation 1 gives (90-90+360)%360 = 0; rotation 0
                // gives 90. Adding 360 keeps the value non-negative before the modulo.
                camera.setDisplayOrientation((info.orientation - degrees + 360) % 360);
                return;
            }
        }
    }

    public Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        // A null bitmap, or any multiple of 360 including 0 and -360, returns the same object
        // without copying.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // For 90 or 270 degrees the result has width and height swapped; filter true smooths the
        // resampling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 竖持拍摄时取中间4:3横向区域（遮罩外的部分），横持拍摄时整图即为横图
     */
    public Bitmap processBitmap(Context context, Bitmap bitmap, boolean isSideways) {
        if (bitmap == null || isSideways) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        // Example: a 1200×1600 bitmap gives height 900 and top offset (1600-900)/2 = 350, so a
        // 1200×900 strip starting at row 350 is kept. A bitmap already no taller than 4:3 is
        // returned as is.
        int height = width * 3 / 4;
        if (bitmap.getHeight() <= height) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() - height) / 2, width, height);
    }

    public static void saveBitmap(Context context, Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            // The result of mkdirs is ignored, so a directory that cannot be made shows up as an
            // IOException from FileOutputStream.
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 100; the bitmap's alpha is not kept in this format.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    public static void saveBytes(String path, byte[] data) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The bytes are written verbatim, with no image encoding.
            out.write(data);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * 通知媒体库扫描，使图片出现在系统相册
     */
    public static void notifyMediaScan(Context context, String path) {
        // A null MIME type lets the scanner work the type out from the file, and no completion
        // callback is registered.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    /**
     * 保存到 dir/name，scan为true时另通知媒体库
     */
    public static void savePicture(Context context, Bitmap bitmap, String dir, String name, boolean scan) {
        String path = new File(dir, name).getPath();
        saveBitmap(context, bitmap, path);
        // The scan is requested whatever the outcome of saveBitmap, which reports no result.
        if (scan) {
            notifyMediaScan(context, path);
        }
    }

    private static void close(FileOutputStream out) {
        if (out != null) {
            try {
                // A failed close is only printed.
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
