/*
 * Fragment version of the paged list base. BaseFragment's onCreateView inflates the list layout
 * into its content area, then calls initView to build the vertical list, the empty view and the
 * adapter, and initData to start the first refresh. List callbacks become handler messages, and
 * dispatchMessage turns them into requestPage calls. Results posted back with what 1 are applied
 * by onDataLoaded, which tracks pageIndex and toggles load-more. pendingRefresh is raised with
 * each request and lowered when a response is checked through isInvalid or isValid.
 */
package com.cyderix.tao.activity.base;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cyderix.tao.R;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.widget.DividerItemDecoration;
import com.cyderix.tao.widget.ErrorLayoutView;

import java.util.List;

public abstract class BaseRefreshFragment extends BaseFragment implements RefreshListener, ErrorLayoutView.OnErrorClickListener {
    protected XRecyclerView recyclerView;
    protected ErrorLayoutView emptyLayout;
    protected BaseRecyclerAdapter adapter;
    /**
     * The handler is bound to the looper of the thread that constructs the fragment; pageIndex and
     * pendingRefresh change only from its messages or from response checks.
     */
    protected final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseRefreshFragment.this.dispatchMessage(msg);
        }
    };

    public abstract void requestPage(int pageIndex, int operate);

    public abstract BaseRecyclerAdapter createAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_fragment_new_refresh;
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

    public boolean isDividerEnabled() {
        return false;
    }

    @Override
    protected void initView(View view) {
        // view is BaseFragment's outer container, so these ids are found anywhere in the inflated
        // tree; findView infers each target type from the field it is assigned to.
        recyclerView = findView(view, R.id.base_frg_new_refresh_rv);
        emptyLayout = findView(view, R.id.base_frg_new_refresh_layout_empty);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        if (isDividerEnabled()) {
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.mipmap.ic_down_arrow);

        // The empty view is set up once from the RefreshListener getters and reports taps back to
        // this fragment.
        recyclerView.setEmptyView(emptyLayout);
        emptyLayout.setOnErrorLayoutClickListener(this);
        emptyLayout.showError(getEmptyText(), getEmptyImage(), getEmptyButtonText());

        recyclerView.setPullRefreshEnabled(isPullRefreshEnabled());
        recyclerView.setLoadingMoreEnabled(isLoadingMoreEnabled());
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                BaseRefreshFragment.this.onRefresh();
            }

            @Override
            public void onLoadMore() {
                BaseRefreshFragment.this.onLoadMore();
            }
        });

        adapter = createAdapter();
        if (adapter != null) {
            recyclerView.swapAdapter(adapter, false);
        }

        LinearLayout root = findView(view, R.id.base_frg_new_refresh_root);
        root.setBackgroundColor(getResources().getColor(getBackgroundColor()));
    }

    @Override
    public void initData() {
        // BaseFragment calls this right after initView, so the list already exists; when
        // isAutoRefresh returns false, nothing loads until refreshList is called or the user
        // pulls.
        if (isAutoRefresh()) {
            refreshList();
        }
    }

    public void refreshList() {
        // The null check covers calls made before onCreateView has run initView.
        if (recyclerView != null) {
            recyclerView.refresh();
            recyclerView.scrollToPosition(0);
        }
    }

    // what: 0 请求数据, 1 数据已加载; arg2: 222 刷新, 224 加载更多
    private void sendRequest(int operate) {
        // Posting the message instead of calling requestPage directly moves the request out of the
        // list's own callback.
        Message message = new Message();
        message.arg2 = operate;
        message.what = 0;
        handler.sendMessage(message);
    }

    /**
     * Last page number applied by onDataLoaded; it starts at 1.
     */
    private int pageIndex = 1;

    private void onDataLoaded(int totalPage, List<?> datas, int operate) {
        if (recyclerView != null) {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            // Example with totalPage 2: a refresh gives pageIndex 1 and load-more stays on; one
            // load-more result gives 2, and since 2 >= 2 load-more is turned off.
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
            // Load-more requests the page after pageIndex, refresh requests page 1, and any other
            // code requests the current page; pendingRefresh is raised before requestPage runs.
            int pageIndex = 1;
            if (msg.arg2 == 224) {
                pageIndex = this.pageIndex + 1;
            } else if (msg.arg2 == 222) {
                pageIndex = 1;
            } else {
                pageIndex = this.pageIndex;
            }
            setPendingRefresh(true);
            requestPage(pageIndex, msg.arg2);
        }
    }

    @Override
    public boolean isValid(EntityBase resp) {
        return !isInvalid(resp);
    }

    @Override
    public boolean isInvalid(EntityBase resp) {
        BaseActivity baseActivity = getBaseActivity();
        if (baseActivity != null) {
            // While the activity is attached, every checked response ends both indicators and
            // clears pendingRefresh, whether it is valid or not, before handleFailure decides the
            // result; with no activity the response counts as invalid and nothing is reset.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            setPendingRefresh(false);
            return baseActivity.handleFailure(resp);
        }
        return true;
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

    @Override
    public void onErrorRetry() {

    }

    /**
     * Not read inside this class; it is set when a request is dispatched and cleared only in
     * isInvalid, so it stays true if the response is never checked.
     */
    private boolean pendingRefresh;

    public boolean isPendingRefresh() {
        return pendingRefresh;
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }
}
