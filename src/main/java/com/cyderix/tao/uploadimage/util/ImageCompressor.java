/*
 * Process-wide helper created by init with a temp directory; getInstance returns null until init
 * runs. compressFile shrinks images over 300 KB in place: it decodes them with a sample size taken
 * from the image's dimensions, then re-encodes them as JPEG at falling quality until they fit.
 * relocateFile copies a file into the temp directory under a fresh nanoTime name, unless the file
 * already sits there. The class also has stand-alone helpers to copy files, read a stream as text,
 * scale a bitmap and decode a sampled bitmap.
 */
package com.cyderix.tao.uploadimage.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

/**
 * 说明：压缩图片
 * <p>
 * 单例对象，作为压缩/复制文件的工具类
 * <br>
 * 采用了取样和按size两种压缩方式
 */
public class ImageCompressor {
    /**
     * Set once in init and left null if the lookup throws.
     */
    private static MessageDigest md5Digest; //MD5实例
    private static ImageCompressor instance; //单例实例
    /**
     * The constructor always overwrites this default, so only the directory given to init is used.
     */
    private String tempDir = Environment.getExternalStorageDirectory() + File.separator + "Temp"; //临时文件默认存放目录
    /**
     * 307200 bytes, used both as the threshold in compressFile and as the target size in
     * saveBitmap.
     */
    private final static int SIZE_LIMIT_BYTES = 300 * 1024;//300K

    private ImageCompressor(String tempDir) {
        this.tempDir = tempDir;
    }

