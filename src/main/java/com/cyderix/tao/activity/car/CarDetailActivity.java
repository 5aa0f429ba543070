/*
 * Shows one car listing, fetched by the id in the launching intent, as a read-only detail screen
 * with an optional action bar. initData reads the extras and calls loadDetail. loadDetail requests
 * the detail, and showCarDetail fills the gallery, the text cells, the guarantee labels, the
 * voucher grid and the report links. showCarDetail also stores carDetail and carType, which
 * onClick and onRightClick read later. The action buttons' labels come from a switch on carType,
 * and onClick runs a matching switch to pick a dialog, a server request or another screen.
 * Successful changes reload the detail and post a list-refresh event, except a delete, which
 * closes the screen.
 */
package com.cyderix.tao.activity.car;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.commonlib.ApiConfig;
import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.commonlib.util.DrawableUtils;
import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.WebViewActivity;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.activity.publish.PublishCarActivity;
import com.cyderix.tao.activity.tool.keepfit.KeepFitReportActivity;
import com.cyderix.tao.activity.tool.market.ShareStyleSelectActivity;
import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityCarDetail;
import com.cyderix.tao.entity.EntityCarStatusType;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.EntityNetPic;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetCarDetail;
import com.cyderix.tao.entity.resp.RespGetConfirmResult;
import com.cyderix.tao.entity.resp.RespGetPublish;
import com.cyderix.tao.entity.resp.RespIsCanPublishCar;
import com.cyderix.tao.util.AppUtils;
import com.cyderix.tao.widget.CarDetailGalleryView;
import com.cyderix.tao.widget.CustomCellView3;
import com.cyderix.tao.widget.VehicleCarGridView;
import com.cyderix.tao.widget.SourceSharePopup;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * 车源详情
 */

public class CarDetailActivity extends BaseActivity
{
    /**
     * Read from the "ucar_detail_has_ope_view" extra, defaulting to false. It only decides whether
     * showCarDetail shows the action bar, and an unrecognised carType hides the bar even when this
     * is true.
     */
    private boolean hasOpeView;
    /**
     * Read from the "ucar_id_key" extra. Every request and every screen opened from here uses it,
     * and when it is null or empty loadDetail shows a toast and finishes instead of requesting.
     */
    private String carId;
    /**
     * Null until the first detail reaches showCarDetail. onClick and onRightClick return early
     * while it is null, so no action can run before data has arrived.
     */
    private EntityCarDetail carDetail;
    /**
     * Assigned inside the validity check in showCarDetail. It selects both the button labels there
     * and the branches in onClick, so the two switches must stay in step for each value.
     */
    private int carType;

    private TextView titleText;
    private TextView dealerIdText;
    private TextView createTimeText;
    private TextView copyText;
    private ViewGroup noPassLayout;
    private TextView noPassReasonText;
    private TextView noPassTimeText;
    private CustomCellView3 vinView;
    private CustomCellView3 driveMileageView;
    private CustomCellView3 carColorView;
    private CustomCellView3 carPurposeView;
    private CustomCellView3 keepFitView;
    private CustomCellView3 licenseDateView;
    private ViewGroup licenseInfoLayout;
    private CustomCellView3 licenseCityView;
    private CustomCellView3 examineExpDateView;
    private CustomCellView3 insuranceExpDateView;
    private CustomCellView3 noLicenseReasonView;
    private CustomCellView3 salePriceView;
    private CustomCellView3 b2bPriceView;
    private CustomCellView3 linkManView;
    private CustomCellView3 carIntroduceView;
    private ViewGroup insuranceLayout;
    private TextView insuranceCarText;
    private TextView insuranceYcText;
    private TextView insuranceFreePassUserText;
    private VehicleCarGridView voucherGridView;
    private TextView voucherTitleText;
    private CustomCellView3 checkReportView;
    private CustomCellView3 keepFitReportView;
    private ViewGroup opeLayout;
    private TextView opeModifyPriceText;
    private TextView opeSaleOutText;
    private TextView opeEditText;
    private TextView opeShareText;

