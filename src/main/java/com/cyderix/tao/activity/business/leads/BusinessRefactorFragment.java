/*
 * Hosts two lead lists in a pager and a drop-down filter popup shown under the host activity's
 * title bar: page 0 holds FirstLeadsFragment (type 10) and page 1 holds SecondLeadsFragment (type
 * 20). currentType follows the selected page, and swipes, title-bar radio changes and pushed
 * EventBus events keep the pager, the title bar and currentType in step. requestOptions loads the
 * popup's option list for currentType. Each selection change stores filterValues and asks the
 * server for a match count, which decides whether the finish button is enabled. Finishing posts an
 * EventBizFilter with currentType and filterValues, and only the child whose TYPE_CODE matches
 * applies it and reloads.
 */
package com.cyderix.tao.activity.business.leads;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseFragment;
import com.cyderix.tao.adapter.BizFilterCategoryAdapter;
import com.cyderix.tao.adapter.ListFragmentPagerAdapter;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetSJOptions;
import com.cyderix.tao.entity.resp.RespGetSJQueryCount;
import com.cyderix.tao.util.ViewUtils;
import com.cyderix.tao.widget.AnchoredPopup;
import com.cyderix.tao.widget.MViewPager;
import com.cyderix.tao.widget.TitleBarView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Map;

public class BusinessRefactorFragment extends BaseFragment implements ViewPager.OnPageChangeListener, BizFilterCategoryAdapter.OnFilterChangeListener, TitleBarView.TitleBarListener {

