/*
 * Drives one car listing form through loading, editing, validation, photo upload and publishing. A
 * single EntityCarDetail, carDetail, holds all the state: showDetail copies it into the rows and
 * boxes, readInputs copies the typed fields back, and picker activities receive it and return a
 * replacement through onActivityResult. The photo list also passes through the application-wide
 * list in CydeRixApplicationLike, which UploadPicActivity reads and fills. Publishing runs in a
 * fixed order: readInputs, validateInput, an optional VIN check, uploading any local photos, then
 * the publish request, with the loading dialog shown from the VIN step on.
 */
package com.cyderix.tao.activity.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.CydeRixApplicationLike;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.activity.publish.album.PublishAlbumListActivity;
import com.cyderix.tao.entity.EntityCarDetail;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.EntityNetPic;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetCarDetail;
import com.cyderix.tao.entity.resp.RespGetCarPrice;
import com.cyderix.tao.entity.resp.RespGetPublish;
import com.cyderix.tao.entity.resp.RespVinCarInfo;
import com.cyderix.tao.uploadimage.UploadManager;
import com.cyderix.tao.uploadimage.progress.callback.ProgressListener;
import com.cyderix.tao.widget.DateWheelDialog;
import com.cyderix.tao.widget.MTableViewSingleItem;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 发布/编辑车源（type: "2" 编辑在售, "3" 编辑草稿, "4" 编辑问题车, "5" 新发布, "6" 重新发布）。
 * 各项由对应的选择页填入 carDetail（选择页收到并交回整个 EntityCarDetail），输入项在提交时读入。
 */
public class PublishCarActivity extends BaseActivity implements DateWheelDialog.OnDateChosenListener {

    /**
     * Request codes that tell picker results apart in onActivityResult; openPicker also passes the
     * code to the picker as "req_code".
     */
    private static final int REQ_CAR_TYPE = 1101;
    private static final int REQ_LICENSE_LOC = 1102;
    private static final int REQ_BODY_COLOR = 1103;
    private static final int REQ_SALE_REPRESENT = 1104;
    /**
     * Only the photo result is read from the application-wide list instead of from the returned
     * intent.
     */
    private static final int REQ_UPLOAD_PIC = 1105;

    /**
     * Both ucarId and type come from the launching intent in initData and are sent along with the
     * publish request.
     */
    private String ucarId;
    private String type;
    /**
     * Starts empty for a new listing and is replaced whole by the loaded detail or by a picker's
     * returned copy, so never hold on to an older reference to it.
     */
    private EntityCarDetail carDetail = new EntityCarDetail();

    /**
     * Rows display carDetail values and open pickers; the edit texts and check boxes are copied
     * into carDetail by readInputs.
     */
    private MTableViewSingleItem picsView, carTypeView, colorView, licensedTimeView, licenseLocView,
            examineView, insuranceView, linkManView;
    private EditText mileageEdit, priceEdit, vinEdit, introEdit;
    private CheckBox licensedBox, transFeeBox, purposeBox, maintainBox, ensureBox, warrantyBox, exWarrantyBox;
    private TextView refPriceView;

    /** 正在上传的图片数 */
    private int uploadingCount;

    /**
     * Starts the form without any preselected pictures.
     */
    public static void start(Context context, String ucarId, String type, boolean flag) {
        start(context, ucarId, type, flag, null);
    }

    /**
     * @param dataList 发布用的图片（相册中的 EntityNetPic），可为 null
     */
    public static void start(Context context, String ucarId, String type, boolean flag, List dataList) {
        Intent starter = new Intent(context, PublishCarActivity.class);
        starter.putExtra("ucar_id_key", ucarId);
        starter.putExtra("publish_type_key", type);
        // A null dataList adds no extra, which initData then reads back as no pictures.
        if (dataList != null) {
            // Copied into an ArrayList because putParcelableArrayListExtra accepts only that type.
            starter.putParcelableArrayListExtra("pic_list_key", new ArrayList(dataList));
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_publish_car);
        setTitleLeft(1012, null);
        setTitleCenter(1031, "5".equals(type) ? "发布车源" : "编辑车源");
    }

