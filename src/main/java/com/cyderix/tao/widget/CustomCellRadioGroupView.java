/*
 * Builds a form row with a title, a two-option radio group and an optional bottom divider.
 * initAttributes inflates the layout, reads XML attributes and applies them through the public
 * setters in a finally block. Only after that does it bind the group's change listener, so the
 * initial check made there never reaches a callback. Later check changes are turned into an index
 * (0 or 1) plus the button's label and passed to the OnCellSelectedListener set with
 * setOnCellRadioGroupListener.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.util.ViewUtils;

public class CustomCellRadioGroupView extends LinearLayout {

	private Context context;
	private View rootView;

	private TextView titleView;

	private TextView bottomLine;

	private OnCellSelectedListener listener;

	private RadioGroup group;
	private RadioButton firstButton;
	private RadioButton secondButton;

	private final int defaultValue = -1;

	public CustomCellRadioGroupView(Context context) {
		super(context);
		this.context = context;
		initAttributes(null);
	}

	public CustomCellRadioGroupView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		initAttributes(attr);
	}

	private void initAttributes(AttributeSet attriSet) {
		rootView = LayoutInflater.from(context).inflate(
				R.layout.custom_cell_checkbox_layout, this);

		group = (RadioGroup) ViewUtils.findView(rootView,
				R.id.custom_cell_layout_rg);
		titleView = (TextView) ViewUtils.findView(rootView,
				R.id.custom_cell_cbx_tv_title);
		firstButton = (RadioButton) ViewUtils.findView(rootView,
				R.id.custom_cell_cbx_first);
		secondButton = (RadioButton) ViewUtils.findView(rootView,
				R.id.custom_cell_cbx_second);
		bottomLine = (TextView) ViewUtils.findView(rootView,
				R.id.custom_cell_cbx_tv_line);

		String title = "";
		String firstTitle = "";
		String secondTitle = "";

		int titleColorId = -1;

		boolean bottomLineVisiable = true;
		// Defaults to true, so the first button starts checked when the attribute is absent.
		boolean state = true;

		try {
			TypedArray array = context.obtainStyledAttributes(attriSet,
					R.styleable.CustomCellCheckBoxViewStyle, 0, 0);
			// Indices follow the attribute order of the styleable: 0 title, 1 divider, 2 title
			// color, 3 first-button state, 5 and 6 button labels.
			title = array.getString(0);
			bottomLineVisiable = array.getBoolean(1, true);
			titleColorId = array.getResourceId(2, -1);
			state = array.getBoolean(3, true);
			array.getBoolean(4, false);
			firstTitle = array.getString(5);
			secondTitle = array.getString(6);
			array.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			setTitle(title);
			setTitleTextColor(titleColorId);
			setFirBtnTitle(firstTitle);
			setSecondBtnTitle(secondTitle);
			setFirstButtonState(state);
			setBottomLineVisiable(bottomLineVisiable);
		}
		// Bound after the finally block so that the initial setFirstButtonState call does not fire
		// onCheckedChanged.
		bindCheckListener();
	}

	public void bindCheckListener() {
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Stays at -1 with empty text for any id other than the two buttons, for example
				// the -1 that RadioGroup reports when its check is cleared.
				int selectedId = -1;
				String selectedContent = "";

				switch (checkedId) {
				case R.id.custom_cell_cbx_first:
					selectedId = 0;
					selectedContent = firstButton.getText().toString();
					break;
				case R.id.custom_cell_cbx_second:
					selectedId = 1;
					selectedContent = secondButton.getText().toString();
					break;
				default:
					break;
				}

				// The listener is optional; with none set, changes are dropped.
				if (listener != null)
					listener.onSelected(selectedId, selectedContent);
			}
		});

	}

	public void setTitle(String title) {
		titleView.setText(title);
	}
	public void setFirBtnTitle(String title) {
		firstButton.setText(title);
	}

	public void setSecondBtnTitle(String title) {
		secondButton.setText(title);
	}

	public void setFirstButtonState(boolean isChecked) {
		// RadioGroup.check unchecks the other button, so exactly one of the two ends up checked.
		if (isChecked)
			group.check(firstButton.getId());
		else
			group.check(secondButton.getId());
	}

	public void setBottomLineVisiable(boolean isVisiable) {
		bottomLine.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
	}

	public void setTitleTextColor(int id) {
		// The -1 fallback and any non-positive id are skipped. A failed color lookup is only
		// printed, and the current color stays.
		if (id != defaultValue && id > 0) {
			try {
				titleView.setTextColor(context.getResources().getColor(id));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public boolean getFirstBtnState() {
		return firstButton.isChecked();
	}

	public boolean getSecondBtnState() {
		return secondButton.isChecked();
	}

	public interface OnCellSelectedListener {

		/**
		 * selectedIndex is 0 for the first button, 1 for the second and -1 when neither is
		 * checked.
		 */
		public void onSelected(int selectedIndex, String text);
	}

	public void setOnCellRadioGroupListener(OnCellSelectedListener listerner) {
		this.listener = listerner;
	}

	/**
	 * This blocks only user taps; setFirstButtonState can still change the selection and trigger
	 * the listener.
	 */
	public void setCheckable(boolean isCheckable) {
		secondButton.setClickable(isCheckable);
		firstButton.setClickable(isCheckable);
	}

}
