/*
 * Hosts the app's four-tab home screen, and launches the add-car flow and the photo upload
 * service. The bottom radio buttons drive a ViewPager whose fragments are built once in
 * initFragments. onCheckedChanged moves the pager, records currentTab and redraws the title bar.
 * onPageSelected pushes page changes back to the buttons. EventBus subscribers handle refreshes,
 * notification and H5 jumps, and business jobs from elsewhere in the app. A connectivity receiver,
 * registered in onCreate and unregistered in onDestroy, offers to upload locally stored album
 * photos once Wi-Fi is connected.
 */
package com.cyderix.tao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.R;
import com.cyderix.tao.CydeRixApplicationLike;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.activity.base.BaseFragment;
import com.cyderix.tao.activity.business.leads.BusinessRefactorFragment;
import com.cyderix.tao.activity.car.list.CarListFragment;
import com.cyderix.tao.activity.publish.CustomCameraActivity;
import com.cyderix.tao.activity.publish.PublishCarActivity;
import com.cyderix.tao.activity.publish.album.CarAlbumListActivity;
import com.cyderix.tao.activity.shop.home.ShopFragment;
import com.cyderix.tao.activity.tool.ToolFragment;
import com.cyderix.tao.adapter.ListFragmentPagerAdapter;
import com.cyderix.tao.db.Album;
import com.cyderix.tao.db.Photo;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.EntityLinkMan;
import com.cyderix.tao.entity.EntityNotificationDispatch;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespAlbumList;
import com.cyderix.tao.entity.resp.RespGetLinkMan;
import com.cyderix.tao.entity.resp.RespIsCanPublishCar;
import com.cyderix.tao.service.UploadImgService;
import com.cyderix.tao.util.AlbumManager;
import com.cyderix.tao.util.NetworkUtil;
import com.cyderix.tao.util.SchemeRouter;
import com.cyderix.tao.util.SerializableMap;
import com.cyderix.tao.util.tinker.service.PatchDownLoadService;
import com.cyderix.tao.widget.MViewPager;
import com.cyderix.tao.widget.PublishCarEntrancePopup;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @describe 首页
 */
