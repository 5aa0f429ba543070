/*
 * Decodes, downsamples, rotates, rescales and JPEG-compresses bitmaps from files, resources,
 * assets and byte arrays, and writes the results to disk or to the media gallery. Downsampling
 * first decodes bounds only, to fill outWidth and outHeight, then derives inSampleSize from them
 * and decodes again for pixels. The byte-array compressImage feeds the Bitmap compressImage, which
 * lowers JPEG quality until the output is near 200 KB and writes it; savePhotoToSDCard reuses that
 * chain. Several loaders catch exceptions and OutOfMemoryError and return null instead of
 * throwing.
 */
package com.cyderix.tao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;

/**
 * @description 处理本地图片
 */
public final class ImageTools {
    /**
     * lowerBound is the smallest factor that brings w*h under maxNumOfPixels, and upperBound is
     * the largest that keeps both sides at least minSideLength; -1 disables either. For a
     * 1920x1080 image with 32400 pixels and no side limit, lowerBound is sqrt(64) = 8 and
     * upperBound is 150, so 8 is returned.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
                .sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 150 : (int) Math.min(
                Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        // When the two limits conflict, the pixel limit wins and the larger factor is returned.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    public static String compressImage(Context context, Bitmap image, String filename) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first encode uses quality 90. The loop then retries at 80, 70 and so on down to 10
        // while the output exceeds 200 KB, and stops after the quality-10 attempt even if it is
        // still larger. Sizes are whole kilobytes by integer division, so anything up to 200 KB
        // plus 1023 bytes passes.
        image.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        int options = 80;
        while (baos.toByteArray().length / 1024 > 200) { // 循环判断如果压缩后图片是否大于200kb,大于继续压缩
            baos.reset(); // 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos); // 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10; // 每次都减少10
            if (options <= 0) {
                break;
            }
        }

        // 保存文件
        String filePath = filename;
        // context is needed only here, when no filename is given; the file then gets a millisecond
        // timestamp name under the Pics camera path.
        if (TextUtils.isEmpty(filePath)) {
            String fileroot = StringUtils.initCameraPath(context, "/Pics/");
            filePath = fileroot + "/" + System.currentTimeMillis() + ".jpg";
        }

        File saveFile = new File(filePath);

        // A write failure is ignored and the path is still returned, so the result alone does not
        // show whether the file exists.
        try {
            byte[] data = baos.toByteArray();
            FileUtils.writeByteArrayToFile(saveFile, data);
        } catch (IOException e) {

        }

        return filePath;
    }

    /**
     * Saves a photo into the folder dir under a time-stamped name and returns its path (null when
     * it could not be written); compress shrinks it as compressImage does, else the bytes are kept.
     */
    public static String savePhotoToSDCard(byte[] data, String dir, boolean compress) {
        String filePath = new File(dir, System.currentTimeMillis() + ".jpg").getPath();
        if (compress) {
            // The compress path returns no status, so success is judged by whether the file now
            // exists. A null context is fine here because filePath is never empty.
            compressImage(null, data, filePath, 0);
            return new File(filePath).exists() ? filePath : null;
        }
        try {
            FileUtils.writeByteArrayToFile(new File(filePath), data);
            return filePath;
        } catch (IOException e) {
            return null;
        }
    }

