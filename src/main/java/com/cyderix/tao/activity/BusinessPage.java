/*
 * Hub screen for the business section: it shows a marker when the application reports new business
 * and a badge with the visit count. It also links to four sub-pages and logs an analytics event
 * for each. Pull-to-refresh sends message 0, which asks DataManagement for the visit log. The
 * reply comes back through loadData as a Message handed to handleMsg, where what 849 stops the
 * spinner, stores the TcBusinessInfo on the application and redraws the tips. A receiver for
 * event_business_notify is registered in initData and unregistered in finish.
 */
package com.cyderix.tao.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.entlty.TcBusinessInfo;
import com.cyderix.tao.im.ChatListPage;
import com.cyderix.tao.utils.DataManagement;
import com.umeng.analytics.MobclickAgent;

public class BusinessPage extends BaseActivity {
    SwipeRefreshLayout refreshLayout;
    private View myBusinessTip;
    private TextView customersFootprintTip;
    private final BroadcastReceiver businessNotifyReceiver = new BusinessNotifyReceiver(this);

    private void registerNotifyReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("event_business_notify");
        registerReceiver(businessNotifyReceiver, filter) ;
    }

    /**
     * The catch absorbs the exception unregisterReceiver throws for a receiver that is not
     * registered, such as on a second call.
     */
    private void unregisterNotifyReceiver(){
        try {
            if(businessNotifyReceiver != null){
                unregisterReceiver(businessNotifyReceiver);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A visit count of zero or less hides the badge, but its text is still set. A count of 3 shows
     * a visible "3".
     */
    final void refreshBusinessTips(){
        BaseApplication application = getBaseApplication();

        boolean hasNewBusiness = application.hasNewBusiness();

        myBusinessTip.setVisibility(hasNewBusiness ? View.VISIBLE : View.INVISIBLE);

        int visitCount = application.getVisitCount();
        customersFootprintTip.setVisibility(visitCount <= 0 ? View.INVISIBLE : View.VISIBLE);
        customersFootprintTip.setText(String.valueOf(visitCount));
    }

    @Override
    public void finish() {
        super.finish();

        unregisterNotifyReceiver();
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == 0) {
            refreshLayout.post(new BusinessRefreshRunnable(this));
            DataManagement.getInstance().loadBusinessVisitLog(this);
        }else if(msg.what == 849){
            refreshLayout.setRefreshing(false);
            // Any other payload, null included, leaves the stored info and the tips unchanged.
            if(msg.obj != null && msg.obj instanceof TcBusinessInfo){
                BaseApplication.getInstance().updateBusinessInfo((TcBusinessInfo)msg.obj);
                refreshBusinessTips();
            }
        }
    }

    @Override
    public void initData() {
        registerNotifyReceiver();
    }

    @Override
    public void initViews() {
        refreshLayout = (SwipeRefreshLayout) $2(R.layout.activity_business);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);

        myBusinessTip = refreshLayout.findViewById(R.id.business_my_business_tip);
        customersFootprintTip = (TextView)refreshLayout.findViewById(R.id.business_customers_footprint_tip);

        setContentView(refreshLayout);

        mTitleBarView.updateTitleBarState(1, getString(R.string.main_tab_three_text));
    }

    @Override
    public void loadData(int protocollAction, Object... obj) {
        super.loadData(protocollAction, obj);
        // The first argument, when it is a Message, is forwarded to handleMsg.
        if (obj != null && obj.length > 0) {
            if (obj[0] instanceof Message) {
                sendMsg((Message) obj[0], 0);
            }
        }
    }

    @Override
    public void onRefresh() {
        sendEmptyMsg(0, 0);
    }

    @Override
    protected void onResume() {
        // Tips are redrawn on every return to the page, not only after a refresh reply.
        super.onResume();

        refreshBusinessTips();
    }

    @Override
    public void removeProgressDialog2() {
    	// Calls the base removeProgressDialog rather than the overridden variant, then runs the
    	// dismiss step on the UI thread.
    	super.removeProgressDialog();
        runOnUiThread(new BusinessDismissRunnable(this));
    }

    /**
     * Takes a View so it can act as a click handler; the analytics event is logged after
     * navigation starts.
     */
    public void toCustomerBusiness(View v) {
        gotoActivity(VisitLogPage.class);
        MobclickAgent.onEvent(getApplicationContext(), "businessVisitLog");
    }

    public void toMyBusiness(View v) {
        Intent i = new Intent(this, BusinessSubPage.class);
        // BusinessSubPage reads 100 as its my-business mode; toPublicBusiness passes 101 for the
        // other mode.
        i.putExtra("selected_sub_page_param", 100);
        startActivity(i);
        MobclickAgent.onEvent(getApplicationContext(), "businessMyBusiness");
    }

    public void toOnLineBusiness(View v) {
        gotoActivity(ChatListPage.class);
        MobclickAgent.onEvent(getApplicationContext(), "businessOnline");
    }

    public void toPublicBusiness(View v) {
        Intent i = new Intent(this, BusinessSubPage.class);
        i.putExtra("selected_sub_page_param", 101);
        startActivity(i);
        MobclickAgent.onEvent(getApplicationContext(), "businessPublicBusiness");
    }

}
