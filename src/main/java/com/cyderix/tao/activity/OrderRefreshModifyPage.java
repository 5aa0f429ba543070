/*
 * Shows one refresh order's car and lets the user extend it by a chosen number of days or cancel
 * it. initViews reads the order id, package due time and promotion flag from the Intent, and
 * initData then asks DataManagement for the car detail. Server callbacks enter loadData, which
 * forwards result Messages to handleMsg through sendMsg. The car detail (891) fills the header and
 * starts a one-day price query, and the price result (898) fills the cost rows and enables or
 * disables the operation button. The chosen day count is kept as an Integer tag on daysText and is
 * shared by the price query, the extension date and the final submit.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.welretec.zcore.view.NetworkImageView;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.adapter.BusinessListDialogAdapter;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.entlty.TcMarketCarDetail;
import com.cyderix.tao.entlty.TcRefreshDetail;
import com.cyderix.tao.utils.Constant;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.utils.DateUtils;
import com.cyderix.tao.utils.DialogManagement;

import java.util.Arrays;
import java.util.List;

/**
 * 刷新修改页
 */
public class OrderRefreshModifyPage extends BaseActivity {

	private NetworkImageView carIcon;
	
	private TextView carTitle;
	private View carTip;
	private TextView validDescText;
	private TextView appointCountText;
	private TextView operationButton;
	
	/**
	 * Shows the chosen day count. Its Integer tag starts as 1 in initViews and is only replaced by
	 * applyRefreshDays, so the casts in updateExtendedTime and onClick find an Integer.
	 */
	TextView daysText;
	
	
	private TextView refreshCountText;
	private TextView shouldPayText;
	private TextView deductionText;
	private TextView realPayText;
	private TextView remainingSumText;
	
	private TextView validDateText;
	
	/**
	 * Order id from the Intent. The value -999 means it was missing, and the page closes.
	 */
	int refreshId;
	
	/**
	 * Due time compared against the extended date in bindRefreshDetail. It defaults to 0 when the
	 * extra is absent, so any positive extended time then counts as past due.
	 */
	private long packageDue;
	
	/**
	 * Current validity end taken from the car detail; updateExtendedTime adds days to this date.
	 * It stays null until message 891 arrives.
	 */
	private String validDateEnd;
	
	View listMask;
	PopupWindow daysPopup;
	
	/**
	 * When true, onClick asks the user to confirm with a warning that the car is already promoted
	 * or pinned.
	 */
	private boolean isPromoting = false;
	
	/**
	 * Options shown in the day popup. applyRefreshDays maps each option's list position, not its
	 * text, to a day count.
	 */
	private static final List<String> refreshDayOptions = Arrays.asList(Constant.ORDER_REFRESH_TIME);

