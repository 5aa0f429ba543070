/*
 * Collects the four inputs for a car valuation (licence location, car model, licence year and
 * month, and mileage) into one shared EntityCarDetail, then submits them. Location and model come
 * from picker screens started for a result; each picker receives the current carDetail, and
 * onActivityResult puts the returned one in its place. The date comes from a DateWheelDialog that
 * reports back through onDateSelected, and the mileage is written on each accepted text change.
 * The submit button runs validateInput and sends the request through ReqManager, and
 * valuationCallback opens the evaluation screen on success; the title's right button opens the
 * history list.
 */
package com.cyderix.tao.activity.tool;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.activity.publish.CarLicenseLocSelectActivity;
import com.cyderix.tao.activity.publish.CarTypeSelectActivity;
import com.cyderix.tao.entity.EntityCarDetail;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespValuation;
import com.cyderix.tao.util.NumberInputWatcher;
import com.cyderix.tao.widget.DateWheelDialog;
import com.cyderix.tao.widget.MTableViewSingleItem;
import com.cyderix.tao.widget.SingleWheelDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ValuationActivity extends BaseActivity implements DateWheelDialog.OnDateChosenListener, SingleWheelDialog.OnWheelSelectedListener {

    /**
     * Request codes that onActivityResult uses to tell which picker returned and so which row to
     * update.
     */
    public static final int REQUEST_CAR_TYPE = 1003;
    public static final int REQUEST_LICENSE_LOC = 1004;

    private LinearLayout rootLayout;// 根视图
    private MTableViewSingleItem buyCarPositionView;// 地点
    private MTableViewSingleItem carTypeView;// 车型
    private MTableViewSingleItem licenceDateView;// 时间
    private EditText mileageEdit;// 里程
    private Button valuationButton;// 提交评估

    /**
     * Shared state for the whole form: the inputs write into it and the submit request reads all
     * its fields from it. It can become null after a picker returns, and then submit does nothing.
     */
    private EntityCarDetail carDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_valuation);
        setTitleCenter(1031, "收车估价");
        setTitleLeft(1012, null);
        setTitleRight(1021, "历史");
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        startActivity(new Intent(this, ValuationHistoryListActivity.class));
    }

    @Override
    public void initViews() {
        super.initViews();

        carDetail = new EntityCarDetail();

        rootLayout = findView(R.id.valuation_root_layout);
        buyCarPositionView = findView(R.id.buy_car_position_view);
        carTypeView = findView(R.id.valuation_car_type_view);
        licenceDateView = findView(R.id.licence_date_view);
        mileageEdit = findView(R.id.et_valuation_drive_mileage);
        valuationButton = findView(R.id.btn_valuation);

        // The watcher bounds mileage to 0 through 60; it reports a rule break to
        // textChangedCallBack as a code and hands accepted text to textChangedAfter.
        mileageEdit.addTextChangedListener(new NumberInputWatcher(mileageEdit, 0.0, 60.0, new NumberInputWatcher.InputLimitListener() {
            @Override
            public void textChangedCallBack(int rs) {
                // Codes as the toasts show them: 0 is above the maximum of 60, 1 is below 0, and 2
                // is more than two decimal places; any other code is ignored.
                switch (rs) {
                    case 0:
                        ToastUtil.show(ValuationActivity.this,
                                "行驶里程不能大于60");
                        break;
                    case 1:
                        ToastUtil.show(ValuationActivity.this, "行驶程不能小于0");
                        break;
                    case 2:
                        ToastUtil.show(ValuationActivity.this,
                                "最多两位小数");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void textChangedAfter(String text) {
                // Each accepted text goes straight into carDetail, where validateInput later
                // checks that it is not empty.
                if (carDetail != null) {
                    carDetail.setDrivingMileage(text);
                }
            }
        }));
        // 限制可输入的字符
        mileageEdit.setKeyListener(new DigitsKeyListener() {

            @Override
            protected char[] getAcceptedChars() {
                char[] inputfiler;
                try {
                    // The allowed characters come from the input_type_1 string resource; if
                    // reading it throws, the default digit set of DigitsKeyListener is used
                    // instead.
                    inputfiler = getResources().getString(R.string.input_type_1).toCharArray();
                } catch (Exception e) {
                    e.printStackTrace();
                    inputfiler = super.getAcceptedChars();
                }
                return inputfiler;
            }

            @Override
            public int getInputType() {
                // Asks for a numeric keyboard that also offers a decimal point.
                return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
            }

        });

        buyCarPositionView.setClickListener(new MTableViewSingleItem.SingleItemClickListener() {
            @Override
            public void onItemClick(View view) {
                Intent intent = new Intent(ValuationActivity.this, CarLicenseLocSelectActivity.class);
                // The current carDetail travels with the request under the key car_detail, the
                // same key that onActivityResult reads back.
                intent.putExtra("car_detail", carDetail);
                intent.putExtra("come_from_key", 3001);
                startActivityForResult(intent, REQUEST_LICENSE_LOC);
            }
        });


        carTypeView.setClickListener(new MTableViewSingleItem.SingleItemClickListener() {
            @Override
            public void onItemClick(View view) {
                Intent intent = new Intent(ValuationActivity.this, CarTypeSelectActivity.class);
                intent.putExtra("car_detail", carDetail);
                intent.putExtra("is_force_car_type", true);
                startActivityForResult(intent, REQUEST_CAR_TYPE);
            }
        });

        licenceDateView.setClickListener(new MTableViewSingleItem.SingleItemClickListener() {
            @Override
            public void onItemClick(View view) {
                List<String> valuesYear = new ArrayList<>();
                Calendar nowDate = Calendar.getInstance();
                int endYear = nowDate.get(Calendar.YEAR);
                // Builds the year list newest first, from the current year down to 1995 inclusive,
                // so it holds the current year minus 1995 plus one entries.
                for (int year = endYear; year >= 1995; year--) {
                    valuesYear.add(year + "");
                }
                // Only past months are allowed and the day column is hidden, so the pick is a year
                // and a month.
                showPicker(licenceDateView, valuesYear, true, false);
            }
        });

        valuationButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_valuation:
                // The checks run before showLoading, so a failed check shows only its toast and no
                // loading indicator.
                if (carDetail == null) return;
                if (!validateInput()) return;
                showLoading();
                ReqManager.getInstance().reqValuation(valuationCallback, carDetail.getMasterBrandId(),
                        carDetail.getCarSerialId(), carDetail.getCarId(), carDetail.getLicenseProviceId(),
                        carDetail.getLicenseCityId(), carDetail.getLicensedTime(), carDetail.getDrivingMileage());
                break;
            default:
                break;
        }
    }

    /**
     * 检查输入数据是否合法
     */
    private boolean validateInput() {
        boolean isValidate = false;
        if (carDetail == null)
            return false;
        // The do-while(false) block lets each failed check break out after its own toast, leaving
        // isValidate false. The user therefore sees only the first missing item, in the order
        // location, model, licence date, mileage.
        do {
            if (TextUtils.isEmpty(carDetail.getLicenseProviceId()) || TextUtils.isEmpty(carDetail.getLicenseCityId())) {
                ToastUtil.show(this,
                        "您还没有选择收车地点！");
                break;
            }
            if (TextUtils.isEmpty(carDetail.getMasterBrandId()) || TextUtils.isEmpty(carDetail.getCarSerialId())
                    || TextUtils.isEmpty(carDetail.getCarId())) {
                ToastUtil.show(this,
                        "您还没有选择估价车款！");
                break;
            }
            if (TextUtils.isEmpty(carDetail.getLicensedTime())) {
                ToastUtil.show(this,
                        "您还没有选择上牌时间！");
                break;
            }
            if (TextUtils.isEmpty(carDetail.getDrivingMileage())) {
                ToastUtil.show(this,
                        "您还没有填写行驶里程！");
                break;
            }
            isValidate = true;
        } while (false);

        return isValidate;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // The picker's returned carDetail replaces the current one as a whole; when no intent
            // comes back, for example after pressing back, the old one is kept.
            carDetail = data.getParcelableExtra("car_detail");
        }
        // A returned intent without the extra leaves carDetail null; then no row is updated here,
        // and the submit button returns early until a later picker result sets it again.
        if (carDetail == null) return;
        switch (requestCode) {
            case REQUEST_LICENSE_LOC:// 收车地点
                buyCarPositionView.setDescription(carDetail.getLicenseCityName());
                break;
            case REQUEST_CAR_TYPE:
                carTypeView.setDescription(carDetail.getCarName());
                break;
            default:
                break;
        }
    }

    /**
     * Hides the keyboard, then opens a month wheel over the given years; the pick is reported to
     * onDateSelected together with view. A null passvalues opens nothing.
     */
    private void showPicker(View view, List<String> passvalues, boolean isOnlyPast, boolean isOnlyFuture) {
        hideInputMethod(view);
        if (null != passvalues) {
            DateWheelDialog picker = new DateWheelDialog(this);
            picker.setListener(this, view);
            picker.setOnlyPastMonths(isOnlyPast);
            picker.setOnlyFutureMonths(isOnlyFuture);
            picker.setDayVisible(false);
            picker.show(view, passvalues);
        }
    }

    @Override
    public void onDateSelected(String[] tvstr, View senderView) {
        if (senderView != null && senderView instanceof MTableViewSingleItem) {
            MTableViewSingleItem tv = (MTableViewSingleItem) senderView;
            // Needs at least two parts, year then month, which are joined with a dash. Parts A and
            // B give A-B, an empty first part gives -B, and an empty second part gives A alone.
            // The same text is shown on the row and stored as the licensed time.
            if (tv != null && tvstr != null && tvstr.length > 1) {
                StringBuilder dateSb = new StringBuilder();
                if (!TextUtils.isEmpty(tvstr[0]))
                    dateSb.append(tvstr[0]);
                if (!TextUtils.isEmpty(tvstr[1])) {
                    dateSb.append("-").append(tvstr[1]);
                }
                tv.setDescription(dateSb.toString());
                if (carDetail != null) {
                    carDetail.setLicensedTime(dateSb.toString());
                }
            }
        }
    }

    @Override
    public void onWheelSelected(View senderView, String selectedValue, int selectedIndex) {
        // Only the row text changes here; the licensed time in carDetail is set by onDateSelected.
        licenceDateView.setDescription(selectedValue);
    }

    /**
     * The result screen opens only when the response passes checkResponse and carries a result;
     * otherwise nothing happens.
     */
    private final HttpClient.Callback<RespValuation> valuationCallback = new HttpClient.Callback<RespValuation>() {
        @Override
        public void onSuccess(RespValuation response) {
            if (checkResponse(response)) {
                if (response.getResult() != null)
                    BuyCarEvaluateActivity.start(ValuationActivity.this, response.getResult());
            }
        }

        @Override
        public void onFailure(RespValuation response) {
            // Failed requests are handed to handleFailure, and the evaluation screen is not
            // opened.
            handleFailure(response);
        }
    };
}