public class HomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnTouchListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Tab indexes double as ViewPager positions and as indexes into fragments, so their order must
     * match the order initFragments adds the fragments.
     */
    public static final int TAB_BUSINESS = 0;
    public static final int TAB_CAR = 1;
    public static final int TAB_TOOL = 2;
    public static final int TAB_SHOP = 3;
    private RadioButton rbBusiness;
    private RadioButton rbCar;
    private RadioButton rbTool;
    private RadioButton rbShop;
    private ImageView rbReleaseCar;
    private LinearLayout navLayout;
    /**
     * Index of the selected tab; the lifecycle forwarding and updateTitleBar read it.
     */
    private int currentTab = 0;
    private View newTagView;
    private MViewPager viewPager;
    private ArrayList<BaseFragment> fragments;
    private ListFragmentPagerAdapter pagerAdapter;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show the hint.
     */
    private long lastBackPressTime = 0;
    private PublishCarEntrancePopup publishPopup; //首页添加车源弹出窗口
    private ConnectivityReceiver connectivityReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both pagerAdapter and the tab fields must already be set up before initFragments and
        // updateTitleBar run here, because initFragments calls pagerAdapter.replaceItems and
        // updateTitleBar may look up the car fragment.
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_home);
        initFragments();
        updateTitleBar(currentTab);
        FeedbackAPI.init(getApplication(), "YOUR_FEEDBACK_APP_KEY");
        // Starts UploadImgService with type 1 on every creation of the home screen, separately
        // from the Wi-Fi prompt, which passes a photo map instead.
        startUploadService();
        registerConnectivityReceiver();

        // PatchDownLoadService is started once per home-screen creation with a plain intent and no
        // extras.
        Intent service = new Intent(this, PatchDownLoadService.class);
        startService(service);
    }

    @Override
    public void initData() {
        super.initData();
        // Loads the contact list and keeps one contact on the application object: the first
        // contact flagged as default, or else the first in the list.
        ReqManager.getInstance().reqGetLinkMan(new HttpClient.Callback<RespGetLinkMan>() {
            @Override
            public void onSuccess(RespGetLinkMan resp) {
                if (checkResponse(resp)) {
                    if (null != resp.getResult()) {
                        List<EntityLinkMan> linkMen = resp.getResult();
                        EntityLinkMan defaultLinkMan = null;
                        // On an empty list defaultLinkMan stays null and any stored contact is
                        // left unchanged. For example, with contacts [A(0), B(1), C(1)], A is
                        // taken first and then replaced by B, and the loop stops there.
                        if (0 < linkMen.size()) {
                            defaultLinkMan = linkMen.get(0);
                            for (EntityLinkMan man : linkMen) {
                                if (man.getIsDefaultLinkMan() == 1) { //默认联系人
                                    defaultLinkMan = man;
                                    break;
                                }
                            }
                        }
                        if (null != defaultLinkMan) {
                            CydeRixApplicationLike.getInstance().setEntityLinkMan(defaultLinkMan);
                        }
                    }
                }
            }

            @Override
            public void onFailure(RespGetLinkMan ex) {
                handleFailure(ex);
            }
        });
    }

    /**
     * Builds the four tab fragments only on the first call, in TAB_* order, and marks the business
     * fragment as the current tab to match the initial currentTab of 0.
     */
    private void initFragments() {
        if (null == fragments) {
            fragments = new ArrayList<BaseFragment>();
            BusinessRefactorFragment frg1 = new BusinessRefactorFragment();
            frg1.isCurrentTab = true;
            fragments.add(frg1);
            fragments.add(new CarListFragment());
            fragments.add(new ToolFragment());
            fragments.add(new ShopFragment());
            pagerAdapter.replaceItems(fragments);
        }
    }

    /**
     * App Focus 4个Tab 刷新
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void eventFocusAppRefresh(EntityEvent.EvenFocusAppRefresh event) {
        // Refreshes all four tabs only when at least four fragments exist; with fewer, nothing is
        // refreshed, which avoids an index error.
        if (null != event && null != fragments && !fragments.isEmpty()) {
            if (4 <= fragments.size()) {
                fragments.get(0).refreshData();
                fragments.get(1).refreshData();
                fragments.get(2).refreshData();
                fragments.get(3).refreshData();
            }
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        navLayout = (LinearLayout) findView(R.id.home_rg_nav);
        rbBusiness = (RadioButton) findView(R.id.home_rb_business);
        rbCar = (RadioButton) findView(R.id.home_rb_car);
        rbReleaseCar = (ImageView) findView(R.id.home_rb_release_car);
        rbTool = (RadioButton) findView(R.id.home_rb_tool);
        rbShop = (RadioButton) findView(R.id.home_rb_shop);
        newTagView = findView(R.id.show_new_tag);
        viewPager = (MViewPager) findView(R.id.home_layout_content);
        // Page changes feed onPageSelected, which keeps the radio buttons in step with the visible
        // page.
        viewPager.addOnPageChangeListener(this);// 页卡改变时事件
        viewPager.setScanScroll(false);// 禁止滑动
        // A limit of 4 with four pages keeps every tab fragment alive, so switching tabs does not
        // recreate them and getFragment always returns live instances.
        viewPager.setOffscreenPageLimit(4);
        pagerAdapter = new ListFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        rbBusiness.setOnCheckedChangeListener(this);
        rbCar.setOnCheckedChangeListener(this);
        rbTool.setOnCheckedChangeListener(this);
        rbShop.setOnCheckedChangeListener(this);
        // Returning true from onTouch consumes every touch delivered to the nav layout's own
        // listener.
        navLayout.setOnTouchListener(this);
        rbReleaseCar.setOnClickListener(this);
    }

    @Override
    public boolean onBackKeyPressed() {
        // While the visible fragment reports loading as enabled, the back press is consumed and
        // nothing else happens.
        if (null != fragmentCallback && fragmentCallback.getUserVisibleHint()) {
            boolean onBack = fragmentCallback.isLoadingEnabled();
            if (onBack) {
                return onBack;
            }
        }
        long currentTime = System.currentTimeMillis();
        // Exit needs two presses within 2000 ms. Example: a press at t=10000 shows the hint; a
        // second at t=11500 (gap 1500) finishes and exits the app; a second at t=12500 (gap 2500)
        // shows the hint again and restarts the window.
        if (currentTime - lastBackPressTime > 2000) {
            ToastUtil.show(this, "再按一次退出程序");
            lastBackPressTime = currentTime;
        } else {
            finish();
            CydeRixApplicationLike.getInstance().exit();
            return false;
        }
        return true;
    }

    /**
     * Picks the title icon, text, left icon and right menu for a tab. Values left at -1 or empty
     * are passed through to the base title setters unchanged.
     */
    private void updateTitleBar(int tabId) {
        String title = "";
        String menuTitle = "";
        int menuId = -1;
        int iconId = -1;
        int titleIconId = -1;
        switch (tabId) {
            case TAB_BUSINESS:
                titleIconId = 1032;
                title = "";
                menuId = 1021;
                menuTitle = "筛选";
                break;
            case TAB_CAR:
                titleIconId = 1031;
                // The car tab's title comes from its fragment. If that fragment is missing, the
                // title stays empty and no menu or left icon is set.
                CarListFragment carTabPager = (CarListFragment) getFragment(TAB_CAR);
                if (null != carTabPager) { //获取车源子页面的标题
                    title = carTabPager.getPageTitle();
                    menuId = 1021;
                    menuTitle = "批量推广";
                    iconId = 1015;
                }
                break;
            case TAB_TOOL:
                titleIconId = 1031;
                title = "工具";
                break;
            case TAB_SHOP:
                titleIconId = 1031;
                title = "我的店铺";
                break;
        }
        setTitleCenter(titleIconId, title);
        setTitleLeft(iconId, null);
        setTitleRight(menuId, menuTitle);
        // Only the car tab uses a plain colour background, and the second argument is true for it;
        // the other tabs use the bottom-line drawable.
        setTitleBarBackground(tabId == TAB_CAR ? R.color.gray_17 : R.drawable.titlebar_bottom_line_bg,
                tabId == TAB_CAR);
    }

    @Override
    public void onFinishToPage() {
        finish();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Always consumes the event, so nothing behind the nav layout receives touches that reach
        // this listener.
        return true;
    }

    @Override
    public void onPause2() {
        // Pause, resume and stop are forwarded only to the current tab's fragment, so hidden but
        // still alive tabs do not get these callbacks.
        if (null != getFragment(currentTab)) {
            getFragment(currentTab).onPause2();
        }
    }

    @Override
    public void onResume2() {
        super.onResume2();
        if (null != getFragment(currentTab)) {
            getFragment(currentTab).onResume2();
        }
    }

    @Override
    public void onStop2() {
        super.onStop2();
        if (null != getFragment(currentTab)) {
            getFragment(currentTab).onStop2();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Checks exactly one button; checking it fires onCheckedChanged, which updates currentTab
        // and the title bar.
        rbBusiness.setChecked(position == TAB_BUSINESS);
        rbCar.setChecked(position == TAB_CAR);
        rbTool.setChecked(position == TAB_TOOL);
        rbShop.setChecked(position == TAB_SHOP);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Returns null for a missing or empty list and for any index outside 0 to size-1, so callers
     * must null-check.
     */
    public BaseFragment getFragment(int idx) {
        if (null != fragments && !fragments.isEmpty()) {
            if (idx >= 0 && idx <= fragments.size() - 1) {
                return fragments.get(idx);
            }
        }
        return null;
    }

    @Override
    public void resetTabs() {
        super.resetTabs();
        // Resets the selection to the business tab; its checked-change callback then moves the
        // pager and title.
        rbBusiness.setChecked(true);
        rbCar.setChecked(false);
        rbTool.setChecked(false);
        rbShop.setChecked(false);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean b) {
        // Unchecking events are ignored, because each tab switch also unchecks the previous button
        // and only the newly checked one should act.
        if (b) {
            int id = -1;
            switch (buttonView.getId()) {
                case R.id.home_rb_business: //商机
                    MobclickAgent.onEvent(this, "1"); //统计量
                    id = TAB_BUSINESS;
                    break;
                case R.id.home_rb_car: //车源
                    MobclickAgent.onEvent(this, "2"); //统计量
                    id = TAB_CAR;
                    break;
                case R.id.home_rb_tool: //工具
                    id = TAB_TOOL;
                    MobclickAgent.onEvent(this, "4"); //统计量
                    break;
                case R.id.home_rb_shop: //店铺
                    MobclickAgent.onEvent(this, "5"); //统计量
                    id = TAB_SHOP;
                    break;
            }
            currentTab = id;
            if (null != viewPager) {
                if (null != fragments) {
                    for (int i = 0; i < fragments.size(); i++) {
                        // The shop fragment's isCurrentTab is never changed here, so it keeps its
                        // own flag; every other fragment is flagged true only when it is the
                        // selected tab.
                        if (i != TAB_SHOP) { //我的店铺Fragment独立刷新数据
                            fragments.get(i).isCurrentTab = i == currentTab;
                        }
                    }
                }
                viewPager.setCurrentItem(currentTab);
            }
            updateTitleBar(currentTab);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.home_rb_release_car:
                MobclickAgent.onEvent(this, "3"); //统计量
                showPublishMenu(v);
                break;
        }
    }

    /**
     * Shows loading and then, after a 1000 ms delay, asks the server whether a car may be
     * published. Only on success does it open PublishCarActivity and close the popup; on failure
     * the popup stays open.
     */
    private void checkAndPublishCar() {
        /*判断是否可以发布车源*/
        showLoading();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ReqManager.getInstance().reqIsCanPublishCar(new HttpClient.Callback<RespIsCanPublishCar>() {
                    @Override
                    public void onSuccess(RespIsCanPublishCar resp) {
                        if (checkResponse(resp)) {
                            PublishCarActivity.start(HomeActivity.this,
                                                  null, "5", true);
                            publishPopup.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(RespIsCanPublishCar ex) {
                        handleFailure(ex);
                    }
                }, null);
            }
        }, 1000);
    }

    private void openAlbum() {
        /*获取相册列表*/
        int size = (null == AlbumManager.getInstance().getAlbums()) ? 0 : AlbumManager.getInstance().getAlbums().size();
        // With no cached albums, the list is fetched after a 1000 ms delay. If it holds albums,
        // the album list screen opens; if it is empty, missing or the request fails, the camera
        // opens in mode 2. Every outcome dismisses the popup.
        if (size <= 0) {
            showLoading();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ReqManager.getInstance().reqAlbumList(new HttpClient.Callback<RespAlbumList>() {
                        @Override
                        public void onSuccess(RespAlbumList resp) {
                            if (checkResponse(resp)) {
                                if (null != resp.getResult() && null != resp.getResult().getUCarList()) {
                                    if (0 < resp.getResult().getUCarList().size()) {
                                        CarAlbumListActivity.start((Context) HomeActivity.this);
                                        publishPopup.dismiss();
                                    } else {
                                        CustomCameraActivity.startCamera(HomeActivity.this, 2);
                                        publishPopup.dismiss();
                                    }
                                } else {
                                    CustomCameraActivity.startCamera(HomeActivity.this, 2);
                                    publishPopup.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onFailure(RespAlbumList ex) {
                            handleFailure(ex);
                            CustomCameraActivity.startCamera(HomeActivity.this, 2);
                            publishPopup.dismiss();
                        }
                    }, 1);
                }
            }, 1000);
        } else {
            CarAlbumListActivity.start((Context) this);
            publishPopup.dismiss();
        }
    }

    /**
     * Creates the popup and its two listeners once and reuses it on later taps, so the listeners
     * and blurred background are set only once.
     */
    private void showPublishMenu(View view) {
        /*弹出窗口：添加车源入口*/
        if (publishPopup == null) {
            publishPopup = new PublishCarEntrancePopup(this);
            publishPopup.measureScreen();
            publishPopup.setAlbumClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*进入相册按钮事件*/
                    MobclickAgent.onEvent(HomeActivity.this, "3_2");

                    openAlbum();
                }
            });
            publishPopup.setPublishClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*直接添加按钮事件*/
                    MobclickAgent.onEvent(HomeActivity.this, "3_1");

                    checkAndPublishCar();
                }
            });
            publishPopup.setBlurredBackground(findView(R.id.base_activity_layout));
        }
        publishPopup.showWithAnimation(view);
    }

    /**
     * Shows the new tag only for a positive count; zero or negative hides it and frees its layout
     * space.
     */
    public void setNewTagVisible(int counts) {
        if (counts > 0) {
            newTagView.setVisibility(View.VISIBLE);
        } else {
            newTagView.setVisibility(View.GONE);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void eventHandleNotification(EntityNotificationDispatch event) {
        if (null != event) {
            // Sticky events are removed before handling so that a later re-registration does not
            // deliver the same notification twice.
            EventBus.getDefault().removeStickyEvent(event);
            event.doJump(this);
        }
    }

    /**
     * h5跳转事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void eventH5Interactive(final EntityEvent.EvenH5Interactive event) {
        if (null != event) {
            EventBus.getDefault().removeStickyEvent(event);
            // The route is handled 300 ms after the sticky event is removed, not immediately.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SchemeRouter.getInstance().handle(HomeActivity.this,
                                                         event.getObjectUrl());
                }
            }, 300);
        }
    }

    /**
     * 处理商机job
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void eventHandleBusiness(EntityEvent.EventHandleBusiness event) {
        if (event != null && viewPager != null) {
            // Switches to the business page. If another activity is on top, HomeActivity is
            // started again so the user sees it.
            viewPager.setCurrentItem(0);
            BaseActivity baseActivity = CydeRixApplicationLike.getInstance().getTopActivity();
            if (baseActivity != null && !(baseActivity instanceof HomeActivity)) {
                Intent intent = new Intent(HomeActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        }
    }

    private void startUploadService(){
        Intent uploadIntent = new Intent(this, UploadImgService.class);
        uploadIntent.putExtra("type",1);
        startService(uploadIntent);
    }

    class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any connectivity change re-runs the check, so the upload prompt can appear each time
            // the network state changes while Wi-Fi is connected and photos remain.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                promptUploadOnWifi();
            }
        }
    }

    private void promptUploadOnWifi() {
        final boolean isWifiConnected = NetworkUtil.isWifiConnected(this);
        final Map<Album, List<Photo>> photos = AlbumManager.getInstance().getAlbumPhotoMap();
        // Prompts only when Wi-Fi is connected and the album-to-photos map is non-empty.
        // Confirming starts UploadImgService with the map; dismissing does nothing.
        if(isWifiConnected && !photos.isEmpty()){
            showConfirmDialog(HomeActivity.this,
                    "您已连上WIFI，赶快去上传刚拍的车源照片吧～",
                    "去上传",
                    "忽略",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HomeActivity.this, UploadImgService.class);
                            intent.putExtra("datas", new SerializableMap(photos));
                            startService(intent);
                        }
                    }, null);
        }
    }

    private void registerConnectivityReceiver(){
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new ConnectivityReceiver();
        this.registerReceiver(connectivityReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where registration never happened, since unregistering an
        // unknown receiver throws.
        if(connectivityReceiver != null)this.unregisterReceiver(connectivityReceiver);
    }
}
