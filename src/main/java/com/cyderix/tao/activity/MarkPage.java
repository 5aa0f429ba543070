/*
 * Drives the screen for pinning one car listing to the top, with two modes chosen by radio
 * buttons: pin now using a chosen day package, or schedule pinning over a date range on chosen
 * weekdays. Data requests go out through DataManagement, and results come back through loadData,
 * which forwards Messages to handleMsg. handleMsg then fills the car header, the package list or
 * the price details. Each detail is cached in nowDetail or orderDetail. The confirm button is
 * enabled from the detail of whichever panel is visible, and tapping it opens a confirm dialog
 * only when that detail is non-null.
 */
package com.cyderix.tao.activity;

import android.app.AlertDialog;
import android.graphics.Paint;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.welretec.zcore.entlty.ZGroup;
import com.cyderix.commonlib.util.UrlCodec;
import cn.welretec.zcore.view.NetworkImageView;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.entlty.TcMarketCarDetail;
import com.cyderix.tao.entlty.TcMarketDeductionInfo;
import com.cyderix.tao.entlty.TcRefreshDetail;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.utils.DateUtils;
import com.cyderix.tao.utils.DialogManagement;

import java.util.Calendar;

/** 
 * 置顶的页面
 * @ClassName MarkPage 
 */
public class MarkPage extends BaseActivity implements CompoundButton.OnCheckedChangeListener{


	// 该车是否正在精准推广
	private boolean isPrecise=false;
	
	
	//服务到期时间
	private long packageDue;

	/**
	 * Read from the intent in initViews, where -999 marks it missing. It is passed unchanged to
	 * every DataManagement load call.
	 */
	int subPage;
	
	private NetworkImageView carIcon;
	private View carTip;
	private TextView carTitle,carValidTime,carAppointTime;

	View nowParent;
	private View orderParent;
	private RadioButton nowRadio,orderRadio;

	private LinearLayout nowItemParent;

	private TextView operationText;
	
	/**
	 * Set only after the first non-empty list is drawn; from then on showTopItems ignores later
	 * lists.
	 */
	private ZGroup<TcMarketDeductionInfo> topItems;
	/**
	 * Last details received for each panel, kept so that switching radios or tapping confirm uses
	 * the right one; null means no valid result, which disables the button.
	 */
	private TcRefreshDetail nowDetail,orderDetail;
	
	/**
	 * Builds the query from the encoded start and end dates plus the checked weekdays, then either
	 * asks for a price or clears the scheduled panel.
	 */
	final void submitQuery(){
		String param="&startdate="+encodeText(startDate);
		param+="&enddate="+encodeText(endDate);
		
		// Only boxes that are both checked and enabled count. Their tags (1 to 7) are joined with
		// commas, so checking the first and third boxes gives "1,3" before URL encoding.
		boolean hasWeek=false;
		StringBuffer buffer=new StringBuffer();
		for(CheckBox weekBox:weekBoxes){
			if(!weekBox.isChecked() || !weekBox.isEnabled()){
				continue;
			}
			if(buffer.length()>0){
				buffer.append(",");
			}
			hasWeek=true;
			buffer.append(weekBox.getTag());
		}
		if(hasWeek){
			param+="&weeks="+UrlCodec.encode(buffer.toString());
		}
		
		// When DateUtils.isDifferent7Days is true and no weekday is chosen, no request is made and
		// showOrderDetail(null) clears the figures and disables the button.
		boolean isdiff=DateUtils.isDifferent7Days(startDate.getText().toString(), endDate.getText().toString());
		if(isdiff && !hasWeek){
			showOrderDetail(null);
		}else{
			requestMarkInfo(2,param);
		}
	}
	
	/**
	 * Empty text gives "" instead of passing an empty string to the encoder.
	 */
	private String encodeText(TextView textView){
		String text=textView.getText().toString();
		return TextUtils.isEmpty(text) ? "" : UrlCodec.encode(text);
	}

