/*
 * Builds a form row that shows a title, an editable text field, a description and an optional
 * bottom divider, all inflated into this layout itself. Both constructors pass through
 * initAttributes, which reads the XML attributes and then hands each value to the same public
 * setters callers use later. Those setters run from a finally block, so the fields get their
 * starting values even when attribute reading throws. After construction, callers read and write
 * the field through getInputContent, setInputContent and getInputText.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.util.ViewUtils;

public class CustomCellEditView extends LinearLayout {

	private Context context;
	private ViewGroup rootView;

	private TextView titleView;
	private EditText inputView;

	private TextView descView;
	private TextWatcher inputWatcher;

	private TextView bottomLine;

	/**
	 * Sentinel for "no resource id". It matches the -1 fallback used when reading the icon
	 * attribute, so an absent icon is skipped by setDescRightDrawable.
	 */
	private final int defaultValue = -1;

	public CustomCellEditView(Context context) {
		super(context);
		this.context = context;
		initAttributes(null);
	}

	public CustomCellEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initAttributes(attrs);
	}

	private void initAttributes(AttributeSet attriSet) {
		// Because this view is passed as the parent, inflate attaches the children here and
		// returns this view, so rootView and click handling cover the whole cell.
		rootView = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.custom_cell_edit_layout, this);

		titleView = (TextView) ViewUtils.findView(rootView,
				R.id.custom_cell_edit_tv_title);
		inputView = (EditText) ViewUtils.findView(rootView,
				R.id.custom_cell_edit_et);
		descView = (TextView) ViewUtils.findView(rootView,
				R.id.custom_cell_edit_tv_desc);
		bottomLine = (TextView) ViewUtils.findView(rootView,
				R.id.custom_cell_edit_tv_line);

		String title = "";

		String desc = "";
		String hint = "";
		boolean showLineView = true;
		int descIconId = -1;

		try {
			TypedArray array = context.obtainStyledAttributes(attriSet,
					R.styleable.CustomCellEditViewStyle, 0, 0);
			// Indices follow the attribute order of the styleable: 0 title, 1 desc, 2 icon, 3
			// hint, 4 divider. getString yields null for an absent attribute.
			title = array.getString(0);
			desc = array.getString(1);
			hint = array.getString(3);
			showLineView = array.getBoolean(4, true);
			descIconId = array.getResourceId(2, -1);
			array.recycle();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even if obtainStyledAttributes fails, so every view gets the defaults declared
			// above.
			setTitle(title);
			setDesc(desc);
			setHint(hint);
			setBottomLineVisiable(showLineView);
			setDescRightDrawable(descIconId);
		}
	}

	public void setTitle(String title) {
		// The title is parsed as HTML, so markup such as bold tags renders styled; null becomes an
		// empty string.
		titleView.setText(Html.fromHtml(title == null ? "" : title));
	}

	public void setDesc(String desc) {
		descView.setText(desc);
	}

	public void setHint(String hint) {
		inputView.setHint(hint);
	}

	public void setCellClickListener(OnClickListener listener) {
		// A null listener is ignored, so an installed click listener cannot be cleared through
		// this method.
		if (listener != null) {
			rootView.setOnClickListener(listener);
		}
	}

	public void setMaxLength(int maxLength) {
		// Replaces every filter already on the field with this single length cap.
		InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(
				maxLength) };
		inputView.setFilters(filters);
	}

	public void setDigitsKeyListener(final int inputType, final int charsResId) {
		// Overrides DigitsKeyListener so that getInputType picks the keyboard and the accepted
		// characters come from the string resource charsResId.
		inputView.setKeyListener(new DigitsKeyListener() {

			@Override
			public int getInputType() {
				return inputType;
			}

			@Override
			protected char[] getAcceptedChars() {

				char[] result;

				try {
					result = getResources().getString(charsResId).toCharArray();
				} catch (Exception e) {
					e.printStackTrace();
					// Falls back to the base listener's own accepted set when the resource lookup
					// throws.
					result = super.getAcceptedChars();
				}

				return result;
			}

		});

	}

	public void setInputWatcher(TextWatcher watcher) {
		// Only the watcher set through this method is swapped out; watchers added directly on
		// getInputText stay attached.
		if (inputWatcher != null)
			inputView.removeTextChangedListener(inputWatcher);

		this.inputWatcher = watcher;
		inputView.addTextChangedListener(this.inputWatcher);
	}

	public String getInputContent() {
		return inputView.getText().toString();
	}

	public void setInputContent(String content) {
		inputView.setText(content);
	}

	public void setDescRightDrawable(int resId) {
		// Any id above -1 is loaded, and the -1 sentinel is skipped.
		if (resId > defaultValue) {
			Drawable drawable = context.getResources().getDrawable(resId);
			// setCompoundDrawables draws using the bounds exactly as given, so they are set to the
			// drawable's minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			descView.setCompoundDrawables(null, null, drawable, null);
		}
	}

	public void setBottomLineVisiable(boolean isVisiable) {
		// GONE also removes the divider's space from the layout, not just its drawing.
		bottomLine.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
	}

	public EditText getInputText() {
		return this.inputView;
	}

}
