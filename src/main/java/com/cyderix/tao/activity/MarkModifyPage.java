/*
 * Shows a listed car's pinning details and cost summary, and lets the user confirm extending the
 * pin or cancel it. initViews reads the car id, the package due value and the promotion flag from
 * the intent, and closes the page when the id is missing. initData then requests the detail.
 * Progress, errors and results arrive through loadData by code, and result Messages reach
 * handleMsg through sendMsg. handleMsg either binds the detail (891) or reports the outcome of an
 * operation (894, 895), and bindDetail decides from the balances whether the button is enabled.
 */
package com.cyderix.tao.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.welretec.zcore.view.NetworkImageView;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.entlty.TcMarketCarDetail;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.utils.DialogManagement;

//置顶/延期

public class MarkModifyPage extends BaseActivity  {

	
	private NetworkImageView  carIcon;//车辆图片
	private View tipView;
	private TextView  titleText;//车辆标题
	private TextView  timeText1;
	private TextView  timeText2;
	private TextView  operationButton; //延长与置顶按钮文字
	
	private TextView  validDateText; //有效截止日期：
	private TextView  refreshCountText; //已置顶天数
	private TextView  shouldPayText;//应付费(车源币)
	private TextView  deductionText;//从套餐中扣除的置顶天数
	private TextView  realPayText;//实际支付
	private TextView  remainingSumText;//剩余车源币
	/**
	 * Holds -999 when the intent lacks the extra, which closes the page in initViews.
	 */
	int      subPageParam;//点击车源的id
	/**
	 * Read from the intent, 0 when absent. It is used only by the detail's out-of-date check.
	 */
	private long      packageDue;
	/**
	 * Only selects the wording of the confirmation dialog in onClick.
	 */
	private boolean isTopping = false;
	
	
	
