/*
 * Shows one business record and lets the user act on it. initData reads the business id, ucarId
 * and 400 flag from the launching Intent and requests the detail. detailCallback then fills every
 * section and passes the status to updateStatusView. That method stores phone and sjStatus, which
 * decide what each button in onClick does. Button taps either save remarks through
 * operationCallback or call requestOperation with codes 20, 21, 30 or 240. Results go to other
 * screens as EntityEvent.EventBizRefresh posts on the default EventBus, with codes 6001 to 6005.
 * initData sets its adapter on the list found in initViews, so initViews must run first.
 */
package com.cyderix.tao.activity.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.commonlib.util.DrawableUtils;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.activity.car.CarDetailActivity;
import com.cyderix.tao.adapter.RecommendAdapter;
import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityBusinseeDetail;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetBusinessDetail;
import com.cyderix.tao.entity.resp.RespGetSJOperation;
import com.cyderix.tao.util.AppUtils;
import com.cyderix.tao.util.ImageLoader;
import com.cyderix.tao.widget.DividerItemDecoration;
import com.cyderix.tao.widget.RemarksDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 商机详情页
 */
public class BusinessDetailsActivity extends BaseActivity {

    /**
     * Of these edit types, only TYPE_TWO is referenced in this class, as the starting value of
     * editType.
     */
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private static final int TYPE_THREE = 3;
    private static final int TYPE_FOUR = 4;
    private static final int TYPE_FIVE = 5;
    /**
     * Statuses are compared as strings against sjStatus. The operation replies carry the status as
     * an int, so it goes through String.valueOf before updateStatusView compares it with these.
     */
    private static final String STATUS_1 = "1";
    private static final String STATUS_2 = "2";
    private static final String STATUS_3 = "3";
    private static final String STATUS_4 = "4";
    private static final String STATUS_5 = "5";
    private TextView recommendCarType;
    private ImageView recommendCarImage;
    private TextView carTitleText;
    private TextView carTipsText;
    private TextView carPriceText;
    private TextView remarksText;
    private TextView leftLabelText;
    private TextView submitTimeText;
    private TextView contactNameText;
    private TextView contactPhoneText;
    private TextView otherInfoText;
    private LinearLayout otherInfoLayout;
    private LinearLayout recommendCarLayout;
    private RelativeLayout remarksLayout;
    private ImageView remarksEditIcon;
    private ImageView phoneIcon;
    private LinearLayout rightButtonLayout;
    private TextView leftButton;
    private TextView rightButton;
    /**
     * Read from the Intent in initData and sent with every detail, operation and remark request.
     * If the extra is missing it stays null and is still sent.
     */
    private String businessId;
    /**
     * Holds the local copy of the note. The remark dialogs overwrite it before the save request is
     * made, so it shows the edited text even if saving then fails.
     */
    private String remarks;
    /**
     * The number that the call dialogs in onClick dial. It is set by the detail reply and by every
     * updateStatusView call, so an operation reply can replace it.
     */
    private String phone;
    /**
     * Set only by the refresh-number reply (operation 21). The rotation end listener reads it to
     * write the number into the contact field again.
     */
    private String refreshedPhone;
    /**
     * The last status passed to updateStatusView. onClick reads it to choose what the left, right
     * and 400 buttons do, and while it is null those branches do nothing.
     */
    private String sjStatus;
    private String carDetailUrl;
    /**
     * Copied from the isowncar field of every operation reply that has a result. It is forwarded
     * in each EventBizRefresh post and is null until the first such reply.
     */
    private String isOwnCar;
    private XRecyclerView recommendList;
    private RecommendAdapter recommendAdapter;

