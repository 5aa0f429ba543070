/*
 * Hosts seven statistics tabs (national, brand, price, age, level, country, other) in a pager and
 * keeps them all on one year-month and one area. The month starts one before today and moves
 * through the arrows or a year-month dialog. moveMonth keeps it between January 2015 and the first
 * month it computed. refreshDisplay then updates the label and arrows and pushes the query key and
 * area id into every fragment, each of which reloads. Area changes come back from
 * SelectAreaActivity through onActivityResult, and month changes are refused while the current tab
 * is still loading.
 */
package com.cyderix.tao.activity.tool.statistics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.CydeRixApplicationLike;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.adapter.TitledFragmentPagerAdapter;
import com.cyderix.tao.entity.EntityAreaSelect;
import com.cyderix.tao.entity.EntityLoginInfo;
import com.cyderix.tao.util.SafeClickListener;
import com.cyderix.tao.util.ViewUtils;
import com.cyderix.tao.widget.DateWheelDialog;
import com.cyderix.tao.widget.MViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 车辆统计数据 (全国.品牌.价格.车龄.级别.国别.其他)
 */
public class CarStatisticsDataActivity extends BaseActivity implements ViewPager.OnPageChangeListener, DateWheelDialog.OnDateChosenListener {

    private TabLayout tabLayout;
    private TextView dateView;
    private ImageView leftArrow, rightArrow;
    private MViewPager viewPager;
    /**
     * The month shown, 1 to 12, with its year; only moveMonth and onDateSelected change them.
     */
    private int year, month;
    /**
     * Upper bound for the right arrow, set once to the first month moveMonth produces and never
     * changed afterwards.
     */
    private int latestYear, latestMonth;
    private final int REQUEST_AREA = 6601;
    private TitledFragmentPagerAdapter pagerAdapter;
    private ArrayList<BaseStatisticsFragment> fragments;
    private String areaName;
    private String areaId;
    /**
     * Earliest month that can be shown, January 2015; MIN_YEAR is also the last entry of the
     * dialog's year list.
     */
    private final int MIN_YEAR = 2015, MIN_MONTH = 1;
    private final int MONTHS_PER_YEAR = 12;