    /**
     * Created on the first right-title click and reused afterwards. The URLs it gets are the ones
     * in carDetail at creation time, so a later reload does not change them.
     */
    private SourceSharePopup sharePopup;
    private CarDetailGalleryView galleryView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_car_detail);
        setTitleLeft(1012, null);
        setTitleCenter(1031, "车源详情");
    }

    @Override
    public void initViews()
    {
        // Looks up every view once. Each cast must match the view type in activity_car_detail, or
        // a ClassCastException is thrown here. Every other method dereferences these fields, so
        // they must not run before this one.
        galleryView = (CarDetailGalleryView) findView(R.id.car_detail_layout_gallery);

        titleText = (TextView) findView(R.id.car_detail_tv_title);
        dealerIdText = (TextView) findView(R.id.car_detail_tv_dealer_id);
        createTimeText = (TextView) findView(R.id.car_detail_tv_create_time);
        copyText = (TextView) findView(R.id.car_detail_tv_copy);

        noPassLayout = (ViewGroup) findView(R.id.car_detail_layout_no_pass);
        noPassReasonText = (TextView) findView(R.id.car_detail_tv_no_pass_reason);
        noPassTimeText = (TextView) findView(R.id.car_detail_tv_no_pass_time);

        vinView = (CustomCellView3) findView(R.id.car_detail_ccv3_vin);
        driveMileageView = (CustomCellView3) findView(R.id.car_detail_ccv3_drive_mileage);
        carColorView = (CustomCellView3) findView(R.id.car_detail_ccv3_car_color);
        carPurposeView = (CustomCellView3) findView(R.id.car_detail_ccv3_car_purpose);
        keepFitView = (CustomCellView3) findView(R.id.car_detail_ccv3_keep_fit);
        licenseDateView = (CustomCellView3) findView(R.id.car_detail_ccv3_license_date);
        licenseInfoLayout = (ViewGroup) findView(R.id.car_detail_layout_license_info);
        licenseCityView = (CustomCellView3) findView(R.id.car_detail_ccv3_license_city);
        examineExpDateView = (CustomCellView3) findView(R.id.car_detail_ccv3_examine_exp_date);
        insuranceExpDateView = (CustomCellView3) findView(R.id.car_detail_ccv3_insurance_exp_date);

        noLicenseReasonView = (CustomCellView3) findView(R.id.car_detail_ccv3_no_license_reason);

        salePriceView = (CustomCellView3) findView(R.id.car_detail_ccv3_sale_price);
        b2bPriceView = (CustomCellView3) findView(R.id.car_detail_ccv3_b2b_price);
        linkManView = (CustomCellView3) findView(R.id.car_detail_ccv3_link_man);
        carIntroduceView = (CustomCellView3) findView(R.id.car_detail_ccv3_car_introduce);

        insuranceLayout = (ViewGroup) findView(R.id.car_detail_layout_insurance);
        insuranceCarText = (TextView) findView(R.id.car_detail_tv_insurance_car);
        insuranceYcText = (TextView) findView(R.id.car_detail_tv_insurance_yc);
        insuranceFreePassUserText = (TextView) findView(R.id.car_detail_tv_insurance_free_pass_user);

        voucherGridView = (VehicleCarGridView) findView(R.id.car_detail_gv_voucher);
        voucherTitleText = (TextView) findView(R.id.car_detail_tv_voucher_title_content);

        checkReportView = (CustomCellView3) findView(R.id.car_detail_ccv3_check_report);
        keepFitReportView = (CustomCellView3) findView(R.id.car_detail_ccv3_keep_fit_report);

        opeLayout = (ViewGroup) findView(R.id.car_detail_layout_ope);
        opeModifyPriceText = (TextView) findView(R.id.car_detail_tv_ope_modify_price);
        opeSaleOutText = (TextView) findView(R.id.car_detail_tv_ope_sale_out);
        opeEditText = (TextView) findView(R.id.car_detail_tv_ope_edit);
        opeShareText = (TextView) findView(R.id.car_detail_tv_ope_share);
    }

    @Override
    public void initListeners()
    {
        // The activity itself is the listener for all eight views, and onClick tells them apart by
        // view id. These calls dereference fields set in initViews, so this must run after it.
        copyText.setOnClickListener(this);
        noPassLayout.setOnClickListener(this);

        checkReportView.setOnClickListener(this);
        keepFitReportView.setOnClickListener(this);

        opeModifyPriceText.setOnClickListener(this);
        opeSaleOutText.setOnClickListener(this);
        opeEditText.setOnClickListener(this);
        opeShareText.setOnClickListener(this);
    }

    @Override
    public void initData()
    {
        // These keys must stay identical to the ones used by startCarDetail and
        // startCarDetailWithTransition.
        carId = getIntent().getStringExtra("ucar_id_key");
        hasOpeView = getIntent().getBooleanExtra("ucar_detail_has_ope_view", false);

        loadDetail();
    }

    /**
     * 加载车源详情
     */
    private void loadDetail()
    {
        // A null or empty id never reaches the server. The user sees a toast and the screen closes
        // at once.
        if (TextUtils.isEmpty(carId))
        {
            ToastUtil.show(this, "车源ID获取为空~");
            finish();
        }
        else
        {
            // Runs on every load, including the reloads after a retry, a price change, a sale or a
            // publish, and not only on first open.
            AppUtils.setupSharedElementTransition(this, galleryView);

            // The detail request is asynchronous. Only its callbacks touch the views, and a
            // success alone does not guarantee data (see the null check below).
            ReqManager.getInstance().reqGetReadOnlyCarDetail(carId, new HttpClient.Callback<RespGetCarDetail>()
            {
                @Override
                public void onSuccess(RespGetCarDetail resp)
                {
                    if (checkResponse(resp))
                    {
                        // A response that passes checkResponse but carries a null result neither
                        // shows content nor changes any view.
                        if (resp.getResult() != null)
                        {
                            // Switches to the content state before filling, so a retry after
                            // showLoadFailure brings the detail back into view.
                            showContent();
                            showCarDetail(resp.getResult());                    //显示车源详情
                        }
                    }
                }

                @Override
                public void onFailure(RespGetCarDetail resp)
                {
                    handleFailure(resp);

                    // The failure path applies the same setTitleRight(1099, null) call that
                    // showCarDetail makes on success, so the title bar ends up the same either way
                    // unless type 1 later changes it.
                    showLoadFailure();
                    setTitleRight(1099, null);
                }
            });
        }
    }

    @Override
    public void onErrorRetry()
    {
        super.onErrorRetry();

        // Retry goes through the full load path again, so the empty-id check and the transition
        // setup are repeated.
        loadDetail();
    }

    /**
     * 显示车源详情
     * @param entityData 详情数据
     */
    private void showCarDetail(EntityCarDetail entityData)
    {
        //进行空判断
        carDetail = entityData;
        // carType is assigned as a side effect of this check, before verifyType reads it. When
        // verification fails, the method returns after the toast, but carDetail stays assigned.
        // Clicks and the share popup then use the new data while the views still show whatever
        // they showed before.
        if (carDetail == null || !EntityCarStatusType.verifyType(carType = carDetail.getUCarType()))
        {
            ToastUtil.show(this, "数据出错了~");
            return;
        }

        // Runs before the action switch, and case 1 replaces it with 1028. Every other type keeps
        // 1099.
        setTitleRight(1099, null);

        //设置图片
        galleryView.setPictures(carDetail.getPicList(), carType);

        //<editor-fold desc="填充基本数据">
        titleText.setText(carDetail.getCarTitle());                                 //车源名
        // String.format turns a null value into the text "null". For example, a null serial number
        // shows as "车源编号: null".
        dealerIdText.setText(String.format("车源编号: %s", carDetail.getUcarserialnumber()));      //车源编号
        createTimeText.setText(String.format("创建时间: %s", carDetail.getCreatetime()));        //创建时间
        //</editor-fold>

        //<editor-fold desc="未通过原因">
        noPassReasonText.setText(carDetail.getCarMsg());                            //原因
        // The no-pass reason and time are filled for every status. This method never changes the
        // visibility of noPassLayout.
        noPassTimeText.setText(carDetail.getCarmsgdate());                          //时间
        //</editor-fold>

        //<editor-fold desc="车辆信息">
        vinView.setContentHint(carDetail.getVin());                                 //车架号
        driveMileageView.setContentHint(carDetail.getDrivingMileage());        //行驶里程
        carColorView.setContentHint(carDetail.getColor());                  //车辆颜色
        carPurposeView.setContentHint(carDetail.getCarPurpose());              //性质用途
        keepFitView.setContentHint(carDetail.getMaintainRecord());           //维保记录

        // One flag decides three things: the date versus the "未上牌" (not licensed) text, and which
        // one of licenseInfoLayout and noLicenseReasonView is visible. Exactly one of the two is
        // shown.
        licenseDateView.setContentHint(carDetail.getIsLicensed() ? carDetail.getLicensedTime() : "未上牌");//首次上牌日期
        licenseInfoLayout.setVisibility(carDetail.getIsLicensed() ? View.VISIBLE : View.GONE);
        noLicenseReasonView.setVisibility(carDetail.getIsLicensed() ? View.GONE : View.VISIBLE);

        // The city and expiry cells are filled even when licenseInfoLayout has just been hidden.
        licenseCityView.setContentHint(carDetail.getLicenseCityName());         //上牌城市
        examineExpDateView.setContentHint(carDetail.getExamineExpireDate());    //年检过期
        insuranceExpDateView.setContentHint(carDetail.getInsuranceExpireDate());//保险过期
        // An empty reason clears the hint. A non-empty reason goes through setContentDesc, a
        // different setter from the other cells.
        if (TextUtils.isEmpty(carDetail.getNoCardReason()))
        {
            noLicenseReasonView.setContentHint(null);
        }
        else
        {
            noLicenseReasonView.setContentDesc(carDetail.getNoCardReason());  //未上牌原因
        }
        //</editor-fold>

        //<editor-fold desc="价格信息">
        salePriceView.setContentHint(TextUtils.isEmpty(carDetail.getSalePrice()) ? null : "<font color='#ff9933'>" + carDetail.getSalePrice() + "万元</font>" + (carDetail.getTranferagent() ? "<font color='#999999'>(含过户)</font>" : ""));//销售价格
        b2bPriceView.setContentHint(TextUtils.isEmpty(carDetail.getB2BPrice()) ? null : "<font color='#ff9933'>" + carDetail.getB2BPrice() + "</font>");         //B2B价格
        linkManView.setContentHint(carDetail.getLinkMan());          //联系人
        if (TextUtils.isEmpty(carDetail.getCarIntroduction()))
        {
            carIntroduceView.setContentHint(null);
        }
        else
        {
            carIntroduceView.setContentDesc(carDetail.getCarIntroduction()); //车辆简介
        }
        //</editor-fold>

        //<editor-fold desc="保障信息">
        insuranceCarText.setVisibility(View.GONE);
        // Resets the label to hidden and black first, because the no-guarantee branch below turns
        // it gray. Without the reset, a reload on the same views would keep the gray colour after
        // the status changes.
        insuranceCarText.setTextColor(getResources().getColor(R.color.black));

        insuranceYcText.setVisibility(View.GONE);
        // The free-transfer label follows its own flag, but the final else branch hides it again
        // whatever the flag says.
        insuranceFreePassUserText.setVisibility(carDetail.getFreeTransfer() ? View.VISIBLE : View.GONE);
        // Guarantee labels have a priority order: ensured first, then authenticated, then the
        // "暂无保障信息" (no guarantee info) text. Inside the ensured branch, factory warranty wins over
        // extended warranty, and with neither the second label stays hidden.
        if (carDetail.isEnsure())
        {
            insuranceCarText.setVisibility(View.VISIBLE);
            insuranceCarText.setText("保障车"); //保障车
            DrawableUtils.setLabelIcon(this, insuranceCarText, R.mipmap.ic_bzch);

            if (carDetail.getWarranty())
            {
                insuranceYcText.setVisibility(View.VISIBLE);
                insuranceYcText.setText("原厂质保");  //原厂质保
                DrawableUtils.setLabelIcon(this, insuranceYcText, R.mipmap.ic_yuch);
            }
            else if (carDetail.getExWarranty())
            {
                insuranceYcText.setVisibility(View.VISIBLE);
                insuranceYcText.setText("延长质保");  //延长质保
                DrawableUtils.setLabelIcon(this, insuranceYcText, R.mipmap.ic_yach);
            }
        }
        else if (carDetail.getAuthenticated())
        {
            insuranceCarText.setVisibility(View.VISIBLE);
            insuranceCarText.setText("认证车");  //认证车
            DrawableUtils.setLabelIcon(this, insuranceCarText, R.mipmap.ic_rzhc);
        }
        else
        {
            insuranceFreePassUserText.setVisibility(View.GONE);
            insuranceCarText.setVisibility(View.VISIBLE);
            // Removes any icon a previous render set with setLabelIcon, so the placeholder text
            // shows without one.
            insuranceCarText.setCompoundDrawables(null, null, null, null);
            insuranceCarText.setText("暂无保障信息");  //暂无保障信息
            insuranceCarText.setTextColor(getResources().getColor(R.color.gray_1));
        }
        //</editor-fold>

        //<editor-fold desc="车辆凭证">
        if ((carDetail.getDriveLicensePic() == null || TextUtils.isEmpty(carDetail.getDriveLicensePic().getPictureUrl())) && (carDetail.getChkImageInfo() == null || carDetail.getChkImageInfo().size() == 0))
        {
            voucherGridView.setVisibility(View.GONE);
            voucherTitleText.setVisibility(View.VISIBLE);
        }
        else
        {
            voucherGridView.setVisibility(View.VISIBLE);
            voucherTitleText.setVisibility(View.GONE);

            // The grid gets the whole detail object and builds its own picture list from it. The
            // click handler below reads that list back through getData.
            voucherGridView.setEntityCarDetailRefactor(carDetail);
            voucherGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // The index comes from findChildIndex on the clicked view, not from the
                    // position argument. It is used only when it falls inside getData's list. For
                    // example, index 3 with a two-item list does nothing, and so does an empty or
                    // null list.
                    int pos12 = voucherGridView.findChildIndex(view);
                    List<EntityNetPic> tmpList = voucherGridView.getData();

                    if (pos12 >= 0 && tmpList != null && tmpList.size() > 0 && pos12 < tmpList.size())
                    {
                        // Hands over the full list with the tapped index, so the viewer opens at
                        // the tapped picture.
                        ViewLargePictureActivity.start(CarDetailActivity.this, tmpList, pos12);
                    }
                }
            });
        }
        //</editor-fold>

        //<editor-fold desc="检测/维保报告">
        checkReportView.setContent("<font color='#01afff'>查看检测报告</font>");
        if (TextUtils.isEmpty(carDetail.getWburl()))
        {
            keepFitReportView.setContentHint(null);
            // setOnClickListener in initListeners had made this view clickable, so turning
            // clickability off here stops taps from reaching onClick with an empty report URL. The
            // else branch turns it back on for a later reload.
            keepFitReportView.setClickable(false);
        }
        else
        {
            keepFitReportView.setContentHint("<font color='#01afff'>查看维保报告</font>");
            keepFitReportView.setClickable(true);
        }
        //</editor-fold>

        //<editor-fold desc="车辆操作">
        opeLayout.setVisibility(hasOpeView ? View.VISIBLE : View.GONE);
        opeModifyPriceText.setVisibility(View.VISIBLE);
        opeSaleOutText.setVisibility(View.VISIBLE);
        opeEditText.setVisibility(View.VISIBLE);
        opeShareText.setVisibility(View.VISIBLE);
        // Button labels by type: -16 gives delete, appeal, modify; -2 gives delete, edit, publish;
        // 1 gives modify price, sell, edit, share; 2 gives delete, sell, republish; 3 gives
        // delete, modify. Any other value hides the bar. The field names follow type 1's labels
        // only, so each button's meaning comes from this switch and the matching switches in
        // onClick.
        switch (carType)
        {
            case -16:
                opeModifyPriceText.setText("删除");
                DrawableUtils.setTextDrawable(this, opeModifyPriceText, R.mipmap.ic_op_shc);

                opeSaleOutText.setText("申诉");
                DrawableUtils.setTextDrawable(this, opeSaleOutText, R.mipmap.ic_op_shs);

                opeEditText.setText("修改");
                DrawableUtils.setTextDrawable(this, opeEditText, R.mipmap.ic_op_bj);

                // When the listing is not flagged as a problem, type -16 leaves only the delete
                // button.
                if (!carDetail.isProblem())
                {
                    opeSaleOutText.setVisibility(View.GONE);
                    opeEditText.setVisibility(View.GONE);
                }

                opeShareText.setVisibility(View.GONE);
                break;
            case -2:
                opeModifyPriceText.setText("删除");
                DrawableUtils.setTextDrawable(this, opeModifyPriceText, R.mipmap.ic_op_shc);

                opeSaleOutText.setText("编辑");
                DrawableUtils.setTextDrawable(this, opeSaleOutText, R.mipmap.ic_op_bj);

                opeEditText.setText("发布");
                DrawableUtils.setTextDrawable(this, opeEditText, R.mipmap.ic_op_fb);

                opeShareText.setVisibility(View.GONE);
                break;
            case 1:
                // Type 1 is the only case that changes the right title item after the 1099 call
                // above.
                setTitleRight(1028, null);

                opeModifyPriceText.setText("修改价格");
                DrawableUtils.setTextDrawable(this, opeModifyPriceText, R.mipmap.ic_op_xgjg);

                opeSaleOutText.setText("售出");
                DrawableUtils.setTextDrawable(this, opeSaleOutText, R.mipmap.ic_op_shch);

                opeEditText.setText("编辑");
                DrawableUtils.setTextDrawable(this, opeEditText, R.mipmap.ic_op_bj);

                opeShareText.setText("分享");
                DrawableUtils.setTextDrawable(this, opeShareText, R.mipmap.ic_op_fx);
                break;
            case 2:
                opeModifyPriceText.setText("删除");
                DrawableUtils.setTextDrawable(this, opeModifyPriceText, R.mipmap.ic_op_shc);

                opeSaleOutText.setText("售出");
                DrawableUtils.setTextDrawable(this, opeSaleOutText, R.mipmap.ic_op_shch);

                opeEditText.setText("重新发布");
                DrawableUtils.setTextDrawable(this, opeEditText, R.mipmap.ic_op_fb);

                opeShareText.setVisibility(View.GONE);
                break;
            case 3:
                opeModifyPriceText.setText("删除");
                DrawableUtils.setTextDrawable(this, opeModifyPriceText, R.mipmap.ic_op_shc);

                opeSaleOutText.setText("修改");
                DrawableUtils.setTextDrawable(this, opeSaleOutText, R.mipmap.ic_op_bj);

                opeEditText.setVisibility(View.GONE);
                opeShareText.setVisibility(View.GONE);

                break;
            default:
                // Reached only by a value that passed verifyType but has no case here. The bar
                // stays hidden even if hasOpeView is true.
                opeLayout.setVisibility(View.GONE);
                break;
        }
        //</editor-fold>
    }

    /**
     * 分享车源弹窗
     */
    @Override
    public void onRightClick()
    {
        // Does nothing before a detail has loaded. The first call builds the popup from carId and
        // the three URLs and opens it. Later calls only toggle the same instance.
        if (carDetail != null)
        {
            if (sharePopup == null)
            {
                sharePopup = new SourceSharePopup(this, carId, carDetail.getMsiteurl(), carDetail.getWeixinurl(), carDetail.getJdurl());
                sharePopup.toggle();
            }
            else
            {
                sharePopup.toggle();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Every click is ignored until showCarDetail has stored a detail.
        if (carDetail == null)
        {
            return;
        }

        switch (v.getId())
        {
            // Copies the same serial number shown in the "车源编号" line.
            case R.id.car_detail_tv_copy://复制车源单号
                AppUtils.copyToClipboard(this, carDetail.getUcarserialnumber());
                break;
            case R.id.car_detail_layout_no_pass://未通过原因布局点击
                CarStateDetailActivity.start(this, carId);
                break;

            case R.id.car_detail_ccv3_check_report://查看检测报告
                // The web view receives the redirect type, the view-only check URL from ApiConfig,
                // the car id and the report JSON in a Bundle. The receiving screen must read these
                // exact keys, so none of them can be renamed on one side only.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("redirect_type", "redirect_online_check_report");
                bundle.putString("selected_sub_page_param", ApiConfig.getJianceViewOnlyUrl());
                bundle.putString("user_phone_number2", carId);
                bundle.putString("user_phone_number3", carDetail.getCheckReportJson());

                intent.putExtras(bundle);
                intent.setClass(this, WebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.car_detail_ccv3_keep_fit_report://查看维保报告
                // Reachable only when getWburl is non-empty, because showCarDetail makes the cell
                // unclickable otherwise.
                KeepFitReportActivity.start(this, carDetail.getWburl());
                break;

            case R.id.car_detail_tv_ope_modify_price:                           //操作-修改价格/删除
                // Must mirror the first button's labels. Delete uses request type 5 for -16, -2
                // and 3 but 0 for type 2, and type 1 opens the price dialog instead.
                switch (carType)
                {
                    case -16:
                        confirmDelete(5, carId);
                        break;
                    case -2:
                        confirmDelete(5, carId);
                        break;
                    case 1:
                        modifyPrice(carDetail, carId);
                        break;
                    case 2:
                        confirmDelete(0, carId);
                        break;
                    case 3:
                        confirmDelete(5, carId);
                        break;
                }
                break;
            case R.id.car_detail_tv_ope_sale_out:                               //操作-售出/编辑
                // Appeal for -16, sell with request type 4 for 1 and 2, and PublishCarActivity for
                // -2 (mode "3", true) and 3 (mode "2", false). Any other type does nothing.
                switch (carType)
                {
                    case -16:
                        reappealCar(v, carId);
                        break;
                    case -2:
                        PublishCarActivity.start(this, carId, "3", true);
                        break;
                    case 1:
                        confirmSellOut(4, carId);
                        break;
                    case 2:
                        confirmSellOut(4, carId);
                        break;
                    case 3:
                        PublishCarActivity.start(this, carId, "2", false);
                        break;
                }
                break;
            case R.id.car_detail_tv_ope_edit:                                   //操作-重新编辑/发布
                // Type 3 has no case because showCarDetail hides this button for it. -2 and 2
                // first ask the server whether publishing is allowed.
                switch (carType)
                {
                    case -16:
                        PublishCarActivity.start(this, carId, "4", false);
                        break;
                    case -2:
                        checkPublishCar(v, carType, carId);
                        break;
                    case 1:
                        PublishCarActivity.start(this, carId, "2", false);
                        break;
                    case 2:
                        checkPublishCar(v, carType, carId);
                        break;
                }
                break;
            case R.id.car_detail_tv_ope_share:                                  //操作-分享
                // Only type 1 has a visible share button, so it is the only case handled.
                switch (carType)
                {
                    case 1:
                        Intent shareIntent = new Intent(this, ShareStyleSelectActivity.class);
                        shareIntent.putExtra("selected_sub_page_state", 0);
                        shareIntent.putExtra("selected_sub_page_param", carId);
                        shareIntent.putExtra("selected_sub_page_share_source", 2);
                        startActivity(shareIntent);
                        break;
                }
                break;
        }
    }

    /**
     * 修改价格
     * @param carId 车源ID
     */
    private void modifyPrice(EntityCarDetail carDetail, final String carId)
    {
        // Needs a non-empty id and a detail. The current sale price is passed to the dialog with a
        // confirm listener.
        if (!TextUtils.isEmpty(carId) && carDetail != null)
        {
            showPriceDialog(this, carDetail, carDetail.getSalePrice(), new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showLoading();
                    // The listener passed to showPriceDialog receives the price EditText as
                    // its view, and the cast depends on that.
                    EditText editText = (EditText) v;
                    ReqManager.getInstance().reqModifyPrice(carId, editText.getText().toString(), new HttpClient.Callback<EntityBase>()
                    {
                        @Override
                        public void onSuccess(EntityBase resp)
                        {
                            if (checkResponse(resp))
                            {
                                // A success reloads the detail and posts a car-list refresh.
                                // eventRefreshCar below reacts to that same type, so when this
                                // activity receives its own post, loadDetail runs a second time.
                                loadDetail();
                                EventBus.getDefault().post(new EntityEvent.EventRefreshCount(EntityEvent.EventRefreshCount.TYPE_REFRESH_CAR_LIST));    //刷新车源列表及车源数量
                            }
                        }

                        @Override
                        public void onFailure(EntityBase resp)
                        {
                            handleFailure(resp);
                        }
                    });
                }
            }, null);
        }
    }

    /**
     * 确认售出
     * @param carId  车源ID
     */
    private void confirmSellOut(final int type, final String carId)
    {
        if (!TextUtils.isEmpty(carId))
        {
            showConfirmDialog(this, "确认售出所选车辆?", "确定", "取消", new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showLoading();
                    // Sends the type chosen in onClick; both sell paths pass 4.
                    ReqManager.getInstance().reqUpdateUcarState(type, carId, new HttpClient.Callback<RespGetConfirmResult>()
                    {
                        @Override
                        public void onSuccess(RespGetConfirmResult resp)
                        {
                            if (checkResponse(resp))
                            {
                                // The toast comes first, then the reload and the list refresh, the
                                // same as in the price flow.
                                ToastUtil.show(CarDetailActivity.this, "售出成功", R.mipmap.ic_success); //提示
                                loadDetail();
                                EventBus.getDefault().post(new EntityEvent.EventRefreshCount(EntityEvent.EventRefreshCount.TYPE_REFRESH_CAR_LIST));
                            }
                        }

                        @Override
                        public void onFailure(RespGetConfirmResult resp)
                        {
                            handleFailure(resp);
                        }
                    });
                }
            }, null);
        }
    }

    /**
     * 二次确认删除
     * @param type  删除类型
     * @param carId 车源ID
     */
    private void confirmDelete(final int type, final String carId)
    {
        if (!TextUtils.isEmpty(carId))
        {
            showConfirmDialog(this, "确定删除所选车源?", "确定", "取消", new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showLoading();
                    ReqManager.getInstance().reqUpdateUcarState(type, carId, new HttpClient.Callback<RespGetConfirmResult>()
                    {
                        @Override
                        public void onSuccess(RespGetConfirmResult resp)
                        {
                            if (checkResponse(resp))
                            {
                                // A delete posts a count refresh carrying the deleted id and then
                                // finishes instead of reloading. TYPE_REFRESH_COUNT_DEL is not the
                                // type eventRefreshCar handles, so this post does not reload this
                                // screen.
                                EventBus.getDefault().post(new EntityEvent.EventRefreshCount(EntityEvent.EventRefreshCount.TYPE_REFRESH_COUNT_DEL, carId));    //删除完车源后刷新车源数量
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(RespGetConfirmResult resp)
                        {
                            handleFailure(resp);
                        }
                    });
                }
            }, null);
        }
    }

    /**
     * 车源申诉
     * @param carId   车源Id
     */
    private void reappealCar(View v, final String carId)
    {
        if (!TextUtils.isEmpty(carId))
        {
            // The loading state is shown at once, but the permission request waits 1000 ms in a
            // runnable posted on the clicked view.
            showLoading();
            v.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    //判断此车是否可以申诉
                    ReqManager.getInstance().reqIsCanReappealCar(new HttpClient.Callback<RespGetConfirmResult>()
                    {
                        @Override
                        public void onSuccess(RespGetConfirmResult resp)
                        {
                            if (checkResponse(resp))
                            {
                                // Only a result of exactly 1 opens the complaint screen. Any other
                                // value ends the flow here without a message from this code.
                                if (1 == resp.getResult())
                                {
                                    //申诉此车
                                    ComplainActivity.start(CarDetailActivity.this, carId);
                                }
                            }
                        }

                        @Override
                        public void onFailure(RespGetConfirmResult resp)
                        {
                            handleFailure(resp);
                        }
                    }, carId);
                }
            }, 1000);
        }
    }

    /**
     * 检查上传车辆
     * @param carType 车源类型
     * @param carId   车源ID
     */
    private void checkPublishCar(View v, final int carType, final String carId)
    {
        if (!TextUtils.isEmpty(carId))
        {
            // Same pattern as reappealCar, with a 1500 ms delay before asking whether this car may
            // be published.
            showLoading();
            v.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    //判断是否可以发布车辆
                    ReqManager.getInstance().reqIsCanPublishCar(new HttpClient.Callback<RespIsCanPublishCar>()
                    {
                        @Override
                        public void onSuccess(RespIsCanPublishCar resp)
                        {
                            if (checkResponse(resp))
                            {
                                // carType is the final copy passed in from onClick. -2 goes on to
                                // the draft confirm dialog, 2 opens PublishCarActivity in mode
                                // "6", and any other value stops after the check.
                                switch (carType)
                                {
                                    case -2://草稿
                                        publishDraft(carId);
                                        break;
                                    case 2://重新发布
                                        PublishCarActivity.start(CarDetailActivity.this, carId, "6", false);
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onFailure(RespIsCanPublishCar resp)
                        {
                            handleFailure(resp);
                        }
                    }, carId);
                }
            }, 1500);
        }
    }

    /**
     * 草稿车源直接发布
     * @param carId 车源Id
     */
    private void publishDraft(final String carId)
    {
        if (!TextUtils.isEmpty(carId))
        {
            // Uses the showConfirmDialog overload without button texts, unlike the sell and delete
            // dialogs.
            showConfirmDialog(this, "是否发布草稿车源?", new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showLoading();
                    ReqManager.getInstance().reqPublishDraft(new HttpClient.Callback<RespGetPublish>()
                    {
                        @Override
                        public void onSuccess(RespGetPublish resp)
                        {
                            if (checkResponse(resp))
                            {
                                ToastUtil.show(CarDetailActivity.this, "发布成功", R.mipmap.ic_success);//提示
                                // Like a sale, a publish reloads the detail and posts a list
                                // refresh, so the new status swaps the action buttons.
                                loadDetail();
                                EventBus.getDefault().post(new EntityEvent.EventRefreshCount(EntityEvent.EventRefreshCount.TYPE_REFRESH_CAR_LIST));
                            }
                        }

                        @Override
                        public void onFailure(RespGetPublish resp)
                        {
                            handleFailure(resp);
                        }
                    }, carId);
                }
            }, null);
        }
    }

    /**
     * 开启车源详情
     * @param context  Context
     * @param carId    车源ID
     * @param hasOpeView    是否具有车源用于显示操作View
     */
    public static void startCarDetail(Context context, String carId, boolean hasOpeView)
    {
        // With FLAG_ACTIVITY_CLEAR_TOP, if an instance of this activity is already in the task,
        // the activities above it are removed instead of stacking another copy on top.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, CarDetailActivity.class);
        intent.putExtra("ucar_id_key", carId);
        intent.putExtra("ucar_detail_has_ope_view", hasOpeView);
        context.startActivity(intent);
    }

    /**
     * 开启车源详情，详情中不显示车源操作板块
     * @param context  Context
     * @param carId    车源ID
     */
    public static void openCarDetail(Context context, String carId)
    {
        // Always passes false, so the action bar stays hidden whatever the listing's type.
        startCarDetail(context, carId, false);
    }

    /**
     * 跳转动画打开车源详情
     * @param activity 当前页
     * @param carId    车源ID
     * @param hasOpeView    是否具有车源用于显示操作View
     * @param carImg    图片View
     */
    public static void startCarDetailWithTransition(Activity activity, String carId, boolean hasOpeView, ImageView carImg)
    {
        // Builds the same intent as startCarDetail. When a source image is given, it also adds a
        // scene transition keyed by R.string.transition_car_img, so the image animates into the
        // detail screen. A null image falls back to a plain start.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(activity, CarDetailActivity.class);
        intent.putExtra("ucar_id_key", carId);
        intent.putExtra("ucar_detail_has_ope_view", hasOpeView);
        if (carImg != null)
        {
            ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, carImg, activity.getString(R.string.transition_car_img)).toBundle());
        }
        else
        {
            activity.startActivity(intent);
        }
    }

    /**
     * Runs on the main thread, so it may touch views. A null event or any type other than
     * TYPE_REFRESH_CAR_LIST is ignored, and a matching event reloads through the same path as a
     * manual retry.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void eventRefreshCar(EntityEvent.EventRefreshCount event)
    {
        if (event != null && event.getType() == EntityEvent.EventRefreshCount.TYPE_REFRESH_CAR_LIST)
        {
            loadDetail();
        }
    }
}