    /**
     * Passed to RemarksDialog.showRemarks by both remark dialogs. Nothing in this class reassigns
     * it.
     */
    private int editType = TYPE_TWO;
    private String ucarId;
    private TextView intentText;
    private TextView ownText;
    private TextView sourceText;
    private TextView youxuanText;
    private TextView noCarInfoText;
    private RelativeLayout recommendLayout;
    private LinearLayout normalBtnLayout;
    private LinearLayout btn400Layout;
    private TextView call400Text;
    private ImageView phone400Icon;
    private ImageView refreshIcon;
    private RotateAnimation rotateAnimation;
    /**
     * Extra key shared by start, which writes it, and initData, which reads it.
     */
    public static final String KEY_BUSINESS_ID = "key_business_id";
    /**
     * The Intent's 400 flag, compared with "1". It decides which button set updateStatusView
     * styles, not which set is shown.
     */
    private String is400Business;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view ids looked up in initViews are expected to come from this layout.
        setContentLayout(R.layout.activity_business_details);
        setTitleCenter(1031, "商机详情");
        MobclickAgent.onEvent(this, "1_1_1");
    }

    @Override
    public void initViews() {
        super.initViews();
        recommendCarType = (TextView) findView(R.id.item_tv_business_details_recommend_car_type);
        recommendCarImage = (ImageView) findView(R.id.item_tv_business_details_recommend_car_picture);
        carTitleText = (TextView) findView(R.id.item_tv_business_details_recommend_car_title);
        carTipsText = (TextView) findView(R.id.item_tv_business_details_recommend_car_tips);
        carPriceText = (TextView) findView(R.id.item_tv_business_details_recommend_car_price);
        submitTimeText = (TextView) findView(R.id.tv_business_details_submit_time);
        contactNameText = (TextView) findView(R.id.tv_business_details_contact_name);
        contactPhoneText = (TextView) findView(R.id.tv_business_details_contact_phone);
        otherInfoLayout = (LinearLayout) findView(R.id.lin_business_details_other_layout);
        recommendCarLayout = (LinearLayout) findView(R.id.lin_business_details_recommend_car);
        otherInfoText = (TextView) findView(R.id.tv_business_details_other_info);
        remarksLayout = (RelativeLayout) findView(R.id.rel_business_details_remarks_layout);
        remarksEditIcon = (ImageView) findView(R.id.iv_business_details_remarks_edit);
        remarksText = (TextView) findView(R.id.tv_business_details_remarks);
        phoneIcon = (ImageView) findView(R.id.iv_business_details_phone);
        leftButton = (TextView) findView(R.id.bt_business_details_left);
        rightButton = (TextView) findView(R.id.bt_business_details_ritht);
        rightButtonLayout = (LinearLayout) findView(R.id.lin_business_details_ritht);
        recommendList = (XRecyclerView) findView(R.id.lv_business_details_recommend_car);
        normalBtnLayout = (LinearLayout) findView(R.id.business_details_normal_business_btn_layout);
        btn400Layout = (LinearLayout) findView(R.id.business_details_400_business_btn_layout);
        intentText = (TextView) findView(R.id.business_details_rv_sale_biz_tv_intent);
        ownText = (TextView) findView(R.id.business_details_rv_sale_biz_tv_is_own);
        sourceText = (TextView) findView(R.id.business_details_rv_sale_biz_tv_source);
        youxuanText = (TextView) findView(R.id.business_details_rv_sale_biz_tv_is_youxuan);
        noCarInfoText = (TextView) findView(R.id.business_detail_tv_no_car_info_layout);
        recommendLayout = (RelativeLayout) findView(R.id.item_tv_business_details_recommend_layout);
        call400Text = (TextView) findView(R.id.bt_business_details_400_call);
        phone400Icon = (ImageView) findView(R.id.iv_business_details_400_phone);
        refreshIcon = (ImageView) findView(R.id.iv_business_details_contact_refresh);

        // Vertical list of recommended details. Its height is set from the item count once data
        // arrives.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recommendList.setLayoutManager(layoutManager);
        recommendList.addItemDecoration(new DividerItemDecoration(this, 1));
        recommendList.setRefreshProgressStyle(22);
        recommendList.setLoadingMoreProgressStyle(7);
        recommendList.setArrowImageView(R.mipmap.ic_down_arrow);

        // One full turn about the icon's own centre, lasting 500 ms and played once, started by
        // each tap on the refresh icon.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setFillBefore(true);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The refresh reply may arrive before or after the 500 ms spin ends; the reply shows
                // the number, and the grey colour set on click is always restored to black here.
                if (!TextUtils.isEmpty(refreshedPhone)) {
                    contactPhoneText.setText(refreshedPhone);
                }
                contactPhoneText.setTextColor(getResources().getColor(R.color.black_2));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Pull-to-refresh and load-more are off because the list only shows the details array from
        // one detail reply.
        recommendList.setPullRefreshEnabled(false);
        recommendList.setLoadingMoreEnabled(false);

        // All these views route to this activity's onClick, which switches on the view id.
        remarksEditIcon.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButtonLayout.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        btn400Layout.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The Intent extras use the same keys that start writes.
        if (getIntent() != null) {
            businessId = getIntent().getStringExtra(KEY_BUSINESS_ID);
            ucarId = getIntent().getStringExtra("ucar_id_key");
            is400Business = getIntent().getStringExtra("is_400_business");
        }

        showLoading();

        // Asynchronous. The reply goes to detailCallback, which also uses recommendAdapter, so the
        // adapter created below must exist before the reply is handled.
        ReqManager.getInstance().getBusinessDetails(businessId, detailCallback, is400Business);

        // The adapter gets ucarId, the same id the recommend card uses to open the car detail
        // screen.
        recommendAdapter = new RecommendAdapter(this, ucarId);
        recommendList.setAdapter(recommendAdapter);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Greys the number while it spins. Passing refresh=true makes requestOperation skip
            // showLoading, so only the spinning icon shows progress.
            case R.id.iv_business_details_contact_refresh:
                refreshIcon.startAnimation(rotateAnimation);
                contactPhoneText.setTextColor(getResources().getColor(R.color.gray_10));
                requestOperation(businessId, 21, false, true);
                break;
            // What this button does depends on the stored status. In status 2 it opens the remark
            // editor. In status 1 it asks for confirmation and then sends operation 30. In other
            // statuses it does nothing.
            case R.id.bt_business_details_left:
                if (STATUS_2.equals(sjStatus)) {
                    RemarksDialog rd = new RemarksDialog(this);
                    rd.show();
                    rd.showRemarks(editType, remarks);
                    // The field and the remark view are updated before the save request, so the
                    // screen shows the new text at once. The reply goes to operationCallback.
                    rd.setOnRemarkConfirmListener(new RemarksDialog.OnRemarkConfirmListener() {
                        @Override
                        public void onRemarkConfirmed(String remarks) {
                            showLoading();
                            BusinessDetailsActivity.this.remarks = remarks;
                            showRemarks();
                            ReqManager.getInstance().reqSaveRemarks(businessId, remarks, operationCallback);
                        }
                    });
                    MobclickAgent.onEvent(this, "1_1_1_6");
                } else if (STATUS_1.equals(sjStatus)) {
                    showConfirmDialog(this, "一旦确认忽略,该商机将会分给其他经销商", "确定", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestOperation(businessId, 30, false, false);
                        }
                    }, null);
                }
                break;
            // In status 1 this asks the server for a number with operation 20. In every other
            // status it offers to dial the stored phone, and does nothing if that phone is null or
            // empty.
            case R.id.lin_business_details_ritht:
                if (STATUS_1.equals(sjStatus)) {
                    MobclickAgent.onEvent(this, "1_1_1_2");
                    requestOperation(businessId, 20, false, false);
                } else {
                    MobclickAgent.onEvent(this, "1_1_1_3");

                    if (!TextUtils.isEmpty(phone)) {
                        showConfirmDialog(this, phone, "呼叫", "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppUtils.callNumber(BusinessDetailsActivity.this, phone);
                            }
                        }, null);
                    }
                }
                break;
            // This mirrors the right button for the 400 layout, but uses operation 240 in status
            // 1. It dials only in status 2, and does nothing in other statuses.
            case R.id.business_details_400_business_btn_layout://400电话
                if (STATUS_1.equals(sjStatus)) {//联系TA
                    requestOperation(businessId, 240, false, false);
                    MobclickAgent.onEvent(this, "1_1_1_4");
                } else if (STATUS_2.equals(sjStatus)) {//已回拨
                    MobclickAgent.onEvent(this, "1_1_1_5");
                    if (!TextUtils.isEmpty(phone)) {
                        showConfirmDialog(this, phone, "呼叫", "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppUtils.callNumber(BusinessDetailsActivity.this, phone);
                            }
                        }, null);
                    }
                }
                break;
            // Opens the same remark editor as the left button in status 2, but in any status and
            // with its own analytics event.
            case R.id.iv_business_details_remarks_edit:
                RemarksDialog rd = new RemarksDialog(this);
                rd.show();
                rd.showRemarks(editType, remarks);
                rd.setOnRemarkConfirmListener(new RemarksDialog.OnRemarkConfirmListener() {
                    @Override
                    public void onRemarkConfirmed(String remarks) {
                        showLoading();
                        BusinessDetailsActivity.this.remarks = remarks;
                        showRemarks();
                        ReqManager.getInstance().reqSaveRemarks(businessId, remarks, operationCallback);
                    }
                });
                MobclickAgent.onEvent(this, "1_1_1_7");
                break;
            case R.id.item_tv_business_details_recommend_layout:
                MobclickAgent.onEvent(this, "1_1_1_1");

                // The card opens the car detail screen only when the Intent supplied a ucarId.
                if (!TextUtils.isEmpty(ucarId)) {
                    CarDetailActivity.openCarDetail(BusinessDetailsActivity.this, ucarId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null or empty note hides the whole remarks section and leaves the text view empty.
     */
    private void showRemarks() {
        remarksText.setText(remarks);
        remarksLayout.setVisibility(TextUtils.isEmpty(remarks) ? View.GONE : View.VISIBLE);
    }

    /**
     * Fills the page from the detail reply and hands the status to updateStatusView. That call
     * passes isNeedContance=false, so a status-2 load posts no event. Statuses 3, 4 and 5 still
     * show the error page and post their event.
     */
    private final HttpClient.Callback<RespGetBusinessDetail> detailCallback = new HttpClient.Callback<RespGetBusinessDetail>() {
        @Override
        public void onSuccess(RespGetBusinessDetail result) {
            // If checkResponse rejects the reply, nothing on the page is filled in.
            if (!checkResponse(result)) return;
            if (result.getResult() != null) {
                EntityBusinseeDetail rm = result.getResult();
                if (rm != null) {
                    // These fields are stored before updateStatusView runs, and updateStatusView
                    // stores the same phone again.
                    phone = rm.getPhone();
                    remarks = rm.getNote();
                    carDetailUrl = rm.getCarDetailUrl();
                    showRemarks();
                    // The styling inside updateStatusView follows the Intent's 400 flag. The
                    // choice of which button layout is visible, made just below, follows the
                    // reply's is400call field.
                    updateStatusView(rm.getSjStatus(), rm.getProcessdate(), rm.getPhone(), rm.getIspublic(), false, "1".equals(is400Business), result.getResult().getIsrefresh());
                    if ("1".equals(rm.getIs400call())) {//判断是否是400商机
                        normalBtnLayout.setVisibility(View.GONE);
                        btn400Layout.setVisibility(View.VISIBLE);
                    } else {
                        normalBtnLayout.setVisibility(View.VISIBLE);
                        btn400Layout.setVisibility(View.GONE);
                    }
                    refreshIcon.setVisibility("1".equals(rm.getIsrefresh()) ? View.VISIBLE : View.GONE);

                    if (TextUtils.isEmpty(rm.getInfo())) {
                        otherInfoLayout.setVisibility(View.GONE);
                    } else {
                        otherInfoLayout.setVisibility(View.VISIBLE);
                        otherInfoText.setText(rm.getInfo());
                    }
                    // With no picture, the recommend card is hidden and the car name alone is
                    // shown in the plain text view.
                    if (TextUtils.isEmpty(rm.getPic())) {
                        noCarInfoText.setVisibility(View.VISIBLE);
                        recommendLayout.setVisibility(View.GONE);
                        noCarInfoText.setText(rm.getCarname());
                    } else {
                        noCarInfoText.setVisibility(View.GONE);
                        recommendLayout.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImageDefault(rm.getPic(), recommendCarImage);
                        recommendCarType.setVisibility("1".equals(rm.getIspublic()) ? View.VISIBLE : View.GONE);
                        carTitleText.setText(rm.getCarname());
                        carTipsText.setText(rm.getInfo2());
                        carPriceText.setText(rm.getPrice());
                    }
                    intentText.setText(rm.getSubtype());
                    // Intent and source labels are hidden when their text is null or empty. The
                    // other tags show only when their flag is "1".
                    intentText.setVisibility(TextUtils.isEmpty(rm.getSubtype()) ? View.GONE : View.VISIBLE);
                    ownText.setVisibility("1".equals(rm.getIspublicfrom()) ? View.VISIBLE : View.GONE);
                    sourceText.setText(rm.getSource());
                    sourceText.setVisibility(TextUtils.isEmpty(rm.getSource()) ? View.GONE : View.VISIBLE);
                    youxuanText.setVisibility("1".equals(rm.getIsyouxuan()) ? View.VISIBLE : View.GONE);

                    submitTimeText.setText(rm.getCreatedate());
                    contactNameText.setText(rm.getLinkman());
                    contactPhoneText.setText(rm.getPhone());

                    if (rm.getDetails() != null && rm.getDetails().size() != 0) {
                        recommendCarLayout.setVisibility(View.VISIBLE);
                        // The list's height is set to 119 times the item count, so three details
                        // give a height of 357. An empty or missing list hides the section.
                        recommendAdapter.setData(rm.getDetails(), true);
                        //列表高度按条数计算，每条119
                        DrawableUtils.setViewHeight(BusinessDetailsActivity.this, recommendList, 119 * rm.getDetails().size());
                    } else {
                        recommendCarLayout.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public void onFailure(RespGetBusinessDetail result) {
            handleFailure(result);
        }
    };

    /**
     * Sets the refresh icon and stores phone and sjStatus before branching, so this happens for
     * any status, even one outside 1 to 5. Status 1 and 2 restyle either the 400 button or the
     * normal buttons. Statuses 3 to 5 replace the page with an error view and post an event.
     * Integer.valueOf is reached only after sjStatus matched one of the digit strings, so it
     * cannot fail there.
     */
    private void updateStatusView(String sjStatus, String processDate, String phone, String isPublic, boolean isNeedContance, boolean is400call, String isRefresh) {

        refreshIcon.setVisibility("1".equals(isRefresh) ? View.VISIBLE : View.GONE);
        this.phone = phone;
        this.sjStatus = sjStatus;

        if (STATUS_1.equals(sjStatus)) {//待回拨商机
            if (is400call) {//400电话
                phone400Icon.setImageResource(R.mipmap.inf_tel_w);
                call400Text.setText("回拨");
                call400Text.setTextColor(getResources().getColor(R.color.white));
                btn400Layout.setBackgroundResource(R.drawable.rounded_rectangle_blue_bg);
            } else {//普通电话
                phoneIcon.setImageResource(R.mipmap.inf_tel_w);
                rightButton.setText("联系Ta");
                leftButton.setText("忽略");
                // The ignore button is hidden when either flag is "1". For example, isPublic "0"
                // with isRefresh "1" hides it.
                leftButton.setVisibility("1".equals(isPublic) || "1".equals(isRefresh) ? View.GONE : View.VISIBLE);
                rightButton.setTextColor(getResources().getColor(R.color.white));
                rightButtonLayout.setBackgroundResource(R.drawable.rounded_rectangle_blue_bg);
            }
        } else if (STATUS_2.equals(sjStatus)) {//回拨后的商机

            if (is400call) {
                phone400Icon.setImageResource(R.mipmap.inf_tel_b);
                call400Text.setText("已回拨");
                call400Text.setTextColor(getResources().getColor(R.color.blue));
                btn400Layout.setBackgroundResource(R.drawable.rounded_rectangle_blue_line_white_bg);
            } else {
                phoneIcon.setImageResource(R.mipmap.inf_tel_b);
                rightButton.setText("已联系");
                leftButton.setText("备注");
                leftButton.setVisibility(View.VISIBLE);

                // The public tag is re-applied here because this path can run from an operation
                // reply as well as from the initial load.
                recommendCarType.setVisibility("1".equals(isPublic) ? View.VISIBLE : View.GONE);
                rightButton.setTextColor(getResources().getColor(R.color.blue));
                rightButtonLayout.setBackgroundResource(R.drawable.rounded_rectangle_blue_line_white_bg);
                if (isNeedContance) {
                    // Posted only when called from an operation reply (isNeedContance true) with a
                    // normal, non-400 button set. It is code 6002 with the status converted to
                    // int.
                    EventBus.getDefault().post(new EntityEvent.EventBizRefresh(6002, businessId, this.phone, this.isOwnCar, isRefresh, Integer.valueOf(sjStatus)));
                }
            }
        } else if (STATUS_3.equals(sjStatus)) {//已忽略商机

            showError("来晚了，我已经被你的小伙伴忽略了", R.mipmap.img_sj_kong);
            // Statuses 3 and 5 both post code 6003. Status 4 posts 6004. The posts happen on the
            // initial load too.
            EventBus.getDefault().post(new EntityEvent.EventBizRefresh(6003, businessId, this.phone, this.isOwnCar, isRefresh, Integer.valueOf(sjStatus)));
        } else if (STATUS_4.equals(sjStatus)) {//已过期商机

            showError("来晚了，我已经过期了", R.mipmap.img_sj_kong);
            EventBus.getDefault().post(new EntityEvent.EventBizRefresh(6004, businessId, this.phone, this.isOwnCar, isRefresh, Integer.valueOf(sjStatus)));
        } else if (STATUS_5.equals(sjStatus)) {//已被竞价

            showError("来晚了，我已经被抢了", R.mipmap.img_sj_kong);
            EventBus.getDefault().post(new EntityEvent.EventBizRefresh(6003, businessId, this.phone, this.isOwnCar, isRefresh, Integer.valueOf(sjStatus)));
        }
    }

    /**
     * Used only by the two remark-save paths. On an accepted reply it posts 6001 carrying the
     * current remarks in the slot the other posts use for the phone, with refresh flag "0" and
     * status 2.
     */
    private final HttpClient.Callback<EntityBase> operationCallback = new HttpClient.Callback<EntityBase>() {
        @Override
        public void onSuccess(EntityBase result) {
            if (!checkResponse(result)) return;
            EventBus.getDefault().post(new EntityEvent.EventBizRefresh(6001, businessId, remarks, isOwnCar, "0", 2));
        }

        @Override
        public void onFailure(EntityBase result) {
            handleFailure(result);
        }
    };

    /**
     * Sends one of four operation codes and handles the reply by code. callType false means this
     * is the first fetch, which shows a dial dialog. callType true means this is a refetch made
     * from that dialog, which dials directly. refresh true skips the loading overlay.
     */
    private void requestOperation(final String businessId, final int operationType, final boolean callType, boolean refresh) {
        if (!refresh) {
            showLoading();
        }
        // Compared with the reply's getStatus(). A value of 1 means the operation succeeded, and
        // any other value means the branch falls back to the reply's sjstatus.
        final int CONTACT_NUMBER_GET_SUCCESS = 1;
        ReqManager.getInstance().reqSJOperation(businessId, operationType, new HttpClient.Callback<RespGetSJOperation>() {
            @Override
            public void onSuccess(final RespGetSJOperation result) {
                if (!checkResponse(result)) return;
                if (result.getResult() != null) {
                    // isOwnCar is updated from every accepted reply before the branch on operation
                    // type, so every event posted below carries the new value.
                    isOwnCar = result.getResult().getIsowncar();
                }
                if (operationType == 20) {/******************************联系TA*************************/
                    if (result.getResult() != null) {
                        if (CONTACT_NUMBER_GET_SUCCESS == result.getResult().getStatus()) {
                            if (result.getResult() != null) {
                                final String phone = result.getResult().getPhone();
                                final boolean is400Phone = result.getResult().is400Phone();
                                // The moment the number arrived. The dialog's click compares
                                // against it to decide whether a 400 number is too old to dial.
                                final long currentTimeMillis = System.currentTimeMillis();
                                // On the first pass, or when no number came back, the view is
                                // updated and the number is offered in a dialog. On a callType
                                // refetch with a number, the else branch dials straight away.
                                if (!callType || TextUtils.isEmpty(phone)) {
                                    String showPhone = is400Phone ? String.format(getResources().getString(R.string.phone400hint), phone) : phone;
                                    // Passing isNeedContance=true means a status-2 reply for a
                                    // normal business posts 6002 here. The 6005 post follows in
                                    // every case.
                                    updateStatusView(String.valueOf(result.getResult().getSjstatus()), result.getResult().getProcessdate(), phone, result.getResult().getIsPublic(), true, "1".equals(is400Business), result.getResult().getIsrefresh());
                                    EventBus.getDefault().post(new EntityEvent.EventBizRefresh(6005, BusinessDetailsActivity.this.businessId, BusinessDetailsActivity.this.phone, BusinessDetailsActivity.this.isOwnCar, result.getResult().getIsrefresh(), result.getResult().getSjstatus()));
                                    // An empty number gets a toast instead of a dialog. The view
                                    // update and 6005 post above have already happened.
                                    if (!TextUtils.isEmpty(phone))
                                        showConfirmDialog(BusinessDetailsActivity.this, showPhone, "呼叫", "取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // time400 is read as seconds. A null or non-numeric
                                                // value makes the interval 0, so any delay before
                                                // the tap refetches a 400 number. With "30", a tap
                                                // after 45 s refetches (45000 > 30000), while a tap
                                                // after 10 s dials the shown number.
                                                String ignore = result.getResult().getTime400();
                                                int interval;
                                                try {
                                                    interval = Integer.parseInt(ignore) * 1000;
                                                } catch (Exception e) {
                                                    interval = 0;
                                                    e.printStackTrace();
                                                }
                                                long new1 = System.currentTimeMillis();
                                                if (is400Phone && new1 - currentTimeMillis > interval) {
                                                    // The refetch reuses this operation type with
                                                    // callType true, so if it succeeds it dials without
                                                    // a second dialog.
                                                    requestOperation(businessId, operationType, true, false);
                                                } else {
                                                    AppUtils.callNumber(BusinessDetailsActivity.this, phone);
                                                }
                                            }
                                        }, null);
                                    else
                                        ToastUtil.show(BusinessDetailsActivity.this, "联系电话获取失败");
                                } else {
                                    if (result.getResult() != null) {
                                        AppUtils.callNumber(BusinessDetailsActivity.this, phone);
                                    }
                                }
                            }
                        } else {//状态为3、4或5时通知列表并关闭页面，为2时刷新详情
                            if (result.getResult() != null) {
                                final int status = result.getResult().getSjstatus();
                                if (status == 3 || status == 5) {
                                    ToastUtil.show(BusinessDetailsActivity.this, result.getResult().getMsg());
                                    // The phone here is the field, the last stored number, because
                                    // the local phone is declared only in the success branch.
                                    EventBus.getDefault().post(new EntityEvent.EventBizRefresh(6003, BusinessDetailsActivity.this.businessId, phone, isOwnCar, result.getResult().getIsrefresh(), result.getResult().getSjstatus()));
                                    finish();
                                } else if (status == 4) {
                                    ToastUtil.show(BusinessDetailsActivity.this, result.getResult().getMsg());
                                    EventBus.getDefault().post(new EntityEvent.EventBizRefresh(6004, BusinessDetailsActivity.this.businessId, phone, isOwnCar, result.getResult().getIsrefresh(), result.getResult().getSjstatus()));
                                    finish();
                                } else if (status == 1) {
                                    // Status 1 only shows the message. The page and the stored
                                    // state stay as they were.
                                    ToastUtil.show(BusinessDetailsActivity.this, result.getResult().getMsg());
                                } else if (status == 2) {
                                    ToastUtil.show(BusinessDetailsActivity.this, result.getResult().getMsg());
                                    // Status 2 re-renders with the reply's own phone. Through
                                    // isNeedContance true, it posts 6002 for a normal business.
                                    updateStatusView(String.valueOf(status), result.getResult().getProcessdate(), result.getResult().getPhone(), result.getResult().getIsPublic(), true, "1".equals(is400Business), result.getResult().getIsrefresh());
                                }
                            }
                        }
                    }
                } else if (operationType == 30) {/******************************忽略商机************************/
                    // Ignore flow. On success it posts 6003 and closes at once. Statuses 3 and 5
                    // post 6003 and status 4 posts 6004, and each of these closes only when the
                    // message dialog is confirmed. Any other status leaves the page open with no
                    // message.
                    if (result.getResult() != null) {
                        if ((result.getResult() != null ? result.getResult().getStatus() : 0) == CONTACT_NUMBER_GET_SUCCESS) {
                            EventBus.getDefault().post(new EntityEvent.EventBizRefresh(6003, BusinessDetailsActivity.this.businessId, phone, isOwnCar, result.getResult().getIsrefresh(), result.getResult().getSjstatus()));
                            finish();
                        } else {
                            final int status = result.getResult().getSjstatus();
                            if (status == 3 || status == 5) {
                                EventBus.getDefault().post(new EntityEvent.EventBizRefresh(6003, BusinessDetailsActivity.this.businessId, phone, isOwnCar, result.getResult().getIsrefresh(), result.getResult().getSjstatus()));
                                showConfirmDialog(BusinessDetailsActivity.this, result.getResult().getMsg(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                            } else if (status == 4) {
                                EventBus.getDefault().post(new EntityEvent.EventBizRefresh(6004, BusinessDetailsActivity.this.businessId, phone, isOwnCar, result.getResult().getIsrefresh(), status));
                                showConfirmDialog(BusinessDetailsActivity.this, result.getResult().getMsg(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                            }
                        }
                    }
                } else if (operationType == 240) {/******************************联系 TA************************/
                    // Same number-and-dial flow as operation 20, but it neither calls
                    // updateStatusView nor posts an event, so the 400 button keeps its current
                    // look.
                    if (result.getResult() != null) {
                        if (CONTACT_NUMBER_GET_SUCCESS == result.getResult().getStatus()) {
                            final long currentTimeMillis = System.currentTimeMillis();
                            final String phone = result.getResult().getPhone();
                            final boolean is400Phone = result.getResult().is400Phone();
                            if (!callType || TextUtils.isEmpty(phone)) {
                                String showPhone = is400Phone ? String.format(getResources().getString(R.string.phone400hint), phone) : phone;
                                if (!TextUtils.isEmpty(phone))
                                    showConfirmDialog(BusinessDetailsActivity.this, showPhone, "呼叫", "取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String ignore = result.getResult().getTime400();
                                            int interval;
                                            try {
                                                interval = Integer.parseInt(ignore) * 1000;
                                            } catch (Exception e) {
                                                interval = 0;
                                                e.printStackTrace();
                                            }
                                            long new1 = System.currentTimeMillis();
                                            if (is400Phone && new1 - currentTimeMillis > interval) {
                                                // The refetch reuses operation 240, so a successful
                                                // reply dials directly.
                                                requestOperation(businessId, operationType, true, false);
                                            } else {
                                                AppUtils.callNumber(BusinessDetailsActivity.this, phone);
                                            }
                                        }
                                    }, null);
                                else
                                    ToastUtil.show(BusinessDetailsActivity.this, "联系电话获取失败");
                            } else {
                                if (result.getResult() != null) {
                                    AppUtils.callNumber(BusinessDetailsActivity.this, phone);
                                }
                            }
                        } else {
                            // When the operation is not accepted, the only feedback is the reply's
                            // message, and only if it is non-empty.
                            if (!TextUtils.isEmpty(result.getResult().getMsg())) {
                                ToastUtil.show(BusinessDetailsActivity.this, result.getResult().getMsg());
                            }
                        }
                    }
                } else if (operationType == 21) {/******************************刷新号码************************/
                    if (result.getResult() != null) {
                        // Shown now and kept in a field, which the rotation listener writes again
                        // when the animation ends. The updateStatusView call next stores the same
                        // value in phone.
                        refreshedPhone = result.getResult().getPhone();
                        contactPhoneText.setText(refreshedPhone);
                        // With isNeedContance true, a status-2 reply for a normal business also
                        // posts 6002 before the 6005 below.
                        updateStatusView(String.valueOf(result.getResult().getSjstatus()), result.getResult().getProcessdate(), result.getResult().getPhone(), result.getResult().getIsPublic(), true, "1".equals(is400Business), result.getResult().getIsrefresh());
                        // Unlike the contact flow, this post carries the reply's own phone rather
                        // than the stored field.
                        EventBus.getDefault().post(new EntityEvent.EventBizRefresh(6005, BusinessDetailsActivity.this.businessId, result.getResult().getPhone(), isOwnCar, result.getResult().getIsrefresh(), result.getResult().getSjstatus()));
                        ToastUtil.debug("Option res phone = " + refreshedPhone);
                    }
                }
            }

            // Failures of every operation type, including refreshes started without the loading
            // overlay, go through the same handleFailure call.
            @Override
            public void onFailure(RespGetSJOperation result) {
                handleFailure(result);
            }
        });
    }

    /**
     * The extra keys match the ones initData reads. FLAG_ACTIVITY_CLEAR_TOP makes a start from
     * inside a task that already holds this screen clear the activities above it.
     */
    public static void start(final Context context, final String businessId, String ucarId, String is400Business) {
        Intent intent = new Intent(context, BusinessDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(KEY_BUSINESS_ID, businessId);
        intent.putExtra("ucar_id_key", ucarId);
        intent.putExtra("is_400_business", is400Business);
        context.startActivity(intent);
    }
}
