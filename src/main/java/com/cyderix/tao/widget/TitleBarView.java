/*
 * Title bar that inflates title_layout and shows one of several widgets in each of its left,
 * centre and right zones. setLeftButton, setCenterButton and setRightButton each make the bar
 * visible, hide every widget in their zone and then show the one named by the type code, so an
 * unmatched code such as NONE leaves the zone empty. Clicks on the bar's widgets are routed by
 * view id to a single OnLeftClickListener. The two centre radio buttons report a new selection to
 * a TitleBarListener.
 */
package com.cyderix.tao.widget;

import android.content.Context;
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

import com.cyderix.tao.R;
import com.cyderix.tao.util.ViewUtils;

/**
 * 标题  整合
 */
public class TitleBarView extends LinearLayout implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Left zone: an image, a text and a search field, with at most one shown by setLeftButton.
     */
    private ImageView leftImage;
    private TextView leftText;
    private TextView rightText;
    private ImageView rightImage;

    /**
     * Right-zone check box. Its click goes to onRightClick, like the right image and text.
     */
    private CheckBox rightCheck;
    private TextView centerText;
    private EditText searchEdit;
    private RadioButton centerRadioLeft;
    private RadioButton centerRadioRight;
    /**
     * Container of the two centre radio buttons, whose visibility shows or hides both.
     */
    private View centerRadioGroup;
    private EditText centerEdit;
    /**
     * Type codes for setLeftButton, each matching one case there.
     */
    public final static int LEFT_IMAGE_BACK = 1012;
    public final static int LEFT_IMAGE_BACK_TEXT = 1013;
    public final static int LEFT_TEXT = 1014;
    public final static int LEFT_IMAGE_SEARCH = 1015;
    public final static int LEFT_SEARCH_EDIT = 1017;
    public final static int LEFT_IMAGE_CLOSE = 1018;


    /**
     * Type codes for setRightButton.
     */
    public final static int RIGHT_TEXT = 1021;
    public final static int RIGHT_IMAGE_CHAT = 1022;
    public final static int RIGHT_IMAGE_SHARE = 1023;
    public final static int RIGHT_IMAGE_SAVE = 1024;
    public final static int RIGHT_IMAGE_SEARCH = 1025;
    public final static int RIGHT_IMAGE_RECORD = 1026;
    public final static int RIGHT_CHECK = 1027;
    public final static int RIGHT_IMAGE_SEE = 1028;

    /**
     * Type codes for setCenterButton.
     */
    public final static int CENTER_TEXT = 1031;
    public final static int CENTER_RADIO_GROUP = 1032;
    public final static int CENTER_EDIT = 1033;

    /**
     * Matches no case in any setter, so passing it hides that zone.
     */
    public final static int NONE = 1099;


    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches title_layout's children directly to the bar.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.title_layout, this);
        leftImage = (ImageView) ViewUtils.findView(v, R.id.base_iv_left);
        leftText = (TextView) ViewUtils.findView(v, R.id.base_tv_left);
        searchEdit = (EditText) ViewUtils.findView(v, R.id.base_et_left);
        searchEdit.setBackgroundResource(R.drawable.rounded_rectangle_gray_line_white_bg);
        rightImage = (ImageView) ViewUtils.findView(v, R.id.base_iv_right);
        rightText = (TextView) ViewUtils.findView(v, R.id.base_tv_right);
        rightCheck = (CheckBox) ViewUtils.findView(v, R.id.base_check_right);
        // Each click-routed widget uses this view as its listener, and onClick dispatches by id.
        leftImage.setOnClickListener(this);
        leftText.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
        // The search field's keyboard action key shows as search. No editor action listener is set
        // here, and callers reach the field through getEtSearch.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        centerText = (TextView) ViewUtils.findView(v, R.id.base_tv_center);
        centerText.setOnClickListener(this);
        centerRadioGroup = ViewUtils.findView(v, R.id.base_rg_center);
        centerRadioLeft = (RadioButton) ViewUtils.findView(v, R.id.base_rb_left);
        centerRadioRight = (RadioButton) ViewUtils.findView(v, R.id.base_rb_right);
        // The radio buttons report through onCheckedChanged, not onClick.
        centerRadioLeft.setOnCheckedChangeListener(this);
        centerRadioRight.setOnCheckedChangeListener(this);
        // centerEdit gets no listener here, and callers reach it through getEtCenter.
        centerEdit = (EditText) ViewUtils.findView(v, R.id.base_et_center);
        rightImage.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightCheck.setOnClickListener(this);
        // The default background is a drawable resource, hence isColor false.
        setBarBackground(R.drawable.titlebar_bottom_line_bg, false);
    }

    public void setLeftButton(int type, String text) {
        // Showing the bar first means each of these setters un-hides a bar the caller had hidden.
        setVisibility(VISIBLE);
        leftImage.setVisibility(View.GONE);
        searchEdit.setVisibility(View.GONE);
        leftText.setVisibility(View.GONE);
        switch (type) {
            case LEFT_IMAGE_BACK:
                leftImage.setVisibility(View.VISIBLE);
                leftImage.setImageResource(R.mipmap.ic_title_back);
                break;
            // Shows the left text without setting it, so it keeps whatever text it already had.
            case LEFT_IMAGE_BACK_TEXT:
                leftImage.setVisibility(View.VISIBLE);
                leftImage.setImageResource(R.mipmap.ic_title_back);
                leftText.setVisibility(View.VISIBLE);
                break;
            case LEFT_TEXT:
                leftText.setVisibility(View.VISIBLE);
                leftText.setText(text);
                break;
            case LEFT_IMAGE_SEARCH:
                leftImage.setVisibility(View.VISIBLE);
                leftImage.setImageResource(R.mipmap.ic_title_search);
                break;
            case LEFT_IMAGE_CLOSE:
                leftImage.setVisibility(View.VISIBLE);
                leftImage.setImageResource(R.mipmap.icon_close);
                break;
            case LEFT_SEARCH_EDIT:
                searchEdit.setVisibility(View.VISIBLE);
                break;

        }
    }

    public void setRightButton(int type, String text) {
        setVisibility(VISIBLE);
        this.rightCheck.setVisibility(View.GONE);
        rightImage.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        switch (type) {
            case RIGHT_TEXT:
                rightText.setVisibility(View.VISIBLE);
                // The right text is parsed as HTML, so markup in text is rendered, not shown
                // literally.
                rightText.setText(Html.fromHtml(text));
                break;
            case RIGHT_IMAGE_CHAT:
                rightImage.setVisibility(View.VISIBLE);
                rightImage.setImageResource(R.mipmap.ic_title_chat);
                break;
            case RIGHT_IMAGE_SHARE:
                rightImage.setVisibility(View.VISIBLE);
                rightImage.setImageResource(R.mipmap.ic_title_share);
                break;
            case RIGHT_IMAGE_SAVE:
                rightImage.setVisibility(View.VISIBLE);
                rightImage.setImageResource(R.mipmap.ic_title_save);
                break;
            case RIGHT_IMAGE_SEARCH:
                rightImage.setVisibility(View.VISIBLE);
                rightImage.setImageResource(R.mipmap.ic_title_search);
                break;
            case RIGHT_IMAGE_SEE:
                rightImage.setVisibility(View.VISIBLE);
                rightImage.setImageResource(R.mipmap.ic_see);
                break;

            case RIGHT_CHECK:
                rightCheck.setVisibility(View.VISIBLE);
                break;
            case RIGHT_IMAGE_RECORD:
                rightImage.setVisibility(View.VISIBLE);
                rightImage.setImageResource(R.mipmap.ic_title_record);
                break;

        }
    }

    public void setCenterButton(int type, String text) {
        setVisibility(VISIBLE);
        centerRadioGroup.setVisibility(View.GONE);
        centerText.setVisibility(View.GONE);
        centerEdit.setVisibility(View.GONE);
        switch (type) {
            case CENTER_TEXT:
                centerText.setVisibility(View.VISIBLE);
                centerText.setText(text);
                break;
            case CENTER_RADIO_GROUP:
                centerRadioGroup.setVisibility(View.VISIBLE);
                // The radio labels are fixed here, and the text argument is unused for this type
                // and for CENTER_EDIT.
                centerRadioLeft.setText("卖车商机");
                centerRadioRight.setText("收车商机");
                break;
            case CENTER_EDIT:
                centerEdit.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only the button that became checked acts, and the unchecking of the other button is
        // ignored.
        if (b) {
            switch (compoundButton.getId()) {
                case R.id.base_rb_left:
                    selectCenterRadio(0);
                    if (radioListener != null) {
                        radioListener.onRadioChanged(0);
                    }
                    break;
                case R.id.base_rb_right:
                    selectCenterRadio(1);
                    if (radioListener != null) {
                        radioListener.onRadioChanged(1);
                    }
                    break;
            }
        }
    }

    /**
     * Restyles both buttons: the checked one gets the sj_rb_bg background and white text, the
     * other a transparent background and blue text. Ids other than 0 and 1 leave both unchecked
     * with their old styling.
     */
    public void selectCenterRadio(int id) {
        // These buttons' change listener is this view, so changing their checked state here can
        // also reach onCheckedChanged.
        centerRadioLeft.setChecked(false);
        centerRadioRight.setChecked(false);
        switch (id) {
            case 0:
                centerRadioLeft.setChecked(true);
                centerRadioLeft.setBackgroundResource(R.drawable.sj_rb_bg);
                centerRadioLeft.setTextColor(getResources().getColor(R.color.white));
                centerRadioRight.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                centerRadioRight.setTextColor(getResources().getColor(R.color.blue_2));
                break;
            case 1:
                centerRadioRight.setChecked(true);
                centerRadioLeft.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                centerRadioLeft.setTextColor(getResources().getColor(R.color.blue_2));
                centerRadioRight.setBackgroundResource(R.drawable.sj_rb_bg);
                centerRadioRight.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    public void hideRightButton() {
        this.rightCheck.setVisibility(GONE);
        rightImage.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
    }

    public void setRightTxtEnable(boolean isEnable) {
        rightText.setEnabled(isEnable);
        // Disabled right text is greyed, and enabled right text turns blue.
        rightText.setTextColor(getResources().getColor(isEnable ? R.color.blue_2 : R.color.gray_7) );
    }

    public void hideLeftViews() {
        leftImage.setVisibility(GONE);
        searchEdit.setVisibility(GONE);
        leftText.setVisibility(GONE);
    }

    /**
     * 隐藏左、中、右三部分
     */
    public void reset() {
        // Hides the widgets only. Unlike the set*Button methods, it leaves the bar's own
        // visibility untouched.
        hideLeftViews();
        hideRightButton();
        centerRadioGroup.setVisibility(GONE);
        centerText.setVisibility(GONE);
        centerEdit.setVisibility(GONE);
    }

    /**
     * index: 0 左侧, 1 中间, 其它 右侧
     */
    public void setButtonEnabled(int index, boolean enabled) {
        // Index 0 covers the left image and text but not the search field. Index 1 covers only the
        // centre text, and any other value covers the three right widgets.
        if (index == 0) {
            leftImage.setEnabled(enabled);
            leftText.setEnabled(enabled);
        } else if (index == 1) {
            centerText.setEnabled(enabled);
        } else {
            rightImage.setEnabled(enabled);
            rightText.setEnabled(enabled);
            rightCheck.setEnabled(enabled);
        }
    }

    /**
     * A single listener receives every routed click, including right and centre ones. When it is
     * null, clicks are ignored.
     */
    private OnLeftClickListener titleBtnListener;

    @Override
    public void onClick(View v) {
        if (titleBtnListener != null) {
            // The left image and text share onLeftClick, and the right image, text and check box
            // all call onRightClick. The search field passes itself to onLeftBtnClick.
            switch (v.getId()) {
                case R.id.base_iv_left:
                case R.id.base_tv_left:
                    titleBtnListener.onLeftClick();
                    break;
                case R.id.base_iv_right:
                case R.id.base_tv_right:
                    titleBtnListener.onRightClick();
                    break;
                case R.id.base_et_left:
                    titleBtnListener.onLeftBtnClick(searchEdit);
                    break;
                case R.id.base_tv_center:
                    titleBtnListener.onCenterClick();
                    break;
                case R.id.base_check_right:
                    titleBtnListener.onRightClick();
                    break;

            }
        }
    }

    public void setOnTitleBtnClickListener(
            OnLeftClickListener title_btn_listener) {
        titleBtnListener = title_btn_listener;
    }

    public void setCenTxtRightImg(int resId) {
        // Non-positive ids are ignored. Any exception while loading, such as a missing resource,
        // leaves the centre text unchanged.
        if (resId > 0) {
            try {
                Drawable right = getContext().getResources().getDrawable(
                        resId);
                // This method sets the image resources that appear to the left
                // of, above, to the right of, and below the text.
                right.setBounds(0, 0, right.getMinimumWidth(),
                        right.getMinimumHeight());
                // setCompoundDrawables uses the drawable's bounds as given, which is why they are
                // set to its minimum size first.
                centerText.setCompoundDrawables(null, null, right,
                        null);
            } catch (Exception e) {
            }
        }
    }

    public TextView getRightTextView() {
        return rightText;
    }

    public EditText getEtSearch() {
        return searchEdit;
    }

    public EditText getEtCenter() {
        return centerEdit;
    }

    public TextView getLeftTextView() {
        return leftText;
    }

    /**
     * Receives 0 for the left radio and 1 for the right one when either becomes checked.
     */
    private TitleBarListener radioListener;

    public void setRadioListener(TitleBarListener radioListener) {
        this.radioListener = radioListener;
    }

    /**
     * The int is a resource id: a colour resource when isColor is true, otherwise a drawable
     * resource.
     */
    public void setBarBackground(int color, boolean isColor) {
        if (isColor) {
            setBackgroundColor(getResources().getColor(color));
        } else {
            setBackgroundDrawable(getResources().getDrawable(color));
        }
    }

    /**
     * Callbacks for routed clicks. onCenterClick fires only for the centre text.
     */
    public interface OnLeftClickListener {
        public void onLeftClick();

        public void onRightClick();

        public void onCenterClick();

        public void onLeftBtnClick(View view);
    }

    public interface TitleBarListener {
        void onRadioChanged(int position);
    }
}
