/*
 * Sets up or changes a paid promotion for one car, whose id arrives as the
 * "selected_sub_page_param" extra. initData requests the car's marketing detail; loadData shows
 * progress for codes 889 and 892, error tips for 890 and 893, and relays the Message carried by
 * 891, 894 and 895 to handleMsg. Code 891 fills the page through showDetail, which also switches
 * the title bar between the plain form and the cancel-promotion form. The bottom button's onClick
 * checks the daily budget and asks for confirmation; 894 and 895 then report a cancel or a new
 * plan.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.welretec.zcore.view.NetworkImageView;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.entlty.TcMarketCarDetail;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.utils.DialogManagement;
import com.cyderix.tao.utils.EditTextWatcher;

import java.text.DecimalFormat;

/**
 * 精准推广页面
 */
public class ExtensionPage extends BaseActivity {

    /**
     * -999 marks a missing extra; initViews finishes the page in that case.
     */
    int carId;
    private DecimalFormat priceFormat;

    private NetworkImageView carIcon;
    private View carIconTip;
    private TextView carTitleView;
    private TextView carInfoView;
    private TextView pricePromoteView;
    private TextView operationButton;

    private CheckBox argumentCheck;
    private EditText priceEdit;

    /**
     * True while the car is being promoted; set only by updateMarketState and used to detect an
     * unchanged budget.
     */
    private boolean marketing;
    private boolean topped = false;
    /**
     * The budget from the last loaded detail, compared with the entry to catch a resubmission.
     */
    private double marketBudget;

    private void showDetail(TcMarketCarDetail detail) {
        // The title bar and the default button label are set first; the remaining-sum check below
        // may replace the label.
        updateMarketState(detail.IsMarket == 1);
        carIcon.setDefaultImageResId(R.drawable.default_image);
        carIcon.setErrorImageResId(R.drawable.default_image);
        carIcon.setImageUrl(detail.PictureUrl, DataManagement.getInstance().getImageLoader());
        carTitleView.setText(detail.CarTitle);
        if (!TextUtils.isEmpty(detail.MarketRemark)) {
            carInfoView.setText(detail.MarketRemark);
        }
        marketBudget = detail.getMarketBudget();
        // A budget of 0 or less shows an empty box.
        if (marketBudget <= 0) {
            priceEdit.setText("");
        } else {
            // With the "###.00" pattern 25 shows as "25.00" and 0.5 as ".50"; the cursor then goes
            // to the end.
            priceEdit.setText(priceFormat.format(marketBudget));
            priceEdit.setSelection(priceEdit.getText().length());
        }
        pricePromoteView.setText(detail.PromotePrice);
        //当营销余额不大于0时,不可进行操作
        if (detail.getRemainingSum() <= 0) {
            operationButton.setText("营销余额不足");
            operationButton.setEnabled(false);
            operationButton.setBackgroundResource(R.drawable.common_btn_background2);
        } else {
            if (detail.IsMarket == 1) {
                operationButton.setText("修改");
            } else {
                operationButton.setText("完成");
            }
            operationButton.setEnabled(true);
            operationButton.setBackgroundResource(R.drawable.common_btn_background);
        }
    }

    /**
     * 根据标记,更新titlebarView
     */
    private void updateMarketState(boolean marketing) {
        this.marketing = marketing;
        if (marketing) {
            // With a promotion running, the title bar gets a cancel-promotion action bound to
            // MarketCancelClickListener.
            mTitleBarView.updateTitleBarState(8, "精准推广"
                    , "取消推广", new View.OnClickListener[]{mBackClickListener, new MarketCancelClickListener(ExtensionPage.this)});

            carIconTip.setVisibility(View.VISIBLE);
            operationButton.setText("修改");
        } else {
            mTitleBarView.updateTitleBarState(8, "精准推广"
                    , mBackClickListener);
            // INVISIBLE keeps the tip's space, so the layout does not shift.
            carIconTip.setVisibility(View.INVISIBLE);
            operationButton.setText("完成");
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == 891) {
            showDetail((TcMarketCarDetail) msg.obj);
        } else if (msg.what == 894
                || msg.what == 895) {
            // arg1 1 means success; 894 is the cancel result and 895 the new-plan result, and
            // either opens a success dialog with MarketSuccessCallback.
            if (msg.arg1 == 1) {
                String message = msg.what == 894 ?
                        "取消成功。" : "您的新方案已经执行。";
                DialogManagement.getInstance().showUploadSuccess(this, message, new MarketSuccessCallback(this));
            } else {
                String errorTip = msg.obj.toString();
                // A failure shows obj's text, or the generic error when that text is empty.
                showErrorTip(TextUtils.isEmpty(errorTip) ? getString(R.string.operation_error_tip) : errorTip);
            }
        }
    }

