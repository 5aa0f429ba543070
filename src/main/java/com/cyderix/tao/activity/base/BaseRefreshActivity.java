/*
 * Base for activities that show a paged, pull-to-refresh list. initViews builds the list, its
 * empty view and the adapter. List callbacks become request messages on a handler, and
 * dispatchMessage turns them into requestPage calls with a page number. Subclasses report results
 * by posting a message with what 1, the total page count in arg1, the items in obj and the
 * operation in arg2. onDataLoaded then ends the indicators, updates pageIndex, toggles load-more
 * and passes the data to the adapter. Codes 222 and 224 mean refresh and load-more throughout.
 */
package com.cyderix.tao.activity.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cyderix.tao.R;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.widget.DividerItemDecoration;
import com.cyderix.tao.widget.ErrorLayoutView;

import java.util.List;

public abstract class BaseRefreshActivity extends BaseActivity implements RefreshListener {

    protected XRecyclerView recyclerView;
    private ErrorLayoutView emptyLayout;
    protected BaseRecyclerAdapter adapter;
    /**
     * The handler is created while the activity is being constructed, so it is bound to that
     * thread's looper; pageIndex is read and changed only from its messages.
     */
    protected final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseRefreshActivity.this.dispatchMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(getLayoutId());
        // initData 已在 setContentLayout 中调用
        loadInitialData();
    }

    public abstract void initData();

    public abstract BaseRecyclerAdapter createAdapter();

    public int getLayoutId() {
        return R.layout.activity_base_new_refresh;
    }

    public int getBackgroundColor() {
        return R.color.white;
    }

    public boolean isPullRefreshEnabled() {
        return true;
    }

    public boolean isLoadingMoreEnabled() {
        return true;
    }

    public boolean isAutoRefresh() {
        return true;
    }

    public int getSpanCount() {
        return -1;
    }

    public boolean isDividerEnabled() {
        return false;
    }

    @Override
    public void initViews() {
        super.initViews();
        recyclerView = (XRecyclerView) findView(R.id.base_refresh_rv);
        emptyLayout = (ErrorLayoutView) findView(R.id.base_refresh_layout_empty);
        // Any negative span count keeps a vertical linear list; override getSpanCount with a
        // positive value to get a grid with that many columns.
        if (getSpanCount() < 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, getSpanCount());
            recyclerView.setLayoutManager(gridLayoutManager);
        }

        if (isDividerEnabled()) {
            recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.mipmap.ic_down_arrow);

        // The empty view is set up once from the RefreshListener getters, so subclasses change its
        // text, image and button by overriding those; taps on it are reported to this activity.
        recyclerView.setEmptyView(emptyLayout);
        emptyLayout.setOnErrorLayoutClickListener(this);
        emptyLayout.showError(getEmptyText(), getEmptyImage(), getEmptyButtonText());

        recyclerView.setPullRefreshEnabled(isPullRefreshEnabled());
        recyclerView.setLoadingMoreEnabled(isLoadingMoreEnabled());
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                BaseRefreshActivity.this.onRefresh();
            }

            @Override
            public void onLoadMore() {
                BaseRefreshActivity.this.onLoadMore();
            }
        });

        // createAdapter may return null, and in that case no adapter is attached here.
        adapter = createAdapter();
        if (adapter != null) {
            recyclerView.swapAdapter(adapter, false);
        }

        View root = findView(R.id.base_refresh_root);
        root.setBackgroundColor(getResources().getColor(getBackgroundColor()));
    }

    public void loadInitialData() {
        if (isAutoRefresh()) {
            refreshList();
        }
    }

    /**
     * refresh starts the list's own refresh, and the loading listener above forwards it to
     * onRefresh, which leads to a page-1 request; the list then scrolls back to the top.
     */
    public void refreshList() {
        recyclerView.refresh();
        recyclerView.scrollToPosition(0);
    }

    public abstract void requestPage(int pageIndex, int operate);

    // what: 0 请求数据, 1 数据已加载; arg2: 222 刷新, 224 加载更多
    private void sendRequest(int operate) {
        // Posting the message, instead of calling requestPage directly, runs the request on a
        // later pass of the looper, outside the list's own callback.
        Message message = new Message();
        message.arg2 = operate;
        message.what = 0;
        handler.sendMessage(message);
    }

    /**
     * Last page number applied by onDataLoaded; it starts at 1 and is the base for load-more
     * requests.
     */
    private int pageIndex = 1;

    private void onDataLoaded(int totalPage, List<?> datas, int operate) {
        if (recyclerView != null) {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            // Example with totalPage 3: a refresh sets pageIndex to 1 and enables load-more; two
            // load-more results raise it to 2 and then 3, and since 3 >= 3 further loading is
            // disabled.
            if (operate == 222) {
                pageIndex = 1;
            } else {
                pageIndex++;
            }

            if (pageIndex >= totalPage) {
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                recyclerView.setLoadingMoreEnabled(true);
            }

            // Page 1 calls setData with true and later pages with false, which tells the adapter
            // whether the data came from a refresh or a load-more.
            if (pageIndex == 1) {
                adapter.setData(datas, true);
            } else {
                adapter.setData(datas, false);
            }
        }
    }

    private void dispatchMessage(Message msg) {
        if (msg.what == 1) {
            onDataLoaded(msg.arg1, (List<?>) msg.obj, msg.arg2);
        } else if (msg.what == 0) {
            // Load-more asks for the page after pageIndex, refresh always asks for page 1, and any
            // other operate code asks for the current page again; pageIndex itself changes only
            // when results arrive.
            int pageIndex = 1;
            if (msg.arg2 == 224) {
                pageIndex = this.pageIndex + 1;
            } else if (msg.arg2 == 222) {
                pageIndex = 1;
            } else {
                pageIndex = this.pageIndex;
            }
            requestPage(pageIndex, msg.arg2);
        }
    }

    @Override
    public void stopRefreshing() {
        super.stopRefreshing();
        // Besides the inherited behaviour, this ends both list indicators so no spinner is left
        // running.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void onRefresh() {
        sendRequest(222);
    }

    @Override
    public void onLoadMore() {
        sendRequest(224);
    }

    @Override
    public String getEmptyText() {
        return "未获取到相关数据~";
    }

    @Override
    public int getEmptyImage() {
        return R.mipmap.car_none;
    }

    @Override
    public String getEmptyButtonText() {
        return null;
    }
}