	/**
	 * Forwards straight to encodeText.
	 */
	static String access$2100(MarkPage page, TextView textView){
		return page.encodeText(textView);
	}

	
	/**
	 * The seven weekday boxes in layout order; their index plus one becomes each box's tag and the
	 * weekCounts position in showOrderDetail.
	 */
	private final static int[] weekIds={R.id.mark_order_week1,R.id.mark_order_week2,R.id.mark_order_week3,
		R.id.mark_order_week4,R.id.mark_order_week5,R.id.mark_order_week6,R.id.mark_order_week7};
	
	/**
	 * For action 2 the request is dropped silently when either date text is empty; every other
	 * action is always sent.
	 */
	private void requestMarkInfo(int action,String param){
		if(action==2){
			String start=startDate.getText().toString();
			String end=endDate.getText().toString();
			if(start.length()>0 && end.length()>0){
				DataManagement.getInstance().loadMarkInfo(this, subPage, action, param);
			}
		}else{
			DataManagement.getInstance().loadMarkInfo(this, subPage, action, param);
		}
	}

	/**
	 * Forwards straight to requestMarkInfo.
	 */
	static void access$2400(MarkPage page, int action, String param){
		page.requestMarkInfo(action, param);
	}

	TextView startDate,endDate;
	ImageView dayImage;
	/**
	 * Same length as weekIds and filled by initOrderViews, so it must run before submitQuery or
	 * showOrderDetail touch the boxes.
	 */
	CheckBox[] weekBoxes=new CheckBox[weekIds.length];
	private void initOrderViews(View layout){
		/*
		 * 初始化预约
		 */
		//预约
		orderParent=layout.findViewById(R.id.mark_order_parent);
		//开始时间
		View startDateParent = orderParent.findViewById(R.id.mark_order_startdate_parent);
		startDate=(TextView)orderParent.findViewById(R.id.mark_order_startDate);
		// The default start date is tomorrow, not today.
		Calendar calendar=Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		int year = calendar.get(Calendar.YEAR);  
        int month = calendar.get(Calendar.MONTH);  
        int day = calendar.get(Calendar.DAY_OF_MONTH);  
        // Calendar months are zero-based, so month < 9 pads the displayed month+1. For example,
        // month 8 shows as "09", while month 9 shows as "10".
        startDate.setText(new StringBuilder().append(year).append("-")  
                .append(month < 9 ? "0" + (month + 1) : (month + 1))   
                .append("-").append((day < 10) ? "0" + day : day));  
        // The year, month and day of tomorrow are handed to both date listeners as their reference
        // date.
        startDateParent.setOnClickListener(new StartDateClickListener(this,year, month, day));
		
        //结束时间
        View endDateParent = orderParent.findViewById(R.id.mark_order_enddate_parent);
        endDate=(TextView)orderParent.findViewById(R.id.mark_order_endDate);
        // The default end date is derived from the start text by DateUtils.getAftertime with 6,
        // giving a seven-day window by default.
        endDate.setText(DateUtils.getAftertime(startDate.getText().toString(), 6));
        endDateParent.setOnClickListener(new EndDateClickListener(this,year, month, day));
        
        //星期
        for(int index=0;index<weekIds.length;index++){
        	weekBoxes[index]=(CheckBox)orderParent.findViewById(weekIds[index]);
        	weekBoxes[index].setEnabled(true);
        	weekBoxes[index].setChecked(false);
        	// The tag is the 1-based weekday number that submitQuery sends in the weeks parameter.
        	weekBoxes[index].setTag(index + 1);
        	weekBoxes[index].setOnCheckedChangeListener(weekListener);
        }
	}
	private final CompoundButton.OnCheckedChangeListener weekListener=new WeekCheckListener(this);

	
	/**
	 * Builds one row per deduction package, but only once. A null or empty list leaves the
	 * existing rows untouched.
	 */
	private void showTopItems(ZGroup<TcMarketDeductionInfo> items){
		if(topItems != null && !topItems.isEmpty()){
			return;
		}
		if(items==null || items.isEmpty()){
			return;
		}
		nowItemParent.removeAllViews();
		for(TcMarketDeductionInfo info:items){
			View itemView=mLayoutInflater.inflate(R.layout.activity_mark_now_item, null);
			
			//置顶天数
			TextView textView=(TextView)itemView.findViewById(R.id.mark_now_select_text);
			textView.setText(String.format("置顶%d天", info.SettopDays));
			
			//折扣
			textView=(TextView)itemView.findViewById(R.id.mark_now_select_discount);
			if(info.IsPreferential==1){
				textView.setText(info.Deduction);
				textView.setTextColor(getResources().getColor(R.color.color_price_text));
			}else{
				textView.setText(info.Deduction);
				textView.setTextColor(getResources().getColor(R.color.color_deep_gray));
			}
			
			//折后价
			textView=(TextView)itemView.findViewById(R.id.mark_now_select_coin);
			textView.setText(info.AfterDiscount+"车源币");
			
			//优惠前价格
			textView=(TextView)itemView.findViewById(R.id.mark_now_select_discount_coin);
			// The struck-through original price is set INVISIBLE rather than GONE when there is no
			// discount, so the row keeps its layout.
			textView.setVisibility(info.IsPreferential==1 ? View.VISIBLE : View.INVISIBLE);
			// 设置删除线
			textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			textView.setText(info.BeforePreferential+"车源币");
			
			//打折
			itemView.findViewById(R.id.mark_now_select_sale)
					.setVisibility(info.IsPreferential==1 ? View.VISIBLE : View.INVISIBLE);
			
			
			ImageView dayView=(ImageView)itemView.findViewById(R.id.mark_now_select_day);
			// The package's day count is stored on the row's image view as its tag, and the click
			// listener receives that view.
			dayView.setTag(info.SettopDays);
			View.OnClickListener listener=new TopItemClickListener(this,dayView);
			itemView.setOnClickListener(listener);
			nowItemParent.addView(itemView);
		}
		topItems=items;
	}

	
	/**
	 * Fills the header from the car detail; carDetail must be non-null because its fields are read
	 * directly.
	 */
	private void showCarDetail(TcMarketCarDetail carDetail){
		carIcon.setDefaultImageResId(R.drawable.default_image);
		carIcon.setErrorImageResId(R.drawable.default_image);
		carIcon.setImageUrl(carDetail.PictureUrl, DataManagement.getInstance().getImageLoader());
		carTitle.setText(carDetail.CarTitle);
		String format=getString(R.string.car_order_refresh_desc1);
		carValidTime.setText(String.format(format, carDetail.getValidDate()));
		carAppointTime.setText(carDetail.getAppointTime());
	}
	
