/*
 * Hosts every title-bar variant from one inflated layout and shows one at a time. Each variant's
 * title or button sits in its own parent container. An update first hides all those containers
 * through hideParent, then shows the chosen one with showParent and gives it text and click
 * listeners. The int overloads pick the variant by a state code. The String-and-View overload
 * always shows the car variant and appends a right button built by the caller. initViews only
 * looks views up, so the layout decides what is visible until an update runs.
 */
package com.cyderix.tao.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyderix.tao.R;

/**
 * @see 共共通的嵌套标题栏
 * 
 */
public class MTitleBarView extends LinearLayout {
	
	private Context context;
	/**
	 * Fields are grouped by variant. Each group's title, or the back button for the search
	 * variant, is the view whose parent gets hidden or shown.
	 */
	private TextView onlyTitle;

	private TextView backTitle;
	private View backButton;
	
	private View carSaleLeftButton;
	private TextView carSaleTitle;
	private View carSaleRightButton;
	
	private TextView carOtherTitle;
	private View carOtherLeftButton;
	
	private View contactLeftButton;
	private TextView contactTitle;
	private View contactRightButton;
	
	private TextView addContactTitle;
	private View addContactLeftButton;
	private View addContactRightButton;
	
	private TextView statisticsTitle;
	private View statisticsLeftButton;
	private View statisticsRightButton;
	
	private TextView commonlistTitle;
	private View commonlistLeftButton;
	private TextView commonlistRightButton;
	
	
	private TextView subscribeTitle ;
	private View subscribeLeftButton;
	private View subscribeRightButton;
	
	private TextView subscribeManagerTitle ;
	private View subscribeManagerLeftButton ;
	private View subscribeManagerRightButton ;
	
	/**
	 * Search variant, state 9: both radios forward a newly checked selection to one listener.
	 */
	private RadioButton carSearchRadio1;
	private RadioButton carSearchRadio2;
	private View carSearchBackButton;
	
	private View carSale2LeftButton;
	private TextView carSale2Title;
	private View carSale2RightButton;
	private ImageView carSale2Icon;
	
	private TextView identityTitle;
	private View identityRightButton;
	
	private View carLeftButton;
	private TextView carTitle;
	/**
	 * Container to which the String-and-View update appends right buttons.
	 */
	private LinearLayout carRightButton;
	
	public MTitleBarView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public MTitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		// Inflates into this bar, so every lookup below finds a child of it.
		View rootView = LayoutInflater.from(context).inflate(R.layout.common_title_bar_info, this);
		
		onlyTitle = (TextView) rootView.findViewById(R.id.base_titlebar_only_title);
		
		backTitle = (TextView) rootView.findViewById(R.id.base_titlebar_back_title);
		backButton = rootView.findViewById(R.id.base_titlebar_back_btn);
		
		carSaleLeftButton = rootView.findViewById(R.id.base_titlebar_car_sale_left_btn);
		carSaleTitle = (TextView) rootView.findViewById(R.id.base_titlebar_car_sale_title);
		carSaleRightButton = rootView.findViewById(R.id.base_titlebar_car_sale_right_btn);
		
		carOtherTitle = (TextView) rootView.findViewById(R.id.base_titlebar_car_other_title);
		carOtherLeftButton = rootView.findViewById(R.id.base_titlebar_car_other_left_btn);
		
		contactLeftButton = rootView.findViewById(R.id.base_titlebar_contact_left_btn);
		contactTitle = (TextView) rootView.findViewById(R.id.base_titlebar_contact_title);
		contactRightButton = rootView.findViewById(R.id.base_titlebar_contact_right_btn);
		
		addContactLeftButton = rootView.findViewById(R.id.base_titlebar_add_contact_left_btn);
		addContactTitle = (TextView) rootView.findViewById(R.id.base_titlebar_add_contact_title);
		addContactRightButton = rootView.findViewById(R.id.base_titlebar_add_contact_right_btn);
		
		statisticsLeftButton = rootView.findViewById(R.id.base_titlebar_statistics_left_btn);
		statisticsTitle  = (TextView) rootView.findViewById(R.id.base_titlebar_statistics_title);
		statisticsRightButton = rootView.findViewById(R.id.base_titlebar_statistics_right_btn);
		
		
		subscribeLeftButton = rootView.findViewById(R.id.base_titlebar_subscribe_left_btn);
		subscribeTitle = (TextView) rootView.findViewById(R.id.base_titlebar_subscribe_title);
		subscribeRightButton = rootView.findViewById(R.id.base_titlebar_subscribe_right_btn);
		
