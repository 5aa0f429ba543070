/*
 * Runs the settings screen: links to about, share and feedback, a cache row and a logout button.
 * Cache clearing runs on TaskExecutor; cacheHandler then dismisses the progress dialog and resets
 * the label on the main thread after a 2-second delay. The cache row's tag records whether there
 * is anything to clear: it holds the size string when a size was read and is null otherwise or
 * after clearing. Logout wipes the stored login data, opens LoginActivity and broadcasts
 * "finish_to_page" before closing.
 */
package com.cyderix.tao.activity.shop.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.commonlib.util.SpUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.CydeRixApplicationLike;
import com.cyderix.tao.activity.LoginActivity;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.entity.EntityLoginInfo;
import com.cyderix.tao.util.FileUtils;
import com.cyderix.tao.uploadimage.util.TaskExecutor;
import com.cyderix.tao.widget.MTableViewItem;
import com.cyderix.tao.widget.MTableViewSingleItem;
import com.cyderix.tao.widget.table.TableItemClickListener;
import com.cyderix.tao.widget.table.TableViewCell;

public class SettingActivity extends BaseActivity {

    private View exitButton;

    /**
     * Its tag is the only flag deciding whether a click offers to clear or just shows a toast.
     */
    private MTableViewSingleItem cacheItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_setting);
        //设置navbar
        setTitleLeft(1012, null);
        setTitleCenter(1031, "设置");
    }

    @Override
    public void initViews() {
        super.initViews();

        MTableViewItem tableViewItem = (MTableViewItem) findView(R.id.setting_item_group);
        tableViewItem.addItem("关于淘车通");
        // Spacer cells take positions 1 and 3, so the clickable entries are at 0, 2 and 4.
        TableViewCell tableViewCell1 = new TableViewCell(null);
        tableViewCell1.setTopLineVisible(true);
        tableViewCell1.setBottomLineVisible(true);

        tableViewItem.addItem(tableViewCell1);
        tableViewItem.addItem("分享淘车通");
        TableViewCell tableViewCell2 = new TableViewCell(null);
        tableViewCell2.setTopLineVisible(true);
        tableViewCell2.setBottomLineVisible(true);

        //设置cell
        tableViewItem.addItem(tableViewCell2);
        tableViewItem.addItem("意见反馈");
        tableViewItem.buildItems();

        tableViewItem.setClickListener(new TableItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Spacer positions 1 and 3 reach default and do nothing.
                switch (position) {
                    case 0:
                        //关于淘车通
                        startActivity(new Intent(SettingActivity.this, AboutActivity.class));
                        break;
                    case 4:
                        //意见反馈 ali服务
                        FeedbackAPI.openFeedbackActivity();
                        break;
                    case 2:
                        //分享淘车通
                        startActivity(new Intent(SettingActivity.this, ShareAppActivity.class));
                        break;
                    default:
                        break;
                }
            }
        });


        //缓存清理
        cacheItem = (MTableViewSingleItem) findView(R.id.setting_item_business_cache);
        cacheItem.setChevronVisible(false);
        //获取缓存大小
        String dirSize = null;
        String cacheSize = null;
        // Any failure while reading the size is swallowed and handled like an empty size: the
        // label shows "0.00KB" and the tag stays null.
        try {
            dirSize = FileUtils.getCacheSize(getApplicationContext());
        } catch (Exception e) {
        }

        if (!TextUtils.isEmpty(dirSize)) {
            cacheSize = dirSize;
            //显示缓存大小信息
            cacheItem.setDescription(cacheSize);
            cacheItem.setTag(cacheSize);
        } else {
            cacheItem.setTag(null);
            cacheItem.setDescription("0.00KB");
        }

        cacheItem.setClickListener(new MTableViewSingleItem.SingleItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // A null tag means no size was found or the cache was already cleared, so no
                // dialog is shown.
                if (cacheItem.getTag() == null) {
                    ToastUtil.show(SettingActivity.this, "暂时不用清理...");
                } else {
                    SettingActivity.this.showConfirmDialog(SettingActivity.this, "会清除所有缓存，离线的内容及图片", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SettingActivity.this.showLoading("正在清理,请稍后...");
                                    // Clearing files runs off the main thread; the label is
                                    // changed only later through cacheHandler.
                                    TaskExecutor.getInstance().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            FileUtils.clearCache(SettingActivity.this.getApplicationContext());

                                            cacheItem.setTag(null);
                                            // The delay is 2*1000 = 2000 ms, so the progress
                                            // dialog stays up at least two seconds after clearing
                                            // ends before the handler closes it.
                                            cacheHandler.sendEmptyMessageDelayed(0, 2*1000);
                                        }
                                    });
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                }
            }
        });

        exitButton = findView(R.id.setting_exit_app);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        exitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == exitButton) {
            // The message is HTML-marked text. The confirm button reads "退出", the cancel button
            // "取消", and cancel has no listener.
            showConfirmDialog(SettingActivity.this, "<font color ='#000000'><B><big>确认退出当前账号吗？</font></B></big>","退出", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 退出操作
                            logout();
                        }
                    },
                    null);

        }
    }

    /**
     * Clears the in-memory login and contact first, then blanks the stored password, contact id,
     * login info, notification id and push alias. After that it opens the login screen, broadcasts
     * "finish_to_page" and finishes itself.
     */
    private void logout() {
        //清除缓存
        CydeRixApplicationLike.getInstance().setEntityLoginInfo(null);
        CydeRixApplicationLike.getInstance().setEntityLinkMan(null);
        SpUtil.saveString(this, "user_config", "password", "");

        SpUtil.saveString(this, "user_config", "linkmanid", "");

        // Writes an empty EntityLoginInfo object over the saved one instead of removing the key.
        SpUtil.saveObject(this, "user_config", "loginInfo", new EntityLoginInfo());
        SpUtil.saveString(this, "user_config", "msg_notification_id_key", "");

        // umeng alias
        SpUtil.saveString(this, "Umeng_Alias", "Umeng_Alias_Key", "");
        Intent loginIntent = new Intent(this, LoginActivity.class);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // SINGLE_TOP with CLEAR_TOP reuses an existing LoginActivity in the task and closes every
        // activity above it.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(loginIntent);
        //通知其他页面关闭
        sendBroadcast(new Intent("finish_to_page"));
        finish();
    }

    /**
     * Created with the no-argument constructor during construction, so it runs on the main
     * thread's looper. It ignores the message contents and only resets the cache row after
     * clearing.
     */
    private final Handler cacheHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            cacheItem.setDescription("0.00KB");
            ToastUtil.show(SettingActivity.this, "清理完毕...");

        }
    };
}