    @Override
    public void initViews() {
        super.initViews();
        picsView = findView(R.id.publish_car_pics);
        carTypeView = findView(R.id.publish_car_type);
        colorView = findView(R.id.publish_car_color);
        licensedTimeView = findView(R.id.publish_car_licensed_time);
        licenseLocView = findView(R.id.publish_car_license_loc);
        examineView = findView(R.id.publish_car_examine_date);
        insuranceView = findView(R.id.publish_car_insurance_date);
        linkManView = findView(R.id.publish_car_link_man);
        mileageEdit = findView(R.id.publish_car_et_mileage);
        priceEdit = findView(R.id.publish_car_et_price);
        vinEdit = findView(R.id.publish_car_et_vin);
        introEdit = findView(R.id.publish_car_et_introduction);
        licensedBox = findView(R.id.publish_car_cb_licensed);
        transFeeBox = findView(R.id.publish_car_cb_trans_fee);
        purposeBox = findView(R.id.publish_car_cb_purpose);
        maintainBox = findView(R.id.publish_car_cb_maintain);
        ensureBox = findView(R.id.publish_car_cb_ensure);
        warrantyBox = findView(R.id.publish_car_cb_warranty);
        exWarrantyBox = findView(R.id.publish_car_cb_ex_warranty);
        refPriceView = findView(R.id.publish_car_tv_ref_price);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // One listener serves all the rows; onRowClick tells them apart by view id.
        MTableViewSingleItem.SingleItemClickListener rowListener = new MTableViewSingleItem.SingleItemClickListener() {
            @Override
            public void onItemClick(View view) {
                onRowClick(view);
            }
        };
        for (MTableViewSingleItem row : new MTableViewSingleItem[]{picsView, carTypeView, colorView,
                licensedTimeView, licenseLocView, examineView, insuranceView, linkManView}) {
            row.setClickListener(rowListener);
        }
        ((Button) findView(R.id.publish_car_btn_publish)).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        ucarId = getIntent().getStringExtra("ucar_id_key");
        type = getIntent().getStringExtra("publish_type_key");
        // Pictures handed over by start arrive here; when there are none, carDetail's picture list
        // stays as it was constructed.
        ArrayList<EntityNetPic> pics = getIntent().getParcelableArrayListExtra("pic_list_key");
        if (pics != null) {
            carDetail.setPicList(pics);
        }
        // A new listing shows the form at once; any other type loads the car first and shows the
        // loading dialog meanwhile.
        if ("5".equals(type)) {
            showDetail();
        } else {
            showLoading();
            ReqManager.getInstance().reqGetCarDetail(new HttpClient.Callback<RespGetCarDetail>() {
                @Override
                public void onSuccess(RespGetCarDetail resp) {
                    // A checked response with a null result leaves the form as it was.
                    if (checkResponse(resp) && resp.getResult() != null) {
                        // The loaded detail replaces carDetail entirely, and then the reference
                        // price is looked up for it.
                        carDetail = resp.getResult();
                        showDetail();
                        loadReferencePrice();
                    }
                }

                @Override
                public void onFailure(RespGetCarDetail resp) {
                    handleFailure(resp);
                }
            }, ucarId);
        }
    }

    /**
     * 把 carDetail 显示到各项
     */
    private void showDetail() {
        // For example, three pictures show "3张", and no pictures show an empty description.
        picsView.setDescription(carDetail.getPicList().isEmpty() ? "" : carDetail.getPicList().size() + "张");
        carTypeView.setDescription(carDetail.getCarName());
        colorView.setDescription(carDetail.getColor());
        licensedTimeView.setDescription(carDetail.getLicensedTime());
        licenseLocView.setDescription(carDetail.getLicenseCityName());
        examineView.setDescription(carDetail.getExamineExpireDate());
        insuranceView.setDescription(carDetail.getInsuranceExpireDate());
        // A second sales contact is appended after a comma, so names A and B show as "A,B".
        linkManView.setDescription(TextUtils.isEmpty(carDetail.getLinkManName2()) ? carDetail.getLinkManName()
                : carDetail.getLinkManName() + "," + carDetail.getLinkManName2());
        mileageEdit.setText(carDetail.getDrivingMileage());
        priceEdit.setText(carDetail.getSalePrice());
        vinEdit.setText(carDetail.getVin());
        introEdit.setText(carDetail.getCarIntroduction());
        licensedBox.setChecked(carDetail.getIsLicensed());
        transFeeBox.setChecked(carDetail.getIsTransFee());
        purposeBox.setChecked(carDetail.getIsCarPurpose());
        maintainBox.setChecked(carDetail.getIsMaintainRecord());
        ensureBox.setChecked(carDetail.isEnsure());
        warrantyBox.setChecked(carDetail.getWarranty());
        exWarrantyBox.setChecked(carDetail.getExWarranty());
    }

