/*
 * Runs the screen that sets up, edits or cancels a daily-budget promotion for one car, identified
 * by ucarId from the base activity. initData chooses a read-only or editable layout from
 * generalizeType and requests the car's current market info, and its callback fills in the budget,
 * price, yes/no flags, time ranges and car card. Time ranges come from HourRangeDialog, pass
 * canAddTimeSlot, are kept in timeSlots and are flattened into timeRangeText by renderTimeSlots.
 * The cancel and modify buttons act only once the agreement box is ticked, and their requests'
 * success callbacks post EventBus refresh events.
 */
package com.cyderix.tao.activity.car.marketing;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyderix.commonlib.ApiConfig;
import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.WebViewActivity;
import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.EntityGeneralizeCarInfo;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetMarketInfoByUcar;
import com.cyderix.tao.util.ImageLoader;
import com.cyderix.tao.util.ViewUtils;
import com.cyderix.tao.widget.CustomCellView;
import com.cyderix.tao.widget.FlowLayout;
import com.cyderix.tao.widget.HourRangeDialog;
import com.cyderix.tao.widget.AnchoredPopup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccurateGeneralizeActivity extends GeneralizeBaseActivity implements View.OnClickListener, HourRangeDialog.OnHourSelectedListener {

	private ScrollView scrollLayout;

	private TextView tvPrice;
	private EditText etTotalPrice;
	private TextView tvFirstCost;
	private CheckBox cbAgreed;
	private TextView tvProtocol;

	private Button btnCancel;
	private Button btnModify;

	private FlowLayout timeFlowLayout;
	private LinearLayout timeLayout;
	private CustomCellView cellTime;

	/**
	 * Comma-separated ranges sent as the time parameter of the set-budget request, either built
	 * from timeSlots as "start-end" pairs or copied verbatim from the server's time point string;
	 * null when no range is chosen.
	 */
	private String timeRangeText;
	/**
	 * Hour labels from the hours array resource, indexed by hour number; filled only when the time
	 * cell is clicked, before any slot can be added.
	 */
	private List<String> hourLabels;

	/**
	 * Passed as the status argument of both the market-info and cancel requests.
	 */
	private final int initialStatus = 1;
	private final int initialFlag = 1;

	/**
	 * Decides whether time slots can be added or deleted; set by initData from generalizeType and
	 * read by the click handler and both render paths.
	 */
	private int editMode = initialStatus;
	private static final int MODE_DISABLED = 0;
	private static final int MODE_ENABLED = 1;

	private ImageView ivContainHelp;
	private CheckBox cbFirstCost;
	private CheckBox cbContainBuyCar;
	private TextView tvContainBuyCar;

	private AnchoredPopup helpPopup;

	/**
	 * Ranges picked on this screen, kept to at most three by the size checks in onClick and
	 * canAddTimeSlot; recreated empty on every initData call.
	 */
	private List<TimeSlot> timeSlots;

	/**
	 * One picked hour range; onHourSelected sets only the two hours, never the label.
	 */
	private class TimeSlot {
		private String label;
		private int startHour;
		private int endHour;

		public int getStartHour() {
			return startHour;
		}

		public void setStartHour(int startHour) {
			this.startHour = startHour;
		}

		public int getEndHour() {
			return endHour;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public String getLabel() {
			return label;
		}

		public void setEndHour(int endHour) {
			this.endHour = endHour;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_accurate_generalize);
		setTitleLeft(1012, null);
		setTitleCenter(1031, "精准推广");
	}

	@Override
	public void initViews() {
		super.initViews();
		carPicView = (ImageView) findView(R.id.item_tv_business_details_recommend_car_picture);
		carNameView = (TextView) findView(R.id.item_tv_business_details_recommend_car_title);
		carTitle1View = (TextView) findView(R.id.item_tv_business_details_recommend_car_tips);
		carTitle2View = (TextView) findView(R.id.item_tv_business_details_recommend_car_price);
		carInfoLayout = (ViewGroup) findView(R.id.refresh_generalize_car_info_layout);
		// Opens the help popup through onClick.
		ivContainHelp = (ImageView) findView(R.id.accurate_generalize_contain_buycar_channel_index_help);

		cbContainBuyCar = (CheckBox) findView(R.id.accurate_generalize_cb_contain_buycar_channel_index);

		scrollLayout = (ScrollView) findView(R.id.accurate_generalize_layout);

		tvPrice = (TextView) findView(R.id.accurate_generalize_tv_price);
		etTotalPrice = (EditText) findView(R.id.accurate_generalize_ev_total_price);
		cbAgreed = (CheckBox) findView(R.id.accurate_generalize_cbx_readed);
		tvProtocol = (TextView) findView(R.id.accurate_generalize_tv_protocol);

		cellTime = (CustomCellView) findView(R.id.accurate_generalize_cell_time);
		timeFlowLayout = (FlowLayout) findView(R.id.fit_accurate_generalize_selected_time_layout);
		timeLayout = (LinearLayout) findView(R.id.lin_accurate_generalize_selected_time_layout);

		tvFirstCost = (TextView) findView(R.id.accurate_generalize_tv_first_cost);
		tvContainBuyCar = (TextView) findView(R.id.accurate_generalize_tv_is_contain_buycar_channel_index);
		cbFirstCost = (CheckBox) findView(R.id.accurate_generalize_cb_first_cost);
		// Overwrites the earlier carInfoLayout lookup, so the click listener set in initListeners
		// lands on this view, matching the case in onClick.
		carInfoLayout = (ViewGroup) findView(R.id.accute_generalize_car_info_layout);

		// Builds the help popup early so that showHelpPopup can use helpPopup without a null
		// check.
		initHelpPopup();

		tvProtocol.setText(Html.fromHtml("我已阅读并同意<font color=\"#01ade7\">《易销宝会员服务协议》</font>"));

		btnCancel = (Button) findView(R.id.accurate_generalize_btn_cancel);
		btnModify = (Button) findView(R.id.accurate_generalize_btn_modify);

		btnCancel.setOnClickListener(this);
		btnModify.setOnClickListener(this);
		cellTime.setOnClickListener(this);
	}

	@Override
	public void initListeners() {
		super.initListeners();
		ivContainHelp.setOnClickListener(this);
		carInfoLayout.setOnClickListener(this);
		// Ticking or unticking the agreement restyles the modify button and turns clickability of
		// both buttons on or off together.
		cbAgreed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					btnModify.setBackgroundResource(R.drawable.rounded_rectangle_blue_bg);
					btnModify.setTextColor(getResources().getColor(R.color.white));
				} else {
					btnModify.setBackgroundResource(R.drawable.rounded_rectangle_gray_line_white_bg);
					btnModify.setTextColor(getResources().getColor(R.color.black_2));
				}
				btnCancel.setClickable(isChecked);
				btnModify.setClickable(isChecked);
			}
		});
	}

	private void initHelpPopup() {
		ViewGroup view = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_contain_buy_car_channel_help,
				null);

		ImageView ivClose = (ImageView) ViewUtils.findView(view, R.id.iv_close_pop_popupwindow);
		ivClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissHelpPopup();
			}
		});

		// Full-screen popup; the close icon inside it and the back key are the ways this code
		// dismisses it.
		helpPopup = new AnchoredPopup(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		helpPopup.setAnimationStyle(R.style.popwin_anim_style);
		helpPopup.setTouchable(true);
		helpPopup.update();
	}

	private void dismissHelpPopup() {
		if (helpPopup != null) {
			helpPopup.dismissIfShowing();
		}
	}

	private void showHelpPopup() {
		// Skips a second show while the popup is already on screen.
		if (!helpPopup.isPopupShowing()) {
			helpPopup.showAtActivityBottom(this);
		}
	}

	@Override
	public boolean onBackKeyPressed() {
		boolean handled = false;
		// An open help popup consumes the back press, so the first press closes it and only a
		// later one reaches the base class.
		if (helpPopup != null && helpPopup.isShowing()) {
			helpPopup.dismissIfShowing();
			handled = true;
		} else {
			handled = super.onBackKeyPressed();
		}
		return handled;
	}

	@Override
	public void initData() {
		super.initData();
		// When generalizeType is 6990, the screen shows the existing settings read-only: flags
		// appear as text instead of checkboxes, the price field is locked, the time cell cannot be
		// tapped and the cancel button is shown. Any other type opens an editable form with no
		// cancel option.
		if (6990 == generalizeType) {
			btnModify.setText("修改预算");
			btnCancel.setVisibility(View.VISIBLE);
			setPriceEditable(false);
			cbFirstCost.setVisibility(View.GONE);
			cbContainBuyCar.setVisibility(View.GONE);
			tvFirstCost.setVisibility(View.VISIBLE);
			tvContainBuyCar.setVisibility(View.VISIBLE);

			cellTime.setRightArrorVisiable(false);
			cellTime.setClickable(false);
			editMode = MODE_DISABLED;
		} else {
			etTotalPrice.setHint("不限");
			setPriceEditable(true);
			btnModify.setText("立即推广");
			btnCancel.setVisibility(View.GONE);
			cbFirstCost.setVisibility(View.VISIBLE);
			cbContainBuyCar.setVisibility(View.VISIBLE);
			tvFirstCost.setVisibility(View.GONE);
			tvContainBuyCar.setVisibility(View.GONE);

			cellTime.setRightArrorVisiable(true);
			cellTime.setClickable(true);
			editMode = MODE_ENABLED;
		}
		showLoading();
		// The response is handled in marketInfoCallback, which fills the fields set up above.
		ReqManager.getInstance().reqGetMarketInfoByUcar(marketInfoCallback, ucarId, initialStatus);
		// Replacing the list means a reload after a budget is set drops slots that were only added
		// locally.
		timeSlots = new ArrayList<TimeSlot>();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.accute_generalize_car_info_layout:
				openCarInfo();
				break;
			case R.id.accurate_generalize_contain_buycar_channel_index_help:
				showHelpPopup();
				break;
			case R.id.accurate_generalize_cell_time:
				// Loads hourLabels before the dialog opens, since renderTimeSlots indexes it by
				// each slot's hours.
				hourLabels = Arrays.asList(getResources().getStringArray(R.array.hours));
				// No dialog opens in read-only mode or once three slots exist.
				if (editMode == MODE_ENABLED && timeSlots.size() < 3) {
					HourRangeDialog dialog = HourRangeDialog.getInstance(this);
					dialog.setListener(this, cellTime);
					dialog.show(scrollLayout, hourLabels, hourLabels);
				}
				break;
			case R.id.accurate_generalize_btn_cancel:
				if (checkAgreed()) {
					showConfirmDialog(this, "是否取消精准推广?", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showLoading();
							ReqManager.getInstance().reqGetCancelAd(cancelCallback, ucarId, initialStatus);
						}
					});
				}
				break;
			case R.id.accurate_generalize_btn_modify:
				if (checkAgreed()) {
					// A visible cancel button means the read-only view, so the first press only
					// unlocks the price field and relabels the button; the request is sent on the
					// next press. editMode is left unchanged, so the time cell stays locked.
					if (btnCancel.getVisibility() == View.VISIBLE) {
						setPriceEditable(true);
						btnCancel.setVisibility(View.GONE);
						btnModify.setText("确认修改");
					} else {
						showConfirmDialog(this, "是否设置预算?", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								showLoading();
								// In read-only mode the checkboxes are hidden but were checked
								// from the server response, so the flags sent still match what was
								// loaded.
								String isfirst = cbFirstCost.isChecked() ? "1" : "0";
								// setfirst is "0" only when generalizeType is 6991.
								String setfirst = generalizeType == 6991 ? "0" : "1";
								String ismaiche = cbContainBuyCar.isChecked() ? "1" : "0";
								ReqManager.getInstance().reqSetMarkey(setBudgetCallback, ucarId,
										etTotalPrice.getText().toString(), timeRangeText, isfirst, setfirst, ismaiche);
							}
						});
					}
				}
				break;
		}
	}

	public void setPriceEditable(boolean b) {
		if (b) {
			etTotalPrice.setFocusableInTouchMode(true);
			etTotalPrice.setFocusable(true);
			// Focus is requested so the field is ready for typing as soon as it becomes editable.
			etTotalPrice.requestFocus();
			etTotalPrice.setKeyListener(new DigitsKeyListener() {
				@Override
				protected char[] getAcceptedChars() {
					char[] data;
					try {
						// Accepted characters come from the input_type_3 string; if reading it
						// throws, DigitsKeyListener's default digit set is used.
						data = getResources().getString(R.string.input_type_3).toCharArray();
					} catch (Exception e) {
						e.printStackTrace();
						data = super.getAcceptedChars();
					}
					return data;
				}
			});
		} else {
			// With no key listener the field no longer accepts typed input, though text set by
			// code still shows.
			etTotalPrice.setKeyListener(null);
		}
	}

	public boolean checkAgreed() {
		if (!cbAgreed.isChecked()) {
			ToastUtil.show(this, "请查看并同意易销宝会员协议");
		}
		// Shows a hint toast when the box is unticked and returns the box state, so both buttons
		// stop here until the user agrees.
		return cbAgreed.isChecked();
	}

	public boolean validateBudget() {
		boolean b = false;
		String errorInfo = null;
		// An empty field or a number below 20 gives false with a toast; for example "15" gives
		// false. Text that fails to parse lands in the catch and gives true with no toast.
		if (TextUtils.isEmpty(etTotalPrice.getText())) {
			errorInfo = "请输入单日消费预算";
		} else {
			try {
				if (Float.parseFloat(etTotalPrice.getText().toString()) < 20) {
					errorInfo = "请最小输入20";
				} else {
					b = true;
				}
			} catch (Exception e) {
				b = true;
			}
		}
		if (!TextUtils.isEmpty(errorInfo)) {
			ToastUtil.show(this, errorInfo);
		}
		return b;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// HourRangeDialog is a shared instance, so it is cleared here when the screen is
		// destroyed.
		HourRangeDialog.getInstance(this).clearInstance();
	}

	public void toOpenArgument(View view) {
		// Opens the member agreement page in WebViewActivity, passing a title and the URL from
		// ApiConfig as extras.
		Intent intent = new Intent(AccurateGeneralizeActivity.this, WebViewActivity.class);
		intent.putExtra("selected_sub_page_state", "易销宝会员服务协议");
		String kvp = ApiConfig.getMemberUrl();
		intent.putExtra("selected_sub_page_param", kvp);
		startActivity(intent);
	}

	@Override
	public void onHourSelected(View v, String start, int startHour, String end, int endHour) {
		TimeSlot timeSlot = new TimeSlot();
		timeSlot.setStartHour(startHour);
		timeSlot.setEndHour(endHour);
		// The slot is added only if it passes canAddTimeSlot; otherwise a toast asks for a valid,
		// non-overlapping range. The list is re-rendered either way.
		if (canAddTimeSlot(startHour, endHour)) {
			timeSlots.add(timeSlot);
		} else {
			ToastUtil.show(this, "请选择合理的时间段\n时间区间不要重复");
		}
		renderTimeSlots(editMode);
	}

	/**
	 * render time slots
	 * 
	 * @param mode
	 *            current mode
	 */
	private void renderTimeSlots(int mode) {
		// Shows the selected-times area only when slots exist, and keeps the time cell's arrow and
		// click on only while editing is allowed and fewer than three slots exist.
		timeLayout.setVisibility(timeSlots != null && timeSlots.size() > 0 ? View.VISIBLE : View.GONE);
		cellTime.setRightArrorVisiable(editMode == MODE_ENABLED && timeSlots != null && timeSlots.size() < 3);
		cellTime.setClickable(editMode == MODE_ENABLED && timeSlots != null && timeSlots.size() < 3);

		if (timeSlots == null || timeFlowLayout == null) {
			return;
		}
		timeFlowLayout.removeAllViews();

		StringBuffer timeRangeBuffer = new StringBuffer();

		// Rebuilds every chip from timeSlots. hourLabels is read only inside this loop, so an
		// empty list renders without it.
		for (int i = 0; i < timeSlots.size(); i++) {
			final TimeSlot slot = timeSlots.get(i);
			if (slot == null) {
				return;
			}
			// Two slots, 9-12 and 13-15, build the buffer "9-12,13-15,", which the trim below
			// turns into "9-12,13-15".
			timeRangeBuffer.append(slot.getStartHour() + "-" + slot.getEndHour());
			timeRangeBuffer.append(",");

			String item = hourLabels.get(slot.getStartHour()) + ":00 - " + hourLabels.get(slot.getEndHour()) + ":00";
			LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.item_accurate_generalize_time_layout, null);
			TextView tv = (TextView) findView(layout, R.id.tv_item);
			tv.setText(item);

			ImageView imageView = (ImageView) findView(layout, R.id.iv_del_item);
			imageView.setVisibility(mode == MODE_DISABLED ? View.GONE : View.VISIBLE);
			// The delete icon removes this exact slot object from the list, then re-renders, which
			// also rebuilds timeRangeText.
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (timeSlots != null) {
						timeSlots.remove(slot);
						renderTimeSlots(editMode);
					}
				}
			});
			timeFlowLayout.addView(layout);
		}
		// remove last comma
		if (timeRangeBuffer != null && timeRangeBuffer.length() > 1) {
			// An empty buffer leaves timeRangeText null, so no time parameter value is sent.
			timeRangeText = timeRangeBuffer.substring(0, timeRangeBuffer.length() - 1);
		} else {
			timeRangeText = null;
		}
	}

	/**
	 * show selected time string
	 * 
	 * @param timesStringRange
	 *            comma separated time ranges
	 */
	private void showFixedTimeRange(String timesStringRange) {

		timeLayout.setVisibility(timeSlots != null && timeSlots.size() > 0 ? View.VISIBLE : View.GONE);
		cellTime.setRightArrorVisiable(editMode == MODE_ENABLED && timeSlots != null && timeSlots.size() < 3);
		// Overrides the visibility set two lines up, so the area's visibility follows the server
		// string rather than timeSlots.
		timeLayout.setVisibility(!TextUtils.isEmpty(timesStringRange) ? View.VISIBLE : View.GONE);

		if (timesStringRange == null || timeFlowLayout == null || timeLayout == null || cellTime == null) {
			return;
		}

		String[] split = timesStringRange.split(",");
		if (split == null) {
			return;
		}
		// Ranges set on the server are shown as fixed text: the cell is locked, delete icons are
		// hidden, and timeSlots is left empty.
		cellTime.setRightArrorVisiable(false);
		cellTime.setClickable(false);

		// The raw server string is kept, so a budget change resends the same time ranges.
		timeRangeText = timesStringRange;

		timeFlowLayout.removeAllViews();
		for (int i = 0; i < split.length; i++) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.item_accurate_generalize_time_layout, null);
			TextView tv = (TextView) findView(layout, R.id.tv_item);
			tv.setText(split[i]);
			ImageView imageView = (ImageView) findView(layout, R.id.iv_del_item);
			imageView.setVisibility(View.GONE);
			timeFlowLayout.addView(layout);
		}
	}

	// A new range must be ordered (end hour 0 means midnight), fit in the three slots and not overlap an existing one
	private boolean canAddTimeSlot(int startHour, int endHour) {
		boolean rtn = false;
		// Only a new range whose start is before its end, or whose end is 0, is considered; for
		// example 14-9 always gives false.
		if (startHour < endHour || endHour == 0) {
			if (timeSlots != null && timeSlots.size() > 0) {
				// With three slots already stored, nothing more is accepted.
				if (timeSlots.size() == 3) {
					return false;
				}
				for (int i = 0; i < timeSlots.size(); i++) {
					TimeSlot timeSlot = timeSlots.get(i);
					int startHourSlot = timeSlot.getStartHour();
					int endHourSlot = timeSlot.getEndHour();
					// A new range ending at 0 is refused if any stored slot ends at 0 or at or
					// after the new start. For example, a new 20-0 is allowed beside 9-12 but
					// refused beside 22-0.
					if (endHour == 0) {
						if (endHourSlot >= startHour || endHourSlot == 0) {
							rtn = false;
							break;
						}
					} else if (endHourSlot == 0) {
						if (endHour >= startHourSlot || endHour == 0) {
							rtn = false;
							break;
						}
					} else {
						// no overlapping
						if (timeSlot.getStartHour() <= endHour && timeSlot.getEndHour() >= startHour) {
							rtn = false;
							break;
						}
					}
					// rtn ends true only if the loop finishes without a break, which means every
					// stored slot passed.
					rtn = true;
				}
			} else {
				rtn = true;
			}

		}
		return rtn;
	}

	HttpClient.Callback<RespGetMarketInfoByUcar> marketInfoCallback = new HttpClient.Callback<RespGetMarketInfoByUcar>() {
		@Override
		public void onSuccess(RespGetMarketInfoByUcar resp) {
			if (checkResponse(resp)) {
				if (resp.getResult() != null) {
					String budget = resp.getResult().getMarketBudget();
					if (budget != null) {
						etTotalPrice.setText(budget);
						// Moves the cursor to the end of the loaded budget so the user can keep
						// typing.
						etTotalPrice.setSelection(budget.length());
					}
					tvPrice.setText(resp.getResult().getPromotePrice());
					tvFirstCost.setText("1".equals(resp.getResult().getIsFirst()) ? "是" : "否");
					tvContainBuyCar.setText("1".equals(resp.getResult().getIsmaiche()) ? "是" : "否");
					// The checkboxes take the server values only in the read-only mode. In the
					// editable mode they keep their current state, and the server values appear
					// only in the hidden text views.
					if (6990 == generalizeType) {
						cbFirstCost.setChecked("1".equals(resp.getResult().getIsFirst()));
						cbContainBuyCar.setChecked("1".equals(resp.getResult().getIsmaiche()));
					}
					// A time point string from the server takes priority and is shown as fixed
					// chips; otherwise the local slots are rendered, which with the fresh empty
					// list hides the area.
					if (!TextUtils.isEmpty(resp.getResult().getTimePoint())) {
						showFixedTimeRange(resp.getResult().getTimePoint());
					} else {
						renderTimeSlots(editMode);
					}
					// car information
					EntityGeneralizeCarInfo carInfo = resp.getResult().getCarInfo();
					if (carInfo != null) {
						carNameView.setText(carInfo.getCarname());
						carTitle1View.setText(carInfo.getCartitle1());
						carTitle2View.setText(carInfo.getCartitle2());
						ImageLoader.getInstance().displayImageDefault(carInfo.getCarpic(), carPicView);
					}
				}
			}
		};

		@Override
		public void onFailure(RespGetMarketInfoByUcar errMsg) {
			handleFailure(errMsg);
		}
	};

	HttpClient.Callback<EntityBase> cancelCallback = new HttpClient.Callback<EntityBase>() {
		@Override
		public void onSuccess(EntityBase resp) {
			if (checkResponse(resp)) {
				ToastUtil.show(AccurateGeneralizeActivity.this, "取消精准推广成功");
				dismissProgressDialog();
				// Posts two refresh events so that other screens listening on the default EventBus
				// can update the car list count and marketing details.
				EventBus.getDefault().post(
						new EntityEvent.EventRefreshCount(EntityEvent.EventRefreshCount.TYPE_REFRESH_CAR_LIST));
				EventBus.getDefault().post(new EntityEvent.EventMarketingDetailRefresh());
			}
		};

		@Override
		public void onFailure(EntityBase errMsg) {
			handleFailure(errMsg);
		}
	};

	HttpClient.Callback<EntityBase> setBudgetCallback = new HttpClient.Callback<EntityBase>() {
		// Unlike the cancel callback, this shows success without checking checkResponse on the
		// response.
		@Override
		public void onSuccess(EntityBase resp) {
			ToastUtil.show(AccurateGeneralizeActivity.this, "预算设置成功");
			// Re-runs initData, which resets the mode from generalizeType, clears timeSlots and
			// reloads the market info from the server.
			initData();
			dismissProgressDialog();
			EventBus.getDefault().post(
					new EntityEvent.EventRefreshCount(EntityEvent.EventRefreshCount.TYPE_REFRESH_CAR_LIST));
			EventBus.getDefault().post(new EntityEvent.EventMarketingDetailRefresh());
		};

		@Override
		public void onFailure(EntityBase errMsg) {
			handleFailure(errMsg);
		}
	};
}
