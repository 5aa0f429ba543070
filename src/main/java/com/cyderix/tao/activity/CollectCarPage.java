/*
 * Shows a hub page with links to four other pages, plus a tip view that follows the application's
 * new-subscriber flag. Pull-to-refresh sends what 0, and handleMsg asks DataManagement for the
 * subscriber state. The reply arrives through loadData, which forwards its Message, so handleMsg
 * (what 848) stores the flag in BaseApplication and updates the tip. A receiver for
 * "event_business_notify" is registered in initData and unregistered in finish.
 */
package com.cyderix.tao.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.utils.DataManagement;

public class CollectCarPage extends BaseActivity {


    SwipeRefreshLayout swipeRefreshLayout;

    private View subscriberTipView;

    private final BroadcastReceiver businessReceiver = new BusinessNotifyReceiver2(this);

    /**
     * Paired with unregisterBusinessReceiver, which finish calls.
     */
    private void registerBusinessReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("event_business_notify");
        registerReceiver(businessReceiver, filter);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * The catch ignores this, so a second call has no visible effect.
     */
    private void unregisterBusinessReceiver() {
        try {
            if (businessReceiver != null) {
                unregisterReceiver(businessReceiver);
            }
        } catch (Exception e) {

        }
    }

    /**
     * The flag is read from the application each time, so onResume picks up changes made while the
     * page was hidden. INVISIBLE keeps the tip's space in the layout.
     */
    final void refreshSubscriberTip() {
        boolean newSubscriber = getBaseApplication().hasNewSubscriber();
        subscriberTipView.setVisibility(newSubscriber ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void finish() {
        super.finish();
        unregisterBusinessReceiver();
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == 0) {
            swipeRefreshLayout.post(new SubscriberRefreshPostTask(this));
            DataManagement.getInstance().loadSubscriberState(this);
        } else if (msg.what == 848) {
            swipeRefreshLayout.setRefreshing(false);
            // A null or non-Boolean obj leaves the flag unchanged, but the spinner still stops.
            if (msg.obj != null) {
                if (msg.obj instanceof Boolean) {
                    BaseApplication.getInstance().setNewSubscriberTip((Boolean) msg.obj);
                    refreshSubscriberTip();
                }
            }
        }
    }

    @Override
    public void initData() {
        registerBusinessReceiver();
    }

    @Override
    public void initViews() {

        // The inflated root is itself the refresh layout, and it is also the content view.
        swipeRefreshLayout = (SwipeRefreshLayout) $2(R.layout.activity_collect_car);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        subscriberTipView = swipeRefreshLayout.findViewById(R.id.collect_my_subscriber_tip);

        setContentView(swipeRefreshLayout);

        mTitleBarView.updateTitleBarState(1,
                getString(R.string.main_tab_four_text));

    }

    @Override
    public void loadData(int what, Object... params) {
        super.loadData(what, params);
        // Every loadData code is treated alike: params[0] is forwarded when it is a Message.
        if (params != null && params.length > 0 && params[0] instanceof Message) {
            sendMsg((Message) params[0], 0);
        }
    }

    @Override
    public void onRefresh() {
        sendEmptyMsg(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshSubscriberTip();
    }

    @Override
    public void removeProgressDialog2() {
        super.removeProgressDialog();
        runOnUiThread(new CollectCarUiTask(this));
    }

    /**
     * These navigation methods take a View, which is the signature Android requires for onClick
     * handlers named in layout XML.
     */
    public void toIntentCar(View v) {
        gotoActivity(IntentCarPage.class);
    }

    public void toJiShou(View view) {
        gotoActivity(ForSaleManagerPage.class);
    }

    public void toSellingIndex(View v) {
        gotoActivity(HotIndexPage.class);
    }

    public void toSubscribeCar(View v) {
        gotoActivity(SubscribePage.class);
    }
}
