/*
 * Shows local images in a grid with selectable cells and turns the selection into compressed
 * copies. getView loads each image as a 200x200 thumbnail through BitmapCache and toggles
 * ImageItem.isSelected on tap, mirroring chosen paths as keys in selectedImages and telling
 * TextCallback whether the count went past maxCount. getSelectImgPath compresses one selected
 * file, while saveToCameraImgs compresses every selected file, hands each to the application as a
 * numbered image and then calls clearData.
 */
package com.cyderix.tao.view.pics;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.entlty.TcCarSourceImg;
import com.cyderix.tao.utils.ImageTools;
import com.cyderix.tao.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * Comment:图片grid展示Adapter
 */
public class ImageGridAdapter extends BaseAdapter {
	List<ImageItem> items;
	int maxCount;

	private BitmapCache bitmapCache;
	private Activity activity;
	final String logTag = getClass().getSimpleName();
	private Bitmap deleteIcon;

	Handler handler;
	TextCallback textCallback = null;

	/**
	 * Keeps each bitmap the callback applied, keyed by image path.
	 */
	Map<String, Bitmap> imageMap = null;
	/**
	 * Keys are selected image paths; values are always null, so only the key set matters.
	 */
	Map<String, Bitmap> selectedImages = null;

	private final BitmapCache.ImageCallback imageCallback = new BitmapCache.ImageCallback() {
		@Override
		public void imageLoad(ImageView v, Bitmap bitmap, Object... params) {
			if (v != null && bitmap != null) {
				String url = (String) params[0];
				// Reference comparison: it matches only the String instance getView set as the
				// tag, so a recycled cell ignores results for its earlier image.
				if (v.getTag() == url) {
					imageMap.put(url, bitmap);
					v.setImageBitmap(bitmap);
				}
			}
		}
	};

	public ImageGridAdapter(Activity activity, List<ImageItem> items, Handler handler, int maxCount) {
		this.activity = activity;
		this.items = items;
		deleteIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.pic_delete);
		bitmapCache = new BitmapCache(deleteIcon);
		this.handler = handler;
		this.maxCount = maxCount;
		imageMap = new HashMap<String, Bitmap>();
		selectedImages = new HashMap<String, Bitmap>();
	}

	public void setTextCallback(TextCallback listener) {
		textCallback = listener;
	}

	/**
	 * Unlike the bucket adapter, keeps bitmapCache non-null, since clearBmp lets it rebuild its
	 * map on next use; imageMap is kept too, for a thumbnail that arrives after the grid closed.
	 */
	public void clearData() {
		if (bitmapCache != null) {
			bitmapCache.clearBmp();
		}

		if (selectedImages != null) {
			selectedImages.clear();
			selectedImages = null;
		}

		imageMap.clear();

		if (deleteIcon != null && !deleteIcon.isRecycled()) {
			deleteIcon.recycle();
			deleteIcon = null;
		}
	}

	@Override
	public int getCount() {
		return (items != null && !items.isEmpty()) ? items.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	public String getSelectImgPath() {
		String fileName = null;

		// Returns null when nothing is selected, and also when reading or compressing fails.
		if (selectedImages == null || selectedImages.isEmpty()) {
			return null;
		} else {
			Iterator<Map.Entry<String, Bitmap>> it = selectedImages.entrySet()
					.iterator();
			// Only the first entry is used; HashMap order is unspecified, so with several
			// selected, which one gets compressed is not fixed.
			if (it.hasNext()) {
				Map.Entry<String, Bitmap> entry = it.next();
				// The target name is built from the current time in milliseconds under the camera
				// Pics folder.
				fileName = StringUtils.initCameraPath(activity, "/Pics/")
						+ "/" + System.currentTimeMillis() + ".jpg";

				try {
					File file = new File(entry.getKey());
					ImageTools.compressImage(activity,
							FileUtils.readFileToByteArray(file), fileName, 0);
				} catch (Exception e) {
					fileName = null;
				} catch (OutOfMemoryError e) {
					System.gc();
					fileName = null;
				}
			}
		}
		return fileName;
	}

	public int getSelectTotal() {
		return selectedImages != null && !selectedImages.isEmpty() ? selectedImages
				.size() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder holder;

		if (convertView == null) {
			holder = new GridViewHolder();
			convertView = View.inflate(activity, R.layout.item_image_grid, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			holder.selectedView = (ImageView) convertView
					.findViewById(R.id.isselected);
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}

		ImageItem item = items.get(position);

		holder.imageView.setTag(item.imagePath);
		// A null thumbnail path makes item.imagePath both the cache key and the decode source.
		bitmapCache.displayBmp(holder.imageView, null, item.imagePath,
				imageCallback);

		// Selection lives on the ImageItem, so a recycled cell shows the mark of the item it now
		// binds.
		if (item.isSelected) {
			holder.selectedView.setImageResource(R.drawable.icon_data_select);
		} else {
			holder.selectedView.setImageResource(-1);
		}

		// The listener is replaced on every bind and captures this item and holder.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isSelected) {
					item.isSelected = false;
					holder.selectedView
							.setImageResource(-1);
					selectedImages.remove(item.imagePath);
				} else {
					item.isSelected = true;
					holder.selectedView.setImageResource(
							R.drawable.icon_data_select);
					selectedImages.put(item.imagePath, null);
				}

				if (textCallback != null) {
					// The toggle is already applied, so an over-limit item stays selected; with
					// maxCount 9 the tenth selection reports 2, and dropping back to 9 reports 1.
					if (selectedImages.size() > maxCount) {
						textCallback.onListen(2);
					} else {
						textCallback.onListen(1);
					}
				}
			}
		});

		return convertView;
	}

	class GridViewHolder {
		ImageView selectedView;
		private ImageView imageView;
	}

	/**
	 * * 注释： 文本回调
	 * 
	 */
	public interface TextCallback {
		public void onListen(int count);
	}

	/**
	 * * 注释：添加图片到多图模式
	 * */
	public void saveToCameraImgs() {
		int uppId = 0;
		TcCarSourceImg iitem = null;
		BaseApplication app = BaseApplication.getInstance();

		// Numbering continues from the application's current image count: with 3 images and two
		// selected, the new ones get UppId 4 and 5.
		uppId = app.getCameraImgsSize(false);
		uppId++;
		if (selectedImages == null) {
			selectedImages = new HashMap<String, Bitmap>();
		}

		for (Map.Entry<String, Bitmap> entry : selectedImages.entrySet()) {
			iitem = new TcCarSourceImg();
			iitem.PicturePathBig = StringUtils.initCameraPath(activity, "/Pics/")
					+ "/" + System.currentTimeMillis() + ".jpg";

			try {
				File file = new File(entry.getKey());
				ImageTools.compressImage(activity, FileUtils.readFileToByteArray(file),
						iitem.PicturePathBig, 0);
			} catch (Exception e) {
				iitem.PicturePathBig = entry.getKey();
			} catch (OutOfMemoryError e) {
				iitem.PicturePathBig = entry.getKey();
				System.gc();
			}
			iitem.OperateDec = 1;
			iitem.UppId = uppId;
			app.addTempImage(iitem);
			uppId++;
		}

		// clearData nulls selectedImages and recycles the default icon, so this ends the grid's
		// selection.
		clearData();
	}
}
