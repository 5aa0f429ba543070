/*
 * Shows one car's refresh form and lets the user price and submit a refresh either by day or by
 * chosen times. initViews reads the order id and package due time, and initData loads the car
 * detail and checks the day radio, which can start the first day-mode price query. Each mode's
 * price result is cached in dayDetail or timesDetail, so switching radios can rebind without a new
 * query. Times come back from OrderRefreshTimePage through onActivityResult and days from a popup;
 * either change re-prices times mode. onClick then submits the parameters of whichever mode is
 * checked.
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
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyderix.commonlib.util.UrlCodec;
import cn.welretec.zcore.view.NetworkImageView;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.adapter.BusinessListDialogAdapter;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.entlty.TcMarketCarDetail;
import com.cyderix.tao.entlty.TcRefreshDetail;
import com.cyderix.tao.utils.Constant;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.utils.DialogManagement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderRefreshPage extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	private NetworkImageView carIcon;
	
	private TextView carTitle;
	private View carTip;
	private TextView validDescText;
	private TextView appointCountText;
	private TextView operationButton;
	
	private RadioButton dayModeRadio;
	private RadioButton timesModeRadio;
	/**
	 * Section shown only in times mode; onCheckedChanged hides it when the day radio is checked.
	 */
	View nowParent;
	/**
	 * Chosen day count for times mode. Its Integer tag is set only by the day popup, and both
	 * loadRefresh and onClick cast it.
	 */
	TextView daysText;
	/**
	 * Holds the picked times joined with backslashes. An empty text means none are picked, and
	 * then loadRefresh sends nothing for times mode.
	 */
	TextView timesText;
	
	private TextView validDateText;
	private TextView refreshCountText;
	private TextView shouldPayText;
	private TextView deductionText;
	private TextView realPayText;
	private TextView remainingSumText;
	
	int refreshId;
	
	/**
	 * Due time passed to TcRefreshDetail.isOutofDate. It is 0 when the extra is absent.
	 */
	private long packageDue;
	
	static final List<String> refreshDayOptions = Arrays.asList(Constant.ORDER_REFRESH_TIME);
	
	/**
	 * The last list returned by OrderRefreshTimePage, handed back to it on the next pick. It is
	 * null before the first pick.
	 */
	private ArrayList<String> selectedTimes;
	
	View listMask;
	PopupWindow daysPopup;
	
	@Override
	public void handleMsg(Message msg) {
		if(msg.what == 891) {//车辆详细数据
			TcMarketCarDetail detail = (TcMarketCarDetail) msg.obj;
			bindCarDetail(detail);
		} else if(msg.what == 898) {//刷新信息
			TcRefreshDetail detail = (TcRefreshDetail) msg.obj;
			// The mode this result belongs to comes from msg.arg1. It decides which cache
			// bindRefreshDetail fills.
			bindRefreshDetail(detail,msg.arg1);
		} else if(msg.what == 894
				|| msg.what == 895) {
			// arg1 of 1 means success for both 894 and 895; only the tip differs. OK returns to
			// MarketingAssistantPage with CLEAR_TOP and finishes this page.
			if(msg.arg1 == 1) {
				String tip = (msg.what == 895) ? "您的新方案已经执行。" : "取消成功。"; 
				DialogManagement.getInstance().showUploadSuccess(OrderRefreshPage.this,tip, new onDialogClickListener() {
					@Override
					public void onOKClick() {
						final Intent intent = new Intent(OrderRefreshPage.this,MarketingAssistantPage.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				});
			} else {
				String tip = msg.obj.toString();
				showErrorTip(TextUtils.isEmpty(tip) ? getString(R.string.operation_error_tip) : tip);
			}
		}
	}
	
	@Override
	public void initData() {
		DataManagement.getInstance().loadMarketCarDetailInfo(this,refreshId,3);
		// If the radio was unchecked, this fires onCheckedChanged. Since dayDetail is still null,
		// that issues the first day-mode price query.
		dayModeRadio.setChecked(true);
	}

	@Override
	public void initViews() {
		final View view = $2(R.layout.activity_order_refresh);
		
		listMask = view.findViewById(R.id.list_view_mask);
		listMask.setVisibility(View.GONE);
		
		carIcon = (NetworkImageView) view.findViewById(R.id.refresh_car_icon);
		carIcon.setDefaultImageResId(R.drawable.default_image);
		
		carTip = view.findViewById(R.id.refresh_car_tip);
		carTip.setVisibility(View.INVISIBLE);
		carTitle = (TextView) view.findViewById(R.id.refresh_car_title);
		validDescText = (TextView) view.findViewById(R.id.refresh_car_time1);
		appointCountText = (TextView) view.findViewById(R.id.refresh_car_time2);
		
		dayModeRadio = (RadioButton) view.findViewById(R.id.order_refresh_radion1);
		dayModeRadio.setOnCheckedChangeListener(this);
		
		timesModeRadio = (RadioButton) view.findViewById(R.id.order_refresh_radion2);
		timesModeRadio.setOnCheckedChangeListener(this);
		
		operationButton = (TextView) view.findViewById(R.id.refresh_operation_text);
		operationButton.setOnClickListener(this);
		
		daysText = (TextView) view.findViewById(R.id.order_refresh_days);
		timesText = (TextView) view.findViewById(R.id.order_refresh_times);
		
		validDateText = (TextView) view.findViewById(R.id.order_refresh_valid_data);
		refreshCountText = (TextView) view.findViewById(R.id.order_refresh_RefreshCount);
		
		nowParent = view.findViewById(R.id.order_refresh_now_parent);
		shouldPayText = (TextView) view.findViewById(R.id.order_refresh_ShouldPay);
		deductionText = (TextView) view.findViewById(R.id.order_refresh_Deduction);
		realPayText = (TextView) view.findViewById(R.id.order_refresh_RealPay);
		remainingSumText = (TextView) view.findViewById(R.id.order_refresh_RemainingSum);
		
		setContentView(view);
		
		packageDue = getIntent().getLongExtra("headerPackageDue", 0L);
		
		refreshId = getIntent().getIntExtra("selected_sub_page_param",-999);
		
		// With no order id there is nothing to load, so a toast is shown and the page closes.
		if(refreshId == -999) {
			DialogManagement.getInstance().showToast(getString(R.string.load_data_failed));
			finish();
		} else {
			mTitleBarView.updateTitleBarState(View.GONE,"刷新",mBackClickListener);
		}
	}
	
	/**
	 * Requests pricing for one mode. Mode 1 prices by day with -999 and no times. Mode 2 needs
	 * non-empty times text; otherwise nothing is sent and the rows keep their values. When times
	 * are present, it sends the day tag and the URL-encoded times.
	 */
	private void loadRefresh(int what) {
		if(what == 1) {//天数
			DataManagement.getInstance().loadRefreshInfo(this,refreshId, what,-999,null);
		} else {//次数
			final String times = timesText.getText().toString();
			if(!TextUtils.isEmpty(times)) {
				DataManagement.getInstance()
					.loadRefreshInfo(this,refreshId,what,
							(Integer)daysText.getTag(),UrlCodec.encode(times));
			}
		}
	}
	
	/**
	 * 刷新车辆信息
	 * @param detail
	 */
	private void bindCarDetail(TcMarketCarDetail detail) {
		carIcon.setDefaultImageResId(R.drawable.default_image);
		carIcon.setErrorImageResId(R.drawable.default_image);
		carIcon.setImageUrl(detail.PictureUrl, DataManagement.getInstance().getImageLoader());
		
		carTitle.setText("");
		if(!TextUtils.isEmpty(detail.CarTitle)) {
			carTitle.setText(detail.CarTitle);
		}
		
		String descFormat = getString(R.string.car_order_refresh_desc1);
		validDescText.setText(String.format(descFormat, detail.getValidDate()));
		
		if(detail != null && detail.AppointDetail != null && detail.AppointDetail.size() > 0) {
			appointCountText.setText("共" + detail.AppointDetail.size() + "点...详情");
			appointCountText.setTextColor(getResources().getColor(R.color.color_blue));
			appointCountText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
			appointCountText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OrderDetialDialogUtils.getInstance().showOrderCarTypeDetailDialog(OrderRefreshPage.this, detail.AppointDetail);
				}
			});
		} else {
			appointCountText.setTextColor(getResources().getColor(R.color.color_title_text));
			appointCountText.setText("无");
			appointCountText.setOnClickListener(null);
		}
	}
	
	/**
	 * Last price result for each mode. Switching back to day mode reuses dayDetail instead of
	 * querying again, while timesDetail may be null, which blanks the times view.
	 */
	private TcRefreshDetail dayDetail;
	private TcRefreshDetail timesDetail;
	/**
	 * 刷新详细信息
	 * @param detail
	 * @param radioStatus 1 天数 2 次数
	 */
	private void bindRefreshDetail(TcRefreshDetail detail,int radioStatus) {
		// canLaunch is true only when both a day count and times are filled in. Times mode shows
		// zero placeholders only in that case and blanks otherwise.
		final String times = timesText.getText().toString();
		final String days = daysText.getText().toString();
		boolean canLaunch = true;
		if(TextUtils.isEmpty(times) || TextUtils.isEmpty(days)) {
			canLaunch = false;
		}
		
		if(detail == null) {
			validDateText.setText("");
		} else {
			validDateText.setText(detail.ValidDate);
		}
		
		// Each row follows the same rule: a positive value is shown; otherwise day mode or a
		// complete times form shows a zero such as 0.00车源币; otherwise the row is blank. For
		// example, times mode with no times picked and a null detail leaves every row empty.
		if(detail != null && detail.getRefreshCount() > 0) {
			refreshCountText.setText(detail.getRefreshCount() + "次");
		} else if(radioStatus == 1 || canLaunch) {
			refreshCountText.setText("0次");
		} else {
			refreshCountText.setText("");
		}
		
		if(detail != null && detail.getShouldPay() > 0) {
			shouldPayText.setText(detail.ShouldPay + "车源币");
		} else if(radioStatus == 1 || canLaunch) {
			shouldPayText.setText("0.00车源币");
		} else {
			shouldPayText.setText("");
		}
		
		if(detail != null && detail.getDeduction() > 0) {
			deductionText.setText(String.format("%s次 刷新(从套餐中扣除)", detail.Deduction));
		} else if(radioStatus == 1 || canLaunch) {
			deductionText.setText(String.format("%s次 刷新(从套餐中扣除)", 0));
		} else {
			deductionText.setText("");
		}
		
		if(detail != null && detail.getRealPay() > 0) {
			realPayText.setText(detail.RealPay + "车源币");
		} else if(radioStatus == 1 || canLaunch) {
			realPayText.setText("0.00车源币");
		} else {
			realPayText.setText("");
		}
		
		if(detail != null && detail.getRemainingSum() > 0) {
			remainingSumText.setText(detail.RemainingSum + "车源币");
		} else if(radioStatus == 1 || canLaunch) {
			remainingSumText.setText("0.00车源币");
		} else {
			remainingSumText.setText("");
		}
		
		// Caches the result by mode. Any radioStatus other than 1 or 2 caches nothing.
		if(radioStatus == 1) {
			dayDetail = detail;
		} else if(radioStatus == 2){
			timesDetail = detail;
		}
		
		// A null detail disables the button. Otherwise the button is refused when
		// isOutofDate(packageDue) holds, and then the balance rule decides. Remaining 50 against
		// pay 30 enables it and 20 against 30 disables it; with no balance, a positive deduction
		// enables it.
		if(detail == null) {
			setOperationButton("完成",false);
		} else if(detail.isOutofDate(packageDue)) {
			setOperationButton(getString(R.string.extension_out_of_tip),false);
		} else {
			final double remainingSum = detail.getRemainingSum();
			final double realPay = detail.getRealPay();
			final int deduction = detail.getDeduction();
			if(remainingSum > 0) {
				if(remainingSum >= realPay) {
					setOperationButton("完成",true);
				} else {
					setOperationButton(getString(R.string.extension_btn_tip),false);
				}
			} else {
				if(deduction >0) {
					setOperationButton("完成",true);
				} else {
					setOperationButton(getString(R.string.extension_btn_tip),false);
				}
			}
		}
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
		// Codes 894, 895 and 898 close the progress dialog opened for 892 or 896. They then fall
		// into the 891 path, which hands the Message to handleMsg.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the time picker's answer is handled: its result code must equal the request code
		// 405 that toSelectTimes used.
		if (requestCode == resultCode) {
			if(resultCode == 405) {
				selectedTimes = data.getStringArrayListExtra("selected_sub_page_param");
				// An empty pick clears the times and rebinds times mode with null. This blanks the
				// cost rows and disables the button.
				if(selectedTimes==null || selectedTimes.isEmpty()) {
					timesText.setText("");
					bindRefreshDetail(null,2);
				} else {
					// Joins the times with a single backslash, so a list [a, b, c] becomes a\b\c.
					// The new selection is then priced.
					StringBuffer sf = new StringBuffer();
					boolean hasAdd = false;
					for(String temp : selectedTimes) {
						if(hasAdd) {
							sf.append("\\");
						}
						sf.append(temp);
						hasAdd = true;
					}
					timesText.setText(sf.toString());
					
					loadRefresh(2);
					
				}
			}
		}
	}
	
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button acts; the button that becomes unchecked also fires, with
		// false, and is ignored.
		if(isChecked) {
			nowParent.setVisibility((buttonView == dayModeRadio) ? View.GONE : View.VISIBLE);
			if(buttonView == dayModeRadio) {
				// Day mode reuses its cached price or loads one. Times mode only rebinds
				// timesDetail, which may be null, and waits for a time or day pick before it
				// queries.
				if(dayDetail != null) {
					bindRefreshDetail(dayDetail,1);
				} else {
					loadRefresh(1);
				}
			} else {
				bindRefreshDetail(timesDetail,2);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		DialogManagement.getInstance().showConfirmDialog(this,"您确定执行该方案吗？",
			new onConfirmClickListener() {
				@Override
				public void onConfirmClick() {
					// Day mode submits mode 1 with -999 days and null times. Times mode submits
					// mode 2 with the day tag and the times text, which here is passed without the
					// UrlCodec encoding used in loadRefresh.
					int mode = 1;
					// times stays null in day mode.
					int days = -999;
					String times = null;
					if(dayModeRadio.isChecked()) {//按天刷新
						mode = 1;
					} else {//按次刷新
						mode = 2;
						// the days the plan was priced for (the button is enabled only with them)
						days = (Integer) daysText.getTag();
						times = timesText.getText().toString();
					}
					DataManagement.getInstance().getOrderRefreshModify(OrderRefreshPage.this,
							refreshId, mode, days, times);
				}
			});
	}
	
	
	
	
	
	
    /**
     * Opens a full-width list of day options under the tapped view, first dismissing any open
     * popup. It dims the screen below the list with listMask until the popup closes.
     */
    public void toSelectDays(View v) {
        final View view = mLayoutInflater.inflate(R.layout.business_type_list_dialog,null);
        view.findViewById(R.id.business_type_list_dialog_hide).setVisibility(View.GONE);
        final ListView listView = (ListView) view.findViewById(R.id.tc_common_list_content);
        final BusinessListDialogAdapter adapter = new BusinessListDialogAdapter(getApplicationContext());
        adapter.setListDatas(refreshDayOptions, true);
        listView.setSelector(R.drawable.common_view_selector);
        listView.setAdapter(adapter);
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
        // The mask height is the screen height minus the anchor's top and height. For example,
        // 1920 − 400 − 100 gives a 1420 px mask at the bottom.
        listMask.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, getScreenHeight() - location[1] - v.getHeight(), Gravity.BOTTOM));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                daysPopup.dismiss();
                // Maps the position to days: 0 to 1, 1 to 3, 2 to 7, 3 to 15, 4 to 30, and any
                // other position to 1. The choice then re-prices times mode, which sends nothing
                // until times are picked.
                int value = 1;
                switch (position) {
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
                loadRefresh(2);
            }
        });
    }
    
    
    /**
     * Starts the time picker with request code 405, which onActivityResult also requires as the
     * result code.
     */
    public void toSelectTimes(View v) {
    	final Intent intent = new Intent(this,OrderRefreshTimePage.class);
    	intent.putStringArrayListExtra("selected_sub_page_param", selectedTimes);
    	startActivityForResult(intent, 405);
    }
}
