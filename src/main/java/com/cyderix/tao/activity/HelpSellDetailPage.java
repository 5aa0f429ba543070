/*
 * Shows one sold-car order passed in through the "order_cars_data" intent extra and lets the
 * dealer confirm the sale. initViews reads the order and builds the layout. initData fills the
 * views and picks the confirmed or pending look. loadData reacts to the progress and result states
 * of the confirm request. If the extra is missing, the page toasts and finishes without setting a
 * layout, so the view fields and click handlers rely on initViews having found an order.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.welretec.zcore.view.NetworkImageView;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.entlty.TcOrderCar;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.utils.DialogManagement;

public class HelpSellDetailPage extends BaseActivity {

	// region member variables

	TcOrderCar orderCar;

	private NetworkImageView carIcon;

	private TextView carTitle, carPrice, carTime, carNumber, consultantName,
			buyerName, carState, argumentText;

	CheckBox argumentState;

	private TextView confirmButton;

	EditText contentInput;

	/**
	 * Created once per page and attached to the button only while the order is unconfirmed;
	 * initData detaches it with a null listener once the order is confirmed.
	 */
	private final View.OnClickListener confirmClickListener = new SellConfirmClickListener(
			this);

	// endregion

	/**
	 * 拨打电话
	 */
	final void dialPhone(String phone) {
		// Empty or null numbers are rejected before a tel: URI is built, with the same toast that
		// is shown when the dialer cannot be started.
		if (TextUtils.isEmpty(phone)) {
			DialogManagement.getInstance().showToast("抱歉，电话格式异常~");
			return;
		}
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (Exception e1) {
			// startActivity throws, for example, when no app handles the dial intent; the
			// exception becomes a toast instead of ending the page.
			DialogManagement.getInstance().showToast("抱歉，电话格式异常~");
		}
	}

	@Override
	public void initData() {
		// This guard matches initViews: without an order no views were bound, so none of these
		// setters may run.
		if (orderCar != null) {
			carIcon.setImageUrl(orderCar.CarPic, DataManagement.getInstance()
					.getImageLoader());
			carTitle.setText(orderCar.CarName);
			carPrice.setText(orderCar.DealPrice);
			carTime.setText(String.format("成交时间：%s", orderCar.DealTime));
			carNumber.setText(orderCar.OrderNo);
			consultantName.setText(orderCar.ConsultantName);
			buyerName.setText(orderCar.BuyerName);
			argumentText.setText(Html
					.fromHtml("我已阅读并同意<font color=\"#01ade7\">《车好卖商家确认协议》</font>"));

			// Confirmed orders hide the agreement row but keep its space (INVISIBLE, not GONE),
			// gray out the button and drop its listener, so the sale cannot be confirmed twice.
			// Pending orders show the row and wire the confirm listener.
			if (orderCar.isOrderState()) {
				carState.setText("已确认");
				((View) argumentText.getParent()).setVisibility(View.INVISIBLE);
				confirmButton.setText("已确认");
				confirmButton.setTextColor(getResources().getColor(
						R.color.color_gray));
				confirmButton
						.setBackgroundResource(R.drawable.help_sell_detail_btn_background);
				confirmButton.setOnClickListener(null);
			} else {
				carState.setText("待确认售出");
				((View) argumentText.getParent()).setVisibility(View.VISIBLE);
				confirmButton.setText("确认售出");
				confirmButton.setTextColor(getResources().getColor(
						android.R.color.white));
				confirmButton
						.setBackgroundResource(R.drawable.help_sell_detail_btn_background2);
				confirmButton.setOnClickListener(confirmClickListener);
			}
		}
	}

	@Override
	public void initViews() {
		orderCar = getIntent().getParcelableExtra("order_cars_data");
		if (orderCar == null) {
			DialogManagement.getInstance().showToast("数据异常、无法打开~");
			finish();
		} else {
			View view = $2(R.layout.tc_help_sell_detail_page_layout);
			carIcon = (NetworkImageView) view.findViewById(R.id.help_sell_car_icon);
			carTitle = (TextView) view.findViewById(R.id.help_sell_car_title);
			carPrice = (TextView) view.findViewById(R.id.help_sell_car_price);
			carTime = (TextView) view.findViewById(R.id.help_sell_car_time);
			carNumber = (TextView) view.findViewById(R.id.help_sell_car_number);
			consultantName = (TextView) view.findViewById(R.id.help_sell_car_name1);
			buyerName = (TextView) view.findViewById(R.id.help_sell_car_name2);
			carState = (TextView) view.findViewById(R.id.help_sell_car_state);
			argumentText = (TextView) view.findViewById(R.id.help_sell_car_argument);
			argumentState = (CheckBox) view
					.findViewById(R.id.help_sell_car_argument_state);
			confirmButton = (TextView) view.findViewById(R.id.help_sell_car_btn);
			setContentView(view);
			mTitleBarView.updateTitleBarState(2, "车好卖详情",
					mBackClickListener);
		}
	}

	@Override
	public void loadData(int state, Object... variables) {
		super.loadData(state, variables);
		switch (state) {
		// 822 and 824 both carry a result message in variables[0]; an absent or empty message
		// falls back to the generic error text. Success is detected only by the message containing
		// "成功". Only 822 then closes the page, handing the caller its own intent with flag=true
		// under RESULT_CANCELED; 824 just shows the tip and stays.
		case 822:
		case 824:
			removeProgressDialog2();
			String msg = "";
			if (variables != null && variables.length > 0) {
				msg = variables[0].toString();
			}
			if (TextUtils.isEmpty(msg)) {
				msg = getString(R.string.operation_error_tip);
			}
			if (msg.contains("成功")) {
				showTip(msg);
				if (state == 822) {
					Intent intent = getIntent();
					intent.putExtra("flag", true);
					setResult(RESULT_CANCELED, intent);
					finish();
				}
			} else {
				showErrorTip(msg);
			}
			break;
		// 823 marks the request as started and shows the progress dialog that 822 and 824 later
		// remove.
		case 823:
			showProgressDialog(R.string.progressing);
			break;
		default:
			break;
		}
	}

	// region onClick

	public void openArgument(View view) {
		Intent intent = new Intent(this, WebViewPage.class);
		intent.putExtra("selected_sub_page_state", "车好卖商家确认协议");
		intent.putExtra("selected_sub_page_param", DataManagement.getInstance()
				.getSellCarsUrl());
		startActivity(intent);
	}

	/**
	 * orderCar is read without a null check here; these handlers belong to the layout, which
	 * exists only when the order was found.
	 */
	public void toBuyers1(View view) {
		DialogManagement.getInstance().showConfirmDialog(this, "买家顾问电话",
				orderCar.ConsultantContact, "确定", "取消",
				new ConsultantCallCallback(this), null);
	}

	public void toBuyers2(View view) {
		DialogManagement.getInstance().showConfirmDialog(this, "买家电话",
				orderCar.BuyerContact, "确定", "取消", new BuyerCallCallback(this),
				null);
	}

	public void toContact(View view) {
		DialogManagement.getInstance().showConfirmDialog(this, "客服电话",
				orderCar.LinkContact, "确定", "取消",
				new ContactCallCallback(this), null);
	}

	public void toHtmlDetail(View view) {
		Intent intent = new Intent(this, CarDetailPage.class);
		intent.putExtra("cars_data_id", orderCar.UCarId);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	// endregion

}
