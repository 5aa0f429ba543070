/*
 * Shows the marketing figures for one car, whose id arrives in the intent, as a paged list with a
 * pinned filter bar and a "more" popup of car actions. requestPage builds each page's rows and
 * posts them to the inherited handler. detailType picks the request mode: 7 on refresh and 2 on
 * load-more, and only replies in modes 7 or 5 update the three promotion buttons and the cached
 * detail. The pinned checkboxes and the adapter's own filter row stay in step through
 * onCheckedChanged and onFilterChanged. Popup actions that need car data do nothing until the
 * first reply has filled marketingResult.
 */
package com.cyderix.tao.activity.car.marketing;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseRefreshActivity;
import com.cyderix.tao.activity.car.CarDetailActivity;
import com.cyderix.tao.activity.publish.PublishCarActivity;
import com.cyderix.tao.activity.tool.market.ShareStyleSelectActivity;
import com.cyderix.tao.adapter.MarketingDetailAdapter;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.EntityMarketingItem;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetConfirmResult;
import com.cyderix.tao.entity.resp.RespUcarInfoDetail;
import com.cyderix.tao.util.AppUtils;
import com.cyderix.tao.util.ViewUtils;
import com.cyderix.tao.widget.AnchoredPopup;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 车源营销--车源营销明细页面
 */
public class CarMarketingDetailActivity extends BaseRefreshActivity implements CompoundButton.OnCheckedChangeListener, MarketingDetailAdapter.OnFilterChangeListener {
    /**
     * Intent extra name shared by start, which writes the car id, and initViews, which reads it
     * back.
     */
    private static final String KEY_UCAR_ID = "ucar_id_key";

    /**
     * Request modes sent as the type parameter: 7 loads the full first page, 2 loads further
     * pages, 5 also lets a reply refresh the promotion header.
     */
    private final int modeFive = 5;

    private final int modeSeven = 7;

    private final int modeTwo = 2;

    /**
     * Car id for every request and launched screen; it is null when the intent lacks the extra,
     * and the edit and share actions then do nothing.
     */
    private String ucarId;

    private AnchoredPopup morePopup;
    /**
     * Starts at modeSeven; onRefresh sets it back to modeSeven and onLoadMore sets it to modeTwo.
     */
    private int detailType = modeSeven;
    /**
     * Paging cursor sent with every request and replaced by each reply's lastdate; onRefresh
     * clears it to "" so the first page is asked for afresh.
     */
    private String lastDate;
    private View filterLayout;
    /**
     * Top of the adapter's filter row, captured once; 0 means not yet captured, and the scroll
     * listener keeps trying while it stays 0.
     */
    private int scrollOffset;
    /**
     * Set by each reply; while true the scroll listener ignores movement, so the pinned filter bar
     * keeps its last visibility.
     */
    private boolean isListEmpty;
    private TextView accurateView;
    /**
     * Each flag is true only when the matching server field is exactly "1"; onClick uses them to
     * choose the type token for the promotion screens.
     */
    private boolean isMarket;
    private boolean isSetTop;
    private boolean isRefresh;
    private TextView setTopView;
    private TextView refreshView;
    private CheckBox spendCheckBox;
    private CheckBox exposureCheckBox;
    private CheckBox clickCheckBox;
    private CheckBox businessCheckBox;

