/*
 * Manages the user's car listings, split into six status tabs tagged 1 to 6, each a paged list
 * with pull-to-refresh. currentState holds the selected tab. switchState keeps the radio buttons
 * and the title bar in step with it and starts a load, and every load, row permission check and
 * publish-page Intent reads it. Loads go from requestLoad to handleMsg what 0 to DataManagement,
 * which answers through loadData: 839 and 843 forward a Message to handleMsg, 840 and 842 report
 * failures, and 841 shows progress. onResume reads flags saved in the "user_config" preferences to
 * reload the list or jump to another tab.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZUnit;
import com.cyderix.commonlib.util.SpUtil;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.adapter.CarsAdapter;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.base.IItemlickListener;
import com.cyderix.tao.entlty.TcCar;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.utils.DateUtils;
import com.cyderix.tao.utils.DialogManagement;
import com.cyderix.tao.utils.ShareManagement;
import com.cyderix.tao.view.ListViewForPageNumber;

/**
 * 车源管理
 *
 */

public class CarsPage extends BaseActivity implements ListViewForPageNumber.PagenumberCallBack, CompoundButton.OnCheckedChangeListener, IItemlickListener {

    private RadioButton saleRadio;
    CarsAdapter carsAdapter;
    private ListViewForPageNumber listView;
    private RadioButton expiredRadio;
    private RadioButton draftRadio;
    private RadioButton soldRadio;
    private RadioButton issueRadio;
    private RadioButton pendingRadio;

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Both go to the title bar. deleteClickListener is passed only in the state 1 title mode.
     */
    private final View.OnClickListener tabClickListener = new CarsTabClickListener(this);
    private final View.OnClickListener deleteClickListener = new CarsDeleteClickListener(this);
    private final View.OnClickListener actionClickListener = new CarsActionClickListener(this);

    /**
     * -999 means no tab is selected yet, so the first switchState(1) never matches it and always
     * runs.
     */
    int currentState = -999;

    /**
     * Returns at once when state is already current. Otherwise it clears every radio and checks
     * the one for state. currentState is set before setChecked(true), so the onCheckedChanged call
     * that this triggers re-enters switchState with the same value and returns, instead of loading
     * twice.
     */
    private void switchState(int state) {
        if (currentState != state) {
            currentState = state;
            saleRadio.setChecked(false);
            issueRadio.setChecked(false);
            draftRadio.setChecked(false);
            pendingRadio.setChecked(false);
            expiredRadio.setChecked(false);
            soldRadio.setChecked(false);
            // A state outside 1 to 6 leaves every radio unchecked, but the title bar still changes
            // and the load still runs.
            switch (currentState) {
                case 1:
                    saleRadio.setChecked(true);
                    break;
                case 2:
                    expiredRadio.setChecked(true);
                    break;
                case 3:
                    draftRadio.setChecked(true);
                    break;
                case 4:
                    soldRadio.setChecked(true);
                    break;
                case 5:
                    issueRadio.setChecked(true);
                    break;
                case 6:
                    pendingRadio.setChecked(true);
                    break;
            }
            // Title mode 3 with the delete listener is used only for state 1; the other states use
            // mode 5 without it.
            if (currentState == 1) {
                mTitleBarView.updateTitleBarState(3,
                        getString(R.string.main_tab_second_text), tabClickListener, deleteClickListener);
            } else {
                mTitleBarView.updateTitleBarState(5,
                        getString(R.string.main_tab_second_text), tabClickListener);
            }

            // A tab change loads with 222, so an empty list shows the full-page loading state.
            requestLoad(true);
        }
    }

    /**
     * Non-empty results set loading state 2 and pass the rows with currentState as the list type.
     * Null or empty results show state 1 with the empty-page text and clear the list.
     */
    private void updateCarList(int curPageIndex, ZGroup<ZUnit> result, boolean override) {
        if (listView != null) {
            if (result != null && !result.isEmpty()) {
                updateLoadingState(2, "");
                listView.updateData(result, curPageIndex, override, currentState);
                // Only when the list is on page 1 is the first row's LastModifyTime saved as a
                // timestamp: under main_count_drafttime for state 3, under main_count_problemtime
                // for state 5, and not at all for other states. For example, the first draft page
                // stores its top row's time.
                if (listView.getCurPageIndex() == 1) {
                    long lastTime = DateUtils.getTimeStamp(((TcCar) result.get(0)).LastModifyTime);
                    if (currentState == 3) {
                        SpUtil.saveLong(getApplicationContext(),
                                "user_config", "main_count_drafttime", lastTime);
                    } else if (currentState == 5) {
                        SpUtil.saveLong(getApplicationContext(),
                                "user_config", "main_count_problemtime", lastTime);
                    }
                }
            } else {
                updateLoadingState(1,
                        getString(R.string.loading_page_empty));
                listView.updateData(null, 0, true, currentState);
            }
        }
    }