	/**
	 * 显示当前置顶方案的详情
	 * @param refreshDetail
	 */
	private void showNowDetail(TcRefreshDetail refreshDetail){
		// Caches the detail first, then blanks each field and refills it only when the detail and
		// that value are present, so a null detail clears the whole panel.
		nowDetail=refreshDetail;
		TextView textView=(TextView)nowParent.findViewById(R.id.mark_now_valid_data);
		textView.setText("");
		if(refreshDetail !=null && !TextUtils.isEmpty(refreshDetail.ValidDate)){
			textView.setText(refreshDetail.ValidDate);
		}
		
		textView=(TextView)nowParent.findViewById(R.id.mark_now_ShouldPay);
		textView.setText("");
		if(refreshDetail !=null && !TextUtils.isEmpty(refreshDetail.ShouldPay)){
			textView.setText(refreshDetail.ShouldPay+"车源币");
		}
		
		textView=(TextView)nowParent.findViewById(R.id.mark_now_Deduction);
		textView.setText("");
		if(refreshDetail !=null && !TextUtils.isEmpty(refreshDetail.Deduction)){
			textView.setText(String.format("%s天 置顶(从套餐中扣除)", refreshDetail.Deduction));
		}
		
		textView=(TextView)nowParent.findViewById(R.id.mark_now_RealPay);
		textView.setText("");
		if(refreshDetail !=null && !TextUtils.isEmpty(refreshDetail.RealPay)){
			textView.setText(refreshDetail.RealPay+"车源币");
		}
		
		textView=(TextView)nowParent.findViewById(R.id.mark_now_RemainingSum);
		textView.setText("");
		if(refreshDetail !=null && !TextUtils.isEmpty(refreshDetail.RemainingSum)){
			textView.setText(refreshDetail.RemainingSum+"车源币");
		}
		
		// Re-evaluated on every detail update, even if the now panel is hidden.
		updateConfirmButton(refreshDetail);
	}
	
