/*
 * Rebuilds a four-column grid of square thumbnails, one per file, each sized to a quarter of the
 * screen width. The File stored as each thumbnail's tag lets the shared click listener tell which
 * file was tapped.
 */
package com.cyderix.tao.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.cyderix.tao.utils.ImageTools;

import java.io.File;
import java.util.List;

/**
 * A grid of photo files, four a row; each thumbnail carries its File as tag and takes the given
 * click listener.
 */
public class AutomaticFileLayout extends GridLayout {

	private static final int COLUMNS = 4;

	public AutomaticFileLayout(Context context) {
		super(context);
	}

	public AutomaticFileLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void updateList(Context context, View.OnClickListener clickListener, List<File> files) {
		// Each call discards the previous thumbnails and builds the grid again from the given
		// list.
		removeAllViews();
		setColumnCount(COLUMNS);
		// This is the display width, not the layout's own width. Example: a 1080-pixel-wide screen
		// gives 270-pixel cells, and the thumbnails are decoded at that size.
		int size = getResources().getDisplayMetrics().widthPixels / COLUMNS;
		for (File file : files) {
			ImageView thumbnail = new ImageView(context);
			thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
			thumbnail.setImageBitmap(ImageTools.getImageThumbnail(file.getPath(), size, size));
			thumbnail.setTag(file);
			thumbnail.setOnClickListener(clickListener);
			GridLayout.LayoutParams params = new GridLayout.LayoutParams();
			params.width = size;
			params.height = size;
			addView(thumbnail, params);
		}
	}
}