	/**
	 * A null detail returns at once and leaves every view as it was.
	 */
	private void bindDetail(TcMarketCarDetail detail){
		if (detail == null) return;
		carIcon.setDefaultImageResId(R.drawable.default_image);
		carIcon.setErrorImageResId(R.drawable.default_image);
		carIcon.setImageUrl(detail.PictureUrl, DataManagement.getInstance().getImageLoader());
		titleText.setText(detail.CarTitle);
		String text = getString(R.string.car_order_refresh_desc1);
		timeText1.setText(String.format(text, detail.getValidDate()));
		if (TextUtils.isEmpty(detail.AppointTime))
			timeText2.setText("无");
		else
			timeText2.setText(detail.AppointTime);
			
		// An out-of-date car gets a disabled button with the out-of-date tip. Otherwise, a
		// positive balance must cover the real payment: a balance of 50 against a payment of 80
		// disables the button. With no balance, the button is enabled only when package days can
		// be deducted; a deduction of 3 at balance 0 enables it.
		if (detail.isOutofDate(packageDue))
			setOperationButton(getString(R.string.extension_out_of_tip), false);
		else{
			double remainingSum = detail.getRemainingSum();
			double realPay      = detail.getRealPay();
			int    deduction    = detail.getDeduction();
			if (remainingSum > 0){
				if (remainingSum >= realPay)
					setOperationButton("延长置顶", true);
				else
					setOperationButton(getString(R.string.extension_btn_tip), false);
			}
			else {
				if (deduction > 0)
					setOperationButton("延长置顶", true);
				else
					setOperationButton(getString(R.string.extension_btn_tip), false);
			}
				
		}
		
		
		// These rows show the detail's raw fields with unit text appended, separately from the
		// getters used for the button decision above.
		validDateText.setText(detail.ValidExtend); //有效截止日期
		refreshCountText.setText(detail.SettopRealDays +"天"); //已置顶天数
		shouldPayText.setText(detail.ShouldPay+"车源币");//应付费(车源币)
		deductionText.setText(detail.Deduction+"天置顶(从套餐中扣除)");//延期天数
		realPayText.setText(detail.RealPay+"车源币");//实际支付
		remainingSumText.setText(detail.RemainingSum+"车源币");//剩余车源币
	}
	/**
	 * The disabled state also switches to the second button background, so the look matches
	 * whether taps are accepted.
	 */
	private void setOperationButton(String text, boolean enable){
		operationButton.setText(text);
		if (enable){
			operationButton.setEnabled(true);
			operationButton.setBackgroundResource(R.drawable.common_btn_background);
		}
		else{
			operationButton.setEnabled(false);
			operationButton.setBackgroundResource(R.drawable.common_btn_background2);
		}
	}
	
	
	@Override
	public void handleMsg(Message msg) {
		if (msg.what == 891){
			bindDetail((TcMarketCarDetail)msg.obj);
		}
		else if (msg.what == 894 ||msg.what == 895) {
		if (msg.arg1 == 1){//操作成功
			String message = msg.what != 895 ? "取消成功。":"您的新方案已经执行。";
			DialogManagement.getInstance().showUploadSuccess(this, message, new MarkModifyUploadCallback(this));
		}
		else{
			String errorMsg = msg.obj.toString();
			if (TextUtils.isEmpty(errorMsg))
				errorMsg = getString(R.string.operation_error_tip);
			showErrorTip(errorMsg);
		}
	}
	}
	@Override
	public void initData() {
		DataManagement.getInstance().loadMarketCarDetailInfo(this, subPageParam, 2);
	}

	
	/**
	 * Only the operation button registers this listener. The action itself runs from the
	 * confirmation callback, not here.
	 */
	@Override
	public void onClick(View v) {
		String message = isTopping ? "该车正在精准推广中, \n您确定执行置顶吗?" : "您确定执行该方案吗？";
		DialogManagement.getInstance().showConfirmDialog(this, message, new MarkModifyConfirmCallback(this));
	}
	@Override
	public void initViews() {
		View root =$2(R.layout.activity_mark_modify);
		carIcon = (NetworkImageView)root.findViewById(R.id.refresh_car_icon);
		carIcon.setDefaultImageResId(R.drawable.default_image);
		tipView = root.findViewById(R.id.refresh_car_tip);
		titleText = (TextView)root.findViewById(R.id.refresh_car_title);
		timeText1 = (TextView)root.findViewById(R.id.refresh_car_time1);
		timeText2 = (TextView)root.findViewById(R.id.refresh_car_time2);
		operationButton = (TextView)root.findViewById(R.id.refresh_operation_text);
		operationButton.setOnClickListener(this);
		validDateText = (TextView)root.findViewById(R.id.order_refresh_valid_data); //有效截止日期
		refreshCountText = (TextView)root.findViewById(R.id.order_refresh_RefreshCount); //已置顶天数
		shouldPayText = (TextView)root.findViewById(R.id.order_refresh_ShouldPay);//应付费(车源币)
		deductionText = (TextView)root.findViewById(R.id.order_refresh_Deduction);//延期天数
		realPayText = (TextView)root.findViewById(R.id.order_refresh_RealPay);//实际支付(车源币)
		remainingSumText = (TextView)root.findViewById(R.id.order_refresh_RemainingSum);//剩余车源币
		setContentView(root);
		packageDue = getIntent().getLongExtra("headerPackageDue", 0); 
		subPageParam = getIntent().getIntExtra("selected_sub_page_param", -999);
		// With no car id the page shows a failure toast and finishes, so the promotion flag, the
		// title bar and the tip view are never set up.
		if (subPageParam == -999){
			DialogManagement.getInstance().showToast(getString(R.string.load_data_failed));
			finish();
		}
		else {
			isTopping = getIntent().getBooleanExtra("selected_sub_page_param2", false);
			// Title bar state 8 gets two labels and two listeners, the back listener first and
			// then the one for the second label.
			mTitleBarView.updateTitleBarState(8, "置顶", "取消置顶", new View.OnClickListener[]{
					mBackClickListener, new MarkModifyTopClickListener(this) 
			});
			tipView.setVisibility(View.VISIBLE);
		}

	}
	
	
	
	@Override
	public void loadData(int what, Object... data) {
		super.loadData(what, data);
		// 889 and 892 start a progress dialog. 890 and 893 end it with an error tip. 891, 894 and
		// 895 end it and forward a Message result. Any other code reaches only the base class.
		switch (what) {
		case 889:
		case 892:	{
			showProgressDialog(R.string.progressing);
			break;
		}
		case 890: 
		case 893: {
			removeProgressDialog();
			if (data != null && data.length > 0 && data[0] != null)
				showErrorTip(data[0].toString());
			else
				showErrorTip(getString(R.string.load_data_failed));
			break;
		}
		
		case 891:
		case 894: 
		case 895: {
			removeProgressDialog();
			if (data != null && data.length > 0 && data[0] != null && data[0] instanceof Message)
				sendMsg((Message)data[0], 0);

			break;
		}

		}
	}
	
}
