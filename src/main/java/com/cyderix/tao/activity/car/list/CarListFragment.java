/*
 * Hosts six car-list pages in a view pager with a tab strip. It also manages a filter bar that
 * only the first page shows, and a batch-action popup opened from the title bar's right button.
 * initView finds the views and builds all four popups; initData then creates the pages, wires the
 * pager and tabs, and starts the badge and brand requests, so it depends on initView having run
 * first. Picks in the brand, series, marketing and sort popups are broadcast over EventBus as an
 * EventOnSaleFilter, followed by an EventRefreshCount that reloads the current page. currentTab is
 * the shared state that ties page selection, tab styling, title-bar updates and event handling to
 * one page.
 */
package com.cyderix.tao.activity.car.list;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.commonlib.util.SpUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.activity.base.BaseFragment;
import com.cyderix.tao.activity.base.IndexListener;
import com.cyderix.tao.adapter.BatchPopAdapter;
import com.cyderix.tao.adapter.CarBrandFilterAdapter;
import com.cyderix.tao.adapter.CarSeriesFilterAdapter;
import com.cyderix.tao.adapter.MarketingFilterAdapter;
import com.cyderix.tao.adapter.TitledFragmentPagerAdapter;
import com.cyderix.tao.activity.car.SearchCarActivity;
import com.cyderix.tao.activity.car.batch.BatchRefreshCarListActivity;
import com.cyderix.tao.entity.EntityBatchItem;
import com.cyderix.tao.entity.EntityCarStatusType;
import com.cyderix.tao.entity.EntityEvent.EventOnSaleFilter;
import com.cyderix.tao.entity.EntityEvent.EventRefreshCount;
import com.cyderix.tao.entity.EntityFilterCarBrand;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetProblemCount;
import com.cyderix.tao.entity.resp.RespOnSaleBrandList;
import com.cyderix.tao.util.ViewUtils;
import com.cyderix.tao.widget.AnchoredPopup;
import com.cyderix.tao.widget.ExpandablePopup;
import com.cyderix.tao.widget.MViewPager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the pager's page-change listener and as the click listener for the three filter
 * labels; the page callbacks keep currentTab and the tab colours in step.
 */
