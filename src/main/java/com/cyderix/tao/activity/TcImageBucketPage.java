/*
 * Lists the device's local photo albums in a grid, and shows a tip instead when there are none.
 * AlbumHelper is initialised with the application context before the bucket list is read, and the
 * grid's item clicks go to BucketItemClickListener. A returning result with code 406 is passed on
 * to this page's caller before the page finishes.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.view.pics.AlbumHelper;
import com.cyderix.tao.view.pics.ImageBucket;
import com.cyderix.tao.view.pics.ImageBucketAdapter;

import java.util.List;

/**
 * 本地相册列表页面
 */
public class TcImageBucketPage extends BaseActivity {
	/*** 适配器 */
	ImageBucketAdapter bucketAdapter;
	/*** 列表 */
	private GridView bucketGrid;
	/*** 相册列表 */
	List<ImageBucket> buckets;

	/*** 图片的查询帮助对象 */
	private AlbumHelper albumHelper;
	private View noBucketTip;
	boolean selectedSubPage;

	@Override
	public void finish() {
		super.finish();
		// Clears the adapter's data once the page finishes and drops the reference, so later calls
		// find it null.
		if (bucketAdapter != null) {
			bucketAdapter.clearData();
			bucketAdapter = null;
		}
	}

	@Override
	public void initData() {
	}

	@Override
	public void initViews() {
		View parentView = this.$2(R.layout.tc_image_bucket);
		selectedSubPage = this.getIntent().getBooleanExtra(
				"selected_sub_page_param", false);
		noBucketTip = parentView.findViewById(R.id.no_bucket_tip);
		bucketGrid = (GridView) parentView.findViewById(R.id.gridview);

		albumHelper = AlbumHelper.getHelper();
		albumHelper.init(getApplicationContext());
		buckets = albumHelper.getImagesBucketList(true);
		bucketAdapter = new ImageBucketAdapter(this, buckets);
		bucketGrid.setAdapter(bucketAdapter);
		bucketGrid.setOnItemClickListener(new BucketItemClickListener(this));
		// Example: an empty bucket list gives a count of 0, so the tip shows and the grid is
		// hidden.
		if (bucketAdapter.getCount() <= 0) {
			noBucketTip.setVisibility(View.VISIBLE);
			bucketGrid.setVisibility(View.GONE);
		} else {
			noBucketTip.setVisibility(View.GONE);
			bucketGrid.setVisibility(View.VISIBLE);
		}
		setContentView(parentView);
		this.mTitleBarView.updateTitleBarState(2,
				"相册列表", this.mBackClickListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only when resultCode equals requestCode and data is present. A matching 406 is
		// handed back with the same code, and any other match just finishes.
		if (resultCode == requestCode) {
			if (data != null) {
				if (requestCode == 406) {
					setResult(406, data);
				}
				finish();
			}
		}
	}
}
