/*
 * Two-level picker: a brand list fills the main refresh list, and tapping a brand opens its series
 * in a panel covering the right half of the screen. Brands are loaded in one request and posted to
 * the inherited handler as page 1 of 1. The brand tap records the brand id and name and hands that
 * brand's series list to showSeries. showSeries puts an "all" entry first. A series tap returns
 * the chosen series with result code 401 and closes the screen.
 */
package com.cyderix.tao.activity.tool.market;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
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
import com.cyderix.tao.adapter.BrandSelectAdapter;
import com.cyderix.tao.adapter.SeriesSelectAdapter;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.entity.EntityBrandSelect;
import com.cyderix.tao.entity.EntitySeriesSelect;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetMasterBrandList2;
import com.cyderix.tao.widget.SideBar;

import java.util.List;

public class CarTypeSelectActivity extends BaseRefreshActivity {

    private ViewGroup listContainer;
    /**
     * Guards the one-time creation of the series panel in showSeries.
     */
    private boolean headerAdded;
    private SideBar sideBar;
    private TextView toastText;
    private XRecyclerView recyclerView;
    private BrandSelectAdapter brandAdapter;
    private SeriesSelectAdapter seriesAdapter;
    private String brandId;
    private String brandName;

    @Override
    public void initData() {
        setTitleLeft(1012, null);
        setTitleCenter(1031, "车型选择");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_type_select;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        brandAdapter = new BrandSelectAdapter(this, new IndexListener() {
            @Override
            public void onIndexChanged(int index) {
                EntityBrandSelect selectedBrand = brandAdapter.getBrandSelect(index);
                if (selectedBrand != null) {
                    // The "all" entry is created once on the first brand tap and reused for every
                    // brand. Its "----" id marks it in the series tap handler.
                    if (allSeries == null) {
                        allSeries = new EntitySeriesSelect();
                        allSeries.setSerieid("----");
                        allSeries.setSeriename("全部");
                    }
                    brandId = selectedBrand.getBrandid();
                    brandName = selectedBrand.getBrandname();
                    showSeries(selectedBrand.getList());
                }
            }
        });
        return brandAdapter;
    }

    @Override
    public void requestPage(int pageSize, final int currPage) {
        ReqManager.getInstance().reqGetMasterBrandList2(new HttpClient.Callback<RespGetMasterBrandList2>() {
            @Override
            public void onSuccess(RespGetMasterBrandList2 response) {
                if (checkResponse(response) && response.getResult() != null) {
                    Message m = new Message();
                    // arg1 is the total page count, fixed at 1 because the brand list arrives
                    // whole.
                    m.arg1 = 1;
                    m.arg2 = currPage;
                    m.obj = response.getResult();
                    m.what = 1;
                    handler.sendMessage(m);
                }
            }

            @Override
            public void onFailure(RespGetMasterBrandList2 response) {
                handleFailure(response);
            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();
        listContainer = (ViewGroup) findView(R.id.base_refresh_root);
        toastText = (TextView) findView(R.id.car_type_tv_toast);
        // The index side bar and its toast are hidden and never shown again in this screen.
        toastText.setVisibility(View.GONE);
        sideBar = (SideBar) findView(R.id.car_type_sb_sort);
        sideBar.setVisibility(View.GONE);
    }

    private EntitySeriesSelect allSeries;

    public void showSeries(List<EntitySeriesSelect> seriesList) {
        // The brand's own list is changed in place. Any earlier copy of the "all" entry is removed
        // before it is reinserted at index 0, so tapping the same brand twice does not add a
        // second entry.
        if (seriesList != null) {
            //添加全部选项
            if (seriesList.contains(allSeries)) {
                seriesList.remove(allSeries);
            }
            seriesList.add(0, allSeries);
            if (!headerAdded) {
                headerAdded = true;
                View contentView = LayoutInflater.from(this).inflate(R.layout.layout_cus_float_rv, null, false);
                recyclerView = (XRecyclerView) findView(contentView, R.id.float_rv_layout);
                LinearLayoutManager mManager = new LinearLayoutManager(this);
                // 1 is LinearLayoutManager.VERTICAL.
                mManager.setOrientation(1);
                this.recyclerView.setLayoutManager(mManager);
                this.recyclerView.setRefreshProgressStyle(22);
                this.recyclerView.setLoadingMoreProgressStyle(7);
                this.recyclerView.setArrowImageView(R.mipmap.ic_down_arrow);
                // The series panel has no pull-to-refresh or load-more, since it only shows the
                // list it is given.
                this.recyclerView.setPullRefreshEnabled(false);
                this.recyclerView.setLoadingMoreEnabled(false);
                seriesAdapter = new SeriesSelectAdapter(this, new IndexListener() {
                    @Override
                    public void onIndexChanged(int index) {
                        EntitySeriesSelect entitySeriesSelect = seriesAdapter.getSeriesAt(index);
                        if (entitySeriesSelect != null) {
                            entitySeriesSelect.setBrandId(brandId);
                            Intent i = new Intent();
                            // Picking "all" returns the brand name with a null series id.
                            // Otherwise the name becomes brand and series joined by a space, for
                            // example "A" and "B" give "A B".
                            if (entitySeriesSelect.getSerieid().equals("----")) {
                                entitySeriesSelect.setSeriename(brandName);
                                entitySeriesSelect.setSerieid(null);
                            } else {
                                entitySeriesSelect.setSeriename(brandName + " " + entitySeriesSelect.getSeriename());
                            }
                            i.putExtra("car_info", entitySeriesSelect);
                            setResult(401, i);
                        }
                        // Finishes even when the tapped index yields no series, in which case no
                        // result is set.
                        finish();
                    }
                });
                this.recyclerView.swapAdapter(seriesAdapter, true);
                // The panel takes half the screen width, right-aligned over the brand list root.
                int widthUnit = DisplayUtil.getScreenWidth(this) / 2;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widthUnit, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.RIGHT;
                listContainer.addView(contentView, params);
            }
            if (recyclerView != null && seriesAdapter != null) {
                seriesAdapter.setData(seriesList, true);
            }
        }
    }

}
