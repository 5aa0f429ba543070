/*
 * Static page that shows the share-app layout under a titled bar wired to the base back listener,
 * and loads no data.
 */
package com.cyderix.tao.activity;

import android.view.View;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;

public class ShareAppPage extends BaseActivity {


    @Override
    public void initData() {

    }

    @Override
    public void initViews() {

        View root = $2(R.layout.activity_share_app);

        setContentView(root);

        mTitleBarView.updateTitleBarState(2, getString(R.string.setting_share_app), mBackClickListener);

    }
}
