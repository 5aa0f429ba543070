/*
 * Shows the linkman list in a pull-to-refresh ListView, with a title-bar operation button and
 * contacts preselected from the "has_select_contact" list extra. initData and onRefresh both post
 * message 0, which shows the loading state only when the list is empty, starts the spinner through
 * RefreshStartRunnable and asks DataManagement.loadLinkMan for data. loadData code 854 forwards
 * the Message it carries back to handleMsg, where what 1 stops the spinner and passes its ZGroup
 * to updateList.
 */
package com.cyderix.tao.activity;

import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZUnit;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.adapter.ContactAdapter3;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.entlty.TcContact;
import com.cyderix.tao.utils.DataManagement;

import java.util.ArrayList;

/**
 * 联系人界面
 */
public class ContactSelectPage extends BaseActivity {

    SwipeRefreshLayout refreshLayout;

    ContactAdapter3 adapter;
    private ListView listView;

    private final View.OnClickListener operationClickListener = new ContactSelectClickListener(this);

    /**
     * May be null when the extra is absent; it is handed to the adapter again after every reload.
     */
    private ArrayList<TcContact> selectedContacts;

    private void updateList(ZGroup<ZUnit> group) {
        // listView stays null when initViews returned early for a finishing page, so nothing is
        // touched then.
        if (listView != null) {
            if (group != null && !group.isEmpty()) {
                // A null or an empty group is handled alike, with state 1, the empty tip and no
                // rows; real rows get state 2.
                updateLoadingState(2, "");
                adapter.setData(group, group.size());
            } else {
                String tip = getString(R.string.loading_page_empty);
                updateLoadingState(1, tip);
                adapter.setData(null, 0);
            }
            listView.setAdapter(adapter);
            adapter.setHasSelectContact(selectedContacts);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == 1) {
            refreshLayout.setRefreshing(false);
            ZGroup<ZUnit> group = (ZGroup<ZUnit>) msg.obj;
            updateList(group);
        } else if (msg.what == 0) {
            // Existing rows stay visible during a pull refresh; the full loading state is shown
            // only when there is nothing to show.
            if (adapter == null || adapter.isEmpty()) {
                updateLoadingState(0, "");
            }
            refreshLayout.post(new RefreshStartRunnable(this));
            DataManagement.getInstance().loadLinkMan(this);
        }
    }

    @Override
    public void initData() {
        if (isFinishing()) {
            return;
        }
        sendEmptyMsg(0, 0l);
    }

    @Override
    public void initViews() {
        if (isFinishing()) {
            return;
        }

        refreshLayout = (SwipeRefreshLayout) $2(R.layout.activity_contact_manager);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light
                , R.color.holo_orange_light, R.color.holo_red_light);

        listView = (ListView) refreshLayout.findViewById(R.id.list_view);
        adapter = new ContactAdapter3(getApplicationContext());
        listView.setAdapter(adapter);
        listView.setSelector(R.drawable.common_list_item_selector);
        listView.setOnItemClickListener(new ContactItemClickListener(ContactSelectPage.this));

        setContentView(refreshLayout);
        mTitleBarView.updateTitleBarState(6, "选择联系人"
                , mBackClickListener, operationClickListener);
        selectedContacts = getIntent().getParcelableArrayListExtra("has_select_contact");
    }

    @Override
    public void loadData(int type, Object... objs) {
        super.loadData(type, objs);
        switch (type) {
            case 854:
                removeProgressDialog();
                if (objs != null && objs.length > 0 && objs[0] != null) {
                    if (objs[0] instanceof Message) {
                        sendMsg((Message) objs[0], 0l);
                    }
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        if (isFinishing()) {
            return;
        }
        sendEmptyMsg(0, 0l);
    }

    @Override
    public void removeProgressDialog2() {
        super.removeProgressDialog();
        // The dialog is dismissed first, then ContactSelectUiRunnable is queued on the UI thread,
        // so this may be called from any thread.
        runOnUiThread(new ContactSelectUiRunnable(this));
    }
}
