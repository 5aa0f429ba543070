/*
 * Loads the device's JPEG and PNG images from MediaStore grouped by folder, and saves a WebView
 * snapshot as a JPEG that is then added to the gallery. Both do their slow work on TaskExecutor:
 * loadFolders reports back through the caller's Handler with MSG_LOADED, while the save runs
 * without a callback. The single instance keeps the Context passed to the first getInstance call,
 * and contexts passed later are ignored.
 */
package com.cyderix.tao.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.tao.uploadimage.util.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GalleryManager {

	/**
	 * The message.what value for loadFolders results; obj holds the folder map, or null after an
	 * exception on the calling thread.
	 */
	public static final int MSG_LOADED = 1;

	private static GalleryManager instance;
	private Context context;

	// key:目录名称， value:图片本地路径
	private HashMap<String, List<String>> folders;

	private GalleryManager(Context context) {
		this.context = context;
	}

	public static GalleryManager getInstance(Context context) {
		if (instance == null) {
			instance = new GalleryManager(context);
		}
		return instance;
	}

	/**
	 * Does nothing and sends no message when external storage is not mounted. The map is created
	 * on the calling thread, filled on the background thread, and the handler receives the same
	 * object the field holds.
	 */
	public void loadFolders(final Handler handler) {
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				folders = new HashMap<String, List<String>>();

				TaskExecutor.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
						ContentResolver resolver = context.getContentResolver();
						// The three MIME types are matched with OR and sorted by newest
						// modification first, so each folder's list keeps that order.
						String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
						String[] selectionArgs = new String[] { "image/jpeg", "image/jpg", "image/png"};
						String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc";
						Cursor cursor = resolver.query(uri, null, selection, selectionArgs, sortOrder);
						if (cursor != null) {
							while (cursor.moveToNext()) {
								int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
								String path = cursor.getString(columnIndex);
								if (TextUtils.isEmpty(path)) {
									continue;
								}

								File file = new File(path);
								File parentFile = file.getParentFile();

								String fileName = "";
								if (parentFile != null) {
									fileName = parentFile.getName();
								}
								// Images are keyed by parent folder name only, so folders with the
								// same name in different locations share one list; the first image
								// seen in a folder creates its list.
								if (!TextUtils.isEmpty(fileName) && !folders.containsKey(fileName)) {
									List<String> images = new ArrayList<String>();
									images.add(path);
									folders.put(fileName, images);
									continue;
								} else {
									List<String> images = folders.get(fileName);
									images.add(path);
								}
							}

							cursor.close();
						}

						Message message = Message.obtain();
						message.obj = folders;
						message.what = MSG_LOADED;
						handler.sendMessage(message);
					}
				});

			}

		} catch (Exception e) {
			e.printStackTrace();
			Message message = Message.obtain();
			message.obj = null;
			message.what = MSG_LOADED;
			handler.sendMessage(message);
		}
	}


	/**
	 * The snapshot is taken on the calling thread before the task is queued. Scaling, JPEG
	 * encoding at quality 100 and recycling both bitmaps happen in the background, followed by a
	 * MediaStore insert whose failure is ignored and a media-scan broadcast for the file.
	 */
	public void saveWebViewImage(WebView webView, final File file, final String title) {
		final Bitmap webBitmap = captureWebView(webView);
		com.cyderix.tao.uploadimage.util.TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					Bitmap bitmap = com.cyderix.tao.uploadimage.util.ImageCompressor.getInstance().scaleBitmap(webBitmap);
					FileOutputStream fileOutputStream = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
					fileOutputStream.flush();
					fileOutputStream.close();
					// 回收图片
					webBitmap.recycle();
					bitmap.recycle();
				}catch (Exception e){
					// A failure while writing is logged and returns, so nothing is inserted
					// into the gallery and no scan broadcast is sent.
					ToastUtil.log("share_style", e.toString());
					return;
				}
				String path = file.getAbsolutePath();
				try {
					MediaStore.Images.Media.insertImage(context.getContentResolver(), path, title, null);
				} catch (Exception e) {
				}
				String filePath = file.getPath();
				context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
			}
		});
	}
	/**
	 * Sizes the bitmap to the full content picture rather than the visible view, using RGB_565 at
	 * 2 bytes per pixel with no alpha, then draws the WebView into it.
	 */
	private Bitmap captureWebView(WebView webView) {
		Picture snapshot = webView.capturePicture();
		Bitmap bmp = Bitmap.createBitmap(snapshot.getWidth(), snapshot.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bmp);
		webView.draw(canvas);
	    return bmp;
	}
}
