/*
 * Shows the cars that match a search keyword taken from the launching Intent, in a paged list with
 * pull-to-refresh. Loads run through one handler path: requestLoad sends a what 0 message,
 * handleMsg asks DataManagement for car data with type 1 and the keyword, and DataManagement
 * answers through loadData. Under code 839 loadData forwards its Message back to handleMsg, which
 * fills the list on what 1. Row actions arrive in itemlickListener, which checks the user's rights
 * first and sends state changes through a confirm dialog. A what 2 message with arg1 100 reloads
 * the current page.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZUnit;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.adapter.CarsAdapter;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.base.IItemlickListener;
import com.cyderix.tao.entlty.TcCar;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.utils.DialogManagement;
import com.cyderix.tao.utils.ShareManagement;
import com.cyderix.tao.view.ListViewForPageNumber;

/**
 * <p>
 * 车源搜索
 *
 * @ClassName: CarSearchResultPage
 */

public class CarSearchResultPage extends BaseActivity implements IItemlickListener, ListViewForPageNumber.PagenumberCallBack {

    /**
     * Shared with the list view; handleMsg reads its count to decide whether a first-page load
     * shows the full-page loading state.
     */
    CarsAdapter carsAdapter;

    private ListViewForPageNumber listView;

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Set in onCreate from the "selected_sub_page_param" extra and passed to every car-data load,
     * both in handleMsg and in loadDataForPageNumber.
     */
    private String searchKeyword;

    private final View.OnClickListener actionClickListener = new SearchResultClickListener(this);

    /**
     * Non-empty results set loading state 2 and give the rows to the list at curPageIndex,
     * replacing or appending according to override. Null or empty results show state 1 with the
     * empty-page text and clear the list by passing null at page 0 with override true. The final 1
     * matches the type this page passes to loadCarData.
     */
    private void updateCarList(int curPageIndex, ZGroup<ZUnit> result, boolean override) {
        if (listView != null) {
            if (result != null && !result.isEmpty()) {
                updateLoadingState(2, "");
                listView.updateData(result, curPageIndex, override, 1);
            } else {
                updateLoadingState(1,
                        getString(R.string.loading_page_empty));
                listView.updateData(null, 0, true, 1);
            }
        }
    }

    /**
     * The prompt embeds the operation word, and the callback is given the car, the endpoint path,
     * the target state and that word.
     */
    private void confirmUpdateCarState(TcCar car, String urlFlag, int state,
                                       String operation) {
        DialogManagement.getInstance().showConfirmDialog(
                CarSearchResultPage.this, "是否确定将该车" + operation + "？",
                new CarsConfirmUpdateStateCallback(this, car, urlFlag, state, operation));
    }

    // 222: refresh from the first page, 223: keep the current page
    private void requestLoad(boolean showProgress) {
        Message message = new Message();
        message.arg2 = showProgress ? 222
                : 223;
        // handleMsg forwards arg2 unchanged to loadCarData, and on a result message (what 1) it
        // treats arg2 222 as replacing the list.
        message.what = 0;
        sendMsg(message, 0);
    }

    @Override
    public void handleMsg(Message msg) {
        // what 1 carries a result: arg1 is the page index, obj the rows, and arg2 222 means
        // replace rather than append. The spinner stops before the list is updated, so it stops
        // even when no rows came back.
        if (msg.what == 1) {
            swipeRefreshLayout.setRefreshing(false);
            updateCarList(msg.arg1, (ZGroup<ZUnit>) msg.obj,
                    msg.arg2 == 222);
        } else if (msg.what == 0) {
            // The full-page loading state appears only for a 222 load onto an empty list, so a
            // pull-to-refresh over existing rows keeps them visible.
            if (msg.arg2 == 222) {
                if (carsAdapter == null || carsAdapter.getCount() <= 0) {
                    updateLoadingState(0, "");
                }
            }
            // The spinner task is posted to the refresh view instead of being run here, so it runs
            // on that view's queue after work already queued there.
            swipeRefreshLayout.post(new RefreshingPostTask(this));
            // The page index comes from the list view's own tracking, so a 223 reload fetches the
            // page the list is currently on.
            DataManagement.getInstance().loadCarData(this, msg.arg2,
                    1, listView.getCurPageIndex(),
                    searchKeyword);
        } else if (msg.what == 2) {
            // what 2 reports a car state change. With arg1 100 the current page reloads without
            // the full-page loading state. Any other code shows obj as a toast when it is a
            // non-empty String, and a fixed retry message otherwise.
            String response = null;
            if (msg.obj != null) {
                if (msg.obj instanceof String) {
                    response = msg.obj.toString();
                }
            }
            if (msg.arg1 == 100) {
                requestLoad(false);
            } else {
                if (TextUtils.isEmpty(response)) {
                    DialogManagement.getInstance()
                            .showToast("操作失败，请稍后重试~");
                } else {
                    DialogManagement.getInstance()
                            .showToast(response);
                }
            }
        }
    }