	/**
	 * The current date triple goes to the change listener and the year/month/day triple sets the
	 * picker's starting value. The done button writes the result into dateView.
	 */
	final void showDatePicker(String title,final int curentYear, final int curentMonth, final int curentDay,int year, int month, int day, final TextView dateView){
		View layout=mLayoutInflater.inflate(R.layout.date_picker, null);
		DatePicker datePicker = (DatePicker) layout.findViewById(R.id.datepicker);  
	    datePicker.init(year, month, day, new DatePickerChangeListener(this, curentYear, curentMonth, curentDay));
	    
	    AlertDialog.Builder builder =new AlertDialog.Builder(this).setTitle(title).setView(layout)
	    .setNeutralButton("完成", new DatePickerDoneListener(this, datePicker, dateView));
	    builder.create().show();
	}
	
	/**
	 * The enabled state and the background drawable are switched together so the button's look
	 * matches its state.
	 */
	private void setConfirmButton(String text,boolean enable){
		operationText.setText(text);
    	if(enable){
    		operationText.setEnabled(true);
    		operationText.setBackgroundResource(R.drawable.common_btn_background);
    	}else{
    		operationText.setEnabled(false);
    		operationText.setBackgroundResource(R.drawable.common_btn_background2);
    	}
	}
	
	/**
	 * Unlike showNowDetail, a non-null detail writes its fields without checking them for empty
	 * values.
	 */
	private void showOrderDetail(TcRefreshDetail refreshDetail){
		orderDetail=refreshDetail;
		TextView dayTextView=(TextView)orderParent.findViewById(R.id.mark_order_valid_week);
		// Marks each checked and enabled weekday with 1. DateUtils.isDifferentDays uses these
		// marks to count the matching days between the two dates, and the count is shown only when
		// it is above zero.
		int[] weekCounts=new int[weekIds.length];
		if(refreshDetail==null){
			dayTextView.setText("");
		}else{
			StringBuffer buffer=new StringBuffer();
			for(int index=0;index<weekBoxes.length;index++){
				if(weekBoxes[index].isEnabled() && weekBoxes[index].isChecked()){
					if(buffer.length()>0){
						buffer.append("、");
					}
					buffer.append(weekBoxes[index].getText().toString());
					weekCounts[index]=1;
				}else{
					weekCounts[index]=0;
				}
			}
			if(buffer.length()>0){
				dayTextView.setText(buffer.toString());
			}else{
				dayTextView.setText("");
			}
		}
		
		dayTextView=(TextView)orderParent.findViewById(R.id.mark_order_valid_days);
		
		if(refreshDetail==null){
			dayTextView.setText("");
		}else{
			int days=DateUtils.isDifferentDays(startDate.getText().toString(), endDate.getText().toString(),weekCounts);
			if(days>0){
				dayTextView.setText(days+"天");
			}else{
				dayTextView.setText("");
			}
		}

		dayTextView=(TextView)orderParent.findViewById(R.id.mark_order_valid_data);
		if(refreshDetail==null){
			dayTextView.setText("");
		}else{
			dayTextView.setText(refreshDetail.ValidDate);
		}
		
		dayTextView=(TextView)orderParent.findViewById(R.id.mark_order_ShouldPay);
		if(refreshDetail==null){
			dayTextView.setText("");
		}else{
			dayTextView.setText(refreshDetail.ShouldPay+"车源币");
		}
		
		dayTextView=(TextView)orderParent.findViewById(R.id.mark_order_Deduction);
		if(refreshDetail==null){
			dayTextView.setText("");
		}else{
			dayTextView.setText(String.format("%s天 置顶(从套餐中扣除)", refreshDetail.Deduction));
		}
		
		dayTextView=(TextView)orderParent.findViewById(R.id.mark_order_RealPay);
		if(refreshDetail==null){
			dayTextView.setText("");
		}else{
			dayTextView.setText(refreshDetail.RealPay+"车源币");
		}
		
		dayTextView=(TextView)orderParent.findViewById(R.id.mark_order_RemainingSum);
		if(refreshDetail==null){
			dayTextView.setText("");
		}else{
			dayTextView.setText(refreshDetail.RemainingSum+"车源币");
		}
		
		updateConfirmButton(refreshDetail);
	}
	