    /**
     * 获得一个STATIC实例，注意一定要在第一次获得实例前初始化！
     * 未初始化时getInstance会为空，需要业务方判定！
     *
     * @param tempDir 临时文件存放目录
     * @return 为true才是新创建的实例
     */
    public static synchronized boolean init(String tempDir) {
        // Later calls keep the first instance and its temp directory and return false.
        if (instance != null)
            return false;
        instance = new ImageCompressor(tempDir);
        try {
            // A failure here is swallowed; the instance exists either way.
            md5Digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * 获取一个实例：实例在第一次init时就已创建
     *
     * @return 单例实例
     */
    public static synchronized ImageCompressor getInstance() {
        return instance;
    }

    /**
     * bitmap转为适合的尺寸
     *
     * @param oBitmap bitmap
     * @return 缩放后的bitmap
     */
    public Bitmap scaleBitmap(Bitmap oBitmap) {
        // Example: a 1200x800 bitmap gets scale 0.5 and becomes 600x400; width 600 or less returns
        // the same object, not a copy.
        int w = 600;
        int width = oBitmap.getWidth();    //获取宽度
        int height = oBitmap.getHeight();  //获取高度

        float scale = 1.0f;
        if (width > w)
            scale = (float) w / width;

        // 比例超过1返回原图
        if (scale >= 1.0f)
            return oBitmap;

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        return Bitmap.createBitmap(oBitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * <p>
     * 压缩文件
     * <br>
     * 并将压缩后的文件进行存储
     *
     * @param filePath 原文件全路径名
     * @throws Exception Exception
     * @throws Error     Error
     */
    public void compressFile(String filePath) throws Exception, Error {

        int sizeLimit = SIZE_LIMIT_BYTES;

        //图片限制大小
        File oFile = new File(filePath);
        // Files at or below the limit are left untouched.
        if (fileSize(oFile) > sizeLimit) {

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;    //只解码边
            BitmapFactory.decodeFile(filePath, options);

            int rankX = 1, rankY = 1;

            options.inJustDecodeBounds = false;
            // Landscape images wider than 600 use width/600, and portrait images taller than 800
            // use height/800, truncated. Square images keep rank 1. Example: 3000x2000 gives rankX
            // 5.
            if (options.outWidth > options.outHeight && options.outWidth > 600) {
                rankX = (int) (options.outWidth / (float) 600);
            } else if (options.outWidth < options.outHeight && options.outHeight > 800) {
                rankY = (int) (options.outHeight / (float) 800);
            }
            // Both ranks are kept at least 1 before the larger is chosen.
            if (rankX <= 0)
                rankX = 1;
            if (rankY <= 0)
                rankY = 1;

            // 采用取样方式压缩4倍内的图片
            int rank = rankY > rankX ? rankY : rankX;
            // Example continued: rank 5 is capped to 4.
            rank = rank > 4 ? 4 : rank;

            //此时 ：options.outWidth, options.outHeight 依然有值，不受影响
            options.inSampleSize = rank;

            // 根据采用取样方式压缩过的图片进行二次保存压缩，并存入指定文件
            Bitmap oBitmap = BitmapFactory.decodeFile(filePath, options);

            // Overwrites the original file at filePath with the re-encoded JPEG.
            saveBitmap(oBitmap, filePath, sizeLimit);

            // 释放内存
            if (oBitmap != null && !oBitmap.isRecycled()) {
                // The decoded bitmap is only needed for saving, so it is freed right away.
                oBitmap.recycle();
            }
        }
    }

    /**
     * 复制文件
     *
     * @param sourcePath 源文件
     * @param targetPath 存储文件
     * @return true为复制成功
     */
    public boolean copyFile(String sourcePath, String targetPath) {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        boolean result = false;

        // Empty paths or a copy onto itself return false without opening any file.
        if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(targetPath)) {
            return false;
        }

        if (sourcePath.equals(targetPath)) {
            return false;
        }
        try {
            inChannel = new FileInputStream(sourcePath).getChannel();
            outChannel = new FileOutputStream(targetPath).getChannel();
            long size = inChannel.size();
            // Copies size bytes from position 0; result becomes true only if no exception occurs
            // before this point.
            outChannel.transferFrom(inChannel, 0, size);
            result = true;
        } catch (Exception e) {
        } finally {
            try {
                // Errors while closing are ignored and do not change the result.
                inChannel.close();
                outChannel.close();
            } catch (Exception | Error e) {
            }
        }
        return result;
    }

    /**
     * 重新获取一个路径存方
     *
     * @param sourcePath 源文件
     * @return 存放路径，路径为空时返回null
     */
    public String relocateFile(String sourcePath) {
        // Resolves to the same path when the file already sits in the temp directory, or to a new
        // temp path otherwise.
        String targetPath = resolveTargetPath(sourcePath);

        if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(targetPath)) {
            return null;
        } else {
            // A file already in the temp directory is returned as is, without copying.
            if (sourcePath.equals(targetPath)) {
                return sourcePath;
            }
        }

        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(sourcePath).getChannel();
            outChannel = new FileOutputStream(targetPath).getChannel();
            long size = inChannel.size();
            outChannel.transferFrom(inChannel, 0, size);
        } catch (Exception e) {
            // A failed copy logs the stack trace and returns null.
            e.printStackTrace();
            return null;
        } finally {
            try {
                inChannel.close();
                outChannel.close();
            } catch (Exception | Error e) {
            }
        }
        // The new path is returned only when the copy succeeded; a failed copy returns null.
        sourcePath = targetPath;
        return sourcePath;
    }

    /**
     * 解析一个输入流返回文本内容
     *
     * @param input InputStream
     * @return String
     */
    public String readStream(InputStream input) {
        // Lines are joined without separators, so "a\nb" reads as "ab". Read errors are swallowed
        // and give back whatever was read so far.
        String result = "";
        InputStreamReader isr = null;
        BufferedReader br = null;

        try {
            String line;
            isr = new InputStreamReader(input);
            br = new BufferedReader(isr);

            do {
                line = br.readLine();
                if (line != null)
                    result += line;
            } while (line != null);

        } catch (Exception e) {
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (isr != null) {
                    isr.close();
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 按指定路径解码图片，根据目标尺寸计算采样
     *
     * @param path      源头路径
     * @param reqWidth  按此宽度
     * @param reqHeight 按此高度
     * @return 解码后的图片
     */
    public Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) throws Exception {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//不解码,仅取出图片的信息
        // The bounds-only pass supplies the dimensions that calculateInSampleSize needs.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight); //计算采样
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options); //解码
    }

    /**
     * 创建一个临时文件，一般可以复制后使用
     * <br>
     *
     * @return 临时文件路径
     */
    public String generateTempPath() {
        File path = new File(tempDir);
        // mkdir creates only the last directory level; the path is returned without creating the
        // file.
        if (!path.exists())
            path.mkdir();
        path = new File(path + File.separator + System.nanoTime() + ".jpg");
        return path.toString();
    }

    /**
     * 计算采样大小：根据源文件、指定的长度计算采样
     *
     * @param options   结果的size
     * @param reqWidth  压缩后的宽度
     * @param reqHeight 压缩后的高度
     * @return 采样大小
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 非法参数处理
        if (reqWidth == 0 || reqHeight == 0) {
            // A zero target size means no sampling.
            return 1;
        }
        // 原始图片的宽高
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Example: 4000x3000 into 1000x1000 gives width ratio 4 and height ratio 3; the smaller,
        // 3, is used so neither side drops much below its target.
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和压缩目标的宽高的比率（四舍五入）
            int widthRatio = Math.round((float) width / reqWidth);
            int heightRatio = Math.round((float) height / reqHeight);
            // 选择最小的比率作为inSampleSize的值
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * 按jpg格式压缩，按指定路径进行存储byteArray，根据目标大小计算压缩比例
     *
     * @param bitmap       bitmap
     * @param filePath     路径
     * @param targetLength 目标大小
     */
    private void saveBitmap(Bitmap bitmap, String filePath, int targetLength) {
        // Quality starts at 100 and drops by 5 per pass, so there are at most 20 re-encodes. If
        // the image is still too large at quality 0, those bytes are written anyway.
        int compressRank = 100;
        int stepLength = 5;// 5%递减
        int length;
        ByteArrayOutputStream baos;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, compressRank, baos); //初始为100的质量

            do {
                length = baos.toByteArray().length;
                if (length > targetLength) { //如果超出目标大小，再尝试压缩
                    compressRank -= stepLength; //递减
                    baos.reset();//重置baos
                    bitmap.compress(Bitmap.CompressFormat.JPEG, compressRank, baos);
                }
            } while (length > targetLength && compressRank > 0);//如果不再超出限制或压缩比到了0跳出

            File oFile = new File(filePath);
            if (oFile.exists()) {
                // The old file is deleted before the new bytes are written.
                oFile.delete(); // 存在则删除
            }

            // Any exception or Error in encoding or writing is swallowed, so compressFile cannot
            // tell whether the save worked.
            FileOutputStream fileOutputStream = new FileOutputStream(filePath);
            fileOutputStream.write(baos.toByteArray());// 写入文件
            fileOutputStream.flush();
            fileOutputStream.close();

        } catch (Exception | Error ignored) {
        }
    }

    /**
     * 获得一个文件的大小
     *
     * @param oFile file
     * @return file size
     * @throws Exception exception
     */
    private long fileSize(File oFile) throws Exception {
        long fileSize = 0;// 文件大小
        if (oFile.exists()) {
            FileInputStream oInput = new FileInputStream(oFile);
            // A missing file reports size 0, so compressFile skips it.
            fileSize = oInput.available();
            oInput.close();
        }
        return fileSize;
    }

    /**
     * 解析得到新的路径地址：已在临时目录下的文件保持原路径
     *
     * @param sourcePath 原文件路径
     * @return 存放路径
     */
    private String resolveTargetPath(String sourcePath) {
        String targetPath = null;
        if (!TextUtils.isEmpty(sourcePath)) {
            try {
                File sDir = new File(tempDir);
                File sFile = new File(sourcePath);
                // Compares absolute parent and temp directories. A bare file name has no parent;
                // the resulting exception is caught, and null is returned.
                if (sDir.getAbsolutePath().equals(sFile.getParentFile().getAbsolutePath())) {
                    targetPath = sourcePath;
                } else {
                    targetPath = generateTempPath();
                }
            } catch (Exception e) {
            }
        }
        return targetPath;
    }
}
