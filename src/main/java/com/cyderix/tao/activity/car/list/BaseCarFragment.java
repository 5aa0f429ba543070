/*
 * Shared base for the paged car-list tabs, whose page title is built from a problem type and a tab
 * count. The problem type is read lazily from the fragment arguments. The count comes from
 * subclasses passing each response's row count to selectTab, which stores it through onItemClick
 * and marks the tab as loaded. Once a tab is loaded, becoming visible again calls refreshList.
 * While visible, each later response posts a count-refresh event on the default EventBus.
 */
package com.cyderix.tao.activity.car.list;

import android.text.TextUtils;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseRefreshFragment;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.entity.EntityCarInfo;
import com.cyderix.tao.entity.EntityEvent;

import de.greenrobot.event.EventBus;

public abstract class BaseCarFragment extends BaseRefreshFragment {
    public static final String PROBLEM_TYPE_KEY = "problem_type";
    /**
     * Filled from the arguments under PROBLEM_TYPE_KEY; 0 means either not read yet or no value
     * given, so getProblemType retries the read while it is 0.
     */
    private int problemType;
    /**
     * Holds the row count last passed in by selectTab, clamped to 0 or more; getPageTitle shows it
     * in brackets.
     */
    private int tabIndex;

    public int pageIndex = 0;

    /**
     * Stays false until the first selectTab call, and initData resets it, so the visibility-driven
     * refresh is skipped before the first response arrives.
     */
    private boolean loaded;

    @Override
    public BaseRecyclerAdapter createAdapter() {
        // Only reads the problem type; the null return means subclasses must call this for that
        // side effect and then return their own adapter.
        if (getArguments() != null) {
            problemType = getArguments().getInt(PROBLEM_TYPE_KEY, 0);
        }
        return null;
    }

    @Override
    public void initData() {
        loaded = false;
        super.initData();
    }

    @Override
    public boolean isDividerEnabled() {
        return true;
    }

    public int getProblemType() {
        // Lazy reread covers calls such as getPageTitle that can happen before createAdapter has
        // run.
        if (problemType == 0 && getArguments() != null) {
            problemType = getArguments().getInt(PROBLEM_TYPE_KEY, 0);
        }
        return problemType;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void onItemClick(int position) {
        tabIndex = position;
        // Guards the title against a negative count from the server.
        if (tabIndex < 0) {
            tabIndex = 0;
        }
    }

    public void setPageIndex(int page) {
        this.pageIndex = page;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public String getPageTitle() {
        super.getPageTitle();
        return buildTitle(getProblemType(), getTabIndex());
    }

    private String buildTitle(int problemType, int tabIndex) {
        String base;
        switch (problemType) {
            case 1:
                base = "在售";
                break;
            case 4:
                base = "已售";
                break;
            case 2:
                base = "过期";
                break;
            case 3:
                base = "待审";
                break;
            case -2:
                base = "草稿";
                break;
            case -16:
                base = "问题";
                break;
            default:
                base = "在售";
                break;
        }

        // For example, problem type 4 with tabIndex 12 gives "已售车源(12)", and an unlisted type such
        // as 7 with tabIndex 0 gives "在售车源(0)".
        return String.format("%s车源(%s)", base, tabIndex);
    }

    @Override
    public String getEmptyText() {
        return "当前分类无相关车源";
    }

    @Override
    public int getEmptyImage() {
        return R.mipmap.car_none;
    }

    @Override
    public String getEmptyButtonText() {
        return "";
    }

    public void removeCar(String ucarId) {
        if (adapter == null || TextUtils.isEmpty(ucarId)) {
            return;
        }

        // Linear scan that removes only the first item whose ucar ID matches, then stops; items
        // that are not EntityCarInfo would fail the cast.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            EntityCarInfo car = (EntityCarInfo) adapter.getItem(i);
            if (car != null && ucarId.equals(car.getUcarID())) {
                adapter.removeItem(i);
                return;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The base class stores the hint; the list reloads only when the tab becomes visible
        // after its first load.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isLoaded()) {
            refreshList();
        }
    }

    public void selectTab(int rowCount) {
        // The first response only records the count, while the tab loads. Later responses touch
        // the count only when the tab is visible: they update it if it changed and always post the
        // refresh-count event.
        if (!isLoaded()) {
            onItemClick(rowCount);
        } else {
            if (getUserVisibleHint()) {
                if (rowCount != tabIndex) {
                    onItemClick(rowCount);
                }
                EventBus.getDefault().post(new EntityEvent.EventRefreshCount(EntityEvent.EventRefreshCount.TYPE_REFRESH_COUNT));
            }
        }
        setLoaded(true);
    }

}
