/*
 * A lazily created singleton that caches the album list. init must run first to store a
 * ContentResolver. getImagesBucketList then queries the media store and groups every image by its
 * bucket display name, reusing the cached list until a refresh is asked for.
 */
package com.cyderix.tao.view.pics;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's photo albums, read from the media store: one bucket per folder, with its images.
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private ContentResolver resolver;
	/**
	 * Cached result of the last query, returned as-is unless refresh is set; null until the first
	 * call.
	 */
	private List<ImageBucket> buckets;

	private AlbumHelper() {
	}

	public static synchronized AlbumHelper getHelper() {
		if (instance == null)
			instance = new AlbumHelper();
		return instance;
	}

	public void init(Context context) {
		resolver = context.getContentResolver();
	}

	/** The albums (read again from the media store when refresh is set, or the first time). */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (buckets != null && !refresh)
			return buckets;
		// LinkedHashMap keeps albums in first-seen order. Rows arrive newest first, so the album
		// holding the newest photo comes first, and each album's images stay newest first.
		Map<String, ImageBucket> byName = new LinkedHashMap<String, ImageBucket>();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.DATA };
		// Without init, resolver is still null and this call throws NullPointerException.
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves the map empty, so the result is an empty list, and that empty list
		// is cached too.
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					ImageItem item = new ImageItem();
					// Indexes follow the columns array: 0 is the id, 1 the bucket name, 2 the file
					// path.
					item.imageId = cursor.getString(0);
					item.imagePath = cursor.getString(2);
					// The thumbnail path is the full image path; no separate thumbnail is looked
					// up.
					item.thumbnailPath = item.imagePath;
					String name = cursor.getString(1);
					ImageBucket bucket = byName.get(name);
					if (bucket == null) {
						bucket = new ImageBucket();
						bucket.bucketName = name;
						bucket.imageList = new ArrayList<ImageItem>();
						byName.put(name, bucket);
					}
					bucket.imageList.add(item);
					bucket.count++;
				}
			} finally {
				// In finally, so the cursor closes even when reading a row throws.
				cursor.close();
			}
		}
		buckets = new ArrayList<ImageBucket>(byName.values());
		return buckets;
	}
}
