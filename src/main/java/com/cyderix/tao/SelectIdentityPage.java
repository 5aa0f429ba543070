/*
 * Lets the user pick an identity from a refreshable contact list and then connects to the IM
 * service. onCreate reads the finish flag and the preselected identity from the intent. A user
 * already held by IMManager replaces that identity and schedules an automatic connect unless the
 * saved identity has been deleted. Refreshes go through handler message 0, and contact results
 * arrive through loadData as a Message that handleMsg shows. Tags 874 and 875, or the 20 s timeout
 * after a connect, close the page through finishPage.
 */
package com.cyderix.tao;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZUnit;
import com.cyderix.commonlib.util.SpUtil;

import com.cyderix.tao.activity.TabPage;
import com.cyderix.tao.activity.adapter.ContactAdapter2;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.entlty.TcAccountContent;
import com.cyderix.tao.entlty.TcContact;
import com.cyderix.tao.im.DeviceIM;
import com.cyderix.tao.im.IMManager;
import com.cyderix.tao.utils.DataManagement;

/**
 * 选择身份
 */
public class SelectIdentityPage extends BaseActivity {
    SwipeRefreshLayout refreshLayout;
    private ListView listView;
    ContactAdapter2 contactAdapter;
    private String selectedParam;
    private String selectedParam2;

    /**
     * Set from the finish_to_page extra; when true, closing this page does not open TabPage.
     */
    private boolean finishToPage = false;

    @Override
    public boolean handleBack() {
        return true;
    }