    public static void compressImage(Context context, byte[] imgBytes, String outFile, int angle) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // imgBytes must hold a decodable image; if the second decode returns null, the later steps
        // throw.
        Bitmap tempBitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length, options);
        options.inJustDecodeBounds = false;

        int width = options.outWidth;
        int height = options.outHeight;
        int scale = 1;

        // The factor is the longer side divided by 600 for landscape or by 800 for portrait,
        // truncated. 3000x2000 gives 5 and 1000x1500 gives 1, and square images stay at 1.
        if (width > height && width > 600.0F) {
            scale = (int) (options.outWidth / 600.0F);
        } else if (width < height && height > 800.0F) {
            scale = (int) (options.outHeight / 800.0F);
        }

        if (scale <= 0) {
            scale = 1;
        }

        options.inSampleSize = scale;

        tempBitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length, options);

        Bitmap rotaBitmap = tempBitmap;
        // Angles of 0 and 360 skip rotation; any other angle creates a filtered, rotated copy.
        if (angle != 0 && angle != 360) {
            Matrix m = new Matrix();
            m.postRotate(angle); /*按角度旋转*/

            int w = tempBitmap.getWidth();
            int h = tempBitmap.getHeight();

            rotaBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, w, h, m, true);
        }
        compressImage(context, rotaBitmap, outFile);

        // Only tempBitmap is recycled, after compression has already used it or its rotated copy.
        if (!tempBitmap.isRecycled()) {
            // 回收内存
            tempBitmap.recycle();
            System.gc();
        }
    }

    public static int computeSampleSize(BitmapFactory.Options options,
                                        int minSideLength, int maxNumOfPixels) {
        int initialSize = calculateInSampleSize(options, minSideLength,
                maxNumOfPixels);

        int roundedSize;
        // Factors up to 8 round up to a power of two, and larger ones round up to a multiple of 8:
        // 3 becomes 4, 5 becomes 8 and 10 becomes 16.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    protected static String getAbsoluteImagePath(Uri uri, Activity activity) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // The uri must resolve to at least one row, because the cursor moves to its first row
        // without a check and getString throws when there is none.
        Cursor cursor = activity.managedQuery(uri, filePathColumn, null, null, null);

        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    public static Bitmap getImageBitmap(Context context, int resId) {
        Bitmap bitmap = null;

        try {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        } catch (Exception | OutOfMemoryError ex) {
        }
        return bitmap;
    }

    public static Bitmap getImageBitmap(String filePath, boolean isResample)
            throws FileNotFoundException, IOException, OutOfMemoryError {
        Bitmap bitmap = null;

        // Despite the declared exceptions, failures including OutOfMemoryError are caught here and
        // give null.
        try {
            BitmapFactory.Options options = null;

            if (isResample) {
                options = new BitmapFactory.Options();
                options.inPurgeable = true;
                options.inInputShareable = true;
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, options);
                // Targets about 32400 pixels with no side limit, so a 1920x1080 image decodes with
                // sample size 8 to 240x135.
                options.inSampleSize = computeSampleSize(options, -1,
                        32400);
                options.inJustDecodeBounds = false;
            }

            if (options != null) {
                bitmap = BitmapFactory.decodeFile(filePath, options);
            } else {
                bitmap = BitmapFactory.decodeFile(filePath);
            }
        } catch (OutOfMemoryError | Exception e) {
        }
        return bitmap;
    }

    public static Bitmap getImageThumbnail(String imagePath, int width,
                                           int height) {
        Bitmap bitmap = null;

        try {
            // 获取这个图片的宽和高，注意此处bitmap为null
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = true; // 设置为ture只获取图片大小
            bitmap = BitmapFactory.decodeFile(imagePath, options);
            options.inJustDecodeBounds = false; // 为false的时候读取到内容

            // 计算缩放比
            int h = options.outHeight;
            int w = options.outWidth;
            // The smaller of the two side ratios is used, so the decoded image still covers the
            // requested box: 4000x3000 for 200x200 gives 20 and 15, so 15. A width or height of 0
            // throws ArithmeticException, which is caught and gives null.
            int beWidth = w / width;
            int beHeight = h / height;
            int be = beWidth >= beHeight ? beHeight : beWidth;
            if (be <= 0) {
                be = 1;
            }
            // ThumbnailUtils then centre-crops and scales the decoded bitmap to exactly width by
            // height, and recycles the intermediate bitmap.
            options.inSampleSize = be;

            // 重新读入图片，读取到缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为 false
            bitmap = BitmapFactory.decodeFile(imagePath, options);
            // 利用ThumbnailUtils来创建缩略图，这里要指定要缩放哪个Bitmap对象
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch (Exception | OutOfMemoryError e) {
        }
        return bitmap;
    }

    public static Bitmap getImageThumbnail(byte[] iMageBytes, int width,
                                           int height) {
        Bitmap bitmap = null;

        // 获取这个图片的宽和高，注意此处bitmap为null
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = true; // 设置为ture只获取图片大小
        bitmap = BitmapFactory.decodeByteArray(iMageBytes, 0, iMageBytes.length, options);
        options.inJustDecodeBounds = false; // 为false的时候读取到内容

        // 计算缩放比
        int h = options.outHeight;
        int w = options.outWidth;
        // Same factor as the path version, but this division sits outside the try, so a zero width
        // or height throws ArithmeticException to the caller; only the second decode and the crop
        // are guarded.
        int beWidth = w / width;
        int beHeight = h / height;
        int be = beWidth >= beHeight ? beHeight : beWidth;
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;

        // 重新读入图片，读取到缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为 false
        try {
            bitmap = BitmapFactory.decodeByteArray(iMageBytes, 0, iMageBytes.length, options);
            // 利用ThumbnailUtils来创建缩略图，这里要指定要缩放哪个Bitmap对象
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch (Exception | OutOfMemoryError e) {
        }

        return bitmap;
    }

    public static String saveImageToGallery(Context context, File file) {
        String filePath = null;
        try {
            // insertImage adds a copy to MediaStore under the file's name, and the broadcast asks
            // the media scanner to index the original file; any failure returns null instead of
            // the path.
            filePath = file.getAbsolutePath();
            file.setLastModified(System.currentTimeMillis());
            MediaStore.Images.Media.insertImage(context.getContentResolver(), filePath, file.getName(), null);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + filePath)));
        } catch (Exception ex) {
            filePath = null;
        }
        return filePath;
    }

    public static Bitmap zoomImg(Context context, String name, int w, int h) {
        try {
            // A missing asset or undecodable data gives null.
            InputStream inputStream = context.getAssets().open(name);
            Bitmap bm = BitmapFactory.decodeStream(inputStream);
            if (bm != null) {
                return zoomImg(bm, w, h);
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static Bitmap zoomImg(Bitmap value, int w, int h) {
        int width = value.getWidth();
        int height = value.getHeight();
        Matrix matrix = new Matrix();

        // Each axis is scaled on its own to exactly w by h, so the aspect ratio is not kept:
        // 200x100 to 100x100 uses factors 0.5 and 1.
        matrix.postScale(w / (float) width, h / (float) height);

        Bitmap rBitmap = Bitmap.createBitmap(value, 0, 0, width, height,
                matrix, true);

        return rBitmap;
    }

    public static Bitmap zoomImg(String value, int w, int h) {
        // Returns null when the file cannot be decoded.
        Bitmap bm = BitmapFactory.decodeFile(value);
        if (bm != null) {
            bm = zoomImg(bm, w, h);
        }
        return bm;
    }

}
