/*
 * Single-choice version of the contact picker: the same pull-to-refresh list and load cycle, but
 * with a back-only title bar and one preselected TcContact from the "has_select_contact" extra.
 * Message 0 shows the loading state when the list is empty, starts the spinner via
 * RefreshStartRunnable2 and calls DataManagement.loadLinkMan. loadData code 854 relays the carried
 * Message, and a what 1 message stops the spinner and refills the list from its ZGroup.
 */
package com.cyderix.tao.activity;

import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZUnit;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.adapter.ContactAdapter2;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.entlty.TcContact;
import com.cyderix.tao.utils.DataManagement;

/**
 * 联系人界面
 */
public class ContactSelectPage2 extends BaseActivity {
    SwipeRefreshLayout refreshLayout;
    ContactAdapter2 adapter;
    private ListView listView;

    /**
     * A single parcelable contact, null when none was passed; only then is the adapter's selection
     * left untouched.
     */
    private TcContact selectedContact;

    private void updateList(ZGroup<ZUnit> group) {
        if (listView != null) {
            // A null obj in the message lands in the else branch as empty: the empty tip shows and
            // the adapter gets no rows.
            if (group != null && !group.isEmpty()) {
                updateLoadingState(2, "");
                adapter.setData(group, group.size());
            } else {
                String tip = getString(R.string.loading_page_empty);
                updateLoadingState(1, tip);
                adapter.setData(null, 0);
            }
            listView.setAdapter(adapter);
            // The preselected contact is set on the adapter again after every refill.
            if (selectedContact != null) {
                adapter.updateSelectContact(selectedContact);
            }
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == 1) {
            refreshLayout.setRefreshing(false);
            ZGroup<ZUnit> group = (ZGroup<ZUnit>) msg.obj;
            updateList(group);
        } else if (msg.what == 0) {
            // Only an empty list switches to the loading state; otherwise the spinner alone shows
            // progress.
            if (adapter == null || adapter.isEmpty()) {
                updateLoadingState(0, "");
            }
            refreshLayout.post(new RefreshStartRunnable2(this));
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
        adapter = new ContactAdapter2(getApplicationContext());
        listView.setAdapter(adapter);
        listView.setSelector(R.drawable.common_list_item_selector);
        listView.setOnItemClickListener(new ContactItemClickListener2(ContactSelectPage2.this));

        setContentView(refreshLayout);
        // State 2 takes only the back listener; this picker has no operation button.
        mTitleBarView.updateTitleBarState(2, "选择联系人"
                , mBackClickListener);
        selectedContact = getIntent().getParcelableExtra("has_select_contact");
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
        // runOnUiThread lets this be called off the UI thread; the dialog is removed before the
        // runnable is queued.
        runOnUiThread(new ContactSelectUiRunnable2(this));
    }
}