    /**
     * 把输入项读入 carDetail
     */
    private void readInputs() {
        // Values are stored trimmed; the VIN is also upper-cased, so "abc123" is stored, and later
        // checked, as "ABC123".
        carDetail.setDrivingMileage(mileageEdit.getText().toString().trim());
        carDetail.setSalePrice(priceEdit.getText().toString().trim());
        carDetail.setVin(vinEdit.getText().toString().trim().toUpperCase());
        carDetail.setCarIntroduction(introEdit.getText().toString().trim());
        carDetail.setIslicensed(licensedBox.isChecked());
        carDetail.setIsIncTransFee(transFeeBox.isChecked());
        carDetail.setCarPurpose(purposeBox.isChecked());
        carDetail.setMaintainRecord(maintainBox.isChecked());
        carDetail.setEnsure(ensureBox.isChecked());
        carDetail.setWarranty(warrantyBox.isChecked());
        carDetail.setExWarranty(exWarrantyBox.isChecked());
    }

    private void onRowClick(View row) {
        // Typed values are saved first because the pickers receive carDetail and hand back a copy
        // that replaces it; without this step, showDetail would reset the edit texts to their old
        // values.
        readInputs();
        Calendar now = Calendar.getInstance();
        // The years list is filled only in the two date branches.
        List<String> years = new ArrayList<>();
        switch (row.getId()) {
            case R.id.publish_car_pics:
                // 新车源还没有图片时先选相册（或跳过），选好后经 EventJumpToPublishCar 进入上传照片
                CydeRixApplicationLike.getInstance().setPicList(new ArrayList(carDetail.getPicList()));
                // The holder gets a copy of the list before either path, so UploadPicActivity
                // starts from the form's current pictures.
                if ("5".equals(type) && carDetail.getPicList().isEmpty()) {
                    PublishAlbumListActivity.start(this);
                } else {
                    startActivityForResult(new Intent(this, UploadPicActivity.class), REQ_UPLOAD_PIC);
                }
                break;
            case R.id.publish_car_type:
                openPicker(CarTypeSelectActivity.class, REQ_CAR_TYPE);
                break;
            case R.id.publish_car_color:
                openPicker(CarBodyColorActivity.class, REQ_BODY_COLOR);
                break;
            case R.id.publish_car_license_loc:
                openPicker(CarLicenseLocSelectActivity.class, REQ_LICENSE_LOC);
                break;
            case R.id.publish_car_link_man:
                openPicker(SaleRepreSentActivity.class, REQ_SALE_REPRESENT);
                break;
            case R.id.publish_car_licensed_time:
                // Licensed time lists years from the current year down to 1995, newest first, and
                // the picker is limited to past months.
                for (int year = now.get(Calendar.YEAR); year >= 1995; year--) {
                    years.add(year + "");
                }
                showDatePicker(row, years, true, false);
                break;
            default: // 年检、保险到期：今年起的十年
                // The upper bound excludes Y+10, so a current year Y gives exactly Y through Y+9;
                // months are limited to future ones.
                for (int year = now.get(Calendar.YEAR); year < now.get(Calendar.YEAR) + 10; year++) {
                    years.add(year + "");
                }
                showDatePicker(row, years, false, true);
                break;
        }
    }

    /**
     * The picker gets the whole carDetail and the request code, and is expected to return its
     * result under "car_detail".
     */
    private void openPicker(Class<?> picker, int requestCode) {
        Intent intent = new Intent(this, picker);
        intent.putExtra("car_detail", carDetail);
        intent.putExtra("req_code", requestCode);
        startActivityForResult(intent, requestCode);
    }

    private void showDatePicker(View row, List<String> years, boolean isOnlyPast, boolean isOnlyFuture) {
        // Hides the keyboard before the wheel dialog shows; days are hidden, so only a year and a
        // month are picked.
        hideInputMethod(row);
        DateWheelDialog picker = new DateWheelDialog(this);
        picker.setListener(this, row);
        picker.setOnlyPastMonths(isOnlyPast);
        picker.setOnlyFutureMonths(isOnlyFuture);
        picker.setDayVisible(false);
        picker.show(row, years);
    }

