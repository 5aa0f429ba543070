/*
 * Lists the account's contacts, refreshed on every onResume and on each swipe. Each load posts a
 * what-0 message, and handleMsg calls DataManagement.loadLinkMan. Result code 854 forwards a
 * Message back, and a what-1 message fills the adapter. Adding a contact is allowed only below 10
 * entries, both from the title bar and from the header tip. Tapping a contact opens
 * ContactModifyPage with that contact.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZUnit;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.adapter.ContactAdapter;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.base.IItemlickListener;
import com.cyderix.tao.entlty.TcContact;
import com.cyderix.tao.utils.DataManagement;

public class ContactManagerPage extends BaseActivity implements IItemlickListener {
    SwipeRefreshLayout refreshLayout;
    private ListView listView;
    ContactAdapter adapter;

    /**
     * Empty or null data clears the adapter and shows the empty state. The adapter is set again
     * afterwards, and the title bar is rebuilt from the new count.
     */
    private void showContactList(ZGroup<ZUnit> list) {
        if (this.listView != null) {
            if (list == null || list.isEmpty()) {
                updateLoadingState(1, getString(R.string.loading_page_empty));
                adapter.setData(null, 0);
            } else {
                updateLoadingState(2, "");
                adapter.setData(list, list.size());
            }

            listView.setAdapter(adapter);

            // 联系人少于10个时允许添加
            updateTitleBar(adapter.getCount() < 10);
        }
    }

    /**
     * State 7 adds an extra click handler that opens an empty ContactModifyPage; state 2 has only
     * the back button.
     */
    private void updateTitleBar(boolean enableAdd) {
        if (enableAdd)
            mTitleBarView.updateTitleBarState(7,
                getString(R.string.setting_contact_manager_title), mBackClickListener,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {// 添加联系人
                        Intent intent = new Intent(ContactManagerPage.this,
                            ContactModifyPage.class);
                        startActivity(intent);
                    }
                });
        else
            mTitleBarView.updateTitleBarState(2,
                getString(R.string.setting_contact_manager_title), mBackClickListener);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMsg(Message msg) {
        if (msg.what == 1) {
            refreshLayout.setRefreshing(false);

            showContactList((ZGroup<ZUnit>) msg.obj);
        } else if (msg.what == 0) {
            if (adapter == null || adapter.isEmpty()) {
                updateLoadingState(0, "");
            }

            // 延迟执行，保证在UI线程中执行
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
            DataManagement.getInstance().loadLinkMan(this);
        }
    }

    /**
     * Empty because onResume sends the load, which also reloads the list after returning from
     * ContactModifyPage.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        refreshLayout = (SwipeRefreshLayout) $2(R.layout.activity_contact_manager);
        refreshLayout.setOnRefreshListener(this);
        // Scheme colors for animation
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
            R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);

        listView = (ListView) refreshLayout.findViewById(R.id.list_view);
        adapter = new ContactAdapter(getApplicationContext(), this);

        TextView headerView = new TextView(getApplicationContext());
        // The tip is formatted with the same limit of 10 that the add checks use.
        headerView.setText(String.format(getString(R.string.contact_manager_tip), 10));
        headerView.setTextColor(getResources().getColor(R.color.color_deep_gray));
        headerView.setBackgroundColor(getResources().getColor(R.color.common_background));
        headerView.setPadding(0, 15, 0, 15);
        headerView.setGravity(Gravity.CENTER);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same limit as the title bar, so the header opens the add page only
                // below 10 contacts.
                if (adapter == null || adapter.getCount() < 10) {
                    Intent intent = new Intent(ContactManagerPage.this,
                        ContactModifyPage.class);
                    startActivity(intent);
                }
            }
        });

        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);

        setContentView(refreshLayout);

        // Starts without the add button; it appears only after a load shows fewer than 10
        // contacts.
        updateTitleBar(false);
    }

    @Override
    public void itemlickListener(Object data, int index) {
        Intent intent = new Intent(this, ContactModifyPage.class);
        // The cast expects every row to be a TcContact; any other object throws ClassCastException
        // here.
        intent.putExtra("contact_data", (TcContact) data);
        startActivity(intent);
    }

    @Override
    public void loadData(int ref, Object... params) {
        super.loadData(ref, params);
        switch (ref) {
            // Only the success code 854 is handled; its Message is sent back to handleMsg.
            case 854:
                removeProgressDialog();
                if (params != null && params.length > 0 && params[0] != null && params[0] instanceof Message) {
                    sendMsg((Message) params[0], 0L);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        sendEmptyMsg(0, 0L);
    }

    @Override
    protected void onResume() {
        super.onResume();

        sendEmptyMsg(0, 0L);
    }

    /**
     * Stops the spinner and shows the failure state on the UI thread.
     */
    @Override
    public void removeProgressDialog2() {
        super.removeProgressDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
                updateLoadingState(1, getString(R.string.load_data_failed));
            }
        });
    }
}