public class CarListFragment extends BaseFragment implements
        ViewPager.OnPageChangeListener,
        View.OnClickListener {

    private MViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Pages in tab order, filled by initData; index i here is pager position i and pairs with
     * tabTitles[i].
     */
    private ArrayList<BaseCarFragment> tabFragments;
    private TitledFragmentPagerAdapter pagerAdapter;
    private ViewGroup filterLayout;
    private TextView carTypeText;
    private ImageView carTypeArrow;
    private TextView marketingText;
    private ImageView marketingArrow;
    private TextView sortText;
    private ImageView sortArrow;
    /**
     * Anchored under the title bar's right text view, while the three filter popups anchor under
     * filterLayout.
     */
    private AnchoredPopup batchPopup;
    private AnchoredPopup carTypePopup;
    private BatchPopAdapter batchAdapter;
    /**
     * Four batch actions. A click in the batch popup reads the row's tag as an index into this
     * list to get the action type.
     */
    private List<EntityBatchItem> batchItems;
    private AnchoredPopup marketingPopup;
    private CarBrandFilterAdapter brandAdapter;
    /**
     * Right-hand series column inside the car-type popup. It stays hidden until a non-head brand
     * is picked, and is hidden again on a head pick or in onVisibleLoad.
     */
    private XRecyclerView seriesRecyclerView;
    private CarSeriesFilterAdapter seriesAdapter;
    private MarketingFilterAdapter statusAdapter;
    private AnchoredPopup sortPopup;
    private MarketingFilterAdapter sortAdapter;
    /**
     * Kept from the brand click so the series handler can send it with the series id, and can show
     * its name for the all-series row.
     */
    private String selectedBrandId;
    private String selectedBrandName;
    /**
     * Set by the first showSeriesList call, so the series list's layout manager and adapter are
     * created only once; later calls only reload data.
     */
    private boolean seriesLoaded;

    private final int defaultTab = 1;

    // 标签标题，如果修改需要按顺序修改方法 {@code initData} 内的页面数据
    private String[] tabTitles = {"在售", "问题", "草稿", "待审", "过期", "已售"};
    /**
     * Index of the selected page, read by currentFragment, the tab styling and the event handler.
     * It is written only in onPageSelected.
     */
    private int currentTab = 0;
    private View rootView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_car_refactor;
    }

    /**
     * Registers for events, builds the batch items, finds the filter-bar views and creates all
     * four popups. brandAdapter, statusAdapter and sortAdapter are created here, and the later
     * list loads only fill them when they exist.
     */
    @Override
    protected void initView(View rootView) {
        this.rootView = rootView;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 批量刷新按钮的弹出框
        batchItems = new ArrayList<>();
        // The list order matters, because a batch click's tag is used as a position in this list
        // to pick one of these four types.
        batchItems.add(new EntityBatchItem(R.mipmap.ic_li_shx,
                EntityBatchItem.TYPE_IMMEDIATELY_REFRESH, "立即刷新"));
        batchItems.add(new EntityBatchItem(R.mipmap.ic_li_yyshx,
                EntityBatchItem.TYPE_ORDER_REFRESH, "预约刷新"));
        batchItems.add(new EntityBatchItem(R.mipmap.ic_li_zhid,
                EntityBatchItem.TYPE_IMMEDIATELY_SET_TOP, "立即置顶"));
        batchItems.add(new EntityBatchItem(R.mipmap.ic_li_yyzhid,
                EntityBatchItem.TYPE_ORDER_SET_TOP, "预约置顶"));

        // 标签页面列表
        tabFragments = new ArrayList<>();

        // Runs once per created view; the matching unregister is in onDestroy, so a second
        // initView without onDestroy keeps the existing registration.
        viewPager = (MViewPager) findView(rootView, R.id.frg_car_vp);
        tabLayout = (TabLayout) findView(rootView, R.id.frg_car_tbar);
        filterLayout = (ViewGroup) findView(rootView, R.id.frg_car_layout_filter);
        carTypeText = (TextView) findView(rootView, R.id.frg_car_tv_car_type);
        carTypeArrow = (ImageView) findView(rootView, R.id.frg_car_iv_car_type_arrow);
        marketingText = (TextView) findView(rootView, R.id.frg_car_tv_marketing);
        marketingArrow = (ImageView) findView(rootView, R.id.frg_car_iv_marketing_arrow);
        sortText = (TextView) findView(rootView, R.id.frg_car_tv_sort);
        sortArrow = (ImageView) findView(rootView, R.id.frg_car_iv_sort_arrow);

        // These three labels are the only views routed to onClick, and its switch handles exactly
        // their ids.
        carTypeText.setOnClickListener(this);
        marketingText.setOnClickListener(this);
        sortText.setOnClickListener(this);

        // 批量刷新按钮处理
        initBatchPopup();
        // 车型按钮处理
        initCarTypePopup();
        // 推广状态按钮处理
        initMarketingPopup();
        // 排序按钮处理
        initSortPopup();
    }

    @Override
    public void onClick(View view) {
        // Each label logs its analytics event, then toggles its own popup and arrow; showing one
        // popup closes the others first.
        switch (view.getId()) {
            case R.id.frg_car_tv_car_type:
                // 车型
                MobclickAgent.onEvent(getContext(), "2_1_5");
                toggleFilterPopup(carTypePopup, carTypeArrow);
                break;
            case R.id.frg_car_tv_marketing:
                // 推广
                MobclickAgent.onEvent(getContext(), "2_1_6");
                toggleFilterPopup(marketingPopup, marketingArrow);
                break;
            case R.id.frg_car_tv_sort:
                // 排序
                MobclickAgent.onEvent(getContext(), "2_1_7");
                toggleFilterPopup(sortPopup, sortArrow);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in initView; after this the fragment receives no more
        // refresh events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each time this fragment becomes visible, it returns to page 0, resets the three filter
     * labels and broadcasts a cleared filter. It then reloads the filter data and runs initData on
     * every page.
     */
    @Override
    public void onVisibleLoad() {
        super.onVisibleLoad();
        // viewPager is null before initView has run, and in that case the page reset is skipped.
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
            // setCurrentItem(0) fires onPageSelected when the page actually changes, which sets
            // currentTab to 0, so this is the first page's fragment.
            BaseCarFragment currentFragment = currentFragment();
            currentFragment.setPageIndex(0);
        }
        // 恢复到首页，恢复筛选菜单
        if (seriesRecyclerView != null) {
            if (seriesAdapter != null) {
                // Hides the series column and empties its adapter, so the next brand pick starts
                // from a blank series list. seriesLoaded stays true, so the same adapter is
                // reused.
                seriesRecyclerView.setVisibility(View.GONE);
                List<EntityFilterCarBrand> brands = new ArrayList<>();
                seriesAdapter.setData(brands, true);
            }
        }

        // Each label returns to its default text in grey (highlight false).
        if (carTypeText != null) {
            setFilterText(carTypeText, "车系筛选", false);
        }
        if (marketingText != null) {
            setFilterText(marketingText, "推广状态", false);
        }
        if (sortText != null) {
            setFilterText(sortText, "排序", false);
        }
        // The cleared filter uses 0 in both numeric slots and "0" for brand and series, the same
        // "0" id that the all-brands and all-series rows carry.
        EventBus.getDefault().post(new EventOnSaleFilter(0, 0, "0", "0"));

        // 重新加载品牌车系等信息
        loadBrandList();
        // Status and sort options are rebuilt from fixed lists, while the brand list above comes
        // from a server call.
        loadStatusFilters();
        loadSortFilters();

        // Every page reloads through its own initData, not only the visible one.
        if (tabFragments != null) {
            for (int i = 0; i < tabFragments.size(); i++) {
                tabFragments.get(i).initData();
            }
        }
    }

    /**
     * Must run after initView, since it appends to tabFragments and uses viewPager and tabLayout,
     * all of which initView sets up.
     */
    @Override
    public void initData() {
        // 加载角标
        loadProblemCount();
        // 准备问题车等不同车型页面
        Bundle bundle = new Bundle();

        // Each page gets its own Bundle with a problem_type value. The six adds must stay in the
        // order of tabTitles, because the pager adapter pairs pages and titles by index.
        bundle.putInt("problem_type", 1);
        tabFragments.add(OnSaleCarFragment.newInstance(bundle));

        Bundle bundle2 = new Bundle();
        bundle2.putInt("problem_type", -16);
        tabFragments.add(CarListFragment2.newInstance(bundle2));

        Bundle bundle3 = new Bundle();
        bundle3.putInt("problem_type", -2);
        tabFragments.add(ProblemCarFragment.newInstance(bundle3));

        Bundle bundle4 = new Bundle();
        bundle4.putInt("problem_type", 3);
        tabFragments.add(ProblemCarFragment.newInstance(bundle4));

        Bundle bundle5 = new Bundle();
        bundle5.putInt("problem_type", 2);
        tabFragments.add(ProblemCarFragment.newInstance(bundle5));

        Bundle bundle6 = new Bundle();
        bundle6.putInt("problem_type", 4);
        tabFragments.add(ProblemCarFragment.newInstance(bundle6));

        // The child fragment manager ties the pages to this fragment's lifecycle rather than to
        // the activity's.
        pagerAdapter = new TitledFragmentPagerAdapter(getChildFragmentManager());
        pagerAdapter.setItemsWithTitles(tabFragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setScanScroll(true);
        // currentTab is still 0 on a first call, so the pager opens on the first page.
        viewPager.setCurrentItem(currentTab);
        // An offscreen limit equal to the page count keeps all six pages alive, so switching tabs
        // does not recreate them or drop their lists.
        viewPager.setOffscreenPageLimit(tabFragments.size());

        // 设置Tabs
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views must be set
        // after it; custom views set earlier would be lost.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // updateTab later looks up the title and flag views inside these custom views, and
            // leaves a tab unstyled if it lacks them.
            tabLayout.getTabAt(i).setCustomView(pagerAdapter.createTabView(getContext(), i));
        }

        // Styles the starting tab directly instead of waiting for a page-change callback.
        setTabSelected(currentTab, true);

        // 设置品牌车系数据
        loadBrandList();
    }


    @Override
    public void onLeftClick() {
        super.onLeftClick();
        // The base activity is passed as the Context for starting the search screen.
        SearchCarActivity.start((Context) getBaseActivity());
    }
    
    @Override
    public void onRightClick() {
        super.onRightClick();
        MobclickAgent.onEvent(getContext(), "2_1_3");
        // Tapping the right title button opens the batch popup, or closes it if it is already
        // showing.
        onBatchButtonClick();
    }

    /**
     * 初始化批量刷新的弹出框
     */
    private void initBatchPopup() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated without a parent, because the view becomes the popup's content.
        View contentView = inflater.inflate(R.layout.layout_batch_marketing_pop_win, null);
        XRecyclerView recyclerView =
                (XRecyclerView) ViewUtils.findView(contentView, R.id.batch_generalize_rv_popup);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh and load-more are switched off in every popup list, since these lists
        // are filled in one go.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        batchAdapter = new BatchPopAdapter(getContext());
        recyclerView.setAdapter(batchAdapter);
        batchAdapter.setData(batchItems, false);
        batchAdapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes first, even when the tag is missing and no action starts.
                dismissBatchPopup();
                if (batchItems != null && view.getTag() != null) {
                    // The row's tag is read as its index in batchItems; a missing tag or a
                    // negative index starts nothing.
                    int index = (int) view.getTag();
                    if (index >= 0) {

                        int type = batchItems.get(index).getType();

                        BatchRefreshCarListActivity.start(getContext(), type);
                    }
                }
            }
        });

        // The window is a fixed 160 by 211 dp, unlike the filter popups, which span the full
        // width.
        batchPopup = new AnchoredPopup(contentView,
                DisplayUtil.dpToPx(getContext(), 160),
                DisplayUtil.dpToPx(getContext(), 211), true);
        batchPopup.setBackgroundDrawable(new BitmapDrawable());
        batchPopup.setOutsideTouchable(true);
        batchPopup.update();
    }

    /**
     * 初始化品牌车系的弹出框
     */
    private void initCarTypePopup() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = inflater.inflate(R.layout.layout_car_type_filter_pop_win, null);
        contentView.setBackgroundColor(getResources().getColor(R.color.white));
        XRecyclerView recyclerView =
                (XRecyclerView) ViewUtils.findView(contentView, R.id.car_type_filter_rv_popup);
        // The same content view holds both the brand list and the series list. Only the brand list
        // is set up here; showSeriesList sets up the series list later.
        seriesRecyclerView = (XRecyclerView) ViewUtils.findView(contentView, R.id.car_series_filter_rv_popup);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        // The adapter starts with only the all-brands head row, so the popup has a row before
        // loadBrandList answers.
        brandAdapter = new CarBrandFilterAdapter(getActivity(), createAllBrandItem(), new IndexListener() {
            @Override
            public void onIndexChanged(int index) {
                // A null brand at that index is ignored.
                EntityFilterCarBrand brand = brandAdapter.getBrand(index);
                if (brand != null) {
                    // Picking the head row clears the brand filter. It broadcasts -1 and -1 in the
                    // numeric slots with the head's id as brand and "0" as series, closes the
                    // popup and hides the series column.
                    if (brand.isHead()) {
                        // 发出广播
                        EventBus.getDefault().post(new EventOnSaleFilter(
                                -1, -1, brand.getBrandid(), "0"));
                        EventBus.getDefault().post(new EventRefreshCount(EventRefreshCount.TYPE_REFRESH_CAR_LIST));
                        dismissPopup(carTypePopup);
                        // The label returns to a default text in grey.
                        setFilterText(carTypeText, "车型筛选", false);
                        if (seriesRecyclerView != null) {
                            seriesRecyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        // Picking any other brand keeps the popup open and shows that brand's
                        // series, so no filter is sent until a series row is picked.
                        selectedBrandId = brand.getBrandid();
                        selectedBrandName = brand.getBrandname();

                        // 显示车系信息列表
                        showSeriesList();
                    }
                }
            }
        });
        recyclerView.setAdapter(brandAdapter);

        // Popup height is the screen height minus 155 dp. For example, on a 1920 px screen where
        // 155 dp converts to 465 px, the popup is 1455 px tall.
        int rcvHeight = DisplayUtil.getScreenHeight(getActivity())
                - DisplayUtil.dpToPx(getActivity(), 155);
        // An ExpandablePopup stored in an AnchoredPopup field, so all four popups share the same
        // show, dismiss and toggle helpers.
        carTypePopup = new ExpandablePopup(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                rcvHeight, false);
        // Rotates the arrow back whenever the popup closes, including closes from item picks, page
        // changes and onPause that bypass toggleFilterPopup.
        carTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                animateArrow(carTypeArrow, false);
            }
        });
        carTypePopup.setAnimationStyle(R.style.popwin_anim_style);
        carTypePopup.update();
    }

    /**
     * Shows the series column for selectedBrandId, which the brand click handler sets just before
     * calling this method.
     */
    private void showSeriesList() {
        if (seriesRecyclerView != null) {
            seriesRecyclerView.setVisibility(View.VISIBLE);
            if (!seriesLoaded) {
                seriesLoaded = true;
                final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(OrientationHelper.VERTICAL);
                seriesRecyclerView.setLayoutManager(layoutManager);
                seriesRecyclerView.setPullRefreshEnabled(false);
                seriesRecyclerView.setLoadingMoreEnabled(false);

                seriesAdapter = new CarSeriesFilterAdapter(getActivity(), new IndexListener() {
                    @Override
                    public void onIndexChanged(int index) {
                        // A series pick sends the kept selectedBrandId together with the picked
                        // row's id; the all-series head row has id "0".
                        EntityFilterCarBrand item = seriesAdapter.getBrand(index);
                        if (item != null) {
                            // 发出广播
                            EventBus.getDefault().post(new EventOnSaleFilter(
                                    -1, -1, selectedBrandId, item.getBrandid()));
                            EventBus.getDefault().post(new EventRefreshCount(EventRefreshCount.TYPE_REFRESH_CAR_LIST));
                            dismissPopup(carTypePopup);
                            // For example, with brand B selected, the all-series row shows "B" and
                            // any other row shows the series name; both are highlighted.
                            setFilterText(carTypeText,
                                    "0".equals(item.getBrandid()) ? selectedBrandName : item.getBrandname(), true);
                        }
                    }
                });
                seriesRecyclerView.setAdapter(seriesAdapter);
            }
            // Runs on every call, so switching brands reloads the series; an empty selectedBrandId
            // sends no request and leaves the old rows.
            loadSeriesList(selectedBrandId);
        }
    }

    /**
     * 初始化推广状态的弹出框
     */
    private void initMarketingPopup() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = inflater.inflate(R.layout.layout_car_type_filter_pop_win, null);
        contentView.setBackgroundColor(getResources().getColor(R.color.white));
        // Taps on the content view itself, outside the list rows, close the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup(marketingPopup);
            }
        });
        XRecyclerView recyclerView =
                (XRecyclerView) ViewUtils.findView(contentView, R.id.car_type_filter_rv_popup);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        // The sort popup uses the same adapter class with a different option list.
        statusAdapter = new MarketingFilterAdapter(getActivity(),
                new MarketingFilterAdapter.OnStatusSelectedListener() {
                    @Override
                    public void onStatusSelected(EntityCarStatusType status) {
                        // 发出广播
                        EventBus.getDefault().post(new EventOnSaleFilter(status.getType(), -1, null, null));
                        // Sent after the filter event, which holds the marketing type in the first
                        // numeric slot, -1 in the second, and null brand and series; this event
                        // makes the current page reload.
                        EventBus.getDefault().post(new EventRefreshCount(EventRefreshCount.TYPE_REFRESH_CAR_LIST));
                        dismissPopup(marketingPopup);
                        // Type 0 is the all-states row, which returns the label to its default
                        // text in grey; any other type shows its name highlighted.
                        boolean isDefault = status.getType() == 0;
                        setFilterText(marketingText, isDefault ? "推广状态" : status.getName(), !isDefault);
                    }
                }

        );
        recyclerView.setAdapter(statusAdapter);
        // Called after statusAdapter is assigned, because loadStatusFilters does nothing while the
        // adapter is null.
        loadStatusFilters();

        int rcvHeight = DisplayUtil.getScreenHeight(getActivity())
                - DisplayUtil.dpToPx(getActivity(), 155);
        marketingPopup = new AnchoredPopup(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                rcvHeight, false);
        marketingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                animateArrow(marketingArrow, false);
            }
        });

        marketingPopup.setAnimationStyle(R.style.popwin_anim_style);
        marketingPopup.update();
    }

    /**
     * 初始化排序的弹出框
     */
    private void initSortPopup() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = inflater.inflate(R.layout.layout_car_type_filter_pop_win, null);
        contentView.setBackgroundColor(getResources().getColor(R.color.white));
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup(sortPopup);
            }
        });
        XRecyclerView recyclerView =
                (XRecyclerView) ViewUtils.findView(contentView, R.id.car_type_filter_rv_popup);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        sortAdapter = new MarketingFilterAdapter(getActivity(),
                new MarketingFilterAdapter.OnStatusSelectedListener() {
                    @Override
                    public void onStatusSelected(EntityCarStatusType status) {
                        // 发出广播
                        EventBus.getDefault().post(new EventOnSaleFilter(-1, status.getType(), null, null));
                        // Sent after the filter event, which puts the sort type in the second
                        // numeric slot and -1 in the first, the reverse of the marketing handler.
                        EventBus.getDefault().post(new EventRefreshCount(EventRefreshCount.TYPE_REFRESH_CAR_LIST));
                        dismissPopup(sortPopup);
                        boolean isDefault = status.getType() == 0;
                        setFilterText(sortText, isDefault ? "排序" : status.getName(), !isDefault);
                    }
                }

        );
        recyclerView.setAdapter(sortAdapter);
        // Runs after sortAdapter exists; with a null adapter, loadSortFilters would drop the list.
        loadSortFilters();

        int rcvHeight = DisplayUtil.getScreenHeight(getActivity())
                - DisplayUtil.dpToPx(getActivity(), 155);
        sortPopup = new AnchoredPopup(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                rcvHeight, false);
        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                animateArrow(sortArrow, false);
            }
        });

        sortPopup.setAnimationStyle(R.style.popwin_anim_style);
        sortPopup.update();
    }

    /**
     * Opening rotates the arrow from 0 to 180 degrees; closing rotates it from 180 to 360, which
     * ends at the same angle as the start. fillAfter keeps the end angle after the 300 ms linear
     * run, so the arrow stays flipped while the popup is open.
     */
    private void animateArrow(ImageView arrow, boolean open) {
        if (arrow != null) {
            RotateAnimation rotateAnimation;
            if (open) {
                rotateAnimation = new RotateAnimation(0, 180,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            } else {
                rotateAnimation = new RotateAnimation(180, 360,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            }
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(300);
            rotateAnimation.setRepeatCount(0);
            rotateAnimation.setFillAfter(true);
            arrow.setAnimation(rotateAnimation);
            arrow.startAnimation(rotateAnimation);
        }
    }

    /**
     * Empty text leaves the label untouched. highlight picks black_1 for an active filter and
     * gray_1 for a default label.
     */
    private void setFilterText(TextView view, String text, boolean highlight) {
        if (view != null && !TextUtils.isEmpty(text)) {
            view.setText(text);
            view.setTextColor(getResources().getColor(highlight ? R.color.black_1 : R.color.gray_1));
        }
    }

    /**
     * Only the batch popup closes when the fragment becomes hidden; the filter popups close on
     * page changes and in onPause.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            dismissBatchPopup();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The old tab is unstyled only when the page really changed, and then the new tab is
        // styled.
        if (currentTab != position) {
            setTabSelected(currentTab, false);
        }
        setTabSelected(position, true);
        currentTab = position;

        // The filter bar and its popups belong to the first page only, so the other pages hide the
        // bar and close any open filter popup.
        if (position == 0) {
            filterLayout.setVisibility(View.VISIBLE);
        } else {
            filterLayout.setVisibility(View.GONE);
            dismissPopup(carTypePopup);
            dismissPopup(marketingPopup);
            dismissPopup(sortPopup);
        }
        // Hides the new page's badge unless it is page 1. setTabSelected above has already hidden
        // the flags of both the old and the new tab.
        if (currentTab != 1) {
            setTabBadge(currentTab, false);
        }

        // 更新标题栏右侧显示
        reportTabInfo(position, getPageTitle());

        // 根据不同的页面，增加统计
        switch (position) {
            // Each page logs its own analytics event id; positions above 5 log nothing.
            case 0:
                MobclickAgent.onEvent(getActivity(), "2_1");
                break;
            case 1:
                MobclickAgent.onEvent(getActivity(), "2_2");
                break;
            case 2:
                MobclickAgent.onEvent(getActivity(), "2_3");
                break;
            case 3:
                MobclickAgent.onEvent(getActivity(), "2_4");
                break;
            case 4:
                MobclickAgent.onEvent(getActivity(), "2_5");
                break;
            case 5:
                MobclickAgent.onEvent(getActivity(), "2_6");
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing unless this fragment is the visible one. The centre title is set only when the
     * page title is non-empty. The right button gets the batch text with code 1021 on page 0, and
     * code 1099 with null text on the other pages.
     */
    private void reportTabInfo(int position, String pageTitle) {
        if (getUserVisibleHint()) {
            BaseActivity activity = getBaseActivity();
            if (activity != null) {
                if (!TextUtils.isEmpty(pageTitle)) {
                    activity.setTitleCenter(1031, pageTitle);
                }
                // A negative position updates only the centre title and leaves the right button
                // as it is. The delete event relies on this.
                if (position >= 0) {
                    boolean needBatch = position == 0;
                    if (needBatch) {
                        activity.setTitleRight(1021, "批量推广");
                    } else {
                        activity.setTitleRight(1099, null);
                    }
                }
            }
        }
    }

    /**
     * 是否有默认在售的车
     */
    public boolean hasPendingCars() {
        // True only on page 0 while that page's getTabIndex() is above 0; false before
        // tabFragments has pages.
        return currentTab == 0 && currentFragment() != null
                && currentFragment().getTabIndex() > 0;
    }

    /**
     * 根据选择的Tab获取
     */
    @Override
    public String getPageTitle() {
        // Returns an empty string when no page exists at currentTab, which reportTabInfo takes as
        // a reason to leave the centre title unchanged.
        return currentFragment() != null ? currentFragment().getPageTitle() : "";
    }

    /**
     * 获取当前的页面
     */
    private BaseCarFragment currentFragment() {
        // A bounds-checked lookup that returns null before initData fills tabFragments, or when
        // currentTab is out of range.
        return tabFragments != null && currentTab >= 0 && currentTab < tabFragments.size()
                ? tabFragments.get(currentTab) : null;
    }

    /**
     * Passes visible as false, so styling a tab also hides its badge flag.
     */
    private void setTabSelected(int index, boolean selected) {
        updateTab(index, selected, false, null);
    }

    /**
     * Uses currentTab to keep the colour consistent while switching only the badge flag.
     */
    private void setTabBadge(int index, boolean visible) {
        updateTab(index, index == currentTab, visible, null);
    }

    /**
     * Renames a tab and keeps its selection colour; like setTabSelected, it also hides the badge
     * flag.
     */
    private void setTabTitle(int index, String text) {
        updateTab(index, index == currentTab, false, text);
    }

    /**
     * 更新Tab标题按钮样式
     */
    private void updateTab(int index, boolean selected, boolean visible, String text) {
        // Ignored when there is no tabLayout or the index is out of range; for example, with six
        // tabs, -1 or 6 changes nothing.
        if (tabLayout != null && index >= 0 && index <= tabLayout.getTabCount() - 1) {
            TabLayout.Tab tab = tabLayout.getTabAt(index);
            View customTabView = tab.getCustomView();
            if (customTabView != null) {
                TextView tabText = (TextView) ViewUtils.findView(customTabView, R.id.item_tab_layout_tv_title);
                View tabFlagView = ViewUtils.findView(customTabView, R.id.item_tab_layout_v_flag);
                // The custom view needs both the flag and the title view, or the tab is left as it
                // is.
                if (tabFlagView != null && tabText != null) {
                    tabFlagView.setVisibility(visible ? View.VISIBLE : View.GONE);
                    tabText.setTextColor(getResources()
                            .getColor(selected ? R.color.blue_2 : R.color.gray_1));
                    // A null or empty text keeps the current title.
                    if (!TextUtils.isEmpty(text)) {
                        tabText.setText(text);
                    }
                }
            }
        }
    }

    /**
     * 加载问题车信息
     */
    private void loadProblemCount() {
        // Skipped when the fragment has no context. The callback is asynchronous and updates the
        // badge only for a valid response.
        if (getContext() != null) {
            // The request carries a value read with SpUtil.getString2 under these two keys, or an
            // empty string when none is stored.
            ReqManager.getInstance().reqProblemCount(
                    SpUtil.getString2(getContext(),
                            "refresh_time_key",
                            "problem_refresh_key", ""),
                    new HttpClient.Callback<RespGetProblemCount>() {
                        @Override
                        public void onSuccess(RespGetProblemCount response) {
                            if (isValid(response)) {
                                // Page 1's badge shows when the count is above zero, and hides at
                                // zero or below.
                                setTabBadge(1, response.getResult() > 0);
                            }
                        }

                        @Override
                        public void onFailure(RespGetProblemCount response) {
                            isInvalid(response);
                        }
                    });
        }
    }

    /**
     * 加载在售品牌列表
     */
    private void loadBrandList() {
        // The callback rebuilds the brand list from scratch and replaces the adapter contents;
        // with no adapter, the result is dropped.
        ReqManager.getInstance().reqOnSaleBrandList(
                new HttpClient.Callback<RespOnSaleBrandList>() {
                    @Override
                    public void onSuccess(RespOnSaleBrandList response) {
                        if (isValid(response) && brandAdapter != null) {
                            List<EntityFilterCarBrand> brandList = createAllBrandItem();
                            if (brandList != null) {
                                // Server brands go after the head row, so the all-brands row stays
                                // at index 0 after each reload.
                                brandList.addAll(response.getResult());
                                brandAdapter.setData(brandList, true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(RespOnSaleBrandList response) {
                        isInvalid(response);
                    }
                }
        );
    }

    /**
     * 创建总的品牌列表用
     */
    private List<EntityFilterCarBrand> createAllBrandItem() {
        // Returns a fresh list on each call, holding one head row with id "0" that the brand click
        // handler treats as clearing the brand filter.
        List<EntityFilterCarBrand> list = new ArrayList<>();
        EntityFilterCarBrand brand = new EntityFilterCarBrand();
        brand.setHead(true);
        brand.setBrandid("0");
        brand.setBrandname("全部品牌");
        brand.setCount("");
        brand.setKey("");
        list.add(brand);
        return list;
    }

    /**
     * 加载推广状态
     */
    private void loadStatusFilters() {
        // Fixed options, not a server call. The number is the type broadcast on selection, and 0
        // marks the reset row; the display order does not follow the type numbers.
        List<EntityCarStatusType> types = new ArrayList<>();
        types.add(new EntityCarStatusType("全部状态", 0));
        types.add(new EntityCarStatusType("精准推广中", 4));
        types.add(new EntityCarStatusType("置顶中", 6));
        types.add(new EntityCarStatusType("预约刷新中", 2));
        types.add(new EntityCarStatusType("未精准推广", 3));
        types.add(new EntityCarStatusType("未置顶", 5));
        types.add(new EntityCarStatusType("未预约刷新", 1));
        // Before initMarketingPopup has created the adapter, this list is dropped.
        if (statusAdapter != null) {
            statusAdapter.setData(types, true);
        }
    }

    /**
     * 加载排序方式
     */
    private void loadSortFilters() {
        // Same pattern as the status list: type 0 is the reset row, and the list is dropped while
        // sortAdapter is null.
        List<EntityCarStatusType> types = new ArrayList<>();
        types.add(new EntityCarStatusType("默认", 0));
        types.add(new EntityCarStatusType("按刷新时间由新到旧", 4));
        types.add(new EntityCarStatusType("按刷新时间由旧到新", 1));
        types.add(new EntityCarStatusType("按创建时间由新到旧", 3));
        types.add(new EntityCarStatusType("按创建时间由旧到新", 2));
        if (sortAdapter != null) {
            sortAdapter.setData(types, true);
        }
    }

    /**
     * 加载车系列表
     */
    private void loadSeriesList(String brandId) {
        // An empty brand id sends no request.
        if (!TextUtils.isEmpty(brandId)) {
            ReqManager.getInstance().reqOnSaleSeriesList(
                    new HttpClient.Callback<RespOnSaleBrandList>() {
                        @Override
                        public void onSuccess(RespOnSaleBrandList response) {
                            if (isValid(response) && response.getResult() != null
                                    && seriesAdapter != null) {
                                // Inserts an all-series head row with id "0" at index 0 of the
                                // response's own list before handing that list to the adapter, so
                                // the series handler shows the brand name for this row.
                                EntityFilterCarBrand brand = new EntityFilterCarBrand();
                                brand.setHead(true);
                                brand.setBrandid("0");
                                brand.setBrandname("全部车系");
                                brand.setCount("");
                                brand.setKey("");
                                response.getResult().add(0, brand);
                                seriesAdapter.setData(response.getResult(), true);
                            }
                        }

                        @Override
                        public void onFailure(RespOnSaleBrandList response) {
                            isInvalid(response);
                        }
                    },
                    brandId);
        }
    }

    /**
     * Closes the first open popup in the order batch, car type, marketing, sort, and returns true.
     * Only one popup closes per call; when none is open, the base class decides.
     */
    @Override
    public boolean isLoadingEnabled() {
        if (batchPopup != null && batchPopup.isPopupShowing()) {
            dismissBatchPopup();
        } else if (carTypePopup != null && carTypePopup.isPopupShowing()) {
            dismissPopup(carTypePopup);
        } else if (marketingPopup != null && marketingPopup.isPopupShowing()) {
            dismissPopup(marketingPopup);
        } else if (sortPopup != null && sortPopup.isPopupShowing()) {
            dismissPopup(sortPopup);
        } else {
            return super.isLoadingEnabled();
        }
        return true;
    }

    /**
     * 批量按钮点击处理
     */
    private void onBatchButtonClick() {
        if (batchPopup != null && batchPopup.isPopupShowing()) {
            dismissBatchPopup();
        } else {
            showBatchPopup();
        }
    }

    private void dismissBatchPopup() {
        if (batchPopup != null) {
            batchPopup.dismissIfShowing();
        }
    }

    /**
     * 显示（批量按钮）分段的popupWin
     */
    private void showBatchPopup() {
        // 先关闭筛选的弹出框
        dismissPopup(carTypePopup);
        dismissPopup(marketingPopup);
        dismissPopup(sortPopup);

        // Shows only when there are batch items, anchored under the title bar's right text view,
        // so getBaseActivity must return an activity with a title bar at this point.
        if (batchPopup != null && batchItems != null && batchItems.size() > 0) {
            BaseActivity activity = getBaseActivity();
            batchPopup.showDropDown(activity.getTitleBar().getRightTextView());
        }
    }

    /**
     * Keeps at most one popup on screen. It closes the batch popup and the two other filter
     * popups, chosen by identity, before dropping this one below filterLayout.
     */
    private void showFilterPopup(AnchoredPopup popup) {
        if (popup != null) {
            dismissBatchPopup();
            if (popup == carTypePopup) {
                dismissPopup(marketingPopup);
                dismissPopup(sortPopup);
            }
            if (popup == marketingPopup) {
                dismissPopup(carTypePopup);
                dismissPopup(sortPopup);
            }
            if (popup == sortPopup) {
                dismissPopup(carTypePopup);
                dismissPopup(marketingPopup);
            }

            popup.showDropDown(filterLayout);
        }
    }

    /**
     * The arrow rotation follows the popup state; when closing, the popup's dismiss listener also
     * rotates the arrow back.
     */
    private void toggleFilterPopup(AnchoredPopup popup, ImageView arrow) {
        if (popup != null && popup.isPopupShowing()) {
            dismissPopup(popup);
            animateArrow(arrow, false);
        } else {
            showFilterPopup(popup);
            animateArrow(arrow, true);
        }
    }

    private void dismissPopup(AnchoredPopup popup) {
        if (popup != null) {
            popup.dismissIfShowing();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPause() {
        // All four popups close on pause, and the dismiss listeners of the three filter popups
        // reset their arrows.
        super.onPause();
        dismissPopup(carTypePopup);
        dismissPopup(marketingPopup);
        dismissPopup(sortPopup);
        dismissBatchPopup();
    }

    // ========================刷新加载处理==============================================

    /**
     * EventBus回调，接受事件：
     * 1. 传递问题车的校验状态
     * 2. 传递车从问题车中删除
     * 3. 传递某列表的数目（在售、问题等数目）
     * 4. 刷新当前列表
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void eventRefreshCount(EventRefreshCount count) {
        // A null event is ignored, and unlisted types have no effect; delivery on the main thread
        // lets the view updates below run directly.
        if (count != null) {
            if (count.getType() == EventRefreshCount.TYPE_REFRESH_TIP) {
                // 重新加载问题车提示
                loadProblemCount();
            } else if (count.getType() == EventRefreshCount.TYPE_REFRESH_TIP_GONE) {
                // 设置隐藏标示
                setTabBadge(1, false);
            } else if (count.getType() == EventRefreshCount.TYPE_REFRESH_COUNT_DEL) {
                // 删除某辆车信息
                if (tabFragments != null && currentTab >= 0
                        && currentTab < tabFragments.size()) {
                    // Only the current page loses the car. The page then replays its own selection
                    // with onItemClick(getTabIndex() - 1), so tab index 3 replays item 2, and the
                    // title update with -1 changes only the centre title.
                    BaseCarFragment car = tabFragments.get(currentTab);
                    car.removeCar(count.getUCarId());

                    // 模拟出选中事件，刷新页面车条数显示
                    car.onItemClick(car.getTabIndex() - 1);

                    // 更新标题栏右侧显示
                    reportTabInfo(-1, getPageTitle());
                }
            } else if (count.getType() == EventRefreshCount.TYPE_REFRESH_COUNT) {
                // 更新当前列表的车条数目
                reportTabInfo(currentTab, getPageTitle());
            } else if (count.getType() == EventRefreshCount.TYPE_REFRESH_CAR_LIST) {
                // 刷新当前页面
                BaseCarFragment carFragment = currentFragment();
                // Only the current page reloads; the filter popups send this type after every
                // pick.
                if (carFragment != null) {
                    carFragment.refreshList();
                }
            }
        }
    }
}
