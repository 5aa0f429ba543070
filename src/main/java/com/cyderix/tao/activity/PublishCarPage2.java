/*
 * Drives the screen for creating, editing and publishing a used-car listing, with one TcCarDetail
 * as the shared state behind the form. loadCarDetailUi copies carDetail into the widgets, and the
 * picker dialogs and sub-pages write choices back through onActivityResult or the chooser
 * listeners. submitCar then copies every widget into carDetail, validates it fully for publishing
 * or lightly for a draft, and sends buildPublishParams through DataManagement. Replies reach
 * loadData by numeric id, and ids 881, 882 and 883 are reposted as handler messages 889 and 890.
 * Message 888 is posted 800 ms after initViews to fill defaults. Camera images live in the
 * BaseApplication and are cleared in finish.
 */
package com.cyderix.tao.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.welretec.zcore.util.NetworkUtils;
import com.cyderix.commonlib.util.SpUtil;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.entlty.TcAccountContent;
import com.cyderix.tao.entlty.TcCarConfig;
import com.cyderix.tao.entlty.TcCarDetail;
import com.cyderix.tao.entlty.TcCity;
import com.cyderix.tao.entlty.TcContact;
import com.cyderix.tao.entlty.TcModels;
import com.cyderix.tao.utils.Constant;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.utils.DateUtils;
import com.cyderix.tao.utils.DialogManagement;
import com.cyderix.tao.utils.EditTextWatcher;
import com.cyderix.tao.utils.StringUtils;
import com.cyderix.tao.view.AutomaticImageLayout;
import com.cyderix.tao.view.MSlidingButton;
import java.util.Arrays;
import com.cyderix.tao.view.wheel.AbStringWheelAdapter;
import com.cyderix.tao.view.wheel.AbWheelView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishCarPage2 extends BaseActivity
{
	/**
	 * Listing status codes 1 to 6. loadData maps a publish reply onto these, resolveUcarStatus
	 * returns them, and sendCarListEvent broadcasts them.
	 */
	public static final int	UcarStatus_zaishou	= 1;
	public static final int	UcarStatus_xiajia	= 2;
	public static final int	UCarStatus_caogao	= 3;
	public static final int	UCarStatus_yishou	= 4;
	public static final int	UCarStatus_wenti	= 5;
	public static final int	UCarStatus_daishen	= 6;

	/**
	 * Shows the catalog model that was picked. When it is empty or still shows the "请选择" prompt,
	 * isEmptyInput treats it as unset, and handleBack and submitCar test it that way.
	 */
	public TextView					mTcCarSelectModel;
	
	public AutomaticImageLayout			mGridViewLayout;
	/**
	 * Visible only when the model is entered by hand, that is when CarId is 0 or the picker
	 * returned an empty car_Id. submitCar and buildPublishParams read this visibility to choose
	 * between the manual model, displacement and gearbox fields and a catalog CarId.
	 */
	public View							mTcCarInputGroup;
	public EditText						mTcCarInputModel;
	public EditText						mTcCarInputDisplacement;
	public TextView						mTcCarInputTransmission;
	public TextView						mTcCarSelectConfiguration;
	public EditText						mTcCarPublishMiles;
	public EditText						mTcCarPublishPreSale;
	public TextView						mTcCarPublishSamePrice;
	public MSlidingButton				mTcCarPublishTransferFee;
	public MSlidingButton				mTcCarPublishIsLicense;
	public View							mTcCarLicenseState;
	public TextView						mTcCarCardTime;
	public TextView						mTcCarCarCity;
	public TextView						mTcCarInspectionTime;
	public TextView						mTcCarSafetyTime;
	public MSlidingButton				mTcCarPublishIsCredentials;
	public TextView						mTcCarBodyColor;
	public TextView						mTcCarInteriorColor;
	/**
	 * Inflated once on first use and reused for every date field. Each showDatePicker call rebinds
	 * its adapters and button listeners.
	 */
	private View						dateDialogView;
	public TextView						mTcMaintenance;
	public TextView						mTcCarUse;
	public TextView						mTcCarSelectContact;
	public MSlidingButton				mTcCarPublishIsAuthenticate;
	public EditText						mTcCarPublishMinPrice;
	public TextView						mTcCarDescript;
	public View							mTcCarPublishAddImg;
	/**
	 * True when no listing id came in the intent (ucarId -999). It enables the defaults of message
	 * 888, the draft prompt on back, the visible save button, and the create-mode status in
	 * resolveUcarStatus.
	 */
	boolean								isCreateMode		= false;
	/**
	 * Intent value that is -999 when absent. Value 3 shows the save-draft button, and
	 * resolveUcarStatus maps 1, 2, 5 and 6 to statuses.
	 */
	int									transferPageType;
	/**
	 * Selected configuration items. They are taken from the server detail's BasicSet or from the
	 * result of CarConfigSelectPage, and passed back to that page as the current selection.
	 */
	private List<TcCarConfig>			configList;
	/**
	 * Chosen contacts. submitCar sends only the first two as LinkMan and LinkMan2.
	 */
	private List<TcContact>				contactList;
	/**
	 * -999 when the intent has no id, which means create mode. 0 is also treated as "no existing
	 * listing": no detail is fetched and the id is not copied onto the server detail.
	 */
	int								ucarId;
	/**
	 * -999 when absent. Any other value overrides carDetail.UcarStatus after the detail is loaded.
	 */
	private int							ucarState;
	/**
	 * Registered in onCreate for the first-image upload action and unregistered in finish.
	 */
	private final BroadcastReceiver		uploadReceiver		= new UploadImageReceiver(this);
	/**
	 * Filled from carDetail.CarSerialId the first time toSelectModel runs while it is empty. No
	 * other line assigns it.
	 */
	private String						carSerialId			= "";
	/**
	 * When true, the first loadCarDetailUi call with validate set submits immediately, using
	 * carDetail's stored OperationType.
	 */
	private boolean						autoPublish;
	/**
	 * Suffix of the SharedPreferences keys that remember the last two contacts. It is set from the
	 * account's DVAId in message 888 when empty.
	 */
	private String						accountId	= null;
	/**
	 * Never null after initViews. It is replaced by the server object on message 890, and
	 * submitCar writes the widget values into it before validation.
	 */
	TcCarDetail							carDetail;

	/**
	 * 注册图片上传广播
	 */
	private void registerUploadReceiver()
	{
		// The filter holds the single first-image-uploaded action, and the registration is undone
		// by unregisterUploadReceiver from finish.
		final IntentFilter filter = new IntentFilter();
		filter.addAction("action_car_uploaded_first_img");
		registerReceiver(uploadReceiver, filter);

	}

	/**
	 * 上架提交
	 * 
	 * @param operateType
	 *            操作类型
	 */
	void submitCar(int operateType)
	{
		// Operation type 1 is a draft save. It is logged to analytics here, and below it is the
		// only type that skips validateInput.
		if (operateType == 1)
		{
			MobclickAgent.onEvent(getApplicationContext(), "publicSaveDraft");
		}
		// Clears focus before the widgets are read so no field is left in an editing state.
		hideKeyboard();
		if (carDetail != null)
		{
			// Syncs the listing's pictures with the camera images the application holds before any
			// other field is copied.
			carDetail.updatePicList(getBaseApplication().getCameraTempImgs());
			carDetail.CarTitle = mTcCarSelectModel.getText().toString();
			carDetail.CarName = mTcCarInputModel.getText().toString();
			carDetail.Exhaust = (mTcCarInputDisplacement.getText().toString());// 排量
			carDetail.GearBoxType = (mTcCarInputTransmission.getText().toString());// 变速箱
			carDetail.DrivingMileage = (mTcCarPublishMiles.getText().toString());// 行驶里程
			carDetail.SalePrice = (mTcCarPublishPreSale.getText().toString());// 预售价格
			carDetail.Islicensed = (mTcCarPublishIsLicense.isChecked() ? 1 : 0);// 是否上牌
			carDetail.LicensedTime = (mTcCarCardTime.getText().toString());// 上牌时间
			carDetail.ExamineExpireDate = (mTcCarInspectionTime.getText().toString());// 年检到期
			carDetail.InsuranceExpireDate = (mTcCarSafetyTime.getText().toString());// 保险到期
			carDetail.IsFullCards = (mTcCarPublishIsCredentials.isChecked() ? 1 : 0);// 证件齐全
			carDetail.Color = (mTcCarBodyColor.getText().toString());// 车身颜色
			carDetail.InnerColor = (mTcCarInteriorColor.getText().toString());// 内饰颜色
			// The maintenance code lives in the view's tag. An Integer tag is copied, any other
			// tag type gives -1, and a null tag leaves the previous MaintainRecord untouched.
			Object tag = mTcMaintenance.getTag();
			if (tag != null)
			{
				if (tag instanceof Integer)
				{
					carDetail.MaintainRecord = (Integer.parseInt(tag.toString()));// 保养类型
				}
				else
				{
					carDetail.MaintainRecord = -1;
				}
			}
			// The purpose code follows the same rule as the maintenance tag: an Integer is copied,
			// another type gives -1, and null keeps the old value.
			Object uTag = mTcCarUse.getTag();
			if (uTag != null)
			{
				if (uTag instanceof Integer)
				{
					carDetail.CarPurpose = (Integer.parseInt(uTag.toString()));// 车辆用途
				}
				else
				{
					carDetail.CarPurpose = -1;
				}
			}
			// Both contact slots are blanked first, so a list with fewer entries clears the slots
			// it no longer fills instead of sending stale ids.
			carDetail.LinkManId = "";// 联系人
			carDetail.LinkManName = "";
			carDetail.LinkManId2 = "";// 联系人
			carDetail.LinkManName2 = "";
			if (contactList != null && !contactList.isEmpty())
			{
				int contactSize = contactList.size();
				TcContact contact1 = contactList.get(0);
				carDetail.LinkManId = (contact1.DVLId);// 联系人
				carDetail.LinkManName = contact1.LinkmanName;
				if (contactSize > 1)
				{
					TcContact contact2 = contactList.get(1);
					carDetail.LinkManId2 = (contact2.DVLId);// 联系人
					carDetail.LinkManName2 = contact2.LinkmanName;
				}
			}
			carDetail.IsVendorCertification = (mTcCarPublishIsAuthenticate.isChecked() ? 1 : 0);// 认证
			carDetail.LowestPrice = (mTcCarPublishMinPrice.getText().toString());// 最低售价
			carDetail.CarIntroduction = (mTcCarDescript.getText().toString());// 车源介绍
			// isAdapter is true when the manual input group is hidden, meaning a catalog model was
			// chosen. Then only the model selector must be filled. Otherwise model, displacement
			// and gearbox must all be entered.
			boolean isAdapter = !(mTcCarInputGroup.getVisibility() == View.VISIBLE);
			if (!isAdapter)
			{
				if (isEmptyInput(mTcCarInputModel) || isEmptyInput(mTcCarInputDisplacement)
						|| isEmptyInput(mTcCarInputTransmission))
				{
					showTip("请输入车型、排量、变速箱！");
					return;
				}
			}
			else
			{
				if (isEmptyInput(mTcCarSelectModel))
				{
					showTip("请选择品牌、车型、车款！");
					return;
				}
			}
			// Runs even for drafts. With more than one image counted but no uploaded picture
			// string, the submit stops so a listing is not saved with photos that are still
			// missing.
			if (getBaseApplication().getCameraImgsSize(true) > 1 && TextUtils.isEmpty(carDetail.piclistStrs))
			{
				showTip("请确认图片均已上传成功");
				return;
			}
			// For a draft (operateType 1) the condition is simply true. Any other type must pass
			// validateInput, which can also rewrite expiry fields to "已过期".
			boolean isPass = operateType != 1;
			if (isPass ? validateInput() : true)
			{
				carDetail.OperationType = operateType;
				// Network state 0 is treated as no connection. Nothing is sent and no progress
				// dialog is shown.
				int state = NetworkUtils.getNetworkState(this);
				if (state == 0)
				{
					showErrorTip("您的设备未能连接网络,请稍候重试...");
				}
				else
				{
					// This progress dialog is removed in loadData for ids 879 and 880.
					showProgressDialog("正在上传,请稍后...");
					Map<String, String> params = buildPublishParams();
					DataManagement.getInstance().publishCar(this, params);
				}
			}
		}
	}

	/**
	 * 绑定wheel的显示
	 * 
	 * @param dialog
	 *            对话框
	 * @param currentText
	 *            当前选中的文本
	 * @param yearList
	 *            年列表
	 * @param monthList
	 *            月列表
	 */
	private void setupDateWheels(final View dialog, final TextView currentText, final List<String> yearList,
			final List<String> monthList, final int defaultSydIndex)
	{
		// 设置年字段
		AbWheelView yearWheelView = (AbWheelView) dialog.findViewById(R.id.tc_car_publish_year);
		// These sizes are partly overridden in bindWheelViews, which sets value text 32 and label
		// text 30 on both wheels.
		yearWheelView.setAdditionalItemHeight(40);
		yearWheelView.setValueTextSize(20);
		yearWheelView.setLabelTextSize(20);
		// 设置月字段
		AbWheelView monthWheelView = (AbWheelView) dialog.findViewById(R.id.tc_car_publish_month);
		monthWheelView.setAdditionalItemHeight(40);
		monthWheelView.setValueTextSize(20);
		monthWheelView.setLabelTextSize(20);

		// 时间弹出框的确定按钮事件定义
		Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
		// 时间弹出框的取消按钮事件定义
		Button cancelBtn = (Button) dialog.findViewById(R.id.cancelBtn);
		yearWheelView.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		monthWheelView.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));

		// Adapters, default positions and the ok, cancel and year-change listeners are all
		// attached in bindWheelViews, on every call.
		bindWheelViews(currentText, yearWheelView, monthWheelView, defaultSydIndex, okBtn, cancelBtn, yearList,
				monthList);
	}

	/**
	 * 显示日期选择对话框
	 * 
	 * @param currentText
	 *            点击的文本
	 */
	private void showDatePicker(TextView currentText)
	{
		hideKeyboard();
		// The same dialog view is reused, so old listeners on its buttons are replaced on each
		// call rather than stacked.
		if (dateDialogView == null)
		{
			dateDialogView = mLayoutInflater.inflate(R.layout.tc_car_publish_choose_date_dialog, null);
		}
		// Months are zero-padded "01" to "12", so a picked value combines into the "yyyy-MM" form
		// that validateInput splits on "-".
		List<String> monthList = new ArrayList<String>();
		for (int i = 1; i < 13; i++)
		{
			if (i < 10)
			{
				monthList.add("0" + i);
			}
			else
			{
				monthList.add(String.valueOf(i));
			}
		}
		List<String> yearList = new ArrayList<String>();
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		int defaultSydIndex = 0;
		// First-registration dates look back 20 years. For current year Y the list is Y-20 up to
		// Y, 21 entries in all, and the default index 20 selects Y. No future year is ever
		// offered.
		if (currentText == mTcCarCardTime)
		{
			int span = 20;
			defaultSydIndex = span;
			for (int i = span; i >= 0; i--)
			{
				yearList.add(String.valueOf(currentYear - i));
			}
		}
		else
		{
			// Expiry fields start with the "已过期" entry, followed by 7 years from the current year
			// on (6 for insurance). The default index stays 0, so "已过期" is preselected. For
			// insurance that gives 7 entries in all.
			yearList.add("已过期");
			int span = 7;
			if (currentText == mTcCarSafetyTime)
			{
				span = 6;
			}
			for (int i = 0; i < span; i++)
			{
				yearList.add(String.valueOf(currentYear + i));
			}
		}

		setupDateWheels(dateDialogView, currentText, yearList, monthList, defaultSydIndex);
		// 对话框
		DialogManagement.getInstance().showBottomDialog(getWindow().getDecorView(), dateDialogView);
	}

	/**
	 * 领取年月日wheel的选择事件
	 */
	private void bindWheelViews(TextView currentText, AbWheelView yearWheelView, AbWheelView monthWheelView,
			int defaultSydIndex, Button okBtn, Button cancelBtn, List<String> yearList, List<String> monthList)
	{
		// The year column width is the length StringUtils gives for the "已过期" label, the longest
		// year entry.
		int width = StringUtils.strLength("已过期");
		AbStringWheelAdapter yearAdapter = new AbStringWheelAdapter(yearList, width);
		yearWheelView.setAdapter(yearAdapter);
		yearWheelView.setCyclic(false);
		yearWheelView.setLabel("年");
		// Clamps the default into 0 to size-1. For the first-registration list, 20 with 21 entries
		// stays 20. For an expiry list, 0 stays 0.
		if (defaultSydIndex < 0)
		{
			defaultSydIndex = 0;
		}
		defaultSydIndex = defaultSydIndex > yearList.size() - 1 ? yearList.size() - 1 : defaultSydIndex;
		yearWheelView.setCurrentItem(defaultSydIndex);
		yearWheelView.setValueTextSize(32);
		yearWheelView.setLabelTextSize(30);
		yearWheelView.setLabelTextColor(Integer.MIN_VALUE);
		// Calendar.MONTH is zero-based, so +1 and then -1 for the index preselects the current
		// month. In March MONTH is 2, currentMonth is 3, and index 2 shows "03".
		int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
		AbStringWheelAdapter wheelAdapter = new AbStringWheelAdapter(monthList, StringUtils.strLength(" 01 "));
		monthWheelView.setAdapter(wheelAdapter);
		monthWheelView.setCyclic(false);
		monthWheelView.setLabel("月");
		monthWheelView.setCurrentItem(currentMonth - 1);
		monthWheelView.setValueTextSize(32);
		monthWheelView.setLabelTextSize(30);
		monthWheelView.setLabelTextColor(Integer.MIN_VALUE);
		// 日期选择完成，月可选范围改动
		yearWheelView.addChangingListener(new YearWheelChangeListener(this, monthWheelView));
		// 日期确认设定按钮的事件监听
		okBtn.setOnClickListener(new WheelOkClickListener(this, yearWheelView, monthWheelView, currentText));
		// 日期取消设定按钮的事件监听
		cancelBtn.setOnClickListener(new WheelCancelClickListener(this));

	}

	/**
	 * 上下架确认
	 * 
	 * @param operaStr
	 *            操作名称
	 */
	private void confirmUcarOperation(String operaStr)
	{

		// The question is built from the operation name passed in. The answer is handled by
		// PublishConfirmListener.
		DialogManagement.getInstance().showConfirmDialog(PublishCarPage2.this, "是否确认将该车" + operaStr + "？",
				new PublishConfirmListener(this));
	}

	/**
	 * 从字符串列表中选择单项
	 * 
	 * @param tip
	 *            提示
	 * @param configTypes
	 *            配置项
	 * @param indexOf
	 *            当前选择项索引
	 * @param bindTextView
	 *            绑定文本框
	 */
	private void showSingleChoice(String tip, final String[] configTypes, int indexOf,
			final TextView bindTextView)
	{
		// An index of -1 preselects no item in the AlertDialog list. SingleChoiceListener gets the
		// option array and the target view for the choice that is tapped.
		hideKeyboard();
		new AlertDialog.Builder(PublishCarPage2.this).setTitle(tip)
				.setSingleChoiceItems(configTypes, indexOf, new SingleChoiceListener(this, configTypes, bindTextView))
				.show();
	}

	/**
	 * 初始化用户界面
	 * 
	 */
	private void loadCarDetailUi(boolean validate)
	{
		// Any exception while filling the form ends in the failure dialog below, whose retry
		// listener is the same one used when a detail fetch fails.
		try
		{
			{
				/* 初始化证件齐全 */
				mTcCarPublishIsCredentials
						.setImageResource(R.drawable.btn_bottom, R.drawable.btn_frame, R.drawable.btn_mask,
								R.drawable.btn_unpressed, R.drawable.btn_pressed);
				// Without a detail, the credentials switch defaults to checked.
				if (carDetail != null)
				{
					mTcCarPublishIsCredentials.setChecked(carDetail.IsFullCards == 1);
				}
				else
				{
					mTcCarPublishIsCredentials.setChecked(true);
				}
				mTcCarPublishIsCredentials.setOnCheckedChangeListener(new CredentialsCheckedListener(this));
			}

			{/* 初始化过户费 */
				View parent = (View) mTcCarPublishTransferFee.getParent();
				// The transfer-fee row is hidden when IsEnsure is 1, and shown in every other
				// case, including a null detail.
				int visibility = carDetail != null && carDetail.IsEnsure == 1 ? View.GONE : View.VISIBLE;
				parent.setVisibility(visibility);// 带回保障时,需要隐藏卖方承担过户费
				mTcCarPublishTransferFee.setImageResource(R.drawable.btn_bottom, R.drawable.btn_frame,
						R.drawable.btn_mask, R.drawable.btn_unpressed, R.drawable.btn_pressed);
				mTcCarPublishTransferFee.setChecked(carDetail != null && carDetail.IsIncTransFee == 1);
				mTcCarPublishTransferFee.setOnCheckedChangeListener(new TransferFeeCheckedListener(this));
			}

			{/* 初始化上牌 */
				mTcCarPublishIsLicense.setImageResource(R.drawable.btn_bottom, R.drawable.btn_frame, R.drawable.btn_mask,
						R.drawable.btn_unpressed, R.drawable.btn_pressed);
				// The registration switch defaults to checked without a detail, and the
				// registration sub-section is shown only while the switch is checked.
				mTcCarPublishIsLicense.setChecked(carDetail == null || carDetail.Islicensed == 1);
				mTcCarLicenseState.setVisibility(mTcCarPublishIsLicense.isChecked() ? View.VISIBLE : View.GONE);
				mTcCarPublishIsLicense.setOnCheckedChangeListener(new LicenseCheckedListener(this));
			}

			// The authentication switch is only set up while its row is visible. initViews hides
			// that row for unauthenticated firms.
			if (((View) mTcCarPublishIsAuthenticate.getParent()).getVisibility() == View.VISIBLE)
			{
				/* 商家认证 */
				mTcCarPublishIsAuthenticate.setImageResource(R.drawable.btn_bottom, R.drawable.btn_frame,
						R.drawable.btn_mask, R.drawable.btn_unpressed, R.drawable.btn_pressed);
				mTcCarPublishIsAuthenticate.setChecked(carDetail != null && carDetail.IsVendorCertification == 1);
				mTcCarPublishIsAuthenticate.setOnCheckedChangeListener(new AuthenticateCheckedListener(this));
			}

			{
				// Field values are copied only on validate calls for a detail that has a title.
				// onResume passes false, so returning from a sub-page does not overwrite edits
				// with carDetail values.
				if (carDetail != null && !TextUtils.isEmpty(carDetail.CarTitle) && validate)
				{
					mTcCarLicenseState.setVisibility(carDetail.Islicensed == 1 ? View.VISIBLE : View.GONE);
					if (((View) mTcCarPublishIsAuthenticate.getParent()).getVisibility() == View.VISIBLE)
					{
						mTcCarPublishIsAuthenticate.setChecked(carDetail.IsVendorCertification == 1);
					}
					// Hands the detail's pictures to the application store that refreshPhotoLayout
					// and submitCar read.
					getBaseApplication().setTempImage(carDetail.getPicList());// 图片

					mTcCarSelectModel.setText(carDetail.CarName);

					// Both the selector and the manual input get CarName. For CarId 0 the selector
					// text is then replaced with "新建车型" and the manual group is shown.
					mTcCarInputModel.setText(carDetail.CarName);
					// 显示和隐藏相应的控件
					if (carDetail.CarId == 0)
					{
						mTcCarSelectModel.setText("新建车型");
						// 新建车款
						mTcCarInputGroup.setVisibility(View.VISIBLE);
						if (TextUtils.isEmpty(carDetail.Exhaust))
						{
							mTcCarInputDisplacement.setText("");
						}
						else
						{
							mTcCarInputDisplacement.setText(carDetail.Exhaust);
						}
						if (TextUtils.isEmpty(carDetail.GearBoxType))
						{
							mTcCarInputTransmission.setText("");
						}
						else
						{
							mTcCarInputTransmission.setText(carDetail.GearBoxType);
						}
					}
					else
					{
						mTcCarInputGroup.setVisibility(View.GONE);
					}
					mTcCarSelectConfiguration.setText(carDetail.selectConfigs);
					mTcCarPublishMiles.setText(carDetail.DrivingMileage);// 行驶里程
					mTcCarPublishPreSale.setText(carDetail.SalePrice);// 预售价格

					mTcCarPublishTransferFee.setChecked(carDetail.IsIncTransFee == 1);// 过户费
					mTcCarPublishIsLicense.setChecked(carDetail.Islicensed == 1);// 是否上牌
					mTcCarCardTime.setText(carDetail.LicensedTime);// 上牌时间
					mTcCarCarCity.setText(carDetail.LicenseCityName);// 上牌城市
					mTcCarInspectionTime.setText(carDetail.ExamineExpireDate);// 年检到期
					mTcCarSafetyTime.setText(carDetail.InsuranceExpireDate);// 保险到期

					mTcCarPublishIsCredentials.setChecked(carDetail.IsFullCards == 1);// 证件齐全

					mTcCarBodyColor.setText(carDetail.Color);// 车身颜色
					if (TextUtils.isEmpty(carDetail.InnerColor))
					{
						mTcCarInteriorColor.setText("浅");// 内饰颜色
					}
					else
					{
						mTcCarInteriorColor.setText(carDetail.InnerColor);// 内饰颜色
					}
					// The tag keeps the numeric code for submitCar and toSelectMaintenance. Codes
					// outside -1 to 2 leave the previous text in place.
					mTcMaintenance.setTag(carDetail.MaintainRecord);// 保养类型
					switch ((carDetail.MaintainRecord))
					{
						case -1:
							mTcMaintenance.setText("未选择");
							break;
						case 0:
							mTcMaintenance.setText("无定期保养");
							break;
						case 1:
							mTcMaintenance.setText("非4s店定期保养");
							break;
						case 2:
							mTcMaintenance.setText("4s店定期保养");
							break;
					}

					// Purpose codes 0 to 3 have labels. Any other code sets the tag but leaves the
					// text as it was.
					mTcCarUse.setTag(carDetail.CarPurpose);// 车辆用途
					switch (carDetail.CarPurpose)
					{
						case 0:
							mTcCarUse.setText("非营运");
							break;
						case 1:
							mTcCarUse.setText("营运");
							break;
						case 2:
							mTcCarUse.setText("营转非");
							break;
						case 3:
							mTcCarUse.setText("租赁");
					}

					// The contacts are rebuilt from the detail's two linkman slots, and a slot
					// with an empty name is skipped.
					if (contactList == null)
					{
						contactList = new ArrayList<TcContact>();
					}
					else
					{
						contactList.clear();
					}
					if (!TextUtils.isEmpty(carDetail.LinkManName))
					{
						TcContact contact = new TcContact();
						contact.LinkmanName = carDetail.LinkManName;
						contact.DVLId = carDetail.LinkManId;
						contactList.add(contact);
					}
					if (!TextUtils.isEmpty(carDetail.LinkManName2))
					{
						TcContact contact2 = new TcContact();
						contact2.LinkmanName = carDetail.LinkManName2;
						contact2.DVLId = carDetail.LinkManId2;
						contactList.add(contact2);
					}

					// Names are joined with commas and the trailing comma is dropped. Contacts A
					// and B give "A,B," and the label shows "A,B". No contacts gives an empty
					// label.
					StringBuffer nameBuffer = new StringBuffer();
					for (TcContact tcContact : contactList)
					{
						nameBuffer.append(tcContact.LinkmanName).append(",");
					}
					String contacts = nameBuffer.toString();
					if (!TextUtils.isEmpty(contacts))
					{
						mTcCarSelectContact.setText(contacts.substring(0, contacts.length() - 1));
					}
					else
					{
						mTcCarSelectContact.setText("");
					}
					// A lowest price of "0.00" counts as unset and is cleared on carDetail as
					// well, so it is not resent as zero.
					if (!TextUtils.isEmpty(carDetail.LowestPrice) && carDetail.LowestPrice.equals("0.00"))
					{
						carDetail.LowestPrice = "";
					}
					mTcCarPublishMinPrice.setText(carDetail.LowestPrice);// 最低售价
					mTcCarPublishIsAuthenticate.setChecked(carDetail.IsVendorCertification == 1);// 认证
					// Newlines become <br> so that Html.fromHtml keeps the line breaks of the
					// description.
					mTcCarDescript
							.setText(Html.fromHtml((carDetail.CarIntroduction.replace("\n", "<br>"))));// 车源介绍
					// Re-applies the status passed in the intent, the same override message 890
					// applies.
					if (ucarState != -999)
					{
						carDetail.UcarStatus = ucarState;
					}
				}
			}
			// Runs on every call, including onResume, so the photo grid reflects images added in
			// other screens.
			refreshPhotoLayout();// 照片列表
			// Auto-submit happens only on validate calls. The onResume call with false never
			// triggers it.
			if (autoPublish && validate && carDetail != null)
			{
				// 自动提交
				submitCar(carDetail.OperationType);
			}
		}
		catch (Exception ex)
		{
			DialogManagement.getInstance().showUploadSuccess(PublishCarPage2.this, "车源详情获取失败,请稍后再试...",
					new DetailLoadRetryListener(this));
		}
	}

	/**
	 * 取消注册图片上传完成的广播
	 */
	private void unregisterUploadReceiver()
	{
		// Exceptions are ignored. Unregistering a receiver that is not registered makes Android
		// throw IllegalArgumentException.
		try
		{
			if (uploadReceiver != null)
			{
				this.unregisterReceiver(uploadReceiver);
			}
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * 发送车源刷新事件
	 * 
	 * @param publishResult
	 *            车源状态
	 */
	private void sendCarListEvent(int publishResult)
	{
		// Broadcasts the resulting status so list screens can switch to it, then closes this
		// screen.
		Intent intent = new Intent("event_show_cars");
		intent.putExtra("ucarstatus", publishResult);
		sendBroadcast(intent);
		finish();
	}

	/**
	 * 判断通过提示语句是否为空
	 */
	private boolean isEmptyInput(TextView textView)
	{
		// The "请选择" prompt text counts as empty, so a picker field still showing its prompt fails
		// every required-field check.
		String input = textView.getText().toString();
		return TextUtils.isEmpty(input) || input.equals("请选择");
	}

	/**
	 * 
	 * 判断数字是否在某个范围之内
	 */
	private boolean isValueInRange(TextView editText, float minValue, float maxValue)
	{
		// Commas are stripped before parsing, and both bounds are inclusive. "1,200" parses as
		// 1200, and 0.2 and 999.99 both pass. Callers check for empty text first because
		// parseFloat throws on it.
		float value = Float.parseFloat(editText.getText().toString().replaceAll(",", ""));
		return !(value < minValue || value > maxValue);
	}

	/**
	 * 刷新发布页面图片布局集合
	 */
	final void refreshPhotoLayout()
	{
		// The add-image tip is shown only while the application holds no images.
		int imgSize = getBaseApplication().getCameraImgsSize(true);
		mTcCarPublishAddImg.setVisibility(imgSize > 0 ? View.GONE : View.VISIBLE);
		mGridViewLayout.updateList(getWindow().getDecorView(), new PhotoLayoutUpdateCallback(this));
	}

	/**
	 * 获取本地同款价格
	 * 
	 * @param carId
	 *            车款ID
	 */
	private void loadPriceByCar(int carId)
	{
		/* 加入城市参数 */
		String param = "carid=" + carId + "&cityid=" + BaseApplication.getTcAccountContent().CityId;
		// The query pairs the car id with the account's city. A reply handled in loadData under id
		// 881 is reposted as message 889, which shows or hides the same-price label.
		DataManagement.getInstance().GetPriceByCarIdAndCity(this, param);
	}

	/**
	 * 提示用户确认是否保存草稿
	 */
	final void confirmSaveDraft()
	{
		// Called from handleBack when a create-mode form already has a model. The two listeners
		// handle save and discard.
		DialogManagement.getInstance().showConfirmDialog(this, "该车源未发布是否保存草稿？",
				new DraftSaveConfirmListener(this), new DraftSaveCancelListener(this));
	}

	/**
	 * 输入验证
	 */
	private boolean validateInput()
	{
		// A null detail fails validation outright and shows no tip.
		if (carDetail != null)
		{// 新建车源不为空

			int imgSize = getBaseApplication().getCameraImgsSize(true);
			// Between 4 and 15 photos inclusive. Three or sixteen images stop the publish.
			if (imgSize < 4 || imgSize > 15)
			{
				showTip("车源照片最少上传4张，最多15张");
				return false;
			}
			if (TextUtils.isEmpty(carDetail.piclistStrs))
			{
				showTip("请确认图片均已上传成功");
				return false;
			}
			// Displacement is optional here because catalog models leave the field empty. When
			// filled it must be strictly between 0 and 99.99, so exactly 99.99 is rejected.
			if (!isEmptyInput(mTcCarInputDisplacement))
			{
				float displacement = Float.parseFloat(mTcCarInputDisplacement.getText().toString().replaceAll(",", ""));
				if (displacement <= 0 || displacement >= 99.99)
				{
					showTip("请检查排量是否在0-99.99L之间！");
					return false;
				}
			}

			if (isEmptyInput(mTcCarPublishMiles))
			{
				showTip("行驶里程不可为空！");
				return false;
			}

			// Mileage is in units of 10,000 km, as the tip says, and allowed from 0 to 60
			// inclusive.
			float miles = Float.parseFloat(mTcCarPublishMiles.getText().toString().replaceAll(",", ""));
			if (miles < 0 || miles > 60)
			{
				showTip("请检查行驶里程是否在0-60万公里之间！");
				return false;
			}

			if (isEmptyInput(mTcCarPublishPreSale))
			{
				showTip("预售价格不能为空！");
				return false;
			}

			if (!isValueInRange(mTcCarPublishPreSale, 0.2f, 999.99f))
			{
				showTip("价格区间为0.20到999.99万之间");
				return false;
			}

			if (mTcCarPublishIsLicense.isChecked())
			{// 上牌
				Calendar cal = Calendar.getInstance();
				int nowYear = cal.get(Calendar.YEAR);
				int nowMonth = cal.get(Calendar.MONTH) + 1;

				if (isEmptyInput(mTcCarCardTime))
				{
					showTip("请选择上牌时间！");
					return false;
				}
				// The date is "yyyy-MM" from the date wheel. Only a later month of the current
				// year is rejected, and showDatePicker never offers a later year for this field.
				String[] licenseTime = mTcCarCardTime.getText().toString().split("-");
				int licenseMonth = Integer.parseInt(licenseTime[1]);
				int licenseYear = Integer.parseInt(licenseTime[0]);

				if (licenseYear == nowYear && licenseMonth > nowMonth)
				{
					showTip("首次上牌日期不能晚于当前年月");
					return false;
				}
				if (isEmptyInput(mTcCarCarCity))
				{
					showTip("请选择车牌所在地！");
					return false;
				}
				if (isEmptyInput(mTcCarInspectionTime))
				{
					showTip("请选择年检有效期！");
					return false;
				}
				// An expiry in an earlier month of the current year is shown as "已过期" rather than
				// rejected. carDetail already holds the value submitCar copied before this check
				// ran.
				String inspection = mTcCarInspectionTime.getText().toString();
				if (!inspection.equals("已过期"))
				{
					String[] inspectionTimes = inspection.split("-");
					int inspectionMonth = Integer.parseInt(inspectionTimes[1]);
					int inspectionYear = Integer.parseInt(inspectionTimes[0]);
					if (inspectionYear == nowYear && inspectionMonth < nowMonth)
					{
						mTcCarInspectionTime.setText("已过期");
					}
				}

				if (isEmptyInput(mTcCarSafetyTime))
				{
					showTip("请选择保险有效期！");
					return false;
				}
				// Insurance follows the same rule as inspection: an earlier month this year is
				// relabelled "已过期" instead of failing validation.
				String safetyTime = mTcCarSafetyTime.getText().toString();
				if (!safetyTime.equals("已过期"))
				{
					String[] safetys = safetyTime.split("-");
					int safetyMonth = Integer.parseInt(safetys[1]);
					int safetyYear = Integer.parseInt(safetys[0]);
					if (safetyYear == nowYear && safetyMonth < nowMonth)
					{
						mTcCarSafetyTime.setText("已过期");
					}
				}
			}

			if (isEmptyInput(mTcCarBodyColor))
			{
				showTip("请选择车身颜色！");
				return false;
			}

			if (isEmptyInput(mTcCarInteriorColor))
			{
				showTip("请选择内饰颜色！");
				return false;
			}

			if (isEmptyInput(mTcMaintenance))
			{
				showTip("请选择保养类型！");
				return false;
			}
			if (isEmptyInput(mTcCarUse))
			{
				showTip("请选择车辆用途！");
				return false;
			}

			if (isEmptyInput(mTcCarSelectContact))
			{
				showTip("请选择联系人！");
				return false;
			}

			// The lowest price is optional. When given, it must be in 0.2 to 999.99 and not above
			// the pre-sale price: pre-sale 10 with lowest 12 is rejected, while 10 and 10 pass.
			String minPriceStr = mTcCarPublishMinPrice.getText().toString().replaceAll(",", "");
			if (!TextUtils.isEmpty(minPriceStr))
			{
				if (!isValueInRange(mTcCarPublishMinPrice, 0.2f, 999.99f))
				{
					showTip("价格区间为0.20到999.99万之间");
					return false;
				}

				float minPrice = Float.parseFloat(minPriceStr);
				// Thousands separators are removed before parsing, as for the minimum price.
				float prePrice = Float.parseFloat(mTcCarPublishPreSale.getText().toString().replaceAll(",", ""));
				if (minPrice > prePrice)
				{
					showTip("最低售价不能高于预售价");
					return false;
				}
			}

			// Spaces are removed before counting, so only non-space characters count toward the
			// 1000 limit.
			String desc = mTcCarDescript.getText().toString();
			if (!TextUtils.isEmpty(desc))
			{
				desc = desc.replaceAll(" ", "");
				if (desc.length() > 1000)
				{
					showTip("介绍不能超过1000个字！");
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * 计算上架后的车源状态. <br/>
	 * 
	 * 1、在售 2、下架 <br/>
	 * 3、草稿 <br/>
	 * 4、已售 <br/>
	 * 5、问题 <br/>
	 * 6、待审 <br/>
	 */
	final int resolveUcarStatus()
	{
		// Create mode always yields status 5. Otherwise pages 1, 2 and 6 give 2, unless the
		// detail's OperationType is 5, which gives 5. Page 3 gives draft, page 5 gives sold, and
		// any other page gives 2.
		int publishResult = UCarStatus_wenti;
		if (!isCreateMode)
		{
			if (transferPageType == 1 || transferPageType == 2 || transferPageType == 6)
			{
				publishResult = carDetail != null && carDetail.OperationType == 5 ? UCarStatus_wenti : 2;
			}
			else if (transferPageType == 3)
			{
				publishResult = UCarStatus_caogao;
			}
			else if (transferPageType == 5)
			{
				publishResult = UCarStatus_yishou;
			}
			else
			{
				publishResult = 2;
			}
		}
		return publishResult;
	}

	/**
	 * 构建发送参数
	 */
	private Map<String, String> buildPublishParams()
	{
		// Expects a non-null carDetail that submitCar has just filled, which is the only caller
		// shown.
		Map<String, String> params = new HashMap<String, String>();
		params.put("UserName", BaseApplication.getUserName());
		// Mirrors isAdapter in submitCar. A visible manual group sends CarId "0" together with the
		// typed name, displacement and gearbox.
		boolean isCreate = mTcCarInputGroup.getVisibility() == View.VISIBLE;
		if (isCreate)
		{
			params.put("CarId", "0");
			params.put("carName", carDetail.CarName);
			params.put("exhaust", carDetail.Exhaust);
			params.put("GearBoxType", carDetail.GearBoxType);
		}
		else
		{
			params.put("CarId", String.valueOf(carDetail.CarId));
		}
		params.put("UcarId", String.valueOf(carDetail.UcarID));
		params.put("OperationType", String.valueOf(carDetail.OperationType));
		params.put("MasterBrandId", carDetail.MasterBrandId);
		params.put("CarSerialId", carDetail.CarSerialId);
		params.put("DrivingMileage", carDetail.DrivingMileage);
		params.put("IsIncTransFee", String.valueOf(carDetail.IsIncTransFee));
		params.put("Islicensed", String.valueOf(carDetail.Islicensed));
		// Registration details, both expiry dates and the credentials flag are sent only for a
		// registered car.
		if (carDetail.Islicensed == 1)
		{
			params.put("LicensedTime", carDetail.LicensedTime);
			params.put("LicenseCityId", carDetail.LicenseCityId);
			params.put("LicenseProviceId", String.valueOf(carDetail.LicenseProviceId));
			// The "已过期" label is sent as "1900-01", a date value in the same "yyyy-MM" form as a
			// real expiry.
			if (carDetail.ExamineExpireDate.equals("已过期"))
			{
				params.put("ExamineExpireDate", "1900-01");
			}
			else
			{
				params.put("ExamineExpireDate", carDetail.ExamineExpireDate);
			}
			if (carDetail.InsuranceExpireDate.equals("已过期"))
			{
				params.put("InsuranceExpireDate", "1900-01");
			}
			else
			{
				params.put("InsuranceExpireDate", carDetail.InsuranceExpireDate);
			}
			params.put("IsFullCards", String.valueOf(carDetail.IsFullCards));
		}
		params.put("Color", carDetail.Color);
		params.put("InnerColor", carDetail.InnerColor);
		params.put("MaintainRecord", String.valueOf(carDetail.MaintainRecord));
		params.put("CarPurpose", String.valueOf(carDetail.CarPurpose));
		params.put("IsVendorCertification", String.valueOf(carDetail.IsVendorCertification));
		params.put("SalePrice", carDetail.SalePrice);
		params.put("LinkManId", String.valueOf(carDetail.LinkManId));
		params.put("LinkManId2", String.valueOf(carDetail.LinkManId2));
		params.put("CarIntroduction", carDetail.CarIntroduction);
		params.put("Android", String.valueOf(carDetail.Android));
		params.put("CarTypeConfig", carDetail.CarTypeConfig);
		params.put("LowestPrice", carDetail.LowestPrice);
		// Adds the current time in milliseconds as parameter "t".
		params.put("t", String.valueOf(DateUtils.getcurrentTimeMillis()));
		params.put("equipmentNumber", BaseApplication.getEquipmentNumber());
		params.put("piclist", carDetail.piclistStrs);
		return params;
	}

	/**
	 * 隐藏键盘并清除焦点
	 */
	final void hideKeyboard()
	{
		// Searches the whole window for the focused view. When nothing has focus, nothing is done.
		View focusView = getWindow().getDecorView().findFocus();
		if (focusView != null)
		{
			hideInputMethod(focusView);
			focusView.clearFocus();
		}
	}

	@Override
	public void finish()
	{
		// Releases the bitmaps held by the four sliding switches. Each is null-checked since the
		// views may not have been bound yet.
		super.finish();
		if (mTcCarPublishIsAuthenticate != null)
		{
			mTcCarPublishIsAuthenticate.clearBitmap();
		}
		if (mTcCarPublishIsCredentials != null)
		{
			mTcCarPublishIsCredentials.clearBitmap();
		}
		if (mTcCarPublishIsLicense != null)
		{
			mTcCarPublishIsLicense.clearBitmap();
		}
		if (mTcCarPublishTransferFee != null)
		{
			mTcCarPublishTransferFee.clearBitmap();
		}
		// Drops the receiver and the application's camera images, so the next publish screen
		// starts with no photos.
		unregisterUploadReceiver();
		getBaseApplication().clearCameraImgs();
	}

	@Override
	public boolean handleBack()
	{
		// Only a create-mode form with a model chosen is intercepted. It returns true after
		// showing the draft prompt, and false otherwise.
		boolean intercepted = false;
		if (!isEmptyInput(mTcCarSelectModel) && isCreateMode)
		{
			confirmSaveDraft();
			intercepted = true;
		}
		return intercepted;
	}

	@Override
	public void handleMsg(Message msg)
	{
		// 初始化默认项
		if (msg.what == 888)
		{
			// Defaults fill only empty fields and only in create mode: purpose 0, maintenance 2,
			// the account's city, and the contacts last saved for this account.
			if (isCreateMode)
			{
				if (isEmptyInput(mTcCarUse))
				{
					mTcCarUse.setTag(0);
					mTcCarUse.setText("非营运");// 车辆用途
				}
				if (isEmptyInput(mTcMaintenance))
				{
					mTcMaintenance.setTag(2);// 保养类型
					mTcMaintenance.setText("4S店定期保养");
				}
				if (isEmptyInput(mTcCarCarCity))
				{
					TcAccountContent account = BaseApplication.getTcAccountContent();
					if (account != null)
					{
						// The account id set here becomes the preference-key suffix used below and
						// in onActivityResult.
						if (TextUtils.isEmpty(accountId))
						{
							accountId = account.DVAId;
						}
						mTcCarCarCity.setText(account.CityName);
						// carDetail is never null here because initViews creates it before posting
						// message 888.
						carDetail.LicenseCityId = account.CityId;
						carDetail.LicenseCityName = account.CityName;
						carDetail.LicenseProviceId = account.PvcId;
					}
				}
				if (isEmptyInput(mTcCarSelectContact))
				{
					if (contactList == null)
					{
						contactList = new ArrayList<TcContact>();
					}
					else
					{
						contactList.clear();
					}
					// Reads the two contacts saved per account under keys such as "link_man_name"
					// plus accountId. A slot with an empty name is skipped.
					String name1 = SpUtil.getString2(getApplicationContext(), "user_config",
							"link_man_name" + accountId, "");
					String id1 = SpUtil.getString2(getApplicationContext(), "user_config",
							"link_man_id" + accountId, "");// 联系人1
					String name2 = SpUtil.getString2(getApplicationContext(), "user_config",
							"link_man_name2" + accountId, "");
					String id2 = SpUtil.getString2(getApplicationContext(), "user_config",
							"link_man_id2" + accountId, "");// 联系人2
					if (!TextUtils.isEmpty(name1))
					{
						TcContact contact = new TcContact();
						contact.LinkmanName = name1;
						contact.DVLId = id1;
						contactList.add(contact);
					}
					if (!TextUtils.isEmpty(name2))
					{
						TcContact contact = new TcContact();
						contact.LinkmanName = name2;
						contact.DVLId = id2;
						contactList.add(contact);
					}
					StringBuffer nameBuffer = new StringBuffer();
					for (TcContact tcContact : contactList)
					{
						nameBuffer.append(tcContact.LinkmanName).append(",");
					}
					String contacts = nameBuffer.toString();
					if (!TextUtils.isEmpty(contacts))
					{
						mTcCarSelectContact.setText(contacts.substring(0, contacts.length() - 1));
					}
					else
					{
						mTcCarSelectContact.setText("");
					}
				}
			}
			// Runs in every mode. Network state 2 triggers the mobile-data warning with continue
			// and wait choices.
			int state = NetworkUtils.getNetworkState(this);
			if (state == 2)
			{
				DialogManagement.getInstance().showConfirmDialog(this, "当前在非wifi环境,可能耗费流量,请确认是否继续?", "继续", "再等等",
						new NonWifiContinueListener(this), new NonWifiWaitListener(this));
			}

		}
		else if (msg.what == 890)
		{
			// A missing or wrong-typed object, including the empty message that loadData posts for
			// id 883, shows the load-failure dialog.
			if (msg.obj != null && msg.obj instanceof TcCarDetail)
			{
				carDetail = (TcCarDetail) msg.obj;
				// Keeps the intent's listing id on the fetched detail unless that id is 0 or -999.
				if (ucarId != 0 && ucarId != -999)
				{
					carDetail.UcarID = ucarId;
				}
				carDetail.updatePicList(carDetail.PicList);
				configList = carDetail.BasicSet;
				carDetail.updateBasicSet(configList);
				if (ucarState != -999)
				{
					carDetail.UcarStatus = ucarState;
				}
				// Requests the local same-model price and then fills the form with validate set,
				// which can also trigger auto-publish.
				loadPriceByCar(carDetail.CarId);
				loadCarDetailUi(true);
			}
			else
			{
				DialogManagement.getInstance().showUploadSuccess(PublishCarPage2.this, "车源详情获取失败,请稍后再试...",
						new DetailLoadRetryListener(this));
			}

		}
		else if (msg.what == 889)
		{
			// The label is hidden first and shown again only for a non-empty String reply, so an
			// empty or non-String reply leaves it hidden.
			mTcCarPublishSamePrice.setVisibility(View.INVISIBLE);
			if (msg.obj instanceof String)
			{
				if (!"".equals(msg.obj))
				{
					mTcCarPublishSamePrice.setVisibility(View.VISIBLE);
					mTcCarPublishSamePrice.setText("本地同款价：".concat(msg.obj.toString()));// 本地同款价
				}
			}
		}
	}

	@Override
	public void initData()
	{

	}

	@Override
	public void initViews()
	{
		// 加载页面布局
		View view = $2(R.layout.tc_car_publish_page_layout);
		mTcCarPublishAddImg = view.findViewById(R.id.tc_car_publish_addimg_tip);
		mGridViewLayout = (AutomaticImageLayout) view.findViewById(R.id.tc_car_publish_image_gridview);// 图片
		mTcCarSelectModel = (TextView) view.findViewById(R.id.tc_car_publish_select_model);// 车型

		mTcCarInputGroup = view.findViewById(R.id.tc_car_publish_input_group);
		mTcCarInputModel = (EditText) view.findViewById(R.id.tc_car_publish_input_model);// 车型
		mTcCarInputDisplacement = (EditText) view.findViewById(R.id.tc_car_publish_input_displacement);// 排量
		mTcCarInputTransmission = (TextView) view.findViewById(R.id.tc_car_publish_input_transmission);// 变速箱
		mTcCarSelectConfiguration = (TextView) view.findViewById(R.id.tc_car_publish_select_configuration);// 配置

		mTcCarPublishMiles = (EditText) view.findViewById(R.id.tc_car_publish_miles);// 行驶里程
		mTcCarPublishPreSale = (EditText) view.findViewById(R.id.tc_car_publish_pre_sale);// 预售价格
		mTcCarPublishSamePrice = (TextView) view.findViewById(R.id.tc_car_publish_same_price);// 本地价格
		mTcCarPublishTransferFee = (MSlidingButton) view.findViewById(R.id.tc_car_publish_is_transfer_fee);// 过户费
		mTcCarPublishIsLicense = (MSlidingButton) view.findViewById(R.id.tc_car_publish_is_license);// 是否上牌
		mTcCarLicenseState = view.findViewById(R.id.tc_car_publish_license_parent);// 上牌状态
		mTcCarCardTime = (TextView) view.findViewById(R.id.tc_car_publish_card_time);// 上牌时间
		mTcCarCarCity = (TextView) view.findViewById(R.id.tc_car_publish_car_city);// 车牌所在地
		mTcCarInspectionTime = (TextView) view.findViewById(R.id.tc_car_publish_inspection_time);// 年检到期
		mTcCarSafetyTime = (TextView) view.findViewById(R.id.tc_car_publish_safety_time);// 保险到期
		mTcCarPublishIsCredentials = (MSlidingButton) view.findViewById(R.id.tc_car_publish_is_credentials);

		mTcCarBodyColor = (TextView) view.findViewById(R.id.tc_car_publish_body_color);// 车身颜色
		mTcCarInteriorColor = (TextView) view.findViewById(R.id.tc_car_publish_interior_color);// 内饰颜色
		mTcMaintenance = (TextView) view.findViewById(R.id.tc_car_publish_maintenance);// 保养类型
		mTcCarUse = (TextView) view.findViewById(R.id.tc_car_publish_car_use);// 车辆用途
		mTcCarSelectContact = (TextView) view.findViewById(R.id.tc_car_publish_contact);// 联系人
		mTcCarPublishIsAuthenticate = (MSlidingButton) view.findViewById(R.id.tc_car_publish_is_authenticate);// 认证
		mTcCarPublishMinPrice = (EditText) view.findViewById(R.id.tc_car_publish_min_price);// 最低售价
		// 车源介绍
		mTcCarDescript = (TextView) view.findViewById(R.id.tc_car_publish_car_descript);

		setContentView(view);
		// Every intent extra has a default, and -999 marks an absent listing id, state or page
		// type.
		autoPublish = getIntent().getBooleanExtra("is_auto_publish", false);
		ucarId = getIntent().getIntExtra("selected_sub_page_param", -999);
		isCreateMode = ucarId == -999;
		ucarState = getIntent().getIntExtra("transfer_ucar_state", -999);
		transferPageType = getIntent().getIntExtra("transfer_page_type", -999);
		// In create mode carDetail is still null here, so this first pass only sets the switch
		// defaults and the photo grid.
		loadCarDetailUi(true);

		View saveView = mLayoutInflater.inflate(R.layout.tc_car_publish_right_btn, null);
		View saveTextView = saveView.findViewById(R.id.tc_car_publish_right_save);
		saveTextView.setOnClickListener(new SaveDraftClickListener(this));
		View publishView = saveView.findViewById(R.id.tc_car_publish_right_publish);
		if (transferPageType == 5 || transferPageType == 6)
		{// 问题车源|待审车源
		}
		publishView.setOnClickListener(new PublishClickListener(this));
		String title = "发布车源";
		// Editing an existing listing fetches its detail. The reply returns via loadData id 882
		// (message 890) or 883 (failure).
		if (ucarId != -999 && ucarId != 0)
		{// 编辑车源
			DataManagement.getInstance().getcardetail(this, "ucarid=" + ucarId);
			title = "编辑车源";
		}
		mTitleBarView.updateTitleBarState(title, saveView, new TitleBarActionListener(this));
		if (!getBaseApplication().isFirmAuthenticate())
		{// 商家没有认证
			((View) mTcCarPublishIsAuthenticate.getParent()).setVisibility(View.GONE);
		}
		// The save-draft button is shown only for new listings and for drafts (page type 3).
		saveTextView.setVisibility(View.GONE);
		if (isCreateMode || transferPageType == 3)
		{// 新建|草稿
			saveTextView.setVisibility(View.VISIBLE);
		}
		// Guarantees a detail object for message 888 and for submitCar in create mode.
		if (carDetail == null)
		{
			carDetail = new TcCarDetail();
		}
		// Posts the default-filling message 888 after 800 ms.
		sendEmptyMsg(888, 800L);
		// Each numeric field gets the same maximum that validateInput later checks: displacement
		// 99.99, mileage 60, and 999.99 for both prices.
		EditTextWatcher.setPricePoint(mTcCarInputDisplacement, 99.99f);// 排量
		EditTextWatcher.setPricePoint(mTcCarPublishMiles, 60f);// 行驶里程
		EditTextWatcher.setPricePoint(mTcCarPublishPreSale, 999.99f);// 预售价格
		EditTextWatcher.setPricePoint(mTcCarPublishMinPrice, 999.99f);// 最低售价

	}

	@Override
	public void loadData(int id, final Object... params)
	{
		super.loadData(id, params);

		switch (id)
		{
			// Publish reply. An Integer status picks the list hint and status constant, and an
			// unknown code falls back to on-sale with no hint. Any other non-null object is shown
			// as an error text.
			case 879:
				removeProgressDialog();
				int publishResult = 0;
				if (params != null && params.length > 0 && params[0] != null)
				{
					if (params[0] instanceof Integer)
					{
						String message = "";
						switch ((Integer) params[0])
						{
							case 1:
								message = ",请在在售列表中查看";
								publishResult = UcarStatus_zaishou;
								break;
							case 2:
								message = ",请在过期列表中查看";
								publishResult = UcarStatus_xiajia;
								break;
							case 3:
								message = ",请在草稿列表中查看";
								publishResult = UCarStatus_caogao;
								break;
							case 4:
								message = ",请在已售列表中查看";
								publishResult = UCarStatus_yishou;
								break;
							case 5:
								message = ",请在问题列表中查看";
								publishResult = UCarStatus_wenti;
								break;
							case 6:
								message = ",正在审核,请在待审列表中查看";
								publishResult = UCarStatus_daishen;
								break;
							default:
								message = "";
								publishResult = UcarStatus_zaishou;
								break;
						}
						String tip = "上传成功" + message;
						// 保存草稿时转到草稿列表
						int resultStatus = 3;
						if (carDetail.OperationType != 1)
						{
							resultStatus = publishResult;
						}
						runOnUiThread(new ShowUploadTipRunnable(this, tip, resultStatus));
					}
					else
					{
						showErrorTip(params[0].toString());
					}
				}

				break;

			// Publish failure: the progress dialog goes away and any message object is shown as an
			// error.
			case 880:
				removeProgressDialog();
				if (params != null && params.length > 0 && params[0] != null)
				{
					showErrorTip(params[0].toString());
				}
				break;
			// 车系价格
			case 881:
				// The same-price and detail replies are reposted as handler messages 889 and 890
				// rather than touching views here.
				if (params != null && params.length > 0 && params[0] != null)
				{
					Message msg2 = new Message();
					msg2.what = 889;
					msg2.obj = params[0];
					sendMsg(msg2, 0L);
				}
				break;
			// 车源详情
			case 882:
				if (params != null && params.length > 0 && params[0] != null)
				{
					Message msg = new Message();
					msg.what = 890;
					msg.obj = params[0];
					sendMsg(msg, 0L);
				}
				break;
			case 883:
				sendEmptyMsg(890, 0L);
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Sub-pages answer with a result code equal to the request code, and any other pair is
		// ignored. Branches 400, 402, 403 and 404 test the result code, while 401 tests the
		// request code.
		if (requestCode == resultCode)
		{

			if (resultCode == 400)
			{// 选择城市
				// Stores the city id, name and province for buildPublishParams, which sends them
				// only for registered cars.
				TcCity cityInfo = data != null ? data.<TcCity> getParcelableExtra("city_info") : null;
				if (cityInfo != null)
				{
					mTcCarCarCity.setText(cityInfo.city_Name);
					carDetail.LicenseCityId = cityInfo.city_Id;
					carDetail.LicenseCityName = cityInfo.city_Name;
					carDetail.LicenseProviceId = cityInfo.pId;
				}
			}
			else if (resultCode == 402)
			{// 选择联系人
				// The returned list replaces the old one. The first two contacts are saved under
				// account-suffixed keys so message 888 can restore them on the next new listing.
				contactList = data.getParcelableArrayListExtra("select_contact");
				if (contactList != null)
				{
					StringBuffer nameBuffer = new StringBuffer();
					for (TcContact tcContact : contactList)
					{
						nameBuffer.append(tcContact.LinkmanName).append(",");
					}
					String contacts = nameBuffer.toString();
					if (!TextUtils.isEmpty(contacts))
					{
						mTcCarSelectContact.setText(contacts.substring(0, contacts.length() - 1));
					}
					else
					{
						mTcCarSelectContact.setText("");
					}
					int contactSize = contactList.size();
					if (contactSize > 0)
					{
						String contactName = contactList.get(0).LinkmanName;
						String contactId = contactList.get(0).DVLId;
						SpUtil.saveString(getApplicationContext(), "user_config",
								"link_man_name" + accountId, contactName);
						SpUtil.saveString(getApplicationContext(), "user_config", "link_man_id"
								+ accountId, contactId);
					}
					if (contactSize > 1)
					{
						String contactName = contactList.get(1).LinkmanName;
						String contactId = contactList.get(1).DVLId;
						SpUtil.saveString(getApplicationContext(), "user_config",
								"link_man_name2" + accountId, contactName);
						SpUtil.saveString(getApplicationContext(), "user_config", "link_man_id2"
								+ accountId, contactId);
					}
				}
				else
				{
					mTcCarSelectContact.setText("");
				}
			}
			else if (requestCode == 401)
			{// 选择车型
				if (data != null)
				{
					TcModels tcModels = data.<TcModels> getParcelableExtra("car_info");
					if (tcModels != null)
					{
						// An empty car_Id means a new model was chosen: the manual group opens,
						// brand and series become "-1", and CarId becomes 0, which
						// buildPublishParams sends as "0".
						if (TextUtils.isEmpty(tcModels.car_Id))
						{
							// 如果车型ID为空,表明用户选择了新建车型
							mTcCarInputGroup.setVisibility(View.VISIBLE);
							mTcCarSelectModel.setHint("新建车型");
							carDetail.MasterBrandId = "-1";
							carDetail.CarSerialId = "-1";
							carDetail.CarId = 0;
							carDetail.CarName = null;
							mTcCarSelectModel.setText("");
							MobclickAgent.onEvent(getApplicationContext(), "publicNewCar");
						}
						else
						{
							mTcCarInputGroup.setVisibility(View.GONE);
							mTcCarSelectModel.setHint("请选择");
							carDetail.MasterBrandId = String.valueOf(tcModels.bs_Id);
							carDetail.CarSerialId = tcModels.SerialID;// 车系Id
							String carName = tcModels.car_Name;// 车源名
							// A catalog pick with no name clears the label and keeps the previous
							// CarId. Otherwise the id is parsed, the same-model price is
							// requested, and the name is stored.
							if (TextUtils.isEmpty(carName))
							{
								// 未获取到有效车型
								mTcCarSelectModel.setText("");
							}
							else
							{
								carDetail.CarId = Integer.parseInt(tcModels.car_Id);
								loadPriceByCar(carDetail.CarId);
								mTcCarSelectModel.setText(carName);
								carDetail.CarName = carName;
							}
						}
					}
				}
			}
			else if (resultCode == 404)
			{// 车源配置
				// Replaces the selection and rebuilds carDetail.selectConfigs, which is then shown
				// as the configuration text.
				this.configList = data.getParcelableArrayListExtra("select_config");
				// 更新配置
				carDetail.updateBasicSet(configList);// 车款配置

				// 更新显示文本
				mTcCarSelectConfiguration.setText(carDetail.selectConfigs);// 车款配置
			}
			else if (resultCode == 403)
			{// 车款介绍
				// An empty or missing description from the template page clears the field.
				String text = data.getStringExtra("select_templatepage");
				if (!TextUtils.isEmpty(text))
				{
					mTcCarDescript.setText(text);
				}
				else
				{
					mTcCarDescript.setText("");
				}
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Paired with unregisterUploadReceiver, which finish calls.
		registerUploadReceiver();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Passes false so returning from a sub-page only refreshes the switches and photos without
		// reloading carDetail values over the form.
		loadCarDetailUi(false);
	}

	/**
	 * 选择车身颜色
	 */
	public void toSelectBodyColor(View v)
	{
		String currentBodyColor = mTcCarBodyColor.getText().toString();
		// -1 preselects nothing, both when the field is empty and when its text is not in
		// BODY_COLOR, since indexOf returns -1 then.
		int currentIndex = -1;
		if (!TextUtils.isEmpty(currentBodyColor))
		{
			currentIndex = Arrays.asList(Constant.BODY_COLOR).indexOf(currentBodyColor);
		}
		showSingleChoice("请选择车身颜色", Constant.BODY_COLOR, currentIndex, mTcCarBodyColor);// 车身颜色
	}

	/**
	 * 选择车辆用途
	 */
	public void toSelectCarUse(View v)
	{
		try
		{
			// With no tag set yet nothing is preselected.
			Object carUseTag = mTcCarUse.getTag();
			// The stored purpose code is used directly as the dialog index. Exceptions from
			// showing the dialog are swallowed.
			int defaultSelect = carUseTag instanceof Integer ? (Integer) carUseTag : -1;
			showSingleChoice("请选择车辆用途", Constant.CARUSE_TYPE, defaultSelect, mTcCarUse);// 车辆用途
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * 选择上牌时间
	 */
	public void toSelectCardTime(View v)
	{
		// First-registration dates get the 21-year backward list from showDatePicker.
		showDatePicker(mTcCarCardTime);// 上牌时间
	}

	/**
	 * 选择车牌地区
	 */
	public void toSelectCity(View v)
	{
		hideKeyboard();
		Intent intent = new Intent(this, CommonListPage.class);
		// The city page answers with result code 400, which onActivityResult reads as a TcCity.
		intent.putExtra("selected_sub_page_state", "城市选择");
		intent.putExtra("selected_sub_page_param", 400);
		startActivityForResult(intent, 400);
	}

	/**
	 * 选择车源配置
	 */
	public void toSelectConfiguration(View v)
	{
		hideKeyboard();
		Intent intent = new Intent(this, CarConfigSelectPage.class);
		// The current selection is passed so CarConfigSelectPage can show it. The reply comes back
		// under 404.
		intent.putParcelableArrayListExtra("has_select_config", (ArrayList<TcCarConfig>) configList);
		startActivityForResult(intent, 404);// 车源配置
	}

	/**
	 * 选择联系人
	 */
	public void toSelectContact(View v)
	{
		hideKeyboard();
		// Without company contacts enabled, only the permission tip is shown and the picker does
		// not open.
		if (!getBaseApplication().isCompanyContactSet())
		{
			showErrorTip(getString(R.string.competence_tip));
			return;
		}
		Intent intent = new Intent(this, ContactSelectPage.class);
		intent.putExtra("select_contact", true);
		intent.putParcelableArrayListExtra("has_select_contact", (ArrayList<TcContact>) contactList);
		startActivityForResult(intent, 402);
	}

	/**
	 * 选择年检到期日
	 */
	public void toSelectInspectionTime(View v)
	{
		showDatePicker(mTcCarInspectionTime);// 年检到期
	}

	/**
	 * 选择内饰颜色
	 */
	public void toSelectInteriorColor(View v)
	{
		String currentInteriorColor = mTcCarInteriorColor.getText().toString();
		// Unlike body color, an empty interior color preselects item 0. Text not found in
		// INTERIOR_COLOR still gives -1.
		int currentIndex = 0;
		if (!TextUtils.isEmpty(currentInteriorColor))
		{
			currentIndex = Arrays.asList(Constant.INTERIOR_COLOR).indexOf(currentInteriorColor);
		}
		showSingleChoice("请选择内饰颜色", Constant.INTERIOR_COLOR, currentIndex, mTcCarInteriorColor);// 内饰颜色
	}

	/**
	 * 选择保养类型
	 */
	public void toSelectMaintenance(View v)
	{
		// With no tag set yet nothing is preselected. The stored record code and the dialog's item order
		// differ: record 0 is item 1, 1 is item 2, and 2 is item 0.
		Object maintenanceTag = mTcMaintenance.getTag();
		// A missing or non-Integer tag stays -1, and any code other than 0, 1 or 2 passes through
		// unchanged.
		int defaultSelect = maintenanceTag instanceof Integer ? (Integer) maintenanceTag : -1;
		switch (defaultSelect)
		{
			case 0:
				defaultSelect = 1;
				break;
			case 1:
				defaultSelect = 2;
				break;
			case 2:
				defaultSelect = 0;
				break;
		}
		showSingleChoice("请选择保养类型", Constant.MAINTENANCE_TYPE, defaultSelect, mTcMaintenance);// 保养类型
	}

	/**
	 * 选择车型
	 */
	public void toSelectModel(View v)
	{
		// The series id is taken from carDetail only while the cached value is empty.
		if (TextUtils.isEmpty(carSerialId))
		{
			carSerialId = carDetail.CarSerialId;
		}
		Intent intent = new Intent(this, CommonListPage.class);
		intent.putExtra("selected_sub_page_state", "车型选择");
		intent.putExtra("selected_sub_page_param", 401);
		intent.putExtra("selected_sub_page_param2", "新建");
		// 已有车源且车系有效时带上品牌和车系
		if (carDetail != null && carDetail.UcarID != 0 && !TextUtils.isEmpty(carDetail.CarTitle)
				&& !TextUtils.isEmpty(carSerialId) && !carSerialId.equals("0")
				&& !carSerialId.equals("-1"))
		{
			// Passes brand and series as "brand,series" only for an existing, titled listing whose
			// series is not "0" or "-1".
			intent.putExtra("transfer_series_id", carDetail.MasterBrandId + ","
					+ carSerialId);
		}
		hideKeyboard();
		startActivityForResult(intent, 401);
	}

	/**
	 * 选择保险到期日
	 */
	public void toSelectSafetyTime(View v)
	{
		showDatePicker(mTcCarSafetyTime);// 保险到期
	}

	public void toSelectSpeicalService(View v)
	{
	}

	/**
	 * 车源介绍
	 */
	public void toSelectTemplate(View v)
	{
		hideKeyboard();
		Intent intent = new Intent(this, FillDescriptionPage.class);// 选择介绍
		// The current description is passed so the template page can start from it. The reply
		// comes back under 403.
		intent.putExtra("select_templatepage", mTcCarDescript.getText().toString());
		startActivityForResult(intent, 403);// 车源介绍
	}

	/**
	 * 选择变速箱
	 */
	public void toSelectTransmission(View v)
	{
		// Gearbox choice always opens with no item preselected and writes into the manual gearbox
		// field.
		showSingleChoice("请选择变速箱", Constant.TRANSMISSION_VALUES, -1, mTcCarInputTransmission);// 变速箱
	}
}