    @Override
    public void onDateSelected(String[] tvstr, View senderView) {
        // A result without a year or a month, such as a one-element array or an empty month, is
        // ignored, leaving the row and carDetail unchanged.
        if (tvstr == null || tvstr.length < 2 || TextUtils.isEmpty(tvstr[0]) || TextUtils.isEmpty(tvstr[1])) {
            return;
        }
        // Year and month are joined with a dash, and the row shows exactly the text that is
        // stored.
        String date = tvstr[0] + "-" + tvstr[1];
        ((MTableViewSingleItem) senderView).setDescription(date);
        switch (senderView.getId()) {
            case R.id.publish_car_licensed_time:
                carDetail.setLicensedTime(date);
                // Only the licensed time feeds the price lookup, so only this date reloads the
                // reference price.
                loadReferencePrice();
                break;
            case R.id.publish_car_examine_date:
                carDetail.setExamineExpireDate(date);
                break;
            // Any row other than the first two is treated as insurance expiry.
            default:
                carDetail.setInsuranceExpireDate(date);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker changes nothing, not even the photo list.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQ_UPLOAD_PIC) {
            // The photo result is copied from the application-wide holder, not read from the
            // intent.
            carDetail.setPicList(new ArrayList<EntityNetPic>(CydeRixApplicationLike.getInstance().getPicList()));
        } else if (data != null && data.getParcelableExtra("car_detail") != null) {
            // The returned copy replaces carDetail; a result without that extra keeps the old one,
            // although showDetail still redraws the form.
            carDetail = data.getParcelableExtra("car_detail");
        }
        showDetail();
        // A new car type changes carId, so the reference price is fetched again.
        if (requestCode == REQ_CAR_TYPE) {
            loadReferencePrice();
        }
    }

    /**
     * 相册选好（或跳过）后进入上传照片，图片在 CydeRixApplicationLike 的图片列表中
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void eventJumpToPublishCar(EntityEvent.EventJumpToPublishCar event) {
        // Uses REQ_UPLOAD_PIC, like the photo row, so onActivityResult reads the pictures back the
        // same way.
        startActivityForResult(new Intent(this, UploadPicActivity.class), REQ_UPLOAD_PIC);
    }

    /**
     * 零售参考价：有车型（非手填）和上牌时间时查询，同时得到车型配置
     */
    private void loadReferencePrice() {
        String carId = carDetail.getCarId();
        // Needs a car id other than "0" and a licensed time; otherwise no request is made and the
        // old reference price text stays.
        if (TextUtils.isEmpty(carId) || "0".equals(carId) || TextUtils.isEmpty(carDetail.getLicensedTime())) {
            return;
        }
        // Mileage is read from the edit text at call time, so mileage that has been typed but not
        // yet saved is used.
        ReqManager.getInstance().reqGetCarPrice(new HttpClient.Callback<RespGetCarPrice>() {
            @Override
            public void onSuccess(RespGetCarPrice resp) {
                if (resp != null && resp.isSuccess() && resp.getResult() != null) {
                    // On success the result also supplies carTypeConfig, which is stored in
                    // carDetail and later sent with the publish request.
                    refPriceView.setText(resp.getResult().getMessageDesc());
                    carDetail.setCarTypeConfig(resp.getResult().getCartypeconfig());
                } else {
                    // A failed or empty reply clears the text rather than leaving an out-of-date
                    // price on screen.
                    refPriceView.setText("");
                }
            }

            @Override
            public void onFailure(RespGetCarPrice resp) {
                refPriceView.setText("");
            }
        }, carId, carDetail.getLicensedTime(), mileageEdit.getText().toString().trim());
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handling runs first; only the publish button is handled here.
        super.onClick(v);
        if (v.getId() == R.id.publish_car_btn_publish) {
            // Inputs are read before validation because validateInput checks carDetail, not the
            // views.
            readInputs();
            if (validateInput()) {
                checkVin();
            }
        }
    }

