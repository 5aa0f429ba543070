/*
 * A screen for previewing pictures that sets its layout, title buttons and an empty path list. Its
 * click handler has no cases of its own.
 */
package com.cyderix.tao.activity.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseActivity;

import java.util.ArrayList;

/**
 * 预览图片
 */

public class PreViewPicActivity extends BaseActivity implements
        View.OnClickListener{

    private ArrayList<String> picPaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_preview_pic);

        setTitleLeft(1012, null);
        setTitleRight(1024, null);
    }

    @Override
    public void initViews() {
        super.initViews();
        picPaths = new ArrayList<>();
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void initData() {
        super.initData();
    }

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent();
        // With CLEAR_TOP, an instance already in the task is brought forward and the activities
        // above it are cleared. A null bundle launches with no extras.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, PreViewPicActivity.class);
        if(bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;
        }
    }
}