		subscribeManagerLeftButton = rootView.findViewById(R.id.base_titlebar_subscribe_manager_left_btn);
		subscribeManagerTitle=  (TextView) rootView.findViewById(R.id.base_titlebar_subscribe_title_manager);
		subscribeManagerRightButton = rootView.findViewById(R.id.base_titlebar_subscribe_manager_right_btn);
		
		commonlistLeftButton = rootView.findViewById(R.id.base_titlebar_commonlist_left_btn);
		commonlistTitle    = (TextView) rootView.findViewById(R.id.base_titlebar_commonlist_title);
		commonlistRightButton = (TextView) rootView.findViewById(R.id.base_titlebar_commonlist_right_btn);
		
		
		carSearchBackButton = (View) rootView.findViewById(R.id.base_titlebar_car_serach_back_btn);
		carSearchRadio1 = (RadioButton) rootView.findViewById(R.id.base_titlebar_car_serach_r1);
		carSearchRadio2 = (RadioButton) rootView.findViewById(R.id.base_titlebar_car_serach_r2);
		
		identityTitle = (TextView) rootView.findViewById(R.id.base_titlebar_identity_title);
		identityRightButton =  rootView.findViewById(R.id.base_titlebar_identity_right_btn);
		
		
		carSale2Title = (TextView) rootView.findViewById(R.id.base_titlebar_car_sale2_title);
		carSale2LeftButton = rootView.findViewById(R.id.base_titlebar_car_sale2_left_btn);
		carSale2RightButton = rootView.findViewById(R.id.base_titlebar_car_sale2_right_btn);
		carSale2Icon = (ImageView) rootView.findViewById(R.id.base_titlebar_car_sale2_icon);
		