    @Override
    public void initData() {
        // The first load uses 222, so an empty list shows the loading state.
        requestLoad(true);
    }

    @Override
    public void initViews() {
        // The inflated root is kept so the refresh and list views can be found in it before it
        // becomes the content view.
        View rootView = $2(R.layout.activity_car_search_result);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);

        listView = (ListViewForPageNumber) rootView.findViewById(R.id.list_view);
        listView.setPagenumberCallBack(this);
        listView.setDivider(getResources().getDrawable(R.color.common_background));
        listView.setDividerHeight((int) getResources().getDimension(R.dimen.diver_height));

        // One adapter sends row button clicks to actionClickListener and item callbacks to this
        // activity through itemlickListener.
        carsAdapter = new CarsAdapter(getApplicationContext(), actionClickListener, this);
        listView.setAdapter(carsAdapter);
        setContentView(rootView);

        mTitleBarView.updateTitleBarState(2,
                "搜索结果", mBackClickListener);
    }

    @Override
    public void itemlickListener(Object data, int which) {
        // which selects the action: 0 edit, 1 delete with target state 0, 2 sold with target state
        // 4, 3 share, 4 republish. Cases 0 to 2 stop with a permission toast when the user lacks
        // the matching right. Share and republish are not checked.
        TcCar tcCar = (TcCar) data;
        BaseApplication baseApplication = getBaseApplication();
        switch (which) {
            case 0:
                if (!baseApplication.isModifyShowingCar()) {
                    DialogManagement.getInstance()
                            .showToast(R.string.competence_tip);
                    return;
                }
                // Opens the publish page with the edit label and the car id.
                Intent intent0 = new Intent(this, PublishCarPage2.class);
                intent0.putExtra("selected_sub_page_state", "编辑车源");
                intent0.putExtra("selected_sub_page_param", tcCar.UcarID);
                startActivity(intent0);
                break;
            case 1:
                if (!baseApplication.isDelCar()) {
                    DialogManagement.getInstance()
                            .showToast(R.string.competence_tip);
                    return;
                }
                confirmUpdateCarState(tcCar, "ucarbasic/UpdateUcarState.api", 0, "删除");
                break;
            case 2:
                if (!baseApplication.isSoldCar()) {
                    DialogManagement.getInstance()
                            .showToast(R.string.competence_tip);
                    return;
                }
                confirmUpdateCarState(tcCar, "ucarbasic/UpdateUcarState.api", 4, "售出");
                break;
            case 3:
                // The share text joins the contact name and contact with leading commas, so a name
                // "Li" and contact "123" give ",Li,123".
                ShareManagement.getInstance().postShare(this, tcCar.CarTitle,
                        "," + tcCar.LinkMan + "," + tcCar.Contact,
                        tcCar.UcarUrl, tcCar.CarPicUrl);
                break;
            case 4:
                // Republish opens the publish page with the publish label, page type 1,
                // is_auto_publish true and the car's current status.
                Intent intent2 = new Intent(this, PublishCarPage2.class);
                intent2.putExtra("selected_sub_page_state", "发布车源");
                intent2.putExtra("selected_sub_page_param", tcCar.UcarID);
                intent2.putExtra("transfer_page_type", 1);
                intent2.putExtra("is_auto_publish", true);
                intent2.putExtra("transfer_ucar_state", tcCar.UcarStatus);
                startActivity(intent2);
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void loadData(int what, Object... params) {
        super.loadData(what, params);
        switch (what) {
            // 839 is a finished load; its Message is posted back through sendMsg so that handleMsg
            // processes the result.
            case 839:
                removeProgressDialog();
                if (params != null && params.length > 0 && params[0] != null && params[0] instanceof Message) {
                    sendMsg((Message) params[0], 0);
                }
                break;
            // 840 is a load failure: removeProgressDialog2 clears the progress dialog and runs
            // SearchResultUiTask on the UI thread. The tip then shows params[0] as text, or the
            // generic load-failure string when there is none.
            case 840:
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
    public void loadDataForPageNumber(int curPageIndex) {
        swipeRefreshLayout.post(new PageNumberLoadTask(this));
        DataManagement.getInstance().loadCarData(this,
                223,
                1, curPageIndex, searchKeyword);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only when the child returns result code 100 under request code 100. The list then
        // reloads its current page.
        if (requestCode == resultCode) {
            switch (resultCode) {
                case 100:
                    // 刷新列表
                    requestLoad(false);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchKeyword = getIntent().getStringExtra("selected_sub_page_param");
        // With no keyword the page shows a toast and finishes instead of searching.
        if (TextUtils.isEmpty(searchKeyword)) {
            DialogManagement.getInstance().showToast("搜索内容不得为空~");
            finish();
        }
    }

    @Override
    public void onRefresh() {
        requestLoad(false);
    }

    @Override
    public void removeProgressDialog2() {
        super.removeProgressDialog();
        runOnUiThread(new SearchResultUiTask(this));
    }
}
