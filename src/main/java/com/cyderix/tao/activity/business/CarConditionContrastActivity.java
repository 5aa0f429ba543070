/*
 * Shows a fixed list of condition comparisons handed over by launch. It uses the paged list base
 * with auto-refresh, pull-to-refresh and load-more all switched off, so the rows come from the
 * intent and not from requestPage.
 */
package com.cyderix.tao.activity.business;

import android.content.Context;
import android.content.Intent;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseRefreshActivity;
import com.cyderix.tao.adapter.ConditionContrastAdapter;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.entity.EntityBusinseeDetail;

import java.util.List;

public class CarConditionContrastActivity extends BaseRefreshActivity {

    public static final String ENTITY_DETAILS = "entity_details";

    private List<EntityBusinseeDetail.EntityCarCompare> compareList;
    /**
     * Hides the base class's adapter field; createAdapter assigns this field and returns it, so
     * both fields refer to the same instance.
     */
    private ConditionContrastAdapter adapter;

    @Override
    public void initData() {
        setTitleLeft(1014, "关闭");
        setTitleCenter(1031, "车况对比");
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        adapter = new ConditionContrastAdapter(this);
        return adapter;
    }

    @Override
    public boolean isAutoRefresh() {
        return false;
    }

    @Override
    public boolean isPullRefreshEnabled() {
        return false;
    }

    @Override
    public boolean isLoadingMoreEnabled() {
        return false;
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
        // Plays the closing animation on every finish, including back-key presses, which are
        // routed here.
        overridePendingTransition(R.anim.push_up_in_finish, R.anim.push_up_out_finish);
    }

    @Override
    public void loadInitialData() {
        // The base call loads nothing because isAutoRefresh is false; the details come from the
        // Serializable extra written by launch, and a missing or empty compare list leaves the
        // adapter untouched.
        super.loadInitialData();
        EntityBusinseeDetail.EntityDetails entityDetails = (EntityBusinseeDetail.EntityDetails) getIntent().getSerializableExtra(ENTITY_DETAILS);
        if (entityDetails != null) {
            compareList = entityDetails.getCompare();
            if (compareList != null && compareList.size() > 0) {
                adapter.setData(compareList, true);
            }

        }
    }

    @Override
    public boolean onBackKeyPressed() {
        finishActivity();
        return true;
    }

    @Override
    public void requestPage(int pageIndex, int operate) {

    }


    public static void launch(Context context, EntityBusinseeDetail.EntityDetails entityDetails) {
        Intent starter = new Intent(context, CarConditionContrastActivity.class);
        starter.putExtra(ENTITY_DETAILS, entityDetails);
        context.startActivity(starter);
    }

}
