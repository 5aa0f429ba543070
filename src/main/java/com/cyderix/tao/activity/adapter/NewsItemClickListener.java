/*
 * Click handler bound to one news row that hands its TcNews to adapter.listener with
 * EVENT_ITEM_CLICK, so the page decides how to open it.
 */
package com.cyderix.tao.activity.adapter;

import android.view.View;

import com.cyderix.tao.base.IItemlickListener;
import com.cyderix.tao.entlty.TcNews;

/**
 * A news item tapped: the page opens it.
 */
class NewsItemClickListener implements View.OnClickListener {

	private final NewsAdapter adapter;
	private final TcNews news;

	NewsItemClickListener(NewsAdapter adapter, TcNews news) {
		this.adapter = adapter;
		this.news = news;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.itemlickListener(news, IItemlickListener.EVENT_ITEM_CLICK);
	}
}
