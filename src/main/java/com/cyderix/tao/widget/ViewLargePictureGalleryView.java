/*
 * Shows a full-screen picture browser: a pager of pictures from GalleryPagerAdapter with a
 * current-over-total counter. setPictures loads the list into the adapter, jumps to the requested
 * page and refreshes the counter. onPageSelected then keeps the current number in step as the user
 * swipes. Taps on a page reach the listener set through setItemClickListener.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.adapter.GalleryPagerAdapter;
import com.cyderix.tao.entity.EntityNetPic;
import com.cyderix.tao.util.ViewUtils;

import java.util.ArrayList;

/**
 * 图片浏览
 */
public class ViewLargePictureGalleryView extends RelativeLayout implements
		ViewPager.OnPageChangeListener {

	private Context context;
	private ViewGroup rootView;
	private MViewPager viewPager;
	private TextView curPageText;
	private TextView totalPageText;
	private ArrayList<EntityNetPic> pictures=new ArrayList<EntityNetPic>();
	private OnClickListener itemClickListener;
	private GalleryPagerAdapter adapter;
	private int pageIndex;

	public ViewLargePictureGalleryView(Context ctx) {
		super(ctx);
		context = ctx;
		initViews();
	}

	public ViewLargePictureGalleryView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		context = ctx;
		initViews();
	}

	private void initViews() {
		rootView = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.view_large_picture_gallery_layout, this);
		viewPager = (MViewPager) ViewUtils.findView(rootView,
				R.id.vp_view_large_picture);
		curPageText = (TextView) ViewUtils.findView(rootView,
				R.id.tv_view_large_picture_current_index);
		totalPageText = (TextView) ViewUtils.findView(rootView,
				R.id.tv_view_large_picture_total_count);
		viewPager.setScanScroll(true);
		viewPager.setOnPageChangeListener(this);
		adapter = new GalleryPagerAdapter(context, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is read at click time, so the listener can be set after initViews.
				if (itemClickListener != null) {
					itemClickListener.onClick(v);
				}
			}
		});
	}

	public void setItemClickListener(OnClickListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * 设置图片链接，并展示获取到界面
	 * 
	 * @param entityPictures
	 * @param curPageIndex
	 */
	public void setPictures(ArrayList<EntityNetPic> entityPictures,
			int curPageIndex) {
		if (entityPictures == null) {
			return;
		}
		// An index equal to the list size passes this check but is ignored by setCurrentItem,
		// which leaves the pager on its current page.
		if (curPageIndex < 0 || curPageIndex > entityPictures.size()) {
			return;
		}

		this.pictures = entityPictures;

		adapter.setData(pictures);
		viewPager.setAdapter(adapter);
		// The limit equals the picture count, so every page stays loaded rather than being
		// recreated on each swipe.
		viewPager.setOffscreenPageLimit(pictures.size());
		setCurrentItem(curPageIndex);
		refreshPageIndicator();
	}

	/**
	 * 刷新页码指示器的内容,即 当前共 X 页 的内容 副作用：会刷新适配器的数据
	 */
	public void refreshPageIndicator() {
		final int count = pictures == null ? 0 : pictures.size();
		
		if(adapter != null && pictures != null ){
			adapter.setData(pictures);
		}
		// The counter is 1-based: current item 2 in a list of 5 shows "3" and "/5".
		setCurPage("" + (viewPager.getCurrentItem() + 1));
		setTotalPage("/" + count);
	}

	// 设置当前页面
	public void setCurPage(String curPage) {
		curPageText.setText(curPage);
	}

	// 设置当前展示的图片的索引index
	public void setCurrentItem(int currentItem) {
		// Out-of-range indices and a null list are ignored without moving the pager.
		if (currentItem < 0 || pictures==null || currentItem > pictures.size() - 1) {
			return;
		}
		viewPager.setCurrentItem(currentItem, true);
	}

	// 设置总页面
	public void setTotalPage(String totalPage) {
		totalPageText.setText(totalPage);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Only the current number changes here; the total stays as refreshPageIndicator set it.
		if(position >=0 && pictures != null && position <= pictures.size()-1){
			curPageText.setText(""+ (position + 1));
		}
	}

}