    private String[] tabTitles = new String[]{"全国", "品牌", "价格", "车龄", "级别", "国别", "其他"};
    private int currentTab = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_car_statistics_data);
        setTitleLeft(1012, null);

    }

    @Override
    public void initViews() {
        super.initViews();
        fragments = new ArrayList<>();
        tabLayout = (TabLayout) findView(R.id.statistics_data_tab_layout);
        viewPager = (MViewPager) findView(R.id.statistics_data_vp);
        viewPager.setScanScroll(false);
        leftArrow = (ImageView) findView(R.id.statistics_data_iv_left_arrow);
        dateView = (TextView) findView(R.id.statistics_data_tv_date);
        rightArrow = (ImageView) findView(R.id.statistics_data_iv_right_arrow);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        dateView.setOnClickListener(this);
        leftArrow.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (!isLoading()) {
                    moveMonth(true);
                }
            }
        });
        rightArrow.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (!isLoading()) {
                    moveMonth(false);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle;
        bundle = new Bundle();
        // Each fragment gets its type code through its arguments. The price and age tabs both use
        // PriceAgeFragment, and the level and country tabs both use LevelFragment, differing only
        // in the code passed.
        bundle.putInt("statistics_type", 2901);
        fragments.add(CountryWideFragment.newInstance(bundle));

        bundle = new Bundle();
        bundle.putInt("statistics_type", 2902);
        fragments.add(BrandStatisticsFragment.newInstance(bundle));

        bundle = new Bundle();
        bundle.putInt("statistics_type", 2903);
        fragments.add(PriceAgeFragment.newInstance(bundle));

        bundle = new Bundle();
        bundle.putInt("statistics_type", 2904);
        fragments.add(PriceAgeFragment.newInstance(bundle));

        bundle = new Bundle();
        bundle.putInt("statistics_type", 2905);
        fragments.add(LevelFragment.newInstance(bundle));

        bundle = new Bundle();
        bundle.putInt("statistics_type", 2906);
        fragments.add(LevelFragment.newInstance(bundle));

        bundle = new Bundle();
        bundle.putInt("statistics_type", 2907);
        fragments.add(OtherStatisticsFragment.newInstance(bundle));

        pagerAdapter = new TitledFragmentPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setItemsWithTitles(fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(currentTab);
        // The page limit equals the fragment count, so no page is dropped off-screen and all seven
        // fragments stay alive for updateFragments to refresh together.
        viewPager.setOffscreenPageLimit(fragments.size());

        //设置TabLayout模式
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);

        //设置标签样式
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Gives each tab the adapter's custom view, which updateTabView looks up by id to
            // recolor; a tab without it makes updateTabView do nothing.
            View view = pagerAdapter.createTabView(this, i);
            tabLayout.getTabAt(i).setCustomView(view);
        }
        //设置当前标签样式
        updateHeader(currentTab, getCurrentTitle(), areaName);
        selectTab(currentTab, true);

        //默认取上个月数据
        year = Calendar.getInstance().get(Calendar.YEAR);
        month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        moveMonth(true);


        // The area defaults to the logged-in account's province name and id. The moveMonth call
        // above has already refreshed the fragments before these are read, so refreshDisplay runs
        // again to resend the query with the area id.
        EntityLoginInfo loginInfo = CydeRixApplicationLike.getInstance().getEntityLoginInfo();
        if (loginInfo != null && loginInfo.getAccountContent() != null) {
            areaName = loginInfo.getAccountContent().getPvcName();
            areaId = loginInfo.getAccountContent().getPvcId();
        }
        refreshDisplay();

    }


    /**
     * Returns the fragment at currentTab, or null when the list is missing or the index is out of
     * range; getCurrentTitle and isLoading handle the null case.
     */
    private BaseStatisticsFragment currentFragment() {
        if (fragments != null && currentTab >= 0 && currentTab < fragments.size()) {
            return fragments.get(currentTab);
        }
        return null;
    }

    public String getCurrentTitle() {
        if (currentFragment() != null) {
            return currentFragment().getPageTitle();
        }
        return "";
    }

    /**
     * 选中tab标签
     */
    private void selectTab(int position, boolean selected) {
        updateTabView(position, selected, false, null);
    }

    /**
     * Recolors one tab, blue_2 when selected and gray_1 otherwise, and shows the flag view only
     * when layoutVisible is true. It replaces the title only when given a non-empty one. An
     * out-of-range position, a missing custom view or missing child views make it a no-op.
     */
    private void updateTabView(int position, boolean isSelected, boolean layoutVisible, String title) {
        if (null == tabLayout || position < 0 || position > tabLayout.getTabCount() - 1) {
            return;
        }
        View tabView = tabLayout.getTabAt(position).getCustomView();
        if (tabView != null) {
            TextView tvTitle = (TextView) ViewUtils.findView(tabView, R.id.item_tab_layout_tv_title);
            View tagView = ViewUtils.findView(tabView, R.id.item_tab_layout_v_flag);
            if (tagView != null && tvTitle != null) {
                tagView.setVisibility(layoutVisible ? View.VISIBLE : View.GONE);
                tvTitle.setTextColor(getResources().getColor(
                        isSelected ?
                                R.color.blue_2 : R.color.gray_1));
                if (!TextUtils.isEmpty(title)) {
                    tvTitle.setText(title);
                }
            }
        }

    }

    /**
     * The national tab (position 0) calls setTitleRight with 1099 and no text. Other tabs show the
     * area name, and an empty area name leaves the right title as it was.
     */
    private void updateHeader(int position, String title, String areaName) {
        if (!TextUtils.isEmpty(title)) {
            //标签title
            setTitleCenter(1031, title);
        }
        if (position >= 0) {
            if (position == 0) {
                //全国
                setTitleRight(1099, null);

            } else {
                if (!TextUtils.isEmpty(areaName)) {
                    setTitleRight(1021, areaName);
                }
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data is used; a missing area extra leaves the current area and
        // the fragments unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_AREA://请求地区
                    EntityAreaSelect area = (EntityAreaSelect) data.getSerializableExtra("area_select_key");
                    if (area != null) {
                        areaName = area.getName();
                        areaId = area.getId();
                        updateHeader(currentTab, getCurrentTitle(), areaName);
                        // Refreshes every fragment with the new area id while keeping the current
                        // month.
                        updateFragments();
                    }
                    break;
            }
        }
    }

    /**
     * 选择地区
     */
    @Override
    public void onRightClick() {
        SelectAreaActivity.start(this, REQUEST_AREA);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 切换了标签
     *
     * @param tabIndex 标签序号
     */
    @Override
    public void onPageSelected(int tabIndex) {
        //上个Tab未选中
        if (currentTab != tabIndex) {
            // The old tab is deselected before the new one is selected. currentTab is updated
            // before updateHeader so that getCurrentTitle reads the new fragment.
            selectTab(currentTab, false);
        }
        selectTab(tabIndex, true);
        currentTab = tabIndex;
        updateHeader(tabIndex, getCurrentTitle(), areaName);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.statistics_data_tv_date:
                //选择年月
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                List<String> yearList = new ArrayList<>();
                for (int i = currentYear; i >= MIN_YEAR; i--) {
                    yearList.add("" + i);
                }
                DateWheelDialog dateDialog = new DateWheelDialog(this);
                dateDialog.setListener(this);
                dateDialog.setOnlyPastMonths(true);
                dateDialog.setOnlyFutureMonths(false);
                dateDialog.setIncludeCurrentMonth(false);
                dateDialog.setDayVisible(false);//不显示日期
                dateDialog.show(v, yearList);
                break;
            default:
                break;

        }

    }

    //月份选择回调
    @Override
    public void onDateSelected(String[] select, View parentView) {
        // Needs both a year and a month string; the selection is ignored while the current tab is
        // loading.
        if (select != null && select.length >= 2 && !TextUtils.isEmpty(select[0]) && !TextUtils.isEmpty(select[1])) {
            if (isLoading()) {
                return;
            }
            try {
                // Adding one here and then letting moveMonth step back one month leaves the month
                // equal to the parsed value, for example "5" becomes 6 and then 5, while still
                // applying the clamping and refresh. If parsing fails, whatever was assigned
                // before the failure stays, and moveMonth still steps one month back.
                year = Integer.parseInt(select[0]);
                month = Integer.parseInt(select[1]) + 1;
            } catch (Exception ex) {

            }
            moveMonth(true);
        }

    }

    /**
     * 移动月份
     *
     * @param toLeft true:向左移动
     *               false:向右移动
     */
    private void moveMonth(boolean toLeft) {
        // currentYear caps forward moves and is raised to MIN_YEAR if the clock reports an earlier
        // year.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        Calendar.getInstance().get(Calendar.MONTH);
        if (currentYear < MIN_YEAR) {
            currentYear = MIN_YEAR;
        }
        // In the normal case the month is set and the year is 2015 or later. Left from January
        // goes to December of the previous year, and right from December goes to January of the
        // next. The year is then kept between MIN_YEAR and the current year, so January 2016 left
        // gives December 2015.
        boolean beyondMinDate = month != 0 && year >= MIN_YEAR;
        if (beyondMinDate) {
            if (toLeft) {
                month -= 1;
                if (month < 1) {
                    month = MONTHS_PER_YEAR;
                    year -= 1;
                }
                if (year < MIN_YEAR) {
                    year = MIN_YEAR;
                }
            } else {
                month += 1;
                if (month > MONTHS_PER_YEAR) {
                    //超出12月，跳转到下一年1月
                    month = 1;
                    year += 1;
                }
                if (year > currentYear) {
                    year = currentYear;
                }
            }
        } else {
            // Otherwise, a year after 2015 falls back to its December, and anything else lands on
            // January 2015.
            if (year > MIN_YEAR) {
                year -= 1;
                month = MONTHS_PER_YEAR;
            } else {
                //最小年月
                year = MIN_YEAR;
                month = MIN_MONTH;
            }

        }
        // Only the first run records the bound and later moves never raise it, so the right arrow
        // stops at the month first shown.
        if (latestYear == 0 || latestMonth == 0) {
            latestYear = year;
            latestMonth = month;
        }
        refreshDisplay();

    }

    /**
     * 刷新界面
     */
    private void refreshDisplay() {
        // The label reads like "2024年3月", without the zero padding used in the query key.
        dateView.setText(String.format("%s年%s月", year, month));
        updateArrows();
        updateFragments();
    }

    /**
     * 刷新数据
     */
    private void updateFragments() {
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                BaseStatisticsFragment fragment = fragments.get(i);
                if (fragment != null) {
                    fragment.setQueryValue(areaId);
                    // The query key is the year plus a two-digit month, so 2024 and 3 give
                    // "202403". The area id goes in as the query value, and every fragment
                    // reloads, not only the visible one.
                    fragment.setQueryKey(String.format("%s%s", year, month < 10 ? String.format("0%s", month) : month));
                    fragment.refreshList();
                }
            }
        }
    }

    private boolean isLoading() {
        // Blocks arrow and date changes while the current fragment has a refresh pending, and
        // shows a toast when it does.
        boolean pending = currentFragment() == null ? false : currentFragment().isPendingRefresh();
        if (pending) {
            ToastUtil.show(this, "数据加载中...", R.mipmap.ic_warnning);
        }
        return pending;
    }

    /**
     * 更新箭头可用状态
     */
    private void updateArrows() {
        // The left arrow is disabled at January 2015 and the right arrow at the latest month
        // recorded by moveMonth.
        leftArrow.setEnabled(!(year == MIN_YEAR && month == MIN_MONTH));
        rightArrow.setEnabled(!(year == latestYear && month == latestMonth));
    }


    /**
     * 启动入口
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        // CLEAR_TOP brings an existing instance back to the top and closes the activities above
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, CarStatisticsDataActivity.class);
        context.startActivity(intent);
    }


}
