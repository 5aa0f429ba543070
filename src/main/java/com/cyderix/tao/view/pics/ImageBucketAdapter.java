/*
 * Lists image buckets as rows showing name, count and the first image of each as a thumbnail
 * loaded through a BitmapCache. The pic_delete bitmap decoded in the constructor doubles as the
 * cache's default for images that fail to decode. getView tags each thumbnail view with the path
 * it requests, and the callback sets a loaded bitmap only when the view still carries that tag, so
 * a recycled row ignores late results meant for an earlier bucket. clearData drops the list, the
 * cache and the icon, after which the list reports no rows.
 */
package com.cyderix.tao.view.pics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.tao.R;

import java.util.List;

/**
 * Comment:图片集合视图Adapter
 */
public class ImageBucketAdapter extends BaseAdapter {
	private Context context;
	private Bitmap deleteIcon;

	private BitmapCache bitmapCache;
	private List<ImageBucket> buckets;
	private final BitmapCache.ImageCallback imageCallback = new BitmapCache.ImageCallback() {
		@Override
		public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
			if (imageView != null && bitmap != null) {
				String url = (String) params[0];

				// Compares by reference, so it matches only the same String instance getView
				// stored as the tag.
				if (imageView.getTag() == url) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	};

	public ImageBucketAdapter(Context context, List<ImageBucket> buckets) {
		this.context = context;
		this.buckets = buckets;
		deleteIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.pic_delete);
		bitmapCache = new BitmapCache(deleteIcon);
	}

	public void clearData() {
		if (buckets != null) {
			buckets.clear();
			buckets = null;
		}

		if (bitmapCache != null) {
			bitmapCache.clearBmp();
			bitmapCache = null;
		}

		// Once recycled, the icon is no longer substituted for failed decodes, because
		// onProgressUpdate checks isRecycled.
		if (deleteIcon != null && !deleteIcon.isRecycled()) {
			deleteIcon.recycle();
			deleteIcon = null;
		}
	}

	@Override
	public int getCount() {
		return buckets != null ? buckets.size() : 0;
	}

	@Override
	public Object getItem(int item) {
		return null;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BucketViewHolder holder = null;

		if (convertView == null) {
			holder = new BucketViewHolder();
			convertView = View.inflate(context, R.layout.item_image_bucket, null);
			holder.thumbnailView = (ImageView) convertView.findViewById(R.id.image);
			holder.selectedView = (ImageView) convertView.findViewById(R.id.isselected);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.countText = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (BucketViewHolder) convertView.getTag();
		}

		// Any exception here, for example a position past the list, is swallowed and the row is
		// returned as bound so far.
		try {
			ImageBucket item = buckets.get(position);
			holder.countText.setText(item.count + "");
			holder.nameText.setText(item.bucketName);
			holder.selectedView.setVisibility(View.GONE);
			if (item.imageList != null && item.imageList.size() > 0) {
				String thumbnailPath = item.imageList.get(0).thumbnailPath;
				String imgPath = item.imageList.get(0).imagePath;
				// Set before displayBmp so both a cached hit and a later async result pass the tag
				// check in the callback.
				holder.thumbnailView.setTag(imgPath);
				bitmapCache.displayBmp(holder.thumbnailView, thumbnailPath,
						imgPath, imageCallback);
			} else {
				// The tag is not reset here, so a recycled row keeps the previous bucket's path.
				holder.thumbnailView.setImageBitmap(null);
				Log.e("ImageBucketAdapter", "no images in bucket " + item.bucketName);
			}
		} catch (Exception e) {
		}
		return convertView;
	}

	public boolean isDeleteBucket(View convertView) {
		BucketViewHolder holder = (BucketViewHolder) convertView.getTag();
		// True only when the thumbnail view has no tag: a fresh row whose bucket had no images, or
		// a bucket whose first image path is null.
		return holder.thumbnailView.getTag() == null;
	}

	class BucketViewHolder {
		private ImageView thumbnailView;
		private ImageView selectedView;
		private TextView nameText;
		private TextView countText;
	}
}
