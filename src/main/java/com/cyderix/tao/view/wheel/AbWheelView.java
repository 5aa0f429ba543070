/*
 * Wraps the platform NumberPicker in a horizontal row with a text label beside it. setAdapter
 * copies the adapter's texts into the picker as displayed values, and indexes 0 to count minus one
 * become the picker's values. Index changes from the picker are passed on to every registered
 * AbOnWheelChangedListener, in the order they were added. Label styling goes to the TextView, and
 * wheel sizing and background go to the picker.
 */
package com.cyderix.tao.view.wheel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts with a label beside it (on the platform's NumberPicker): its adapter's items,
 * the current one, cyclic or not, and listeners for each turn.
 */
public class AbWheelView extends LinearLayout {

	private final NumberPicker picker;
	private final TextView label;
	private final List<AbOnWheelChangedListener> listeners = new ArrayList<AbOnWheelChangedListener>();

	public AbWheelView(Context context) {
		this(context, null);
	}

	public AbWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		picker = new NumberPicker(context);
		// Blocks the picker's inner text field from taking focus, so the value can only be changed
		// by scrolling, not by typing.
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		label = new TextView(context);
		addView(picker);
		addView(label);
		// oldVal and newVal are item indexes, because setAdapter always sets the minimum to 0.
		picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker view, int oldVal, int newVal) {
				for (AbOnWheelChangedListener listener : listeners)
					listener.onChanged(AbWheelView.this, oldVal, newVal);
			}
		});
	}

	public void setAdapter(AbStringWheelAdapter adapter) {
		String[] values = new String[adapter.getItemsCount()];
		for (int i = 0; i < values.length; i++)
			values[i] = adapter.getItem(i);
		// Clears the old texts first, so the picker never holds an array shorter than the new
		// range while the minimum and maximum change.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		// An empty adapter still leaves the range 0..0, because a picker cannot have a maximum
		// below its minimum.
		picker.setMaxValue(Math.max(values.length - 1, 0));
		// With no items, the displayed values stay null, the picker shows the plain number 0, and
		// getCurrentText returns "".
		picker.setDisplayedValues(values.length == 0 ? null : values);
	}

	public String getCurrentText() {
		String[] values = picker.getDisplayedValues();
		// The current value is the index into the displayed texts.
		return values == null ? "" : values[picker.getValue()];
	}

	public int getCurrentItem() {
		return picker.getValue();
	}

	public void setCurrentItem(int index) {
		picker.setValue(index);
	}

	public void setCyclic(boolean cyclic) {
		picker.setWrapSelectorWheel(cyclic);
	}

	public void setLabel(String text) {
		label.setText(text);
	}

	public void setLabelTextColor(int color) {
		label.setTextColor(color);
	}

	public void setLabelTextSize(int size) {
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	/** The platform wheel draws its values at its own size. */
	public void setValueTextSize(int size) {
	}

	public void setAdditionalItemHeight(int height) {
		// The minimum height is three item heights, for example 40 px gives 120 px.
		picker.setMinimumHeight(height * 3);
	}

	public void setCenterSelectDrawable(Drawable drawable) {
		picker.setBackground(drawable);
	}

	public void addChangingListener(AbOnWheelChangedListener listener) {
		listeners.add(listener);
	}
}
