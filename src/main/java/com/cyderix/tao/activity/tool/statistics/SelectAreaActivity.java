/*
 * Lets the user pick an area in two steps and returns it to the caller as an EntityAreaSelect
 * under "area_select_key". The main list, loaded through requestPage, shows top-level areas under
 * a fixed header, with a side letter bar that jumps to a section. Tapping an area records its id
 * and name and opens a panel on the right half of the screen, whose refresh loads that area's
 * sub-areas. Tapping a sub-area sets the OK result and finishes. The panel is built once and
 * reused, reloading for each new selection.
 */
package com.cyderix.tao.activity.tool.statistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseRefreshActivity;
import com.cyderix.tao.activity.base.IndexListener;
import com.cyderix.tao.adapter.CitySelectAdapter;
import com.cyderix.tao.adapter.ProvinceSelectAdapter;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.entity.EntityAreaSelect;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetCityList;
import com.cyderix.tao.entity.resp.RespGetProList;
import com.cyderix.tao.widget.SideBar;

/**
 * 地区选择界面
 */
public class SelectAreaActivity extends BaseRefreshActivity {
    private SideBar sideBar;
    /**
     * This field belongs to the floating panel; the activity's main list is the inherited one,
     * reached as super.recyclerView.
     */
    private XRecyclerView recyclerView;
    /**
     * Set once the panel has been added, so later selections reuse it instead of adding another.
     */
    private boolean panelShown = false;
    CitySelectAdapter adapter;
    /**
     * Id and name of the area tapped in the main list. The id drives the sub-area request, and the
     * name replaces the name of a "不限" row.
     */
    private String selectedName, selectedId;
    private ViewGroup rootLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_area;
    }


    @Override
    public void initData() {
        setTitleLeft(1012, null);
        setTitleCenter(1031, "选择地区");
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        //header
        TextView header = new TextView(this);
        header.setTextSize(18f);
        header.setTextColor(getResources().getColor(R.color.black_2));
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(this, 40.0F)));
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(DisplayUtil.dpToPx(this, 15.0F), 0, 0, 0);
        header.setBackgroundColor(getResources().getColor(R.color.gray_5));
        header.setText("省份");
        super.recyclerView.addHeaderView(header);

        rootLayout = (ViewGroup) findView(R.id.select_area_root_layout);
        sideBar = (SideBar) findView(R.id.select_area_sb);

        adapter = new CitySelectAdapter(this, new IndexListener() {
            @Override
            public void onIndexChanged(int index) {
                // A null item at the reported index is ignored, leaving the previous selection and
                // panel as they were.
                EntityAreaSelect item = (EntityAreaSelect) adapter.getItem(index);
                if (item != null) {
                    selectedId = item.getId();
                    selectedName = item.getName();
                    showAreaPanel();
                }
            }
        });
        return adapter;
    }

    @Override
    public void initListeners() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                if (!TextUtils.isEmpty(letter)) {
                    // Jumps so the first row of the touched letter's section sits at the top; a
                    // negative position means there is no such section, and nothing moves.
                    int position = ((CitySelectAdapter) adapter).getPositionForSection(letter
                            .charAt(0));
                    if (position >= 0) {
                        LinearLayoutManager manager = (LinearLayoutManager) SelectAreaActivity.super.recyclerView.getLayoutManager();
                        if (manager != null) {
                            manager.scrollToPositionWithOffset(position, 0);
                        }
                    }
                }

            }
        });

    }

    @Override
    public void requestPage(int pageIndex, final int requestId) {
        ReqManager.getInstance().reqGetProList(new HttpClient.Callback<RespGetProList>() {
            @Override
            public void onSuccess(RespGetProList respGetProList) {
                // Only a response that passes checkResponse and carries a result fills the list,
                // through the inherited handler with requestId in arg2.
                if (checkResponse(respGetProList)) {
                    if (respGetProList.getResult() != null) {
                        //刷新页面列表
                        Message msg = new Message();
                        msg.arg1 = 1;
                        msg.arg2 = requestId;
                        msg.obj = respGetProList.getAreaList();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onFailure(RespGetProList respGetProList) {
                handleFailure(respGetProList);
            }
        });

    }

    public void showAreaPanel() {
        if (!panelShown) {
            panelShown = true;
            // Inflated without a parent and added to rootLayout below with its own layout params.
            final View view = LayoutInflater.from(this).inflate(R.layout.layout_cus_float_rv, null, false);
            recyclerView = (XRecyclerView) findView(view, R.id.float_rv_layout);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setRefreshProgressStyle(22);
            recyclerView.setLoadingMoreProgressStyle(7);
            recyclerView.setArrowImageView(R.mipmap.ic_down_arrow);
            // Pull-to-refresh is the trigger for loading sub-areas, and loading more is turned
            // off.
            recyclerView.setPullRefreshEnabled(true);
            recyclerView.setLoadingMoreEnabled(false);
            final ProvinceSelectAdapter provinceAdapter = new ProvinceSelectAdapter(this);
            provinceAdapter.setListener(new IndexListener() {
                @Override
                public void onIndexChanged(int index) {
                    EntityAreaSelect item = (EntityAreaSelect) provinceAdapter.getItem(index);
                    if (item != null) {
                        // The first row, or any row named "不限", takes the parent area's name so
                        // the caller shows the parent area; the id sent back is still that row's
                        // own.
                        if (index == 0 || "不限".equals(item.getName())) {
                            //名称为不限，取父地区名
                            item.setName(selectedName);
                        }
                        Intent data = new Intent();
                        // Returned under the key that CarStatisticsDataActivity reads in
                        // onActivityResult.
                        data.putExtra("area_select_key", item);
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }
                }
            });
            recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    // With no selected id, no request is made.
                    if (!TextUtils.isEmpty(selectedId)) {
                        ReqManager.getInstance().reqGetCityList(new HttpClient.Callback<RespGetCityList>() {
                            @Override
                            public void onSuccess(RespGetCityList respGetCityList) {
                                // refreshComplete runs on both success and failure so the pull
                                // indicator stops once the request returns.
                                recyclerView.refreshComplete();
                                if (checkResponse(respGetCityList)) {
                                    if (respGetCityList.getResult() != null) {
                                        if (provinceAdapter != null) {
                                            provinceAdapter.setData(respGetCityList.getResult(), true);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(RespGetCityList respGetCityList) {
                                recyclerView.refreshComplete();
                                handleFailure(respGetCityList);
                            }
                        },selectedId);
                    }
                }

                @Override
                public void onLoadMore() {

                }
            });
            recyclerView.swapAdapter(provinceAdapter, false);
            // The panel takes half the screen width and is pinned to the right edge of rootLayout.
            int width = DisplayUtil.getScreenWidth(this) / 2;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.RIGHT;
            rootLayout.addView(view, params);
        }
        // Every call, first or later, starts a refresh so the panel reloads for the newly selected
        // id.
        if (recyclerView != null) {
            recyclerView.refresh();
        }
    }


    /**
     * 启动入口
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent();
        // The request code comes back to the caller's onActivityResult together with the chosen
        // area.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(activity, SelectAreaActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
