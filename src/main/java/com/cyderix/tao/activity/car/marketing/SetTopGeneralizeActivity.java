/*
 * Screen for pinning a car listing to the top, for one car or a batch. initData reads the launch
 * extras and fills the car summary, or the batch tips cell. refreshFragments then builds the pager
 * pages. When generalizeType is 6991 there is a pay page at index 0 and an order page at index 1,
 * and the radio group switches between them; otherwise only the order page exists and a cancel
 * button is shown. The main button reads the visible page's values and sends them through
 * requestSetTop. The callbacks report the outcome, post EventBus refresh events and close the
 * screen.
 */
package com.cyderix.tao.activity.car.marketing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.commonlib.util.DrawableUtils;
import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseFragment;
import com.cyderix.tao.activity.car.batch.BatchSelectedCarListActivity;
import com.cyderix.tao.activity.car.list.SetTopOrderFragment;
import com.cyderix.tao.activity.car.list.SetTopPayFragment;
import com.cyderix.tao.adapter.ListFragmentPagerAdapter;
import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityBatchItem;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.EntityOnSaleCarInfo;
import com.cyderix.tao.entity.EntityPicBase;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.util.ImageLoader;
import com.cyderix.tao.widget.CustomCellView;
import com.cyderix.tao.widget.MViewPager;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SetTopGeneralizeActivity extends GeneralizeBaseActivity implements OnCheckedChangeListener {

    private CustomCellView          tipsView;
    private Button                  generalizeButton;
    private Button           cancelButton;

    private RadioGroup              setTopRadio;
    private ScrollView              scrollView;
    private MViewPager              pager;

    private ListFragmentPagerAdapter pagerAdapter;
    private Handler                 handler;

    private ArrayList<BaseFragment> fragments;

    /**
     * In batch mode the car summary is hidden, the tips cell shows the car count, and ucarId is
     * replaced by the comma-joined ids of carList.
     */
    public boolean                  isBatch;

    /**
     * Read with an unchecked cast from a Serializable extra; it stays null when the extra is
     * absent.
     */
    private List<EntityOnSaleCarInfo> carList;

    /**
     * Chooses which radio button, and so which pager page, starts selected; it defaults to
     * EntityBatchItem.TYPE_IMMEDIATELY_SET_TOP.
     */
    private int                     setTopType;

    private String carName;
    private String carTitle1;
    private String carTitle2;
    private String carPic;

    private final int               STATUS_B = 0;
    private final int               STATUS_C = 1;
    private final int               STATUS_A = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_settop_generalize);
        setTitleLeft(1012, null);
    }

    @Override
    public void initViews() {
        super.initViews();
        scrollView = (ScrollView) findView(R.id.settop_generalize_sv_content);
        tipsView = (CustomCellView) findView(R.id.settop_generalize_ccv_tips);
        setTopRadio = (RadioGroup) findView(R.id.settop_generalize_rg_set_top);
        pager = (MViewPager) findView(R.id.settop_generalize_mvp);
        generalizeButton = (Button) findView(R.id.settop_generalize_btn_immediately_generalize);
        cancelButton = (Button) findView(R.id.settop_generalize_btn_cancel);
        carPicView = (ImageView) findView(R.id.item_tv_business_details_recommend_car_picture);
        carNameView = (TextView) findView(R.id.item_tv_business_details_recommend_car_title);
        carTitle1View = (TextView) findView(R.id.item_tv_business_details_recommend_car_tips);
        carTitle2View = (TextView) findView(R.id.item_tv_business_details_recommend_car_price);
        carInfoLayout = (ViewGroup) findView(R.id.settop_generalize_car_info_layout);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        generalizeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        tipsView.setOnClickListener(this);
        carInfoLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();

        // 基础信息
        carName = getIntent().getStringExtra("key_car_name");
        carPic = getIntent().getStringExtra("key_car_pic");
        carTitle1 = getIntent().getStringExtra("key_car_title1");
        carTitle2 = getIntent().getStringExtra("key_car_title2");

        isBatch = getIntent().getBooleanExtra("ucar_is_batch_ope_key", false);
        carList = (List<EntityOnSaleCarInfo>) getIntent().getSerializableExtra("batch_car_list_key");
        setTopType = getIntent().getIntExtra("set_top_type_key", EntityBatchItem.TYPE_IMMEDIATELY_SET_TOP);

        fragments = new ArrayList<BaseFragment>();
        handler = new Handler();

        carInfoLayout.setVisibility(isBatch ? View.GONE : View.VISIBLE);
        tipsView.setVisibility(isBatch ? View.VISIBLE : View.GONE);
        setTitleCenter(1031, isBatch ? "批量置顶推广" : "置顶推广");

        // Each text is set only when non-empty, so a missing extra leaves the layout's own text in
        // place.
        if (!TextUtils.isEmpty(carName)) {
            carNameView.setText(carName);
        }

        if (!TextUtils.isEmpty(carPic)) {
            ImageLoader.getInstance().displayImageDefault(carPic, carPicView);
        }

        if (!TextUtils.isEmpty(carTitle1)) {
            carTitle1View.setText(carTitle1);
        }

        if (!TextUtils.isEmpty(carTitle2)) {
            carTitle2View.setText(carTitle2);
        }

        // With type 6991 the radio selector and the "promote now" label are shown. Any other type
        // hides the selector and shows a cancel button beside an "extend pin" label.
        if (generalizeType == 6991) {
            setTopRadio.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            generalizeButton.setText("立即推广");
        } else {
            setTopRadio.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            generalizeButton.setText("延长置顶");
        }

        // The adapter must exist before refreshFragments, which calls replaceItems on it.
        pagerAdapter = new ListFragmentPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        // The listener is attached before refreshFragments, so its setTopRadio.check call runs
        // onCheckedChanged, which moves the pager and sizes it.
        setTopRadio.setOnCheckedChangeListener(this);
        refreshFragments();
    }

    private void refreshFragments() {

        // Builds the joined id list. For example, ids "a" and "b" give "a,b". An empty list adds
        // nothing, so ucarId keeps its previous value while the tips still show 0 cars.
        if (isBatch && carList != null) {
            StringBuffer sb = new StringBuffer();
            for (EntityOnSaleCarInfo item : carList) {
                sb.append(item.getUcarid());
                sb.append(",");
            }

            if (sb.length() > 0) {
                ucarId = sb.substring(0, sb.length() - 1);
            }

            tipsView.setTitle(String.format("您正为<font color='#ff9933'>%s</font>辆车进行置顶推广", carList.size()));
        }

        // Built after the id join, so the fragments receive the batch ids rather than the single
        // id from the intent.
        Bundle arguments = new Bundle();
        arguments.putInt("ucar_gen_type_key", generalizeType);
        arguments.putString("ucar_id_key", ucarId);

        SetTopOrderFragment orderFragment = SetTopOrderFragment.newInstance(arguments);

        // The list is rebuilt from scratch on each call, including after the batch car list
        // changes, so pages are never duplicated.
        if (fragments != null) {
            fragments.clear();
        }

        
        // The pay page is added first and so sits at index 0. The click handler relies on this
        // order when it casts fragments.get(0) and get(1).
        if (generalizeType == 6991) {
            Bundle args2= new Bundle();
            args2.putInt("ucar_gen_type_key", generalizeType);
            args2.putString("ucar_id_key", ucarId);
            
            SetTopPayFragment payFragment = SetTopPayFragment.newInstance(args2); 
            fragments.add(payFragment);
        }
        
        fragments.add(orderFragment);
        pagerAdapter.replaceItems(fragments);

        if (generalizeType == 6991) {
            // Selecting the radio button fires onCheckedChanged, which shows the matching page:
            // pay for immediate pin, order otherwise.
            setTopRadio.check(setTopType == EntityBatchItem.TYPE_IMMEDIATELY_SET_TOP ? R.id.settop_generalize_rb_immediately_top
                    : R.id.settop_generalize_rb_order_top);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.settop_generalize_car_info_layout:
                openCarInfo();
                break;
            case R.id.settop_generalize_ccv_tips:
                BatchSelectedCarListActivity.startBatchActivity(SetTopGeneralizeActivity.this,
                        EntityBatchItem.TYPE_IMMEDIATELY_SET_TOP, carList, 6991);
                break;
            case R.id.settop_generalize_btn_cancel:
                showConfirmDialog(this, "是否取消置顶?", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoading();
                        // Runs only after the user confirms the dialog; the outcome is handled by
                        // cancelCallback.
                        ReqManager.getInstance().reqGetCancelAd(cancelCallback, ucarId, 2);
                    }
                });
                break;
            case R.id.settop_generalize_btn_immediately_generalize:
                // Guards the casts below, which expect at most the two pages refreshFragments can
                // build.
                if (pager == null || fragments == null || fragments.size() > 2) {
                    return;
                }

                if (generalizeType == 6991) {

                    // Valid only in the 6991 case, where refreshFragments adds the pay page and
                    // then the order page.
                    final SetTopPayFragment payFragment = (SetTopPayFragment) fragments.get(0);
                    final SetTopOrderFragment orderFragment = (SetTopOrderFragment) fragments.get(1);

                    // The balance is taken from whichever page is showing: index 1 is the order
                    // page, anything else the pay page.
                    if (pager.getCurrentItem() == 1) {
                        enoughMoney = orderFragment.hasEnoughBalance();
                    } else {
                        enoughMoney = payFragment.hasEnoughBalance();
                    }

                    if (!enoughMoney) {
                        ToastUtil.show(this, "余额不足!");
                        return;
                    }
                    
                    // Only the order page has an extra validity check before the confirm dialog.
                    if (pager.getCurrentItem() == 1) {
                        if (!orderFragment.canSubmit()) {
                            return; 
                        } 
                    }
                    
                    // Batch mode uses an HTML-formatted confirm message; a single car gets a plain
                    // question.
                    showConfirmDialog(this,
                            isBatch ? "<B><big><font color ='#000000'>您确定执行该方案吗?</font></big></B>" : "是否确认推广?", "",
                            "", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    payFragment.getType();
                                    String days = "";
                                    String start = "";
                                    String end = "";
                                    String weeks = "";
                                    int currentType = 0;

                                    // The pay page supplies only a day count. The order page
                                    // supplies start date, end date and week days. Fields the
                                    // chosen page does not supply stay as empty strings in the
                                    // request.
                                    if (pager.getCurrentItem() == 0) {
                                        currentType = payFragment.getType();
                                        days = payFragment.getSettopDays();
                                    } else {
                                        currentType = orderFragment.getType();
                                        start = orderFragment.getStartDate();
                                        end = orderFragment.getEndDate();
                                        weeks = orderFragment.getWeekDays();
                                    }
                                    requestSetTop(currentType, days, start, end, weeks);
                                }
                            }, null);

                } else {
                    // Without type 6991 only the order page exists, at index 0. The delay screen
                    // is opened with 6990, the request code that onActivityResult answers by
                    // finishing this screen.
                    int item = pager.getCurrentItem();
                    if (item == 0) {
                        DelaySetTopActivity.launch(SetTopGeneralizeActivity.this, ucarId, carName, carPic, carTitle1,
                                carTitle2, 6990);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, including a cancelled child screen, leave this screen
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 6990:
                    finish();
                    break;
                case 6991:
                    if (data != null) {
                        // A new batch list rebuilds the pages, which also recomputes the joined
                        // ucarId and the car count in the tips.
                        carList = (List<EntityOnSaleCarInfo>) data.getSerializableExtra("batch_car_list_key");
                        refreshFragments();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.settop_generalize_rb_immediately_top:
                pager.setCurrentItem(0);
                // Page heights, 400 for pay and 350 for order, are passed to
                // DrawableUtils.setViewHeight to fit each page's content.
                switchPage(400);
                break;
            case R.id.settop_generalize_rb_order_top:
                pager.setCurrentItem(1);
                switchPage(350);
                break;
            default:
                break;
        }
    }

    public void switchPage(final int height) {
        if (handler == null || pager == null || scrollView == null)
            return;

        // keep the current scroll position while the pager is resized
        int y = scrollView.getScrollY();
        DrawableUtils.setViewHeight(this, pager, height);
        // Returns to the scroll offset saved before the height change, so switching pages does not
        // jump the view.
        scrollView.smoothScrollTo(0, y);
    }

    public void requestSetTop(int type, String days, String startDate, String endDate, String weekDays) {
        // Shows the loading state before the request; generalizeCallback handles the reply.
        showLoading();
        ReqManager.getInstance().reqGetSetTop(generalizeCallback, type, ucarId, days, startDate, endDate, weekDays);
    }

    private final HttpClient.Callback<EntityBase> generalizeCallback = new HttpClient.Callback<EntityBase>() {
        @Override
        public void onSuccess(EntityBase data) {
            // On success, batch mode shows a dialog whose button finishes the screen and posts
            // EventBatchRefresh, while a single car gets a toast and finishes at once. Both paths
            // then post the car-list count refresh and the marketing-detail refresh. When
            // checkResponse rejects the reply, only batch mode shows a failure dialog here.
            if (checkResponse(data)) {
                 if (isBatch && carList != null) {
                    showDialog(String.format(
                            "<B><big><font color ='#000000'>您已成功批量操作</font><font color='#FF9933'>%s</font><font color ='#000000'>辆车源</font></big></B>\n我们将尽快为您逐步完成本操作",
                            carList.size()), "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    EventBus.getDefault().post(new EntityEvent.EventBatchRefresh());
                } else {
                    ToastUtil.show(SetTopGeneralizeActivity.this, "推广成功");
                    finish();
                }
                 
                 EventBus.getDefault().post(new EntityEvent.EventRefreshCount(EntityEvent.EventRefreshCount.TYPE_REFRESH_CAR_LIST));
                 EventBus.getDefault().post(new EntityEvent.EventMarketingDetailRefresh());
            } else if (isBatch) {
                showDialog("<B><big><font color ='#000000'>您的批量操作失败</font></big></B>"
                        + "请稍后重试",
                        "确定", null);
            }
        }

        @Override
        public void onFailure(EntityBase data) {
            // Failed requests are passed to handleFailure.
            handleFailure(data);
        }
    };

    private final HttpClient.Callback<EntityBase> cancelCallback = new HttpClient.Callback<EntityBase>() {
        @Override
        public void onSuccess(EntityBase data) {
            // A successful cancel finishes the screen and posts the same two refresh events as a
            // successful pin.
            if (checkResponse(data)) {
                ToastUtil.show(SetTopGeneralizeActivity.this, "取消置顶成功");
                finish();

                EventBus.getDefault().post(new EntityEvent.EventRefreshCount(EntityEvent.EventRefreshCount.TYPE_REFRESH_CAR_LIST));
                EventBus.getDefault().post(new EntityEvent.EventMarketingDetailRefresh());
            }
        }

        @Override
        public void onFailure(EntityBase data) {
            handleFailure(data);
        }
    };

    /**
     * Writes the type, initial set-top type, id, batch flag and car list under the keys initData
     * reads. The car summary extras are not written here, so the summary shows the layout
     * defaults. carList must be Serializable, or the cast fails.
     */
    public static void start(Context context, Class<?> cls, int type, int setTopType, String id,
            ArrayList<EntityPicBase> list, boolean isBatch, List<EntityOnSaleCarInfo> carList) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, cls);
        intent.putExtra("ucar_gen_type_key", type);
        intent.putExtra("set_top_type_key", setTopType);
        intent.putExtra("ucar_id_key", id);
        intent.putExtra("ucar_pic_list_key", list);
        intent.putExtra("ucar_is_batch_ope_key", isBatch);
        intent.putExtra("batch_car_list_key", (Serializable) carList);

        context.startActivity(intent);
    }
}