		carLeftButton = rootView.findViewById(R.id.base_titlebar_car_left_btn);
		carTitle = (TextView) rootView.findViewById(R.id.base_titlebar_car_title);
		carRightButton = (LinearLayout) rootView.findViewById(R.id.base_titlebar_car_right_btn);
		
	}
	
	/**
	 * Acts on the container that holds v rather than on v itself, so the variant's whole row
	 * changes.
	 */
	private void showParent(View v) {
		((View)v.getParent()).setVisibility(View.VISIBLE);	
	}
	
	private void hideParent(View v) {
		((View)v.getParent()).setVisibility(View.GONE);
	}
	
	/**
	 * @see 在定制化的需要自定义不同的icon
	 * */
	public void updateTitleBarState(int titleBarState, String title,String rightString,int rest_carIcon,OnClickListener... listeners) {
		// Re-shows the bar in case an earlier unknown code hid it.
		setVisibility(View.VISIBLE);
		

		// Every variant container is hidden first, so only the case below stays visible. Codes
		// without a case, such as 0 or 11, hide the whole bar.
		hideParent(onlyTitle);
		hideParent(backTitle);
		hideParent(carSaleTitle);
		hideParent(carOtherTitle);
		hideParent(contactTitle);
		hideParent(addContactTitle);
		hideParent(statisticsTitle);
		hideParent(subscribeTitle);
		hideParent(subscribeManagerTitle);
		hideParent(commonlistTitle);
		hideParent(carSearchBackButton);
		hideParent(identityTitle);
		hideParent(carSale2Title);
		hideParent(carTitle);
		// Listeners are read by index with no length check, except in state 8. States 2, 5 and 10
		// need at least one listener. States 3, 4, 6, 7, 9, 12, 13 and 14 need two, or the array
		// access throws.
		switch (titleBarState) {
		case 1:
			showParent(onlyTitle);
			onlyTitle.setText(title);
			break;
		case 2:
			showParent(backTitle);
			backTitle.setText(title);
			backButton.setOnClickListener(listeners[0]);
			break;
		case 3:
			showParent(carSaleTitle);
			carSaleLeftButton.setOnClickListener(listeners[0]);
			carSaleTitle.setText(title);
			carSaleRightButton.setOnClickListener(listeners[1]);
			break;
		case 4:
			showParent(carSale2Title);
			carSale2LeftButton.setOnClickListener(listeners[0]);
			carSale2Title.setText(title);
			carSale2RightButton.setOnClickListener(listeners[1]);
			// A given label replaces the layout's ("分享"); an empty one leaves the icon alone.
			if (rightString != null)
				((TextView) carSale2RightButton).setText(rightString);
			// Only a positive resource id replaces the icon. The shorter overloads pass -1, which
			// keeps the current icon.
			if(rest_carIcon > 0)
				carSale2Icon.setImageResource(rest_carIcon);
			break;
		case 5:
			showParent(carOtherTitle);
			carOtherLeftButton.setOnClickListener(listeners[0]);
			carOtherTitle.setText(title);
			break;
		case 6:
			showParent(contactTitle);
			contactLeftButton.setOnClickListener(listeners[0]);
			contactTitle.setText(title);
			contactRightButton.setOnClickListener(listeners[1]);
			break;
		case 7:
			showParent(addContactTitle);
			addContactLeftButton.setOnClickListener(listeners[0]);
			addContactTitle.setText(title);
			addContactRightButton.setOnClickListener(listeners[1]);
			break;
		case 8:
			showParent(commonlistTitle);
			commonlistLeftButton.setOnClickListener(listeners[0]);
			commonlistTitle.setText(title);
			// With a second listener, the right text shows and its parent takes the click, so the
			// whole container is tappable. With one listener, the text turns INVISIBLE but keeps
			// its layout space.
			if(listeners.length > 1){
				commonlistRightButton.setVisibility(View.VISIBLE);
				((View)commonlistRightButton.getParent()).setOnClickListener(listeners[1]);
				// An empty or null rightString keeps the button's existing text, including text
				// set by an earlier update.
				if(!TextUtils.isEmpty(rightString))
					commonlistRightButton.setText(rightString);
			}else{
				commonlistRightButton.setVisibility(View.INVISIBLE);
			}
			break;
		case 9:
			showParent(carSearchBackButton);
			carSearchBackButton.setOnClickListener(listeners[0]);
			// The search listener rides in each radio's tag, and checkListener calls it with the
			// radio that became checked.
			carSearchRadio1.setTag(listeners[1]);
			carSearchRadio2.setTag(listeners[1]);
			carSearchRadio1.setOnCheckedChangeListener(checkListener);
			carSearchRadio2.setOnCheckedChangeListener(checkListener);
			break;
		case 10:
			showParent(identityTitle);
			identityTitle.setText(title);
			// This variant has no left button, so its single listener goes to the right button.
			identityRightButton.setOnClickListener(listeners[0]);
			break;
		case 12:
			showParent(statisticsTitle);
			statisticsLeftButton.setOnClickListener(listeners[0]);
			statisticsTitle.setText(title);
			statisticsRightButton.setOnClickListener(listeners[1]);
			break;
		case 13:
			showParent(subscribeTitle);
			subscribeLeftButton.setOnClickListener(listeners[0]);
			subscribeTitle.setText(title);
			subscribeRightButton.setOnClickListener(listeners[1]);
			break;
		case 14:
			showParent(subscribeManagerTitle);
			subscribeManagerLeftButton.setOnClickListener(listeners[0]);
			subscribeManagerTitle.setText(title);
			subscribeManagerRightButton.setOnClickListener(listeners[1]);
			break;
		default:
			setVisibility(View.GONE);
			break;
		}
	
	}
	
	/**
	 * Passes -1 as the icon id, so state 4 keeps its current icon.
	 */
	public void updateTitleBarState(int carSale, String string,String rightString,OnClickListener... listeners) {
		updateTitleBarState(carSale,string,rightString,-1,listeners);
	}
	
	public void updateTitleBarState(int carSale, String string,OnClickListener... listeners) {
		// Passes a null right label, so state 4 keeps its label and state 8 keeps its right text.
		updateTitleBarState(carSale,string,null,listeners);
		
	}
	
	
	/**
	 * carTitle's container is not in the hide list because it is shown right after. Each call
	 * appends rightBtn to carRightButton without removing earlier buttons. A view that already has
	 * a parent cannot be added.
	 */
	public void updateTitleBarState(String title, View rightBtn, OnClickListener leftBtnListener) {
		setVisibility(View.VISIBLE);
		
		hideParent(onlyTitle);
		hideParent(backTitle);
		hideParent(carSaleTitle);
		hideParent(carOtherTitle);
		hideParent(contactTitle);
		hideParent(addContactTitle);
		hideParent(statisticsTitle);
		hideParent(subscribeTitle);
		hideParent(subscribeManagerTitle);
		hideParent(commonlistTitle);
		hideParent(carSearchBackButton);
		hideParent(identityTitle);
		hideParent(carSale2Title);
	
		showParent(carTitle);
		carTitle.setText(title);
		carLeftButton.setOnClickListener(leftBtnListener);
		carRightButton.addView(rightBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

	}
	
	
	/**
	 * Shared by both search radios. It ignores unchecked callbacks and radios whose tag is not an
	 * OnClickListener, so the listener fires only for the radio that becomes checked.
	 */
	private final CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked && buttonView.getTag() != null
					&& buttonView.getTag() instanceof OnClickListener) {
				((OnClickListener) buttonView.getTag()).onClick(buttonView);
			}

		}
	};
	
	
	
}