    /**
     * 按界面顺序检查必填项，只提示第一个缺少的
     */
    private boolean validateInput() {
        String message = null;
        // Checks stop at the first failure: with photos present but no car name, only the car-type
        // toast is shown.
        if (carDetail.getPicList().isEmpty()) {
            message = "请上传车源照片";
        } else if (TextUtils.isEmpty(carDetail.getCarName())) {
            message = "请选择车型";
        } else if (TextUtils.isEmpty(carDetail.getColor())) {
            message = "请选择车身颜色";
        } else if (carDetail.getIsLicensed() && TextUtils.isEmpty(carDetail.getLicensedTime())) {
            message = "请选择上牌时间";
        } else if (TextUtils.isEmpty(carDetail.getLicenseCityId())) {
            message = "请选择车牌所在地";
        } else if (TextUtils.isEmpty(carDetail.getDrivingMileage())) {
            message = "请填写行驶里程";
        } else if (TextUtils.isEmpty(carDetail.getSalePrice())) {
            message = "请填写售价";
        } else if (TextUtils.isEmpty(carDetail.getLinkManId())) {
            message = "请选择销售代表";
        }
        if (message != null) {
            ToastUtil.show(this, message);
        }
        // Returns true exactly when every check passed and no toast was shown.
        return message == null;
    }

    /**
     * 填了 VIN 时先验证，通过后上传图片并发布
     */
    private void checkVin() {
        // The dialog is shown before the branch, so both paths run under it.
        showLoading("正在发布...");
        // An empty VIN skips the check and goes straight to uploading.
        if (TextUtils.isEmpty(carDetail.getVin())) {
            uploadPics();
            return;
        }
        ReqManager.getInstance().reqVinCarInfo(new HttpClient.Callback<RespVinCarInfo>() {
            @Override
            public void onSuccess(RespVinCarInfo resp) {
                // A failed check stops here, so nothing is uploaded or published for a rejected
                // VIN.
                if (checkResponse(resp)) {
                    showLoading("正在发布...");
                    uploadPics();
                }
            }

            @Override
            public void onFailure(RespVinCarInfo resp) {
                handleFailure(resp);
            }
        }, carDetail.getVin());
    }

    /**
     * 上传本地图片，全部完成（都成为网络图）后发布
     */
    private void uploadPics() {
        // Callbacks are posted to the main looper so that uploadingCount and publish() are handled
        // on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        // The count is reset for each attempt and covers only pictures whose isNeedUpload is true.
        uploadingCount = 0;
        for (EntityNetPic pic : carDetail.getPicList()) {
            if (pic.isNeedUpload()) {
                uploadingCount++;
                // Any status notification, whether success or failure, counts the picture as done;
                // publish checks the outcome later through validPic.
                pic.bindUploadProgress(new ProgressListener() {
                    @Override
                    public void notifyStatus(int code, Object progress) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The last callback to arrive triggers publish; for example, two
                                // uploads need two callbacks before it runs.
                                if (--uploadingCount == 0) {
                                    publish();
                                }
                            }
                        });
                    }

                    @Override
                    public void notifyResult(String tip, String filePath) {
                    }

                    @Override
                    public void updateProgress(long progress, long total) {
                    }
                });
                UploadManager.getInstance().upload(ReqManager.getInstance().getReqlUploadPic(), pic);
            }
        }
        // When nothing needs uploading, for example when every picture is already on the network,
        // publish runs at once.
        if (uploadingCount == 0) {
            publish();
        }
    }

    private void publish() {
        // A zero count from validPic ends the attempt with a toast and the dialog dismissed,
        // without calling the server.
        if (carDetail.validPic() == 0) {
            dismissProgressDialog();
            ToastUtil.show(this, "图片上传失败,请重试");
            return;
        }
        // The whole carDetail is sent together with the car id and the type.
        ReqManager.getInstance().reqPublishCar(new HttpClient.Callback<RespGetPublish>() {
            @Override
            public void onSuccess(RespGetPublish resp) {
                if (checkResponse(resp)) {
                    ToastUtil.show(PublishCarActivity.this, "发布成功", R.mipmap.ic_success);
                    // Subscribers on the default bus are told to refresh the car list before this
                    // form closes.
                    EventBus.getDefault().post(new EntityEvent.EventRefreshCount(EntityEvent.EventRefreshCount.TYPE_REFRESH_CAR_LIST));
                    finish();
                }
            }

            @Override
            public void onFailure(RespGetPublish resp) {
                handleFailure(resp);
            }
        }, carDetail, ucarId, type);
    }
}