    private View rootView;
    private TitleBarView titleBar;
    private MViewPager viewPager;
    private ListFragmentPagerAdapter pagerAdapter;
    private AnchoredPopup filterPopup;
    private BizFilterCategoryAdapter filterAdapter;
    private TextView finishView;
    /**
     * Latest selection reported by the filter adapter. It is null before the first selection and
     * again after every page switch, and while it is null requestQueryCount sends nothing.
     */
    private Map<String, String> filterValues;
    /**
     * Type code used for option, count and filter requests. It starts at 10 to match page 0, and
     * only switchType changes it.
     */
    private int currentType = FirstLeadsFragment.TYPE_CODE;
    /**
     * Children in pager order. The list is built lazily by initData and is null until then, which
     * getFragment reports as having no child at any position.
     */
    private ArrayList<BaseFragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_business_refactor;
    }

    @Override
    protected void initView(View view) {
        rootView = view;
        // viewPager must be assigned before initViewPager uses it, and initFilterPopup creates
        // filterAdapter and finishView, so initData's option request depends on initView having
        // run first.
        viewPager = (MViewPager) findView(rootView, R.id.frg_business_refactor_vp);
        initViewPager();
        initFilterPopup();

        // Registered here once and released in onDestroy; a recreated view keeps the
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onVisibleLoad() {
        super.onVisibleLoad();
        // Reloads both children each time this fragment becomes visible. Before initData has built
        // the list, getFragment returns null and nothing is reloaded.
        if (getFragment(0) != null)
            getFragment(0).initData();
        if (getFragment(1) != null)
            getFragment(1).initData();
    }

    @Override
    public void initData() {
        // The null check makes the body run once per instance. It creates both children, gives
        // them to the pager adapter and loads options for the initial type without submitting a
        // selection.
        if (fragments == null) {
            fragments = new ArrayList<BaseFragment>();
            fragments.add(new FirstLeadsFragment());
            fragments.add(new SecondLeadsFragment());
            pagerAdapter.replaceItems(fragments);
            requestOptions(currentType, false);
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        pagerAdapter = new ListFragmentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setScanScroll(true);
        // The title bar belongs to the host activity and may be null. In that case radio changes
        // are never received here, and page changes do not update any radio.
        titleBar = getBaseActivity().getTitleBar();
        if (titleBar != null) {
            titleBar.setRadioListener(this);
        }
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // The title-right "筛选" toggles the filter popup: it opens it when hidden and closes it
        // when showing.
        togglePopup();
    }

    /**
     * 初始化FilterPopup
     */
    private void initFilterPopup() {
        // Inflated with a null parent, so the popup's own width and height set the root size.
        ViewGroup container = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_biz_filter_popup, null);
        XRecyclerView recyclerView = (XRecyclerView) ViewUtils.findView(container, R.id.biz_filter_pop_rv);
        TextView resetView = (TextView) ViewUtils.findView(container, R.id.biz_filter_pop_tv_reset);
        finishView = (TextView) ViewUtils.findView(container, R.id.biz_filter_pop_tv_finish);
        resetView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reset reloads the options for the current type with refresh set to true, so the
                // adapter's submitSelection runs after the fresh data has been set.
                requestOptions(currentType, true);
            }
        });
        finishView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The event carries the type code, and each child ignores filters for other types,
                // so only the list on the current page reloads.
                EventBus.getDefault().post(new EntityEvent.EventBizFilter(currentType, filterValues));
                dismissPopup();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        filterAdapter = new BizFilterCategoryAdapter(getActivity(), this);
        recyclerView.setAdapter(filterAdapter);

        // Height is the screen height minus 70 dp converted by DisplayUtil. For example, if 70 dp
        // converts to 210 px on a 1920 px screen, the popup is 1710 px tall.
        int popupHeight = DisplayUtil.getScreenHeight(getActivity())
                - DisplayUtil.dpToPx(getActivity(), 70.0f);
        filterPopup = new AnchoredPopup(container, ViewGroup.LayoutParams.MATCH_PARENT,
                popupHeight, false);
        filterPopup.setAnimationStyle(R.style.popwin_anim_style);
        filterPopup.setTouchable(true);
        filterPopup.update();
    }

    /**
     * 请求筛选列表
     *
     * @param type
     */
    private void requestOptions(final int type, final boolean refresh) {
        // A valid response replaces the adapter's option data, and refresh then also submits the
        // selection. A failure is passed to isInvalid and leaves the old options in place.
        ReqManager.getInstance().reqSJOptions(type, new HttpClient.Callback<RespGetSJOptions>() {
            public void onSuccess(RespGetSJOptions resp) {
                if (isValid(resp)) {
                    filterAdapter.setData(resp.getResult());
                    if (refresh)
                        filterAdapter.submitSelection();
                }
            }

            public void onFailure(RespGetSJOptions resp) {
                isInvalid(resp);
            }
        });
    }

    /**
     * 请求结果数量
     */
    private void requestQueryCount(int type, Map<String, String> args) {
        // A null selection sends nothing and leaves the finish button's text and enabled state as
        // they were.
        if (args != null) {
            // The button is disabled while counting, so finish cannot post a filter before the
            // count arrives. If the request fails or the result is null, the button stays in this
            // disabled querying state.
            finishView.setText("查询中...");
            finishView.setEnabled(false);
            ReqManager.getInstance().reqSJQueryCount(type, args, new HttpClient.Callback<RespGetSJQueryCount>() {
                public void onSuccess(RespGetSJQueryCount resp) {
                    if (isValid(resp)) {
                        if (resp.getResult() != null) {
                            // A count above zero enables finish and labels it as done. Zero shows
                            // the no-match text and keeps the button disabled, so an empty filter
                            // cannot be submitted.
                            finishView.setEnabled(resp.getResult().getCount() > 0);
                            finishView.setText(resp.getResult().getCount() > 0 ? "完成"
                                    : "无符合条件的商机");
                        }
                    }
                }

                public void onFailure(RespGetSJQueryCount resp) {
                    isInvalid(resp);
                }
            });
        }
    }

    @Override
    public void onSelectionChanged(Map<String, String> mapArgs) {
        // The adapter's map is stored as given. It is used now for the count and later by the
        // finish event and by showPopup's delayed count.
        filterValues = mapArgs;
        requestQueryCount(currentType, filterValues);
    }

    /**
     * 当滑动到其它Fragment时隐藏Popup
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            dismissPopup();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }


    @Override
    public void onPageSelected(int position) {
        if (titleBar != null)
            titleBar.selectCenterRadio(position);
        // Switching pages reloads the options for the new type and clears filterValues, so the
        // other type's selection is not carried over.
        switchType(position);
    }

    @Override
    public void onRadioChanged(int position) {
        // Moving the pager fires onPageSelected when the page changes, and that calls switchType.
        // The popup is closed because its options belong to the type being left.
        viewPager.setCurrentItem(position);
        dismissPopup();
    }

    private void switchType(int position) {
        // Positions other than 0 and 1 leave currentType unchanged, but the selection is still
        // cleared and options are still reloaded.
        if (position == 0) {
            currentType = FirstLeadsFragment.TYPE_CODE;
            MobclickAgent.onEvent(getActivity(),"1_1");
        } else if (position == 1) {
            currentType = SecondLeadsFragment.TYPE_CODE;
            MobclickAgent.onEvent(getActivity(),"1_2");
        }
        filterValues = null;
        requestOptions(currentType, false);
    }

    @Override
    public boolean isLoadingEnabled() {
        // While the popup is showing, this closes it and returns true without consulting the base
        // class.
        if (filterPopup != null && filterPopup.isPopupShowing()) {
            dismissPopup();
            return true;
        }
        return super.isLoadingEnabled();
    }

    /**
     * 筛选条件界面显示/隐藏
     */
    private void togglePopup() {
        if (filterPopup != null) {
            if (filterPopup.isPopupShowing())
                dismissPopup();
            else
                showPopup();
        }
    }

    /**
     * 隐藏Popup
     */
    private void dismissPopup() {
        if (filterPopup != null)
            filterPopup.dismissIfShowing();
    }

    /**
     * 显示Popup
     */
    private void showPopup() {
        if (filterPopup != null) {
            filterPopup.showDropDown(titleBar);
            // The count runs 300 ms after the popup is shown, through the pager's message queue.
            // It reads currentType and filterValues when it runs, and it sends nothing while no
            // selection exists.
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestQueryCount(currentType, filterValues);
                }
            }, 300);
        }
    }

    /**
     * ============================= EventBus的处理 ============================
     */

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void eventHandleBusiness(EntityEvent.EventHandleBusiness event) {
        ToastUtil.log("收到推送", "====跳转2" + event.getType());
        if (event != null) {
            // Type 7001 reloads every existing child. Types 7002 and 7003 select page 0 or page 1
            // and reload that page.
            if (event.getType() == 7001) {
                if (fragments != null)
                    for (int i = 0; i < fragments.size(); i++) {
                        if (getFragment(i) != null)
                            getFragment(i).initData();
                    }
            } else if (event.getType() == 7002) {
                selectFragment(0);
            } else if (event.getType() == 7003) {
                selectFragment(1);
            } else if (event.getType() == 7004) {
            }
        }
    }

    private BaseFragment getFragment(int position) {
        // Returns null for a negative or out-of-range position, or before initData has created the
        // list.
        return position >= 0 && fragments != null && position < fragments.size() ? fragments.get(position) : null;
    }

    private void selectFragment(int position) {
        // Does nothing before the children exist. setCurrentItem also triggers onPageSelected when
        // the page actually changes, which switches the type and reloads the options.
        if (getFragment(position) != null && viewPager != null) {
            viewPager.setCurrentItem(position);
            getFragment(position).initData();
        }
    }
}
