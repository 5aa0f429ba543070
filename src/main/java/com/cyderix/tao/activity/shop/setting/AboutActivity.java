/*
 * Shows the app version and a short table with a share entry, which opens ShareAppActivity, and a
 * feedback entry, which opens the Alibaba feedback SDK screen.
 */
package com.cyderix.tao.activity.shop.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.cyderix.tao.R;
import com.cyderix.tao.CydeRixApplicationLike;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.widget.MTableViewItem;
import com.cyderix.tao.widget.table.TableItemClickListener;
import com.cyderix.tao.widget.table.TableViewCell;

public class AboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_about_app);
        setTitleLeft(1012, null);

        setTitleCenter(1031, "关于");

    }

    @Override
    public void initViews() {
        super.initViews();
        TextView tvVersion = (TextView) findView(R.id.about_app_version);
        //VersionName
        tvVersion.setText(String.format("淘车通 %s", CydeRixApplicationLike.getInstance().getVersionName()));
        MTableViewItem tableViewItem = (MTableViewItem) findView(R.id.about_app_group);
        tableViewItem.addItem("分享淘车通");
        // An empty cell with both lines drawn separates the two entries. It occupies position 1,
        // which is why feedback is handled as position 2.
        TableViewCell tableViewCell = new TableViewCell(null);
        tableViewCell.setTopLineVisible(true);
        tableViewCell.setBottomLineVisible(true);

        tableViewItem.addItem(tableViewCell);
        tableViewItem.addItem("意见反馈");
        tableViewItem.buildItems();

        tableViewItem.setClickListener(new TableItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position 1 is the separator cell and falls through with no action.
                switch (position) {
                    case 0:
                        //分享淘车通
                        startActivity(new Intent(AboutActivity.this, ShareAppActivity.class));
                        break;
                    case 2:
                        //意见反馈
                        FeedbackAPI.openFeedbackActivity();
                        break;
                }
            }
        });


    }
}
