/*
 * Lists buy or sell listings for the account's city in a pull-to-refresh list that loads more
 * pages as the user scrolls. Refresh and load-more each post a message with what 0 and arg2 set to
 * 222 or 224, and handleMsg turns that into a page number and a DataManagement fetch. Results come
 * back through loadData and then through handleMsg with what 1, and onDataLoaded fills the adapter
 * and advances pageIndex. A broadcast receiver for two update actions is registered in initData
 * and unregistered in finish.
 */
package com.cyderix.tao.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZUnit;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.adapter.BuySellInfoAdapter;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.base.IItemlickListener;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.utils.DialogManagement;
import com.cyderix.tao.view.RefreshLayout;

public class ForSalePage extends BaseActivity implements RefreshLayout.OnLoadListener {

    /**
     * Zero selects buy listings, meaning the BuyInfo endpoint and the "发表急求" label; any other
     * value selects sell listings. The adapter receives it in initViews, so it has to be set
     * before then.
     */
    protected int dataType;

    private final IItemlickListener itemClickListener = new ItemClickListener2(this);
    private final View.OnClickListener phoneClickListener = new CallClickListener(this);
    private final View.OnClickListener actionClickListener = new ActionClickListener(this);
    private final View.OnClickListener forSaleClickListener = new ForSaleButtonClickListener(this);
    private final BroadcastReceiver updateReceiver = new UpdateReceiver(this);

    RefreshLayout refreshLayout;
    ListView listView;
    BuySellInfoAdapter adapter;

    /**
     * Sent with every fetch, so it must be read before the first load message is handled.
     */
    String cityId;

    @Override
    public void initData() {
        registerUpdateReceiver();
        onRefresh();//first show
    }

    @Override
    public void initViews() {
        View mDataView = $2(R.layout.activity_for_sale_layout);
        refreshLayout = (RefreshLayout) mDataView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(
                R.color.holo_blue_bright,
                R.color.holo_green_light,
                R.color.holo_orange_light,
                R.color.holo_red_light
        );

        listView = (ListView) mDataView.findViewById(R.id.list_view);
        listView.setDivider(getResources().getDrawable(R.color.common_background));
        listView.setDividerHeight((int) getResources().getDimension(R.dimen.diver_height));
        adapter = new BuySellInfoAdapter(getApplicationContext(), dataType, itemClickListener, actionClickListener, phoneClickListener);
        refreshLayout.setAdapter(listView, adapter);
        setContentView(mDataView);
        mTitleBarView.updateTitleBarState(0, null);

        TextView bottomText = (TextView) mDataView.findViewById(R.id.for_sale_btn_text);
        // The label under the bottom button follows dataType, and the click listener is attached
        // to the button's parent view.
        bottomText.setText(dataType == 0 ? "发表急求" : "发表急售");
        ((View) (bottomText.getParent())).setOnClickListener(forSaleClickListener);//for sale or buy buttons

        cityId = BaseApplication.getTcAccountContent().CityId;
    }

