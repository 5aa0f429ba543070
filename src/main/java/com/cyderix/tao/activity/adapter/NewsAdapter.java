/*
 * Shows TcNews items from one ZGroup as rows of R.layout.activity_news_adapter, each with a
 * thumbnail, title, summary and formatted publish date. ListViewForPageNumber hands in each page
 * through setData, which replaces the whole group rather than appending, and clearData empties it.
 * getView binds every row through a cached holder and attaches a new NewsItemClickListener that
 * carries that row's item.
 */
package com.cyderix.tao.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welretec.zcore.bitmap.SelfImageLoader;
import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZUnit;
import cn.welretec.zcore.view.NetworkImageView;

import com.cyderix.tao.R;
import com.cyderix.tao.base.IItemlickListener;
import com.cyderix.tao.entlty.TcNews;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.utils.DateUtils;
import com.cyderix.tao.view.ListViewForPageNumber;

public class NewsAdapter extends BaseAdapter implements ListViewForPageNumber.IBaseAdapter {
	private SelfImageLoader imageLoader;
	private LayoutInflater inflater;
	private ZGroup<ZUnit> data;
	IItemlickListener listener;

	public NewsAdapter(Context context, IItemlickListener listener) {
		inflater = LayoutInflater.from(context);
		this.listener = listener;
		imageLoader = DataManagement.getInstance().getImageLoader();
	}

	/**
	 * Clears the group in place, then drops it, so getCount returns 0.
	 */
	public void clearData() {
		if (data != null) {
			data.clear();
			data = null;
		}
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data != null ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsViewHolder holder = null;
		// Child views are looked up once per inflated row and kept in the holder stored as the
		// row's tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_news_adapter,
					null);
			holder = new NewsViewHolder();
			convertView.setTag(holder);
			holder.icon = (NetworkImageView) convertView
					.findViewById(R.id.news_adapter_icon);
			holder.title1 = (TextView) convertView
					.findViewById(R.id.news_adapter_title1);
			holder.title2 = (TextView) convertView
					.findViewById(R.id.news_adapter_title2);
			holder.dateText = (TextView) convertView
					.findViewById(R.id.news_adapter_title3);
		} else {
			holder = (NewsViewHolder) convertView.getTag();
		}
		TcNews news = (TcNews) getItem(position);
		// The thumbnail area shows only when NewsImg is non-empty and contains "jpg" anywhere in
		// it. For example, "a.png" or an empty path hides the icon's parent view. Both branches
		// set that visibility, so a recycled row never keeps the previous state.
		if (!TextUtils.isEmpty(news.NewsImg) && news.NewsImg.contains("jpg")) {
			((View) holder.icon.getParent()).setVisibility(View.VISIBLE);
			// setting image
			holder.icon.setDefaultImageResId(R.drawable.news_list_default_icon);
			holder.icon.setErrorImageResId(R.drawable.news_list_default_icon);
			holder.icon.setImageUrl(news.NewsImg, imageLoader);
		} else {
			((View) holder.icon.getParent()).setVisibility(View.GONE);
		}

		holder.title1.setText(news.NewsTitle);
		holder.title2.setText(news.Summary);
		// The raw PublishTime is shown as formatted by DateUtils.valideTime2.
		holder.dateText.setText(DateUtils.valideTime2(news.PublishTime));
		// A new listener is built on each bind so it always holds this row's current item, not the
		// one bound before the view was recycled.
		convertView.setOnClickListener(new NewsItemClickListener(this, news));
		return convertView;
	}

	private static class NewsViewHolder {
		TextView title1, title2, dateText;
		NetworkImageView icon;
	}

	/**
	 * pageIndex is not used; each call swaps in the given group whole and redraws.
	 */
	@Override
	public void setData(ZGroup<ZUnit> data, int pageIndex) {
		this.data = data;
		this.notifyDataSetChanged();
	}
}