	/**
	 * A null detail or a detail that isOutofDate against packageDue disables the button. Otherwise
	 * the decision uses the balance first and the package deduction second.
	 */
	private void updateConfirmButton(TcRefreshDetail refreshDetail){
		if(refreshDetail==null){
			setConfirmButton("完成", false);
			return;
		}
		//过期
		if(refreshDetail.isOutofDate(packageDue)){
			setConfirmButton(getString(R.string.extension_out_of_tip), false);
			return;
		}
		double realPay=refreshDetail.getRealPay();
		double remaining=refreshDetail.getRemainingSum();
		int deduction=refreshDetail.getDeduction();
		// With a positive balance the balance must cover the real price; for example, remaining 50
		// and realPay 30 enables the button, while remaining 20 does not. With no balance, a
		// deduction of at least one day (for example 3) still enables it.
		if(remaining > 0){
			if(remaining >= realPay){
				setConfirmButton("完成", true);
			}else{
				setConfirmButton(getString(R.string.extension_btn_tip), false);
			}
		}else{
			if(deduction>0){
				setConfirmButton("完成", true);
			}else{
				setConfirmButton(getString(R.string.extension_btn_tip), false);
			}
		}
	}
	
	
	@Override
	public void handleMsg(Message msg) {
		// The message codes are those forwarded by loadData. For 898, arg1 equal to 1 routes the
		// detail to the now panel and any other value routes it to the scheduled panel.
		if(msg.what==891){
			showCarDetail((TcMarketCarDetail)msg.obj);
		}else if(msg.what==902){
			showTopItems((ZGroup<TcMarketDeductionInfo>)msg.obj);
		}else if(msg.what==898){
			if(msg.arg1==1){
				showNowDetail((TcRefreshDetail)msg.obj);
			}else{
				showOrderDetail((TcRefreshDetail)msg.obj);
			}
		}else if(msg.what==894 || msg.what==895){
			// arg1 equal to 1 means success, and code 895 only changes the success text. On
			// failure the message text is shown, or the generic error tip when that text is empty.
			if(msg.arg1==1){
				String format = "取消成功。";
				if(msg.what==895){
					format="您的新方案已经执行。";
				}
				DialogManagement.getInstance().showUploadSuccess(MarkPage.this,format, new UploadSuccessListener(this));
			}else{
				String msgString=msg.obj.toString();
				showErrorTip(TextUtils.isEmpty(msgString) ? getString(R.string.operation_error_tip) : msgString);
			}
		}
	}

	/**
	 * Checking nowRadio here fires onCheckedChanged, which shows the now panel and sets the button
	 * from nowDetail. That detail is still null at this point, so the button starts disabled.
	 */
	@Override
	public void initData() {
		DataManagement.getInstance().loadDeductionInfo(this);
		
		/*
		 * 初始化车信息
		 */
		DataManagement.getInstance().loadMarketCarDetailInfo(this, subPage, 2);
		
		nowRadio.setChecked(true);
	}