    @Override
    public void loadData(int what, Object... params) {
        super.loadData(what, params);
        switch (what) {
            // Shows a progress dialog whose text comes from params[0], which is assumed to be
            // non-null here.
            case 829:
                showProgressDialog(params[0].toString());
                break;
            case 830:
                removeProgressDialog();
                if (params != null && params.length > 0 && params[0] != null) {
                    // Passes the loaded params to ShowDataRunnable on the UI thread, and only does
                    // so when there is at least one non-null param.
                    runOnUiThread(new ShowDataRunnable(this, params));
                }
                break;
            case 832:
                removeProgressDialog();
                //notify result
                if (params != null && params.length > 0 && params[0] != null && params[0] instanceof Message) {
                    // Re-posts the supplied Message with no delay so that it is handled through
                    // the normal message path.
                    sendMsg((Message) params[0], 0L);
                }
                break;
            case 833:
                // On failure, params[0] becomes the error text when it is present; otherwise the
                // generic load-failed string is shown.
                removeProgressDialog2();
                if (params != null && params.length > 0 && params[0] != null) {
                    showErrorTip(params[0].toString());
                } else {
                    showErrorTip(getString(R.string.load_data_failed));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handled only when the result code equals the request code; a 406 triggers a
        // full reload from page 1.
        if (requestCode == resultCode) {
            switch (requestCode) {
                case 406:
                    onRefresh();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onLoad() {
        sendLoadMessage(224);
    }

    @Override
    public void onRefresh() {
        sendLoadMessage(222);
    }

    /**
     * This is the 1-based number of the last page that loaded successfully. It changes only in
     * onDataLoaded, so a failed load-more requests the same page again on the next try.
     */
    private int pageIndex = 1;

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == 1) {//api返回处理
            refreshLayout.setRefreshing(false);
            onDataLoaded(msg.arg1, (ZGroup) msg.obj, msg.arg2);
        } else if (msg.what == 0) {//接受loadtype消息并依据type对不同的页面进行处理
            // A refresh clears the old rows and shows the loading state before any request is
            // sent.
            if (msg.arg2 == 222) {
                if (adapter != null && adapter.getCount() > 0) {
                    adapter.clearData();
                }
                listView.setVisibility(View.GONE);
                updateLoadingState(0, "");
            }
            refreshLayout.post(new RefreshDoneRunnable(this));
            // The page is chosen from arg2. For example, with pageIndex 3, a load-more (224) asks
            // for page 4 and a refresh (222) asks for page 1.
            int page = pageIndex;
            if (msg.arg2 == 224) {
                page = pageIndex + 1;
            } else if (msg.arg2 == 222) {
                page = 1;
            }
            DataManagement.getInstance().loadForCarData(this, msg.arg2, (dataType == 0) ? "BuyInfo/get.api" : "sellInfo/get.api", cityId, page);
        }
    }

    private void sendLoadMessage(int reqType) {
        Message msg = new Message();
        msg.arg2 = reqType;
        msg.what = 0;
        sendMsg(msg, 0L);
    }

    /**
     * The page count arrives in msg.arg1 and the request type (222 or 224) in msg.arg2.
     */
    private void onDataLoaded(int pageCount, ZGroup<ZUnit> array, int msgType) {
        if (listView != null) {
            updateLoadingState(2, "");
            refreshLayout.setLoading(listView, false);
            if (array == null || array.isEmpty()) {
                // An empty or failed page clears the list only when nothing is listed yet
                if (adapter == null || adapter.getCount() <= 0) {
                    updateLoadingState(1, getString(R.string.loading_page_empty));
                    // Passing null with replace set to true empties the adapter, and the list is
                    // hidden behind the empty-page state.
                    adapter.addData(null, true);
                    listView.setVisibility(View.GONE);
                } else {
                    showErrorTip(getString(R.string.loading_page_empty));
                }
            } else {
                // For example, with pageIndex 2 and pageCount 3, a load-more makes pageIndex 3.
                // Because 3 >= 3, the load listener is removed and load-more stays off until a
                // later refresh reports more than one page.
                if (msgType == 222) {
                    pageIndex = 1;
                } else {
                    pageIndex += 1;
                }
                if (pageIndex >= pageCount) {
                    refreshLayout.setOnLoadListener(null);
                } else {
                    refreshLayout.setOnLoadListener(this);
                }
                // The first page replaces the adapter contents, and later pages are appended.
                adapter.addData(array, (pageIndex == 1));
                listView.setVisibility(View.VISIBLE);
                if (pageIndex == 1) {
                    // Scrolls back to the top after a refresh so the new first page is visible.
                    listView.setSelection(0);
                }
            }
        }
    }

    private void dialPhone(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            DialogManagement.getInstance().showToast("抱歉，电话格式异常~");
        } else {
            // This opens the dialer with the number filled in rather than placing the call
            // directly. The new-task flag is set before starting it.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (Exception e) {
                DialogManagement.getInstance().showToast("抱歉，电话格式异常~");
            }
        }
    }

    private void registerUpdateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("event_for_update");
        filter.addAction("event_for_update_city");
        registerReceiver(updateReceiver, filter);
    }

    private void unregisterUpdateReceiver() {
        // Exceptions are swallowed because unregistering a receiver that is not registered throws,
        // which would happen if finish ran twice.
        try {
            if (updateReceiver != null) {
                unregisterReceiver(updateReceiver);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void removeProgressDialog2() {
        super.removeProgressDialog();
        // After the dialog is removed through the parent class, HideProgressRunnable is also
        // posted to the UI thread.
        runOnUiThread(new HideProgressRunnable(this));
    }

    @Override
    public void finish() {
        super.finish();
        // The receiver is released in finish, so it stays registered for as long as the screen is
        // open.
        unregisterUpdateReceiver();
    }
}