    /**
     * Last detail result bound in modes 7 or 5; the set-top, modify-price and sale-out actions
     * read car data from it and do nothing while it is null.
     */
    private RespUcarInfoDetail.MarketingDetailResult marketingResult;
    private MarketingDetailAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_marketing_detail;
    }

    @Override
    public int getBackgroundColor() {
        return R.color.detail_content_bg;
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
    public void initData() {
        setTitleLeft(1012, null);
        setTitleCenter(1031, "车源营销详情");
        setTitleRight(1021, "更多");

    }

    @Override
    public void initViews() {
        MobclickAgent.onEvent(this, "2_1_1");
        // Reads the car id from the intent extra written by start; createMorePopup runs last, so
        // morePopup exists before the title-right button can open it.
        ucarId = getIntent().getStringExtra(KEY_UCAR_ID);
        super.initViews();
        createMorePopup();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The adapter is only assigned inside createAdapter, so the card click that opens the car
        // detail page is wired only if that has already run.
        if (adapter != null) {
            adapter.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CarDetailActivity.startCarDetailWithTransition(CarMarketingDetailActivity.this, ucarId, false, adapter.getPicture());
                }
            });
        }
    }

    @Override
    public void loadInitialData() {
        super.loadInitialData();
        showLoading();
        // onRefresh resets the mode to 7 and clears lastDate before the base class starts the
        // first-page request.
        onRefresh();
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        // Binds the promotion buttons and the pinned filter checkboxes on top of building the
        // adapter, and this activity handles their clicks and check changes.
        accurateView = (TextView) findView(R.id.marketing_detail_tv_accurate);
        setTopView = (TextView) findView(R.id.marketing_detail_tv_set_top);
        refreshView = (TextView) findView(R.id.marketing_detail_tv_refresh);
        accurateView.setOnClickListener(this);
        setTopView.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        //筛选view
        filterLayout = findView(R.id.item_rv_marketing_detail_layout_filter);
        spendCheckBox = (CheckBox) findView(R.id.item_rv_marketing_detail_cbx_spend);
        exposureCheckBox = (CheckBox) findView(R.id.item_rv_marketing_detail_cbx_exposure);
        clickCheckBox = (CheckBox) findView(R.id.item_rv_marketing_detail_cbx_click);
        businessCheckBox = (CheckBox) findView(R.id.item_rv_marketing_detail_cbx_business);

        spendCheckBox.setOnCheckedChangeListener(this);
        exposureCheckBox.setOnCheckedChangeListener(this);
        clickCheckBox.setOnCheckedChangeListener(this);
        businessCheckBox.setOnCheckedChangeListener(this);

        // The pinned bar stays hidden until the scroll listener finds the list's own filter row
        // above the top edge.
        filterLayout.setVisibility(View.GONE);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Running total of -dy, so it becomes more negative the further the list is scrolled
            // down from its start.
            private int scrolledDistance = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Captures the filter row's top on the first scroll-state change that finds it,
                // and only while the list has data.
                if (scrollOffset == 0 && !isListEmpty && adapter != null) {
                    View view = adapter.getFilterRoot();
                    if (view != null) {
                        scrollOffset = view.getTop();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (isListEmpty) {
                    return;
                }

                // Example: with scrollOffset 200, scrolling down 300 px gives -300 + 200 = -100 <
                // 0, so the pinned bar shows; scrolling back up 150 px gives 50 and hides it
                // again.
                scrolledDistance -= dy;

                // show the pinned filter bar once the list's filter row has scrolled out of view
                filterLayout.setVisibility(scrolledDistance + scrollOffset < 0
                        ? View.VISIBLE : View.GONE);
            }
        });
        // Passes itself twice: as context and as the listener notified when the adapter's in-list
        // filter row changes.
        return adapter = new MarketingDetailAdapter(this, this);

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Maps the pinned checkboxes to filter types 1 spend, 2 exposure, 3 click and 4 business;
        // an unknown id stays 0.
        int filterType = 0;
        switch (buttonView.getId()) {
            case R.id.item_rv_marketing_detail_cbx_spend:
                filterType = 1;
                break;
            case R.id.item_rv_marketing_detail_cbx_exposure:
                filterType = 2;
                break;
            case R.id.item_rv_marketing_detail_cbx_click:
                filterType = 3;
                break;
            case R.id.item_rv_marketing_detail_cbx_business:
                filterType = 4;
                break;
        }
        if (adapter != null) {
            adapter.onFilterToggled(filterType, isChecked);
        }
    }

    @Override
    public void onFilterChanged(int filter, boolean checked) {
        // Mirrors the adapter's filter row onto the pinned checkboxes using the same 1 to 4
        // numbering; setChecked only fires onCheckedChanged when the state really changes, so
        // setting an equal value ends the back-and-forth.
        switch (filter) {
            case 1:
                spendCheckBox.setChecked(checked);
                break;
            case 2:
                exposureCheckBox.setChecked(checked);
                break;
            case 3:
                clickCheckBox.setChecked(checked);
                break;
            case 4:
                businessCheckBox.setChecked(checked);
                break;
        }
    }

    @Override
    public void requestPage(final int page, final int type) {
        ReqManager.getInstance().reqUcarInfoDetail(new HttpClient.Callback<RespUcarInfoDetail>() {
            @Override
            public void onSuccess(RespUcarInfoDetail response) {
                // Replies rejected by checkResponse, or with no result or no infolist, end here
                // without posting rows.
                if (!checkResponse(response)) {
                    return;
                }

                if (response.getResult() == null) {
                    return;
                }

                lastDate = response.getResult().getLastdate();
                if (detailType == modeSeven
                        || detailType == modeFive) {
                    // Only modes 7 and 5 rebind the promotion buttons; load-more replies in mode 2
                    // leave them as they were.
                    bindDetail(response.getResult());
                }

                RespUcarInfoDetail.MarketingListInfo listInfo = response.getResult().getInfolist();
                if (listInfo == null) {
                    return;
                }
                // When the server list exists, rows is that same list, so the head row added to
                // listInfo's list also shows up in rows.
                List<EntityMarketingItem> rows = listInfo.getList();
                if (rows == null) {
                    rows = new ArrayList<EntityMarketingItem>();
                }
                // Every data row gets the page's max click and max pv counts, which serve as the
                // shared scale for all rows.
                if (listInfo.getList() != null && listInfo.getList().size() > 0) {
                    isListEmpty = false;
                    for (int i = 0; i < listInfo.getList().size(); i++) {
                        EntityMarketingItem item = listInfo.getList().get(i);
                        item.setClickMaxCount(response.getResult().getMaxclick());
                        item.setPvMaxCount(response.getResult().getMaxpv());
                    }
                    // A type-5052 head row goes above the data rows, but only on page 1.
                    if (page == 1) {
                        EntityMarketingItem headItem = new EntityMarketingItem();
                        headItem.setType(5052);
                        listInfo.getList().add(0, headItem);
                    }
                } else {
                    isListEmpty = true;
                    // A single type-5053 row stands in for an empty result on any page.
                    EntityMarketingItem emptyItem = new EntityMarketingItem();
                    emptyItem.setType(5053);
                    rows.add(0, emptyItem);
                }

                // Page 1 always starts with a type-5054 info row carrying the car picture, name
                // and both info strings in its click, pv and max-count fields; a full first page
                // ends up as [5054, 5052, data...] and an empty one as [5054, 5053].
                if (page == 1) {
                    EntityMarketingItem infoItem = new EntityMarketingItem();
                    infoItem.setType(5054);
                    infoItem.setClick(response.getResult().getCarpic());
                    infoItem.setPv(response.getResult().getCarname());
                    infoItem.setClickMaxCount(response.getResult().getCarinfo1());
                    infoItem.setPvMaxCount(response.getResult().getCarinfo2());
                    rows.add(0, infoItem);
                }
                // Posted with what 1: arg1 is the server page count, arg2 echoes the request type
                // and obj holds the rows.
                Message message = new Message();
                message.arg1 = listInfo.getPageCount();
                message.arg2 = type;
                message.obj = rows;
                message.what = 1;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(RespUcarInfoDetail response) {
                handleFailure(response);
            }
        }, ucarId, getTypeParam(), page, lastDate);
    }

    private String getTypeParam() {
        // Sends the mode as decimal text, e.g. 7 becomes "7".
        return detailType + "";
    }

    private void bindDetail(RespUcarInfoDetail.MarketingDetailResult response) {
        if (response == null) {
            return;
        }
        // Kept before the tuiguang check, so the popup's car actions work even when the promotion
        // block is missing.
        marketingResult = response;
        if (response.getTuiguang() == null) {
            return;
        }
        accurateView.setText(response.getTuiguang().getMarket());
        isMarket = "1".equals(response.getTuiguang().getIsmarket());
        setTopView.setText(response.getTuiguang().getSettop());
        isSetTop = "1".equals(response.getTuiguang().getIssettop());
        refreshView.setText(response.getTuiguang().getRefresh());
        isRefresh = "1".equals(response.getTuiguang().getIsrefresh());
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.marketing_detail_tv_accurate: {
                MobclickAgent.onEvent(this, "2_1_1_1");
                // For all three buttons the token is 6990 when the matching flag is true and 6991
                // when it is false.
                int typeToken = 0;
                if (!isMarket) {
                    typeToken = 6991;
                } else {
                    typeToken = 6990;
                }
                AccurateGeneralizeActivity.launch(this, AccurateGeneralizeActivity.class, typeToken, ucarId);
                break;
            }
            case R.id.marketing_detail_tv_set_top: {
                MobclickAgent.onEvent(this, "2_1_1_2");
                // Set-top alone needs the cached detail, because it passes the car name, info
                // strings and picture on to the next screen.
                if (marketingResult == null) {
                    break;
                }
                int typeToken = 0;
                if (isSetTop) {
                    typeToken = 6990;
                } else {
                    typeToken = 6991;
                }
                SetTopGeneralizeActivity.launchWithCar(this, SetTopGeneralizeActivity.class, typeToken, ucarId, marketingResult.getCarname()
                        , marketingResult.getCarinfo1(), marketingResult.getCarinfo2(), marketingResult.getCarpic());
                break;
            }
            case R.id.marketing_detail_tv_refresh: {
                MobclickAgent.onEvent(this, "2_1_1_3");
                int typeToken = 0;
                if (!isRefresh) {
                    typeToken = 6991;
                } else {
                    typeToken = 6990;
                }
                RefreshGeneralizeActivity.launch(this, RefreshGeneralizeActivity.class, typeToken, ucarId);
                break;
            }
        }
    }

    //----------------------------------点击更多的相关弹出框------------------------------------------

    @Override
    public void onRightClick() {
        // The title-right "更多" opens the "more" popup. It must already have been
        // created in initViews, because showMorePopup does not null-check it.
        super.onRightClick();
        showMorePopup();
    }

    /**
     * 创建popup tip pop
     */
    private void createMorePopup() {
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.layout_onsale_car_generalize_detail_more_popup, null);
        TextView modifyPriceView = (TextView) ViewUtils.findView(contentView, R.id.more_popwin_tv_modify_price);
        TextView saleOutView = (TextView) ViewUtils.findView(contentView, R.id.more_popwin_tv_sale_out);
        TextView editView = (TextView) ViewUtils.findView(contentView, R.id.more_popwin_tv_edit);
        TextView shareView = (TextView) ViewUtils.findView(contentView, R.id.more_popwin_tv_share);
        TextView cancelView = (TextView) ViewUtils.findView(contentView, R.id.more_popwin_tv_cancel);

        modifyPriceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action closes the popup first, so it disappears even when the action then
                // returns early.
                morePopup.dismissIfShowing();
                if (marketingResult == null) {
                    return;
                }
                showModifyPriceDialog(marketingResult);
            }
        });
        saleOutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopup.dismissIfShowing();
                if (marketingResult == null) {
                    return;
                }
                // State 4 goes with the sale-out confirmation; the request runs only after the
                // user confirms.
                confirmUpdateState(4, "确认售出该车辆？", marketingResult);
            }
        });
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopup.dismissIfShowing();
                //重新编辑页面
                if (TextUtils.isEmpty(ucarId)) {
                    return;
                }
                PublishCarActivity.start(CarMarketingDetailActivity.this, ucarId, "2", false);
            }
        });
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopup.dismissIfShowing();
                share();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
        // Full-screen and non-focusable; the dismiss listener below restores the window alpha that
        // showMorePopup lowers to 0.7.
        morePopup = new AnchoredPopup(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        morePopup.setAnimationStyle(R.style.popwin_anim_style_2);
        morePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        morePopup.setTouchable(true);
        morePopup.update();//更新状态
    }

    public void share() {
        if (TextUtils.isEmpty(ucarId)) {
            return;
        }

        Intent intent = new Intent(this, ShareStyleSelectActivity.class);
        // Sub-page state 0, the car id as the parameter and share source 2 go to the share-style
        // screen; nothing launches without a car id.
        intent.putExtra("selected_sub_page_state", 0);
        intent.putExtra("selected_sub_page_param", ucarId);
        intent.putExtra("selected_sub_page_share_source", 2);
        startActivity(intent);
    }

    private void confirmUpdateState(final int state, final String content, final RespUcarInfoDetail.MarketingDetailResult detail) {
        if (detail == null) {
            return;
        }
        showConfirmDialog(this, content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                // Success posts a car-list refresh event and closes this screen; failures go to
                // handleFailure and the page stays open.
                ReqManager.getInstance().reqUpdateUcarState(state, detail.getUcarid(), new HttpClient.Callback<RespGetConfirmResult>() {
                    @Override
                    public void onSuccess(RespGetConfirmResult response) {
                        if (checkResponse(response)) {
                            //更新首页的列表
                            EventBus.getDefault().post(new EntityEvent.EventRefreshCount(EntityEvent.EventRefreshCount.TYPE_REFRESH_CAR_LIST));
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(RespGetConfirmResult response) {
                        handleFailure(response);
                    }
                });
            }
        }, null);
    }

    /**
     * 显示修改价格对话框
     */
    private void showModifyPriceDialog(final RespUcarInfoDetail.MarketingDetailResult detail) {
        if (detail == null) {
            return;
        }
        showPriceDialog(this, detail, detail.getDisplayprice(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                // The dialog's callback receives the price EditText as its view; its text is read
                // once for the request and again on success for display.
                final EditText editText = (EditText) v;
                ReqManager.getInstance().reqModifyPrice(detail.getUcarid(), editText.getText().toString(), new HttpClient.Callback<EntityBase>() {
                    @Override
                    public void onSuccess(EntityBase response) {
                        if (checkResponse(response)) {
                            // The formatted price updates the cached detail and the adapter label
                            // with the 万元 suffix, then a car-list refresh event is posted.
                            String price = AppUtils.formatPrice(editText.getText().toString());
                            detail.setDisplayprice(price);
                            if (adapter != null) {
                                adapter.updateRecommendCount(price + "万元");
                            }
                            ToastUtil.show(CarMarketingDetailActivity.this, "价格修改成功");
                            EventBus.getDefault().post(new EntityEvent.EventRefreshCount(EntityEvent.EventRefreshCount.TYPE_REFRESH_CAR_LIST));
                        }
                    }

                    @Override
                    public void onFailure(EntityBase response) {
                        handleFailure(response);
                    }
                });
            }
        }, null);
    }

    private void dismissPopup() {
        if (morePopup != null) {
            morePopup.dismissIfShowing();
        }
    }

    @Override
    public void onRefresh() {
        //刷新状态，获取最新状态
        detailType = modeSeven;
        // Clearing lastDate together with mode 7 keeps a first-page request from carrying a cursor
        // left over from earlier pages.
        lastDate = "";
        super.onRefresh();
    }

    @Override
    public void onLoadMore() {
        // Mode 2 only affects the next request; bindDetail is skipped for those replies.
        detailType = modeTwo;
        super.onLoadMore();
    }

    /**
     * 显示更多操作弹出框
     */
    private void showMorePopup() {
        // Dims the window only when the popup is not already showing, so repeated taps do not
        // stack.
        if (!morePopup.isPopupShowing()) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.7f;
            getWindow().setAttributes(lp);
            morePopup.showAtActivityBottom(this);
        }
    }

    @Override
    public boolean onBackKeyPressed() {
        // Consumes back while the popup is open, so the first press closes only the popup.
        if (morePopup != null && morePopup.isShowing()) {
            morePopup.dismissIfShowing();
            return true;
        }
        return super.onBackKeyPressed();
    }

    @Override
    public String getEmptyText() {
        return "该车暂无数据";
    }

    public static void start(Context context, String ucarId) {
        Intent intent = new Intent();
        // CLEAR_TOP means that if this screen is already on the back stack, the screens above it
        // are cleared as it opens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, CarMarketingDetailActivity.class);
        intent.putExtra(KEY_UCAR_ID, ucarId);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void eventMarketingDetailRefresh(EntityEvent.EventMarketingDetailRefresh event) {
        if (event != null) {
            // Close events finish the screen; any other event reloads from the first page through
            // onRefresh, which sets detailType back to modeSeven.
            if (event.isClose()) {
                finish();
            } else {
                detailType = modeFive;
                onRefresh();
            }
        }
    }
}