	@Override
	public void initViews() {
		// The remaining lookups all go through this inflated layout, which becomes the content
		// view only after every listener is attached.
		View layout=$2(R.layout.activity_mark);

		carIcon= (NetworkImageView)layout.findViewById(R.id.refresh_car_icon);
		carIcon.setDefaultImageResId(R.drawable.default_image);
		carTip=layout.findViewById(R.id.refresh_car_tip);
		carTip.setVisibility(View.INVISIBLE);
		carTitle=(TextView)layout.findViewById(R.id.refresh_car_title);
		
		carValidTime=(TextView)layout.findViewById(R.id.refresh_car_time1);
		carAppointTime=(TextView)layout.findViewById(R.id.refresh_car_time2);
		
		//是否设置立刻车源置顶
		nowRadio=(RadioButton)layout.findViewById(R.id.order_refresh_radion1);
		nowRadio.setOnCheckedChangeListener(this);
		//是否设置预约车源置顶
		orderRadio=(RadioButton)layout.findViewById(R.id.order_refresh_radion2);
		orderRadio.setOnCheckedChangeListener(this);
		
		//立刻置顶
		nowParent=(LinearLayout)layout.findViewById(R.id.mark_now_parent);
		nowItemParent=(LinearLayout)nowParent.findViewById(R.id.activity_mark_now_item_parent);
		nowParent.setVisibility(View.GONE);

		initOrderViews(layout);
		
		//确认按钮
		operationText=(TextView)layout.findViewById(R.id.refresh_operation_text);
		operationText.setOnClickListener(this);
		
		setContentView(layout);
		// With no extra, packageDue is 0, and that value is then passed to isOutofDate.
		packageDue =  getIntent().getLongExtra("headerPackageDue", 0);

		// A missing sub page closes the screen; isPrecise and the title are set only when it is
		// present.
		subPage = getIntent().getIntExtra("selected_sub_page_param", -999);
		if(subPage ==-999){
			DialogManagement.getInstance().showToast(getString(R.string.load_data_failed));
			finish();
		}else{
			isPrecise=getIntent().getBooleanExtra("selected_sub_page_param2", false);
			mTitleBarView.updateTitleBarState(8, "置顶", mBackClickListener);
		}
	}

	@Override
	public void loadData(int action, Object... params) {
		// The parent handles the action first.
		super.loadData(action, params);
		switch (action) {
		case 894:
		case 895:
		case 898:
			// There is no break, so these codes close the progress dialog and then fall through to
			// also forward their Message to handleMsg.
			removeProgressDialog();
		case 891:
		case 902:
			if(params != null && params.length >0 && params[0] !=null && params[0] instanceof Message){
				sendMsg((Message)params[0], 0L);
			}
			break;
		// These codes only show the progress dialog.
		case 892:
		case 896:
			showProgressDialog(R.string.progressing);
			break;
		// These codes close the dialog and show params[0] as text, or the load-failed tip when
		// nothing is passed.
		case 893:
		case 897:
			removeProgressDialog();
			if(params != null && params.length >0 && params[0] !=null){
				showErrorTip(params[0].toString());
			}else{
				showErrorTip(getString(R.string.load_data_failed));
			}
			break;
		default:
			break;
		}
	}



	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking is ignored because checking the other radio gives the paired event. Any
		// checked button other than nowRadio is treated as the scheduled choice.
		if(isChecked){
			if(buttonView == nowRadio){
				nowParent.setVisibility(View.VISIBLE);
				orderParent.setVisibility(View.GONE);
				updateConfirmButton(nowDetail);
			}else{
				nowParent.setVisibility(View.GONE);
				orderParent.setVisibility(View.VISIBLE);
				updateConfirmButton(orderDetail);
			}
		}
	}

	@Override
	public void onClick(View v) {
		TcRefreshDetail refreshDetail;
		// The visible panel decides which cached detail applies. With no detail the tap does
		// nothing, which matches the disabled button.
		if(nowParent.getVisibility() == View.VISIBLE){
			refreshDetail=nowDetail;
		}else{
			refreshDetail=orderDetail;
		}
		if(refreshDetail !=null){
			String content;
			if(isPrecise){
				content="该车正在精准推广中, \n您确定执行置顶吗?";
			}else{
				content="您确定执行该方案吗？";
			}
			
			DialogManagement.getInstance().showConfirmDialog(MarkPage.this,content, new ConfirmDialogListener(this));
		}
	}

}
