/*
 * Adds load-more to SwipeRefreshLayout's pull-to-refresh for a ListView that is its first child.
 * dispatchTouchEvent records where a gesture starts and where it last moved. On release and on
 * every list scroll, canLoadMore checks three things: the last item is visible, no load is
 * running, and the finger moved up by at least the touch slop. If all hold, triggerLoad shows the
 * footer and calls the OnLoadListener. setLoading with false ends a load.
 */
package com.cyderix.tao.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.cyderix.tao.R;

public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

	private ListView listView;
	/**
	 * Starts false, but setAdapter sets it true, which blocks load-more until setLoading with
	 * false.
	 */
	private boolean loading = false;
	private int downY;
	private int moveY;
	private int touchSlop;
	private View footerView;
	private RefreshLayout.OnLoadListener loadListener;

	public interface OnLoadListener {
		public void onLoad();
	}

	public RefreshLayout(Context context) {
		this(context, null);
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		footerView = LayoutInflater.from(context).inflate(R.layout.listview_footer, null, false);
	}

	/**
	 * 是否可以加载更多, 条件是到了最底部, 处于非加载状态, 且向上滑动了一定距离
	 */
	private boolean canLoadMore() {
		return isAtListEnd() && !loading && hasDraggedEnough();
	}

	private boolean isAtListEnd() {
		return (listView != null) && (listView.getAdapter() != null) && (listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1);
	}

	private boolean hasDraggedEnough() {
		// Upward drag in raw pixels: a down at 800 and a last move at 700 give 100, which is
		// enough for a slop of 16.
		return (downY - moveY) >= touchSlop;
	}

	private void triggerLoad() {
		if (loadListener != null) {
			// Marks loading before the callback, so a scroll during onLoad sees a running load and
			// starts no second one.
			setLoading(listView, true);

			loadListener.onLoad();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downY = (int) ev.getRawY();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			moveY = (int) ev.getRawY();
			break;
		}
		case MotionEvent.ACTION_UP:{
			if (canLoadMore()) {
				triggerLoad();
			}
			break;
		}
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Hooks the list once, on the first layout where the first child is a ListView. Until
		// then, load-more stays off.
		if (listView == null && getChildCount() > 0) {
			View view = getChildAt(0);
			if (view instanceof ListView) {
				listView = (ListView) view;
				listView.setOnScrollListener(this);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (canLoadMore()) {
			triggerLoad();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	public void setAdapter(ListView listView, BaseAdapter adapter) {
		// The footer is attached but hidden, the list stays hidden, and load-more stays blocked
		// until other code changes them.
		loading = true;
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setVisibility(View.GONE);
	}

	public void setLoading(ListView listView, boolean loading) {
		if (footerView.getVisibility() != View.VISIBLE) {
			footerView.setVisibility(View.VISIBLE);
		}
		if (loading) {
			listView.addFooterView(footerView);
		} else {
			if (this.loading) {
				listView.removeFooterView(footerView);
			}
			// Clearing the gesture coordinates makes hasDraggedEnough false until a new drag, so a
			// scroll right after a load ends cannot reuse the old gesture.
			downY = 0;
			moveY = 0;
		}
		this.loading = loading;
	}

	public void setOnLoadListener(RefreshLayout.OnLoadListener loadListener) {
		this.loadListener = loadListener;
	}

}
