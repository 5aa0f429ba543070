/*
 * Shows the images of one album in a grid, with a done button whose label counts the selected
 * camera images. initViews reads the image list and the selected_sub_page_param flag from the
 * intent. initData then builds the adapter from that list, the handler and the current count, so
 * it relies on initViews having run first. The done button's row is hidden when the flag is set,
 * and back opens the album list page.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.view.pics.ImageGridAdapter;
import com.cyderix.tao.view.pics.ImageItem;

import java.util.List;

public class TcImageGridPage extends BaseActivity {
	public GridView gridView;
	private List<ImageItem> imageItems;
	/** 适配器 */
	ImageGridAdapter imageAdapter;
	public Button bt;
	boolean selectedSubPage = false;

	@Override
	public void finish() {
		super.finish();
		// Clears the adapter's data on finish and drops the reference.
		if (imageAdapter != null){
			imageAdapter.clearData();
			imageAdapter = null;
		}
	}

	@Override
	public boolean handleBack() {
		// Back starts the album list page and returns false to the base class.
		startActivity(new Intent(this, TcImageBucketPage.class));
		return false;
	}

	@Override
	public void initData() {
		// Example: with 3 images already chosen, the button label ends in (3), and the same 3
		// seeds the adapter and the count callback.
		int size = getBaseApplication().getCameraImgsSize(true);
		bt.setText("完成(" + size + ")");
		((View)bt.getParent()).setVisibility(selectedSubPage?View.GONE:View.VISIBLE);
		// handler is a field set at construction, so it is ready here even though it is declared
		// after the methods.
		imageAdapter = new ImageGridAdapter(this, imageItems, handler,size);
		gridView.setAdapter(imageAdapter);
		imageAdapter.setTextCallback(new SelectCountCallback(this, size));
		bt.setOnClickListener(new DoneClickListener(this));
		gridView.setOnItemClickListener(new ImageItemClickListener(this));
	}

	@Override
	public void initViews() {
		View parentView = this.$2(R.layout.tc_image_grid);
		selectedSubPage = this.getIntent().getBooleanExtra(
				"selected_sub_page_param", false);
		gridView = (GridView) parentView.findViewById(R.id.gridview);
		// A transparent selector removes the default highlight on tapped cells.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		bt = (Button) parentView.findViewById(R.id.bt);
		((View)bt.getParent()).setVisibility(selectedSubPage?View.GONE:View.VISIBLE);
		// The imagelist extra is read as a serialized List of ImageItem.
		imageItems = (List<ImageItem>) this.getIntent().getSerializableExtra(
				"imagelist");
		setContentView(parentView);
		this.mTitleBarView.updateTitleBarState(2,
				"相册列表", new TitleBackClickListener(this));
	}
/**
 * 选择图片消息处理
 */
	final Handler handler = new ImageGridHandler(this);
	
}
