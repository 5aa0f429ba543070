/*
 * Wraps a NormalDistributionView under a title: it inflates its layout into itself, finds both
 * children once, and setData forwards the title and three labels to them.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.util.ViewUtils;

public class NormalDistributionLayout extends LinearLayout {

	private NormalDistributionView distributionView;
	private TextView titleView;

	public NormalDistributionLayout(Context context) {
		this(context, null);
	}

	public NormalDistributionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		// Passing this as the root attaches the inflated children directly, so the lookups below
		// search this widget's own children.
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.normal_distribution_layout, this);
		distributionView = (NormalDistributionView) ViewUtils.findView(view,
				R.id.normal_distribution_layout_ndv);
		titleView = (TextView) ViewUtils.findView(view,
				R.id.normal_distribution_tv_title);
	}

	public void setData(String title, String pri, String mid, String high) {
		titleView.setText(title);
		// pri, mid and high become the left, center and right markers; a null or empty label makes
		// the chart skip that marker.
		distributionView.setTexts(pri, mid, high);
	}
}
