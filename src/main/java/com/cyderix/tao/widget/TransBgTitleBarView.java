/*
 * A title bar with left, center and right slots, where integer type codes passed to setLeftStyle,
 * setRightStyle and setCenterStyle choose which widget shows in each slot. initViews inflates the
 * layout into this LinearLayout, looks up each child once and registers this view as the click and
 * checked-change listener for them. Clicks are routed by view id to a single TitleBarListener.
 * Checks on the two center radio buttons go through selectRadio, which restyles the pair and
 * reports the index to a RadioListener. Each style call first makes the bar visible, and the
 * getters let callers reach the inner views directly.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.util.ViewUtils;

public class TransBgTitleBarView extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Type codes for setLeftStyle. Right codes are in the 1020s and center codes in the 1030s,
	 * plus CENTER_HIDE, so no value is shared between slots.
	 */
	public final static int LEFT_BACK = 1012;
	public final static int LEFT_BACK_TEXT= 1013;
	public final static int LEFT_TEXT = 1014;
	public final static int LEFT_SEARCH = 1015;
	public final static int LEFT_EDIT = 1017;
	
	public final static int RIGHT_TEXT = 1021;
	public final static int RIGHT_CHAT = 1022;
	public final static int RIGHT_SHARE = 1023;
	public final static int RIGHT_SAVE = 1024;
	public final static int RIGHT_SEARCH = 1025;
	public final static int RIGHT_RECORD= 1026;
	public final static int RIGHT_CHECK = 1027;
	
	public final static int CENTER_TEXT = 1031;
	public final static int CENTER_RADIO_BROWSE = 1034;
	public final static int CENTER_RADIO_SELL= 1035;
	
	/**
	 * Used only by setCenterStyle, where it hides the whole center container rather than a single
	 * child.
	 */
	public final static int CENTER_HIDE = 1099;
    private ImageView leftImage;
    private TextView leftText;
    private EditText leftEditText;
    
    private ImageView rightImage;
    private TextView rightText;
    private CheckBox rightCheckBox;
    
    private View centerLayout;
    private TextView centerText;
    private View centerRadioGroup;
    
    private RadioButton leftRadio;
    private RadioButton rightRadio;
    
    /**
     * Created on the first showBadge call and reused after that.
     */
    private BadgeView badgeView;

    /**
     * Holds the return value of the inflate call in initViews. Because a root is passed there,
     * this is the view itself, so showRootView toggles the whole bar.
     */
    private View rootView;

    private Context context;

    private RadioListener radioListener;

    public TransBgTitleBarView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public TransBgTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the layout's children directly to this LinearLayout.
        rootView = inflater.inflate(R.layout.trans_bg_title_layout, this);
        leftImage = (ImageView) ViewUtils.findView(rootView,R.id.base_iv_left);
        leftText= (TextView) ViewUtils.findView(rootView, R.id.base_tv_left);
        leftEditText = (EditText) ViewUtils.findView(rootView, R.id.base_et_left);
        leftEditText.setBackgroundResource(R.drawable.rounded_rectangle_gray_line_white_bg);
        
        rightImage = (ImageView) ViewUtils.findView(rootView,R.id.base_iv_right);
        rightText = (TextView) ViewUtils.findView(rootView, R.id.base_tv_right);
        rightCheckBox = (CheckBox) ViewUtils.findView(rootView, R.id.base_check_right);
        leftImage.setOnClickListener(this);
        leftText.setOnClickListener(this);
        leftEditText.setOnClickListener(this);
        // Makes the soft keyboard offer a search action for the left edit field. Nothing in this
        // class listens for that action, but callers can reach the field through getEtSearch.
        leftEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        
        centerLayout = ViewUtils.findView(rootView, R.id.base_layout_center);
        centerText = (TextView) ViewUtils.findView(rootView, R.id.base_tv_center);
        centerText.setOnClickListener(this);
        centerRadioGroup = ViewUtils.findView(rootView, R.id.base_rg_center);
        leftRadio = (RadioButton) ViewUtils.findView(rootView, R.id.base_rb_left);
        rightRadio = (RadioButton) ViewUtils.findView(rootView, R.id.base_rb_right);
        // Both radios report to onCheckedChanged, which keeps them exclusive through selectRadio.
        leftRadio.setOnCheckedChangeListener(this);
        rightRadio.setOnCheckedChangeListener(this);
        rightImage.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightCheckBox.setOnClickListener(this);
    }
    
    /**
     * All three left views are hidden first, so only the views a case turns on remain, and an
     * unknown type leaves the slot empty. The text argument is not read here. For example,
     * LEFT_BACK_TEXT shows the back icon plus leftText, whose content comes through
     * getLeftTextView.
     */
    public void setLeftStyle(int type,String text){
    	showRootView();
    	leftImage.setVisibility(View.GONE);
		leftEditText.setVisibility(View.GONE);
		leftText.setVisibility(View.GONE);
		switch (type) {
		case LEFT_BACK:
			leftImage.setVisibility(View.VISIBLE);
			leftImage.setImageResource(R.mipmap.ic_trans_bg_title_back);
			break;
		case LEFT_BACK_TEXT:
			leftImage.setVisibility(View.VISIBLE);
			leftImage.setImageResource(R.mipmap.ic_trans_bg_title_back);
			leftText.setVisibility(View.VISIBLE);
			break;
		// The search icon reuses leftImage, so its clicks still arrive as onLeftClick.
		case LEFT_SEARCH:
			leftImage.setVisibility(View.VISIBLE);
			leftImage.setImageResource(R.mipmap.ic_title_search);
			break;
		case LEFT_TEXT:
			leftText.setVisibility(View.VISIBLE);
			break;
		case LEFT_EDIT:
			leftImage.setVisibility(View.GONE);
			leftEditText.setVisibility(View.VISIBLE);
			break;
		default:
			leftImage.setVisibility(View.GONE);
			leftEditText.setVisibility(View.GONE);
			leftText.setVisibility(View.GONE);
			break;
		}
    }
    /**
     * Uses the same hide-then-show pattern as setLeftStyle for the right slot. Only RIGHT_TEXT
     * reads text, which is parsed as HTML so simple markup such as <b> is rendered. Unknown types
     * leave all three right views hidden.
     */
    public void setRightStyle(int type,String text){
    	showRootView();
    	rightCheckBox.setVisibility(View.GONE);
    	rightImage.setVisibility(View.GONE);
    	rightText.setVisibility(View.GONE);
    	switch (type) {
		case RIGHT_TEXT:
			rightText.setVisibility(View.VISIBLE);
			rightText.setText(Html.fromHtml(text));
			break;
		case RIGHT_CHAT:
			rightImage.setVisibility(View.VISIBLE);
			rightImage.setImageResource(R.mipmap.ic_title_chat);
			break;
		case RIGHT_SHARE:
			rightImage.setVisibility(View.VISIBLE);
			rightImage.setImageResource(R.mipmap.ic_title_share);
			break;
		case RIGHT_SAVE:
			rightImage.setVisibility(View.VISIBLE);
			rightImage.setImageResource(R.mipmap.ic_title_save);
			break;
		case RIGHT_SEARCH:
			rightImage.setVisibility(View.VISIBLE);
			rightImage.setImageResource(R.mipmap.ic_title_search);
			break;
		case RIGHT_RECORD:
			rightImage.setVisibility(View.VISIBLE);
			rightImage.setImageResource(R.mipmap.ic_title_record);
			break;
		// The checkbox click reaches onClick and is reported as onRightClick, the same as the
		// right icon and text.
		case RIGHT_CHECK:
			rightCheckBox.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
    }
    /**
     * Unlike the other slots, nothing is hidden up front. Each case sets only the views it names,
     * and the default leaves the slot as it was.
     */
    public void setCenterStyle(int type,String text){
    	showRootView();
    	switch (type) {
		case CENTER_TEXT:
			centerText.setVisibility(View.VISIBLE);
			centerText.setText(text);
			centerRadioGroup.setVisibility(View.GONE);
			break;
		// Both radio cases only relabel the two buttons; which one is checked is set by
		// selectRadio.
		case CENTER_RADIO_BROWSE:
			centerText.setVisibility(View.GONE);
			centerRadioGroup.setVisibility(View.VISIBLE);
			leftRadio.setText("浏览记录");
			rightRadio.setText("致电记录");
			break;
		case CENTER_RADIO_SELL:
			centerText.setVisibility(View.GONE);
			centerRadioGroup.setVisibility(View.VISIBLE);
			leftRadio.setText("卖车商机");
			rightRadio.setText("收车商机");
			break;
		// Hides centerLayout, the parent of the text and the radio group. None of the other cases
		// sets centerLayout visible, so after this the center stays hidden whatever style follows.
		case CENTER_HIDE:
			centerLayout.setVisibility(View.GONE);

			break;
		default:
			break;
		}
    }
    
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Uncheck events also arrive here and do nothing. Index 0 is the left radio and 1 is the
		// right.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.base_rb_left:
				selectRadio(0);
				if (radioListener!=null) {
					radioListener.onRadioSelected(0);
				}
				break;
			case R.id.base_rb_right:
				selectRadio(1);
				if (radioListener!=null) {
					radioListener.onRadioSelected(1);
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 选中radio
	 */
	public void selectRadio(int index) {
		// Both buttons are cleared first so only the chosen index ends up checked. Any index other
		// than 0 or 1 leaves both unchecked with their colors unchanged.
		leftRadio.setChecked(false);
		rightRadio.setChecked(false);
		switch (index) {
		case 0:
			// Both buttons were just cleared, so this is a state change and the checked-change
			// callback runs. As a result, radioListener also hears index 0 when selectRadio is
			// called directly.
			leftRadio.setChecked(true);
			// The checked button gets the filled background and white text; the other gets a
			// transparent background and blue_2 text.
			leftRadio.setBackgroundResource(R.drawable.sj_rb_bg);
			leftRadio.setTextColor(getResources().getColor(
					R.color.white));
			rightRadio.setBackgroundColor(getResources().getColor(
					android.R.color.transparent));
			rightRadio.setTextColor(getResources().getColor(
					R.color.blue_2));
			break;
		case 1:
			rightRadio.setChecked(true);
			leftRadio.setBackgroundColor(getResources().getColor(
					android.R.color.transparent));
			leftRadio.setTextColor(getResources().getColor(
					R.color.blue_2));
			rightRadio.setBackgroundResource(R.drawable.sj_rb_bg);
			rightRadio.setTextColor(getResources().getColor(
					R.color.white));
			break;

		default:
			break;
		}
	}
    /**
     * INVISIBLE keeps the views' space in the layout. The right checkbox is not touched.
     */
    public void hideRightViews(){
    	rightImage.setVisibility(View.INVISIBLE);
    	rightText.setVisibility(View.INVISIBLE);
    }

    public void hideLeftImage(){
    	leftImage.setVisibility(View.GONE);
    }

    /**
     * Called at the start of each of the three style setters.
     */
    private void showRootView(){
    	rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Without a registered TitleBarListener, every click is dropped. The edit field passes
        // itself so the receiver can read or focus it.
        if (titleBarListener != null) {
            switch (v.getId()) {
            case R.id.base_iv_left:
            case R.id.base_tv_left:
                titleBarListener.onLeftClick();
                break;
            case R.id.base_tv_right:
            case R.id.base_iv_right:
                titleBarListener.onRightClick();
                break;
            case R.id.base_et_left:
            	titleBarListener.onTransBgLeftBtnClick(leftEditText);
            	break;
            case R.id.base_tv_center:
				titleBarListener.onCenterClick();
				break;
            case R.id.base_check_right:
            	titleBarListener.onRightClick();
            	break;
            }
        }
    }

    private TitleBarListener titleBarListener;

    public void setOnTitleBtnClickListener(TitleBarListener JLTitleBarListener) {
        this.titleBarListener = JLTitleBarListener;
    }

    /**
     * Receives the callbacks from onClick. onRightClick covers the right icon, the right text and
     * the checkbox alike.
     */
    public interface TitleBarListener {
        void onLeftClick();

        void onRightClick();
        void onTransBgLeftBtnClick(View v);
		void onCenterClick();
    }

    /**
     * Puts the drawable to the right of the center text. Ids of zero or below are skipped, and any
     * exception during loading is caught, so the text keeps its current drawables.
     */
    public void setCenTxtRightImg(int imgId) {
        if (imgId > 0) {
            try {
                Drawable drawable = context.getResources().getDrawable(imgId);
                // setCompoundDrawables draws using the drawable's own bounds, so the bounds are
                // set to its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                centerText.setCompoundDrawables(null, null, drawable, null);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Builds a badge with white text on red, text size 12 and 5dp margins converted to pixels,
     * attached to the target view.
     */
    private BadgeView createBadge(View target, BadgeView badge) {
        badge = new BadgeView(context, target);
        badge.setBadgePosition(2);
        badge.setTextColor(Color.WHITE);
        badge.setBadgeBackgroundColor(Color.RED);
        badge.setTextSize(12);
        badge.setBadgeMargin(DisplayUtil.dpToPx(context, 5), DisplayUtil.dpToPx(context, 5));
        return badge;
    }

    /**
     * The badge is always anchored to leftImage. When needShow is false, the badge is hidden and
     * its text is left unchanged.
     */
    public void showBadge(boolean needShow, String texts) {
        if (badgeView == null) {
            badgeView = createBadge(leftImage, badgeView);
        }
        if (badgeView != null) {
            if (needShow) {
                badgeView.setText(texts);
                badgeView.show();
            } else {
                badgeView.hide();
            }
        }
    }
    /**
     * These getters hand out the inner views so callers can change text, listeners or state beyond
     * what the style methods set.
     */
    public TextView getRightTextView(){
    	return rightText;
    }
    public View getRcCenter() {
		return centerRadioGroup;
	}
    public EditText getEtSearch(){
    	return leftEditText;
    }
    public CheckBox getLocalRight(){
    	return rightCheckBox;
    }
    public TextView getLeftTextView(){
    	return leftText;
    }

    /**
	 * CheckedChange Listener
	 */
	public interface RadioListener {
		/**
		 * Receives 0 for the left radio and 1 for the right, after selectRadio has restyled them.
		 */
		void onRadioSelected(int index);
	}

    public void setRadioListener(RadioListener listener) {
        this.radioListener = listener;
    }

}