    @Override
    public void initData() {
        DataManagement.getInstance().loadMarketCarDetailInfo(this, carId, 1);
    }

    @Override
    public void initViews() {
        // Created before any detail can arrive, since showDetail formats the budget with it.
        priceFormat = new DecimalFormat("###.00");
        View rootView = $2(R.layout.activity_extension);
        carIcon = (NetworkImageView) rootView.findViewById(R.id.extension_car_icon);
        carIcon.setDefaultImageResId(R.drawable.default_image);
        carIconTip = rootView.findViewById(R.id.extension_car_icon_tip);
        pricePromoteView = (TextView) rootView.findViewById(R.id.extension_price_city_price);
        operationButton = (TextView) rootView.findViewById(R.id.extension_operation_text);
        argumentCheck = (CheckBox) rootView.findViewById(R.id.extension_argument);
        priceEdit = (EditText) rootView.findViewById(R.id.extension_price_value);
        EditTextWatcher.limitEditTextNum(priceEdit, 2);
        operationButton.setOnClickListener(this);
        carTitleView = (TextView) rootView.findViewById(R.id.extension_car_title);
        carInfoView = (TextView) rootView.findViewById(R.id.extension_car_info);

        setContentView(rootView);
        carId = getIntent().getIntExtra("selected_sub_page_param", -999);
        if (carId == -999) {
            DialogManagement.getInstance().showToast(getString(R.string.load_data_failed));
            finish();
        } else {
            // Whether the car is topped only changes the wording of the confirm question.
            topped = getIntent().getBooleanExtra("selected_sub_page_param2", false);
            mTitleBarView.updateTitleBarState(8, "精准推广", mBackClickListener);
        }
    }

    @Override
    public void loadData(int type, Object... objs) {
        super.loadData(type, objs);
        switch (type) {
            case 889:
            case 892:
                showProgressDialog(R.string.progressing);
                break;
            case 890:
            case 893:
                removeProgressDialog();
                if (objs != null && objs.length > 0 && objs[0] != null) {
                    String errorTip = objs[0].toString();
                    showErrorTip(errorTip);
                } else {
                    String errorTip = getString(R.string.load_data_failed);
                    showErrorTip(errorTip);
                }
                break;
            case 891:
            case 894:
            case 895:
                removeProgressDialog();
                if (objs != null && objs.length > 0 && objs[0] != null) {
                    if (objs[0] instanceof Message) {
                        sendMsg((Message) objs[0], 0l);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard before any check, tip or confirm dialog.
        hideInputMethod(priceEdit);
        if (!argumentCheck.isChecked()) {
            showErrorTip("请勾选精准推广规则");
        } else {
            String budget = priceEdit.getText().toString();
            // -1 stands for an unparsable entry, which fails the minimum check below; an empty
            // entry means no daily limit.
            double value = -1d;
            try {
                if (!TextUtils.isEmpty(budget)) {
                    value = Double.parseDouble(budget);
                }
            } catch (Exception e) {

            }
            // Worked cases: "15" or an unparsable "abc" fail the minimum, "100000" fails the
            // maximum, and "20" goes on; an entry equal to the loaded budget while marketing, such
            // as "100.0" for 100, is turned away as unchanged.
            if (!TextUtils.isEmpty(budget) && value < 20) {
                showErrorTip("每日预算不能低于20车源币");
            } else if (value > 99999) {
                showErrorTip("每日预算不能高于99999车源币");
            } else if (marketing && marketBudget == value) {
                showErrorTip("您没有进行方案的更改");
            } else {
                String message = topped ? "该车正在置顶中, \n您确定精准推广吗?" : "您确定执行该方案吗？";
                // The raw text, not the parsed value, is handed to MarketConfirmCallback, so an
                // empty entry reaches it as an empty string.
                DialogManagement.getInstance().showConfirmDialog(this, message, new MarketConfirmCallback(this, budget));
            }
        }
    }

    /**
     * 打开服务协议
     */
    public void toOpenArgument(View v) {
        // Opens the member service agreement in WebViewPage, passing its title and the URL from
        // DataManagement.
        Intent intent = new Intent(this, WebViewPage.class);
        intent.putExtra("selected_sub_page_state", "淘车通会员服务协议");
        intent.putExtra("selected_sub_page_param", DataManagement.getInstance().getMemberUrl());
        startActivity(intent);
    }
}