    @Override
    public void initData() {
        sendEmptyMsg(0, 0L);
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 1:
                refreshLayout.setRefreshing(false);
                showContacts((ZGroup<ZUnit>) msg.obj);
                break;
            case 0:
                // The full loading state is shown only while no contacts are listed, so a
                // pull-to-refresh keeps an existing list visible.
                if (contactAdapter == null || contactAdapter.isEmpty()) {
                    updateLoadingState(0, "");
                }
                refreshLayout.post(new RefreshRunnable(this));
                DataManagement.getInstance().loadLinkMan(SelectIdentityPage.this);
                break;
            case 4:
                connectIm();
                break;
            // Posted 20 s after each connect attempt, so the page closes even if no connection
            // result arrives.
            case -999:
                removeProgressDialog2();
                finishPage(finishToPage);
                break;
        }
    }

    private void connectIm() {
        try {
            // If this call throws, the timeout below is never scheduled, so the page stays open
            // with an error tip instead of closing.
            IMManager.getInstance().connectRongService(SelectIdentityPage.this, false);
            // 连接超时后关闭页面
            sendEmptyMsg(-999, 20000L);
        } catch (Exception | OutOfMemoryError ex) {
            removeProgressDialog2();
            showErrorTip(getString(R.string.load_data_failed));
        }
    }

    @Override
    public void initViews() {
        // 普通布局
        refreshLayout = (SwipeRefreshLayout) $2(R.layout.activity_contact_manager);
        refreshLayout.setOnRefreshListener(this);
        // 设置进度条颜色
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
        // listview初始化
        listView = (ListView) refreshLayout.findViewById(R.id.list_view);
        // listview adapter
        contactAdapter = new ContactAdapter2(this.getApplicationContext());

        // listview添加头部
        TextView header = new TextView(this.getApplicationContext());
        header.setText(String.format(getString(R.string.select_identity_tip), BaseApplication.getVersionName()));
        header.setTextColor(getResources().getColor(R.color.color_deep_gray));
        header.setBackgroundColor(getResources().getColor(R.color.common_background));
        header.setPadding(20, 15, 20, 15);
        header.setGravity(Gravity.CENTER);
        header.setOnClickListener(new HeaderClickListener(this));
        listView.addHeaderView(header);

        // listview重新加载数据
        listView.setAdapter(contactAdapter);
        // listview当item被选中时背景
        listView.setSelector(R.drawable.common_list_item_selector);
        // listview绑定事件
        listView.setOnItemClickListener(new ItemClickListener(this));
        setContentView(refreshLayout);
        mTitleBarView.updateTitleBarState(10, "选择身份", titleBarListener);
    }

    private final View.OnClickListener titleBarListener = new TitleBarClickListener(this);

    private void showContacts(ZGroup<ZUnit> result) {
        if (listView != null) {
            if (result != null && !result.isEmpty()) {
                updateLoadingState(2, "");
                contactAdapter.setData(result, result.size());

                // 获取在线状态
                StringBuffer stringBuffer = new StringBuffer();
                for (ZUnit unit : result) {
                    if (unit instanceof TcContact) {
                        stringBuffer.append(",");
                        stringBuffer.append(((TcContact) unit).DVLId);
                    }
                }
                if (stringBuffer.length() > 1) {
                    IMManager.getInstance().GetIMUserList(stringBuffer.toString().substring(1));
                }
            } else {
                updateLoadingState(1, "");
                contactAdapter.setData(null, 0);
            }
            listView.setAdapter(contactAdapter);
            // 更新选中状态
            if (!TextUtils.isEmpty(selectedParam) && !TextUtils.isEmpty(selectedParam2)) {
                contactAdapter.updateSelectContact(selectedParam, selectedParam2);
            }
        }
    }

    @Override
    public void loadData(int tag, Object... result) {
        super.loadData(tag, result);
        switch (tag) {
            case 854:
                removeProgressDialog();
                // Forwarded to the handler, where what 1 shows the contact group carried in obj.
                if (result != null && result.length > 0 && result[0] != null && result[0] instanceof Message) {
                    sendMsg((Message) result[0], 0L);
                }
                break;
            case 864:
            case 865:
                // Both tags connect, but only 864 with a DeviceIM in result[0] stores it as the
                // current user and saves its linkman id.
                if (tag != 865 && result != null && result.length > 0 && result[0] != null) {
                    DeviceIM deviceIM = (DeviceIM) result[0];
                    IMManager.getInstance().setCurrentUser(deviceIM);
                    SpUtil.saveString(getApplicationContext(), "user_config", "linkmanid", deviceIM.getlinkManId());
                }
                // 连接融云
                connectIm();
                break;
            case 874:
            case 875:
                removeProgressDialog2();
                finishPage(finishToPage);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        finishToPage = getIntent().getBooleanExtra("finish_to_page", false);
        selectedParam = getIntent().getStringExtra("selected_sub_page_param");
        selectedParam2 = getIntent().getStringExtra("selected_sub_page_param2");
        DeviceIM currentUser = IMManager.getInstance().getCurrentUser();
        boolean isEnterChat = false;
        // A user already held by IMManager overrides the intent extras and triggers message 4, a
        // reconnect, 500 ms later.
        if (currentUser != null) {
            selectedParam = currentUser.getlinkManId();
            selectedParam2 = currentUser.getlinkMan();
            isEnterChat = true;
        }
        TcAccountContent accountContent = BaseApplication.getTcAccountContent();
        // A saved linkman id with LinkManStatus other than 1 means the identity was deleted, so
        // the selection is cleared and no auto-connect happens.
        if (!TextUtils.isEmpty(SpUtil.getString2(getApplicationContext(), "user_config", "linkmanid", "")) && accountContent != null && accountContent.LinkManStatus != 1) {
            showErrorTip("您的身份已被删除，\n请重新选择身份。");
            selectedParam = null;
            selectedParam2 = null;
            isEnterChat = false;
        }

        if (isEnterChat) {
            sendEmptyMsg(4, 500L);
        }

    }

    private void finishPage(final boolean finishToPage) {

        // TabPage opens only when neither the argument nor the field is true; both callers pass
        // the field, so this follows finish_to_page.
        if (!finishToPage && !this.finishToPage) {
            gotoExistActivity(TabPage.class);
        }

        super.finish();
    }

    @Override
    public void onRefresh() {
        sendEmptyMsg(0, 0L);
    }

    @Override
    public void removeProgressDialog2() {
        super.removeProgressDialog();
        this.runOnUiThread(new UiThreadRunnable(this));
    }
}