    /**
     * Tags each radio with the state number that onCheckedChanged reads back: sale 1, expired 2,
     * draft 3, sold 4, issue 5, pending 6. All six report to this activity.
     */
    private void bindNavigationViews(View leftGroup) {
        saleRadio = (RadioButton) leftGroup.findViewById(R.id.cars_navigation_sale);
        saleRadio.setTag(Integer.valueOf(1));
        issueRadio = (RadioButton) leftGroup.findViewById(R.id.cars_navigation_issue);
        issueRadio.setTag(Integer.valueOf(5));
        draftRadio = (RadioButton) leftGroup.findViewById(R.id.cars_navigation_draft);
        draftRadio.setTag(Integer.valueOf(3));
        pendingRadio = (RadioButton) leftGroup.findViewById(R.id.cars_navigation_pending);
        pendingRadio.setTag(Integer.valueOf(6));
        expiredRadio = (RadioButton) leftGroup.findViewById(R.id.cars_navigation_expired);
        expiredRadio.setTag(Integer.valueOf(2));
        soldRadio = (RadioButton) leftGroup.findViewById(R.id.cars_navigation_sold);
        soldRadio.setTag(Integer.valueOf(4));

        saleRadio.setOnCheckedChangeListener(this);
        issueRadio.setOnCheckedChangeListener(this);
        draftRadio.setOnCheckedChangeListener(this);
        pendingRadio.setOnCheckedChangeListener(this);
        expiredRadio.setOnCheckedChangeListener(this);
        soldRadio.setOnCheckedChangeListener(this);
    }

    private void confirmUpdateCarState(TcCar car, String urlFlag, int state,
                                       String operation) {
        // The callback is given the car, the endpoint path, the target state and the operation
        // word that the prompt shows.
        DialogManagement.getInstance().showConfirmDialog(CarsPage.this,
                "是否确定将该车" + operation + "？",
                new CarsConfirmUpdateStateCallback(this, car, urlFlag, state, operation));
    }

    // 222: refresh from the first page, 223: keep the current page
    private void requestLoad(boolean showProgress) {
        Message message = new Message();
        message.arg2 = showProgress ? 222 : 223;
        // handleMsg passes arg2 unchanged to loadCarData, and on a result message it treats 222 as
        // replacing the list.
        message.what = 0;
        sendMsg(message, 0);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMsg(Message msg) {
        String response = null;
        // A result message: arg1 is the page index, obj the rows, and arg2 222 replaces the list
        // instead of appending. The spinner stops first, so it stops even when no rows came back.
        if (msg.what == 1) {
            swipeRefreshLayout.setRefreshing(false);
            updateCarList(msg.arg1, (ZGroup<ZUnit>) msg.obj,
                    msg.arg2 == 222);
        } else if (msg.what == 0) {
            // The full-page loading state appears only for a 222 load onto an empty adapter.
            if (msg.arg2 == 222) {
                if (carsAdapter == null || carsAdapter.getCount() <= 0) {
                    updateLoadingState(0, "");
                }
            }
            swipeRefreshLayout.post(new CarsRefreshingPostTask(this));
            // Loads the selected tab at the list's own current page, with no keyword.
            DataManagement.getInstance().loadCarData(this, msg.arg2, currentState, listView.getCurPageIndex(), null);
        } else if (msg.what == 2) {
            // Same handling as a state-change reply: arg1 100 reloads the current page, and any
            // other code shows obj as a non-empty String or a fixed retry message.
            if (msg.obj != null) {
                if (msg.obj instanceof String) {
                    response = msg.obj.toString();
                }
            }
            if (msg.arg1 == 100) {
                requestLoad(false);
            } else {
                if (TextUtils.isEmpty(response)) {
                    DialogManagement.getInstance().showToast("操作失败，请稍后重试~");
                } else {
                    DialogManagement.getInstance().showToast(response);
                }
            }
        } else if (msg.what == 843) {
            if (msg.obj != null) {
                if (msg.obj instanceof String) {
                    response = msg.obj.toString();
                }
            }
            if (msg.arg1 == 1) {
                Intent intent = new Intent(this, PublishCarPage2.class);
                intent.putExtra("selected_sub_page_state", "发布车源");
                startActivity(intent);
            } else {
                if (TextUtils.isEmpty(response)) {
                    DialogManagement.getInstance().showToast(getString(R.string.competence_tip));
                } else {
                    DialogManagement.getInstance().showToast(response);
                }
            }
        }
    }

    @Override
    public void initData() {
        // Selecting tab 1 checks its radio, sets the title bar and starts the first load.
        switchState(1);
    }

    @Override
    public void initViews() {
        View rootView = $2(R.layout.activity_cars);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);

        listView = (ListViewForPageNumber) rootView.findViewById(R.id.list_view);
        listView.setPagenumberCallBack(this);
        listView.setDivider(getResources().getDrawable(R.color.common_background));
        listView.setDividerHeight((int) getResources().getDimension(R.dimen.diver_height));
        carsAdapter = new CarsAdapter(getApplicationContext(), actionClickListener, this);
        listView.setAdapter(carsAdapter);
        // The navigation radios live inside cars_nav_group and are looked up from that view.
        bindNavigationViews(rootView.findViewById(R.id.cars_nav_group));
        setContentView(rootView);

        // Mode 3 with the delete listener matches state 1, the tab that initData selects.
        mTitleBarView.updateTitleBarState(3,
                getString(R.string.main_tab_second_text), tabClickListener, deleteClickListener);

    }

