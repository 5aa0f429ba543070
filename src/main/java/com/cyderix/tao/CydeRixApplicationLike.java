/*
 * Holds process-wide state and runs startup. Tinker is wired in onBaseContextAttached, and only
 * then does onCreate set up the HTTP cache, request config, image loader, uploader, sharing,
 * toast, database session and push click handler. The constructor sets a static instance that
 * getInstance returns, so getInstance gives null until this object has been built. Pages register
 * in a list whose last entry counts as the top page, and exit finishes them all before killing the
 * process. Login info, the contact person, version data and a picture list are kept here so pages
 * can share them.
 */
package com.cyderix.tao;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Process;

import com.cyderix.commonlib.ApiConfig;
import com.cyderix.commonlib.net.HttpCacheManager;
import com.cyderix.commonlib.util.CustomToast;
import com.cyderix.commonlib.util.SpUtil;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.db.DaoMaster;
import com.cyderix.tao.db.DaoSession;
import com.cyderix.tao.entity.EntityLinkMan;
import com.cyderix.tao.entity.EntityLoginInfo;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.uploadimage.UploadManager;
import com.cyderix.tao.util.ImageLoader;
import com.cyderix.tao.util.NotificationClickHandler;
import com.cyderix.tao.util.RequestConfigManager;
import com.cyderix.tao.util.ShareHelper;
import com.cyderix.tao.util.StoragePaths;
import com.cyderix.tao.util.tinker.TinkerBuildConfig;
import com.cyderix.tao.util.tinker.TinkerManager;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用全局状态（Tinker 的 ApplicationLike），由 CydeRixApplication 创建
 */
public class CydeRixApplicationLike extends DefaultApplicationLike {

    private static CydeRixApplicationLike instance;

    /**
     * Kept in registration order; getTopActivity depends on the most recently added page being
     * last.
     */
    private final List<BaseActivity> activities = new ArrayList<BaseActivity>();
    private EntityLoginInfo entityLoginInfo;
    private EntityLinkMan entityLinkMan;
    // 相册与上传页之间传递的图片
    private ArrayList picList = new ArrayList();
    /**
     * Stays empty if the package lookup in onCreate fails, and in that case the empty value is
     * what gets saved to user_config.
     */
    private String versionName = "";
    private int versionCode;
    private DaoSession daoSession;

    public CydeRixApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                  long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
        // Set in the constructor rather than in onCreate, so getInstance already works during
        // onBaseContextAttached.
        instance = this;
    }

    public static CydeRixApplicationLike getInstance() {
        return instance;
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // The manager is given this object first, before the crash handler, the upgrade switch and
        // the reporters are set up.
        TinkerManager.setApplicationLike(this);
        TinkerManager.initCrashHandler();
        TinkerManager.setUpgradeEnabled(TinkerBuildConfig.isPatchEnabled);
        TinkerManager.installWithReporters(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Application app = getApplication();
        // Flag 0 asks for no extra package data. Any failure leaves versionName empty and
        // versionCode 0.
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // ReqManager 在未登录时从这里读取 version 参数
        SpUtil.saveString(app, "user_config", "versionName", versionName);
        HttpCacheManager.initialize();
        RequestConfigManager.init(app);
        ReqManager.init(app);
        ImageLoader.init(app);
        // Uploads stage their files in a temp folder under the app's storage root.
        UploadManager.init(ApiConfig.clientId, StoragePaths.ROOT_PATH + File.separator + "temp");
        ShareHelper.initialize(app);
        CustomToast.getInstance(app);
        // The session over cyderix.db is created once here, so getDaoSession returns null before
        // onCreate has run.
        daoSession = DaoMaster.newDevSession(app, "cyderix.db");
        PushAgent.getInstance(app).setNotificationClickHandler(new NotificationClickHandler());
    }

    public void addActivity(BaseActivity activity) {
        activities.add(activity);
    }

    public void deleteActivity(BaseActivity activity) {
        activities.remove(activity);
    }

    public BaseActivity getTopActivity() {
        // Returns null when no page is registered.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * 关闭所有页面并结束进程
     */
    public void exit() {
        // Loops over a copy, so pages removing themselves from the list while they finish cannot
        // disturb the iteration.
        for (BaseActivity activity : new ArrayList<BaseActivity>(activities)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
        // Ends the whole process; no code after this call runs.
        Process.killProcess(Process.myPid());
    }

    public EntityLoginInfo getEntityLoginInfo() {
        return entityLoginInfo;
    }

    public void setEntityLoginInfo(EntityLoginInfo entityLoginInfo) {
        this.entityLoginInfo = entityLoginInfo;
    }

    public EntityLinkMan getEntityLinkMan() {
        return entityLinkMan;
    }

    public void setEntityLinkMan(EntityLinkMan entityLinkMan) {
        this.entityLinkMan = entityLinkMan;
    }

    public ArrayList getPicList() {
        return picList;
    }

    /**
     * Stores the caller's list itself without copying it, so later changes the caller makes are
     * seen here.
     */
    public void setPicList(ArrayList picList) {
        this.picList = picList;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
