/*
 * Settings screen whose public handlers take a View and each open another page or act on account
 * state. initViews shows the cache size and loads the first stored advertisement. onResume then
 * sets the news tip and the current identity name, and saves the user id and name that
 * toChangeIdentity passes on. Clearing the cache runs on the thread pool behind a progress dialog,
 * and message 257 in handleMsg shows the new size and dismisses that dialog.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyderix.commonlib.util.SpUtil;

import com.cyderix.tao.LoginPage;
import com.cyderix.tao.R;
import com.cyderix.tao.SelectIdentityPage;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.entlty.TcAdvertising;
import com.cyderix.tao.entlty.TcAdvertisingDao;
import com.cyderix.tao.im.IMManager;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.utils.DialogManagement;
import com.cyderix.tao.utils.StringUtils;
import com.cyderix.tao.utils.ThreadPool;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SettingsPage extends BaseActivity {

    private View rootView;

    private TextView cacheSizeView;

    private View newsTipView;

    private TcAdvertising advertising;

    private TextView identityView;

    private String userName;

    private String userId;


    /**
     * Clears the login info through the application, opens the login page and closes this one.
     */
    public void toLogin(View v) {

        getBaseApplication().exitLoginInfo();

        gotoActivity(LoginPage.class);

        finish();

    }

    // 切换身份
    public void toChangeIdentity(View v) {
        // Resets the IM current user and the saved "linkmanid" to "" before a new identity is
        // picked; the id and name sent along are those read in the last onResume.
        IMManager.getInstance().setCurrentUser(null);
        SpUtil.saveString(getApplicationContext(), "user_config", "linkmanid", "");

        Intent intent = new Intent(this, SelectIdentityPage.class);
        intent.putExtra("finish_to_page", true);
        intent.putExtra("selected_sub_page_param", userId);
        intent.putExtra("selected_sub_page_param2", userName);
        startActivity(intent);
    }

    /**
     * Records an analytics event, then opens the stored advertisement's page when there is one.
     * Removing "ad_read_status" makes the next onResume read the default false, so the news tip is
     * hidden on return.
     */
    public void toNewActivity(View v) {
        MobclickAgent.onEvent(getApplicationContext(), "newactivity");
        if (advertising == null) {
            DialogManagement.getInstance().showToast("暂无活动");
        } else {
            SpUtil.remove(getApplicationContext(), "ad_info", "ad_read_status");
            Intent intent = new Intent(this, WebViewPage.class);
            intent.putExtra("selected_sub_page_state", advertising.getAdTitle());
            intent.putExtra("selected_sub_page_param", advertising.getPicUrl());
            intent.putExtra("redirect_type", "redirect_ad");
            startActivity(intent);
        }
    }

    public void toMyShop(View v) {

        Intent intent = new Intent(this, WebViewPage.class);
        intent.putExtra("selected_sub_page_state", getString(R.string.setting_my_shop));
        // The shop URL and the company full name both come from the application's account content.
        intent.putExtra("selected_sub_page_param", BaseApplication.getTcAccountContent().StoreUrl);
        intent.putExtra("micro_show_company_full_name", BaseApplication.getTcAccountContent().CompanyFullName);
        intent.putExtra("redirect_type", "redirect_shop");
        startActivity(intent);

    }

    public void toFeedBack(View v) {


        gotoActivity(FeedBackPage.class);

    }

    /**
     * The progress dialog stays up until handleMsg receives message 257.
     */
    public void toClearCache(View v) {

        showProgressDialog("正在计算并清除缓存...");
        ThreadPool.getThreadPool().addTask(new ClearCacheTask(this));

    }

    public void toCompanyInfo(View v) {
        gotoActivity(CompanyInfoPage.class);
    }

    public void toShareApp(View v) {

        gotoActivity(ShareAppPage.class);

    }

    public void toManagerContact(View v) {

        gotoActivity(ContactManagerPage.class);

    }

    @Override
    public void handleMsg(Message msg) {

        if (msg.what == 257) {

            // The size is read again here, so the label shows what is left on disk after the task.
            long cacheSize = DataManagement.getInstance().getDiskCacheSize();
            cacheSizeView.setText(StringUtils.getCacheSize(cacheSize));

            removeProgressDialog();

        }

    }


    @Override
    public void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        boolean isRead = SpUtil.getBoolean2(getApplicationContext(), "ad_info", "ad_read_status", false);

        // The tip shows only when the stored flag is true and an advertisement was loaded; a
        // missing flag counts as false.
        newsTipView.setVisibility((isRead && advertising != null) ? View.VISIBLE : View.INVISIBLE);

        // 当前身份
        IMManager im = IMManager.getInstance();

        userId = im.getCurrentUserID();
        userName = im.getCurrentUserName();

        // An empty name clears the label instead of leaving an earlier identity shown.
        if (!TextUtils.isEmpty(userName)) {
            identityView.setText(userName);
        } else {
            identityView.setText("");
        }


    }


    @Override
    public void initViews() {

        rootView = $2(R.layout.activity_settings);

        newsTipView = rootView.findViewById(R.id.setting_news_tip);
        cacheSizeView = (TextView) rootView.findViewById(R.id.setting_cache_size);
        identityView = (TextView) rootView.findViewById(R.id.setting_cur_identity);

        setContentView(rootView);

        mTitleBarView.updateTitleBarState(2, getString(R.string.setting_account_set), mBackClickListener);

        // Shows the current cache size as soon as the view is built.
        long cacheSize = DataManagement.getInstance().getDiskCacheSize();
        cacheSizeView.setText(StringUtils.getCacheSize(cacheSize));

        // A failed query or an empty table leaves advertising null, which hides the news tip and
        // makes toNewActivity show its toast instead.
        try {
            TcAdvertisingDao advertisingDao = new TcAdvertisingDao(getApplicationContext());
            List<TcAdvertising> advertisingList = advertisingDao.queryAll();
            if (advertisingList != null && !advertisingList.isEmpty()) {
                advertising = advertisingList.get(0);
            }
        } catch (Exception e) {

        }

    }
}