    @Override
    public void itemlickListener(Object data, int which) {
        // which selects the action: 0 edit, 1 delete, 2 sold, 3 share, 4 republish. The right that
        // is checked depends on currentState.
        TcCar tcCar = (TcCar) data;
        BaseApplication baseApplication = getBaseApplication();
        switch (which) {
            case 0:
                // Edit requires a different right in each of states 1, 2, 6, 5 and 3. State 4 and
                // any other value skip the check.
                if (currentState == 1 && !baseApplication.isModifyShowingCar()) {
                    DialogManagement.getInstance().showToast(R.string.competence_tip);
                    return;
                }
                if (currentState == 2 && !baseApplication.isModifyWaitCar()) {
                    DialogManagement.getInstance().showToast(R.string.competence_tip);
                    return;
                }
                if (currentState == 6 && !baseApplication.isModifyCheckCar()) {
                    DialogManagement.getInstance().showToast(R.string.competence_tip);
                    return;
                }
                if (currentState == 5 && !baseApplication.isModifyQuestionCar()) {
                    DialogManagement.getInstance().showToast(R.string.competence_tip);
                    return;
                }
                if (currentState == 3 && !baseApplication.isModifyWaitPublishCar()) {
                    DialogManagement.getInstance().showToast(R.string.competence_tip);
                    return;
                }
                Intent intent0 = new Intent(this,
                        PublishCarPage2.class);
                intent0.putExtra("selected_sub_page_state", "编辑车源");
                intent0.putExtra("selected_sub_page_param", tcCar.UcarID);
                // The publish page is given the tab as page type and the car's status, besides the
                // id.
                intent0.putExtra("transfer_page_type", currentState);
                intent0.putExtra("transfer_ucar_state", tcCar.UcarStatus);
                startActivity(intent0);
                break;
            case 1:
                if (currentState == 1
                        && !baseApplication.isDelCar()) {
                    DialogManagement.getInstance().showToast(R.string.competence_tip);
                    return;
                }
                if (currentState == 2
                        && !baseApplication.isDelWaitCar()) {
                    DialogManagement.getInstance().showToast(R.string.competence_tip);
                    return;
                }
                if (currentState == 6
                        && !baseApplication.isDelCheckCar()) {
                    DialogManagement.getInstance().showToast(R.string.competence_tip);
                    return;
                }
                if (currentState == 5
                        && !baseApplication.isDelQuestionCar()) {
                    DialogManagement.getInstance().showToast(R.string.competence_tip);
                    return;
                }
                if (currentState == 3
                        && !baseApplication.isDelWaitPublishCar()) {
                    DialogManagement.getInstance().showToast(R.string.competence_tip);
                    return;
                }
                // States 1 and 2 delete by setting status 0. Every other state, including 4, which
                // has no delete check above, uses status 5.
                if (currentState == 1 || currentState == 2) {
                    confirmUpdateCarState(tcCar,
                            "ucarbasic/UpdateUcarState.api",
                            0, "删除");
                } else {
                    confirmUpdateCarState(tcCar,
                            "ucarbasic/UpdateUcarState.api",
                            5, "删除");
                }
                break;
            case 2:
                // Only states 1 and 2 check a sold right. Other states go straight to the confirm
                // dialog for status 4.
                if (currentState == 1
                        && !baseApplication.isSoldCar()) {
                    DialogManagement.getInstance().showToast(R.string.competence_tip);
                    return;
                }
                if (currentState == 2
                        && !baseApplication.isSoldWaitCar()) {
                    DialogManagement.getInstance().showToast(R.string.competence_tip);
                    return;
                }
                confirmUpdateCarState(tcCar,
                        "ucarbasic/UpdateUcarState.api",
                        4, "售出");
                break;
            case 3:
                // The share text joins contact name and contact with leading commas, for example
                // ",Li,123".
                ShareManagement.getInstance().postShare(this,
                        tcCar.CarTitle,
                        "," + tcCar.LinkMan + "," + tcCar.Contact,
                        tcCar.UcarUrl,
                        tcCar.CarPicUrl);
                break;
            case 4:
                // Republish works like edit but uses the publish label and is_auto_publish true,
                // and it checks no right.
                Intent intent1 = new Intent(this, PublishCarPage2.class);
                intent1.putExtra("selected_sub_page_state", "发布车源");
                intent1.putExtra("selected_sub_page_param", tcCar.UcarID);
                intent1.putExtra("is_auto_publish", true);
                intent1.putExtra("transfer_page_type", currentState);
                intent1.putExtra("transfer_ucar_state", tcCar.UcarStatus);
                startActivity(intent1);
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void loadData(int what, Object... params) {
        super.loadData(what, params);
        switch (what) {
            // Both codes forward their Message; handleMsg then branches on that Message's own
            // what.
            case 839:
            case 843:
                removeProgressDialog();
                if (params != null && params.length > 0 && params[0] != null && params[0] instanceof Message) {
                    sendMsg((Message) params[0], 0);
                }
                break;
            // A load failure: progress is cleared through removeProgressDialog2, then an error tip
            // shows params[0] or the generic failure text.
            case 840:
                removeProgressDialog2();
                if (params != null && params.length > 0 && params[0] != null) {
                    showErrorTip(params[0].toString());
                } else {
                    showErrorTip(getString(R.string.load_data_failed));
                }
                break;
            // A progress dialog appears only when a text is supplied.
            case 841:
                if (params != null && params.length > 0 && params[0] != null) {
                    showProgressDialog(params[0].toString());
                }
                break;
            // Like 840, but the message goes to showTip instead of showErrorTip. Codes not listed
            // here are ignored.
            case 842:
                removeProgressDialog2();
                if (params != null && params.length > 0 && params[0] != null) {
                    showTip(params[0].toString());
                } else {
                    showTip(getString(R.string.load_data_failed));
                }
                break;
        }
    }

    @Override
    public void loadDataForPageNumber(int curPageIndex) {
        // Fetches the page the list asked for within the current tab, always with the keep-page
        // code 223.
        swipeRefreshLayout.post(new CarsPageNumberLoadTask(this));
        DataManagement.getInstance().loadCarData(this,
                223, currentState, curPageIndex, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only a matching request and result code of 100 triggers a reload of the current page.
        if (requestCode == resultCode) {
            switch (resultCode) {
                case 100:
                    requestLoad(false);
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked radio acts; the unchecking of the others arrives with isChecked
        // false and is ignored. The tag was set in bindNavigationViews.
        if (isChecked) {
            Integer type = (Integer) buttonView.getTag();
            switchState(type.intValue());
        }
    }

    @Override
    public void onRefresh() {
        requestLoad(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // -999 is the default for a missing value. A stored cardetail_operation_state is removed
        // and nothing reloads. Without it, a stored ucarstatus is removed and selects that tab,
        // and with neither flag the current tab reloads its current page. For example, ucarstatus
        // 3 while state 1 is shown moves to the draft tab and loads it; if it equals currentState,
        // switchState returns early and no load happens.
        int state = SpUtil.getInt2(getApplicationContext(),
                "user_config", "cardetail_operation_state", -999);
        if (state == -999) {
            // 如果不是操作车源刷新列表
            state = SpUtil.getInt2(getApplicationContext(),
                    "user_config", "ucarstatus", -999);
            if (state == -999) {
                requestLoad(false);
            } else {
                SpUtil.remove(getApplicationContext(),
                        "user_config", "ucarstatus");
                // 如果不是操作车源刷新列表
                switchState(state);
            }
            return;
        } else {
            // Removing the flag limits its effect to this one resume.
            SpUtil.remove(getApplicationContext(),
                    "user_config", "cardetail_operation_state");
        }
    }

    @Override
    public void removeProgressDialog2() {
        // Clears the progress dialog, then runs CarsUiTask on the UI thread.
        super.removeProgressDialog();
        runOnUiThread(new CarsUiTask(this));
    }
}