	@Override
	public void handleMsg(Message msg) {
		// Once the car detail is in, the header is filled and pricing is requested for position 0
		// (1 day), so the cost rows get values without a user pick.
		if(msg.what == 891) {
			TcMarketCarDetail detail = (TcMarketCarDetail) msg.obj;
			bindCarDetail(detail);
			applyRefreshDays(0);//默认刷新天数
		} else if(msg.what == 898) {//刷新信息
			TcRefreshDetail detail = (TcRefreshDetail) msg.obj;
			bindRefreshDetail(detail);
		} else if(msg.what == 894
				|| msg.what == 895) {
			// arg1 of 1 means success for both 894 and 895; only the tip text differs. The
			// dialog's OK starts MarketingAssistantPage with CLEAR_TOP and finishes this page.
			if(msg.arg1 == 1) {
				String tip = (msg.what == 895) ? "您的新方案已经执行。" : "取消成功。";
				DialogManagement.getInstance().showUploadSuccess(OrderRefreshModifyPage.this,tip, new onDialogClickListener() {
					@Override
					public void onOKClick() {
						final Intent intent = new Intent(OrderRefreshModifyPage.this,MarketingAssistantPage.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				});
			} else {
				// On failure obj carries the server text. An empty text falls back to the generic
				// operation error string.
				String tip = msg.obj.toString();
				showErrorTip(TextUtils.isEmpty(tip) ? getString(R.string.operation_error_tip) : tip);
			}
		}
	}
	
	@Override
	public void initData() {
		// Uses the refreshId set in initViews. Mode 3 is the same mode that applyRefreshDays
		// passes for the price query.
		DataManagement.getInstance().loadMarketCarDetailInfo(this,refreshId,3);
	}

	@Override
	public void initViews() {
		final View view = $2(R.layout.activity_order_refresh_modify);
		
		listMask = view.findViewById(R.id.list_view_mask);
		listMask.setVisibility(View.GONE);
		
		carIcon = (NetworkImageView) view.findViewById(R.id.refresh_car_icon);
		carIcon.setDefaultImageResId(R.drawable.default_image);
		
		carTip = view.findViewById(R.id.refresh_car_tip);
		carTitle = (TextView) view.findViewById(R.id.refresh_car_title);
		validDescText = (TextView) view.findViewById(R.id.refresh_car_time1);
		appointCountText = (TextView) view.findViewById(R.id.refresh_car_time2);
		
		operationButton = (TextView) view.findViewById(R.id.refresh_operation_text);
		operationButton.setOnClickListener(this);
		
		daysText = (TextView) view.findViewById(R.id.order_refresh_days);
		daysText.setText("1天");
		daysText.setTag(1);
		
		refreshCountText = (TextView) view.findViewById(R.id.order_refresh_RefreshCount);
		shouldPayText = (TextView) view.findViewById(R.id.order_refresh_ShouldPay);
		deductionText = (TextView) view.findViewById(R.id.order_refresh_Deduction);
		realPayText = (TextView) view.findViewById(R.id.order_refresh_RealPay);
		remainingSumText = (TextView) view.findViewById(R.id.order_refresh_RemainingSum);
		validDateText = (TextView) view.findViewById(R.id.order_refresh_valid_data);
		
		setContentView(view);
		
		packageDue = getIntent().getLongExtra("headerPackageDue", 0L);
		
		refreshId = getIntent().getIntExtra("selected_sub_page_param",-999);
		
		// With no order id there is nothing to load, so a toast is shown and the page closes.
		if(refreshId == -999) {
			DialogManagement.getInstance().showToast(getString(R.string.load_data_failed));
			finish();
		} else {
			isPromoting = getIntent().getBooleanExtra("selected_sub_page_param2",false);
			// The title bar's second listener cancels the refresh for this order directly, without
			// a confirmation dialog.
			mTitleBarView.updateTitleBarState(View.GONE,"刷新","取消刷新",new View.OnClickListener[]{mBackClickListener,new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DataManagement.getInstance().cancelRefresh(OrderRefreshModifyPage.this, refreshId, 0);
				}
			}});
			
			carTip.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 刷新车辆信息
	 * @param detail
	 */
	private void bindCarDetail(TcMarketCarDetail detail) {
		if(detail != null) {
			
			// Stored before updateExtendedTime runs, so the extension date is computed from this
			// detail's end date.
			validDateEnd = detail.ValidDateEnd;
			
			updateExtendedTime();
			
			carIcon.setDefaultImageResId(R.drawable.default_image);
			carIcon.setErrorImageResId(R.drawable.default_image);
			carIcon.setImageUrl(detail.PictureUrl, DataManagement.getInstance().getImageLoader());
			
			carTitle.setText(detail.CarTitle);
			
			String descFormat = getString(R.string.car_order_refresh_desc1);
			validDescText.setText(String.format(descFormat, detail.getValidDate()));
			
			// With a non-empty appointment list, shows a count such as 共3点...详情 as an underlined
			// blue link that opens the detail dialog. Otherwise shows 无 and removes the click
			// handler, so an earlier list cannot be reopened.
			if(detail != null && detail.AppointDetail != null && detail.AppointDetail.size() > 0) {
				appointCountText.setText("共" + detail.AppointDetail.size() + "点...详情");
				appointCountText.setTextColor(getResources().getColor(R.color.color_blue));
				appointCountText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
				appointCountText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						OrderDetialDialogUtils.getInstance().showOrderCarTypeDetailDialog(OrderRefreshModifyPage.this, detail.AppointDetail);
					}
				});
			} else {
				appointCountText.setTextColor(getResources().getColor(R.color.color_title_text));
				appointCountText.setText("无");
				appointCountText.setOnClickListener(null);
			}
		}
	}
	
	/**
	 * Adds the tagged day count to validDateEnd with DateUtils.getAftertime and shows the result.
	 * It also stores the raw date string as validDateText's tag for the due-time check. If
	 * validDateEnd or the computed date is empty, nothing changes and any earlier tag stays.
	 */
	private void updateExtendedTime() {
		if(!TextUtils.isEmpty(validDateEnd)) {
			final int days = (Integer) daysText.getTag();
			final String extendedtime = DateUtils.getAftertime(validDateEnd, days);
			if(!TextUtils.isEmpty(extendedtime)) {
				validDateText.setText("延长至" + extendedtime);
				validDateText.setTag(extendedtime);
			}
		}
	}
	
	/**
	 * 刷新详细信息
	 * @param detail
	 */
	private void bindRefreshDetail(TcRefreshDetail detail) {
		// Recomputed first because the day count may have changed since the last query. The tag
		// read just below depends on this.
		updateExtendedTime();
		long localtim = 0;
		// Without a computed date, localtim stays 0. With the default packageDue of 0 the due
		// check then passes, and the balance rules decide.
		if(validDateText.getTag() != null) {
			localtim = DateUtils.getTimeLong(validDateText.getTag().toString());
		}
		// An extension that would run past the package due time is refused, and the button is
		// disabled.
		if(localtim > packageDue){
			setOperationButton(getString(R.string.extension_out_of_tip),false);
		} else {
			final double remainingSum = detail.getRemainingSum();//剩余
			final double realPay = detail.getRealPay();//共支付
			final int deduction = detail.getDeduction();//刷新次数(套餐)
			// With a balance, it must cover the payment: remaining 50 against pay 30 enables the
			// button, while 20 against 30 disables it. With no balance, package deductions decide:
			// a deduction of 2 enables it, and 0 disables it.
			if(remainingSum > 0) {
				if(remainingSum >= realPay) {
					setOperationButton("延长刷新",true);
				} else {
					setOperationButton(getString(R.string.extension_btn_tip),false);
				}
			} else {
				if(deduction >0) {
					setOperationButton("延长刷新",true);
				} else {
					setOperationButton(getString(R.string.extension_btn_tip),false);
				}
			}
		}
		
		// The cost rows are filled in every branch, even when the button ends up disabled.
		refreshCountText.setText(detail.getRefreshCount() + "次");
		shouldPayText.setText(detail.getShouldPay() + "车源币");
		deductionText.setText(String.format("%s次 刷新(从套餐中扣除)", detail.getDeduction()));
		realPayText.setText(detail.getRealPay() + "车源币");
		remainingSumText.setText(detail.getRemainingSum() + "车源币");
	}
	
	/**
	 * 设置按钮UI
	 * @param txt
	 * @param enable
	 */
	private void setOperationButton(String txt,boolean enable) {
		operationButton.setText(txt);
		// Enabled state and background are switched together, so a disabled button also looks
		// disabled.
		if(enable) {
			operationButton.setEnabled(true);
			operationButton.setBackgroundResource(R.drawable.common_btn_background);
		} else {
			operationButton.setEnabled(false);
			operationButton.setBackgroundResource(R.drawable.common_btn_background2);
		}
	}
	
	@Override
	public void loadData(int what, Object... objs) {
		super.loadData(what, objs);
		// The base handling runs first. Codes 894, 895 and 898 close the progress dialog opened
		// for 892 or 896, then fall into the 891 path, which hands the Message to handleMsg.
		switch (what) {
		case 894:
		case 895:
		case 898:
			removeProgressDialog();
			// fall through
		case 891:
			if(objs!=null && objs.length > 0 && objs[0]!=null && objs[0] instanceof Message) {
				sendMsg((Message) objs[0],0L);
			}
			break;
		// Failure codes show the server text from objs[0], or a generic load-failure text when
		// there is none.
		case 893:
		case 897:
			removeProgressDialog();
			if(objs!=null && objs.length > 0 && objs[0]!=null) {
				showErrorTip(objs[0].toString());
			} else {
				showErrorTip(getString(R.string.load_data_failed));
			}
			break;
		case 892:
		case 896:
			showProgressDialog(R.string.progressing);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		String msg = "您确定执行该方案吗？";
		if(isPromoting) {
			msg = "该车正在推广或置顶中，为避免显示重复，\n刷新在前台可能会暂时不显示，\n您确定刷新吗？";
		}
		DialogManagement.getInstance().showConfirmDialog(this,msg,
				new onConfirmClickListener() {
					@Override
					public void onConfirmClick() {
						// The day count is read when the user confirms, so the last popup choice
						// is what gets submitted.
						int numberOfRefreshes = (Integer) daysText.getTag();
						DataManagement.getInstance().getOrderRefreshModify(OrderRefreshModifyPage.this, 
								refreshId,numberOfRefreshes);
					}
				});
	}
	
	
	
	
	
    /**
     * Opens a full-width drop-down list of day options under the tapped view. It dims the area
     * below the list with listMask until the popup is dismissed.
     */
    public void toSelectDays(View v) {
        final View view = mLayoutInflater.inflate(R.layout.business_type_list_dialog,null);
        view.findViewById(R.id.business_type_list_dialog_hide).setVisibility(View.GONE);
        final ListView listView = (ListView) view.findViewById(R.id.tc_common_list_content);
        final BusinessListDialogAdapter adapter = new BusinessListDialogAdapter(getApplicationContext());
        adapter.setListDatas(refreshDayOptions, true);
        listView.setSelector(R.drawable.common_view_selector);
        listView.setAdapter(adapter);
        // Only one popup exists at a time: an open one is dismissed before a new instance replaces
        // the field.
        if (daysPopup != null) {
            if (daysPopup.isShowing()) {
                daysPopup.dismiss();
            }
            daysPopup = null;
        }
        daysPopup = new PopupWindow(this);
        daysPopup.setWidth(getScreenWidth());
        daysPopup.setHeight(LayoutParams.WRAP_CONTENT);
        daysPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        daysPopup.setOutsideTouchable(true);
        daysPopup.setFocusable(true);
        daysPopup.setContentView(view);
        // 添加PopupWindow的dismiss监听
        daysPopup.showAsDropDown(v);
        daysPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listMask.setVisibility(View.GONE);
            }
        });
        
        int[] location = new int[2];
        v.getLocationInWindow(location);
        listMask.setVisibility(View.VISIBLE);
        // The mask runs from the anchor's bottom edge to the bottom of the screen. With a 1920 px
        // screen, an anchor top at 400 and a height of 100, the mask is 1420 px tall and sits at
        // the bottom.
        listMask.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, getScreenHeight() - location[1] - v.getHeight(), Gravity.BOTTOM));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The popup is dismissed first, which also hides the mask, and then the chosen
                // position is applied.
                daysPopup.dismiss();
                applyRefreshDays(position);
            }
        });
    }
	
    /**
     * Maps a list position to a day count: 0 to 1, 1 to 3, 2 to 7, 3 to 15, 4 to 30, and any other
     * position to 1. The value becomes daysText's text and tag, and a mode-3 price query is sent
     * for it. Its 898 result rebinds the cost rows and the button.
     */
    private void applyRefreshDays(int pos) {
        int value = 1;
        switch (pos) {
        case 1:
        	value = 3;
        	break;
        case 2:
        	value = 7;
        	break;
        case 3:
        	value = 15;
        	break;
        case 4:
        	value = 30;
        	break;
		}
        daysText.setText(value + "天");
        daysText.setTag(value);
        
        DataManagement.getInstance().loadRefreshInfo(this,refreshId,3,value,null);
    }
}
