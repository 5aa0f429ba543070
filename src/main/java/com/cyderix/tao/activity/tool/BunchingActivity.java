/*
 * Shows the bunching screen: a title bar over a FragmentBunching found in the layout, and the left
 * title button closes it. While the fragment is visible, a back key press goes to it first, so its
 * web history is stepped back before the activity finishes.
 */
package com.cyderix.tao.activity.tool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseActivity;

// 串车界面
public class BunchingActivity extends BaseActivity {

    private FragmentBunching bunchingFragment;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentLayout(R.layout.activity_bunching);
        setTitleLeft(1012, null);
        setTitleCenter(1031, "串车");

        bunchingFragment = (FragmentBunching) getSupportFragmentManager().findFragmentById(R.id.bunching_frg);
    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
        finish();
    }

    public static void start(Context context) {
        Intent starter = new Intent();
        starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        starter.setClass(context, BunchingActivity.class);
        context.startActivity(starter);
    }

    @Override
    public boolean onBackKeyPressed() {
        // The fragment's isLoadingEnabled steps its page back and returns true when it has
        // history, and returning true here consumes the back key.
        if (bunchingFragment != null && bunchingFragment.getUserVisibleHint()) {
            if (bunchingFragment.isLoadingEnabled()) return true;
        }
        return super.onBackKeyPressed();
    }
}
