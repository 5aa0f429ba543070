/*
 * Shows two value series as a chart: a column of ten scale labels next to a ChartInnerView that is
 * sized to fit the number of points. setChartData copies the lists and finds the largest value in
 * either series. That largest value sets the label step and the scale top, stepValue, which goes
 * to the inner view together with the copied lists. setChartData also resizes both chart
 * containers in dp, forwards the stored click listener and sets the title.
 */
package com.cyderix.tao.widget.chartview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart with a fixed scale column beside a ChartInnerView; the scale labels and inner chart
 * both take their top from the larger of two value series.
 */
public class LineChartNewView extends FrameLayout {

	private LinearLayout chartLayout;
	private ChartInnerView chartInner;

	private final int gridCount = 2;
	private OnChartItemClickListener clickListener;

	/**
	 * Largest parsed value across both series. It falls back to 100 when no value is positive, but
	 * stays 0 when any input list is null.
	 */
	private double maxValue;

	/**
	 * Top of the scale, ten label steps high, passed to chartInner.setData.
	 */
	private float stepValue;

	private TextView topTenText;
	private TextView topNineText;
	private TextView topEightText;
	private TextView topSevenText;
	private TextView topSixText;
	private TextView topFiveText;
	private TextView topFourText;
	private TextView topThreeText;
	private TextView topTwoText;
	private TextView topOneText;
	private TextView zeroText;
	private TextView titleText;

	private List<String> values = new ArrayList<String>();
	private List<String> secondValues = new ArrayList<String>();
	List<String> dates = new ArrayList<String>(1);

	public LineChartNewView(Context context) {
		super(context);

		initViews();
	}

	public LineChartNewView(Context context, AttributeSet attrs) {
		super(context,attrs);
		initViews();
	}

	public LineChartNewView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {

		// Inflating with this view as root attaches the layout and returns this view itself, so
		// the ViewUtils lookups and findViewById below search the same tree.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_line_chart_new_view, this);

		titleText=(TextView)ViewUtils.findView(view,R.id.tv_chart_title);

		topOneText=(TextView)ViewUtils.findView(view,R.id.tv_text_top_one);
		topTwoText=(TextView)ViewUtils.findView(view,R.id.tv_text_top_two);
		topThreeText=(TextView)ViewUtils.findView(view,R.id.tv_text_top_three);
		topFourText=(TextView)ViewUtils.findView(view, R.id.tv_text_top_four);
		topFiveText=(TextView)ViewUtils.findView(view, R.id.tv_text_top_five);
		topSixText=(TextView)findViewById(R.id.tv_text_top_six);
		topSevenText=(TextView)findViewById(R.id.tv_text_top_seven);
		topEightText=(TextView)findViewById(R.id.tv_text_top_eight);
		topNineText=(TextView)findViewById(R.id.tv_text_top_night);
		topTenText=(TextView)findViewById(R.id.tv_text_top_ten);
		zeroText=(TextView)ViewUtils.findView(view, R.id.tv_text_zero);
		chartLayout=(LinearLayout)ViewUtils.findView(view,R.id.rl_chart);
		chartInner=(ChartInnerView)ViewUtils.findView(view,R.id.civ_inner);

	}

	public void setOnChartViewClickListener(
			OnChartItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setChartData(List<String> values,List<String> secondValues,List<String> dates, String title, boolean needsRefresh) {

		// loadValues must run first: updateScaleLabels reads maxValue, and setData reads
		// stepValue, which is derived from it.
		loadValues(values, secondValues, dates);

		updateScaleLabels();

		setChartViewWhithAndHeight(values.size());

		chartInner.setData(this.values,this.secondValues,this.dates,stepValue,needsRefresh);
		// The listener reaches the inner view only here, so setOnChartViewClickListener must be
		// called before setChartData to take effect.
		chartInner.setOnChartViewClickListener(clickListener);

		titleText.setText(title);
	}

	private void loadValues(List<String> values,List<String> secondValues,List<String> dates) {
		this.values.clear();
		this.secondValues.clear();
		this.dates.clear();

		maxValue = 0;

		// With any null list, the method returns with all three lists empty and maxValue 0, before
		// the fallback to 100 below.
		if (values == null || secondValues==null||dates==null) {
			return;
		}

		this.values.addAll(values);
		this.secondValues.addAll(secondValues);
		this.dates.addAll(dates);

		double tempValue = 0;
		for (int i = 0; i < values.size(); i++) {
			double curValue;
			try {
				// Empty or unparseable strings count as 0, so they never raise the maximum; parse
				// failures are only printed.
				curValue = TextUtils.isEmpty(values.get(i)) ? 0 : Double.parseDouble(values.get(i));
			} catch (Exception e) {
				curValue = 0;
				e.printStackTrace();
			}

			if (curValue > tempValue) {
				tempValue = curValue;
			}
		}

		for (int i = 0; i < secondValues.size(); i++) {
			double curValue;
			try {
				curValue = TextUtils.isEmpty(secondValues.get(i)) ? 0 : Double.parseDouble(secondValues.get(i));
			} catch (Exception e) {
				curValue = 0;
				e.printStackTrace();
			}

			if (tempValue < curValue) {
				tempValue = curValue;
			}
		}

		if (maxValue < tempValue) {
			maxValue = tempValue;
		}

		// Covers empty lists and all-zero or all-negative data, giving a step of 10 and a top of
		// 100.
		if (maxValue <= 0) {
			maxValue = 100;
		}
	}

	private void updateScaleLabels() {
		// Worked example: maxValue 237 gives ceil(23.7) = 24, so topTenText shows 24, topOneText
		// shows 240, and stepValue becomes 240.
		int sValue = (int)Math.ceil(maxValue / 10);
		topTenText.setText(Integer.toString(sValue * 1));
		topNineText.setText(Integer.toString(sValue * 2));
		topEightText.setText(Integer.toString(sValue * 3));
		topSevenText.setText(Integer.toString(sValue * 4));
		topSixText.setText(Integer.toString(sValue * 5));
		topFiveText.setText(Integer.toString(sValue * 6));
		topFourText.setText(Integer.toString(sValue * 7));
		topThreeText.setText(Integer.toString(sValue * 8));
		topTwoText.setText(Integer.toString(sValue * 9));
		topOneText.setText(Integer.toString(sValue * 10));

		stepValue = sValue * 10;
	}

	/**
	 * 设置画布的宽度和高度
	 */
	private void setChartViewWhithAndHeight(int size){
		float density = getDensity();

		// Up to six points use a fixed 300 x 305 dp area. From seven points on, the area grows by
		// 60 dp per point and is 300 dp high.
		if (size<7){
			chartInner.getLayoutParams().height=(int)(305*density);
			chartInner.getLayoutParams().width=(int)(300*density);

			chartLayout.getLayoutParams().height=(int)(305*density);
			chartLayout.getLayoutParams().width=(int)(300*density);
		}else {
			chartInner.getLayoutParams().height=(int)(300*density);
			// For example, 10 points give (60*10+2) = 602 dp, which is 1204 px at density 2.
			chartInner.getLayoutParams().width=(int)((60*size+2)*density);

			chartLayout.getLayoutParams().height=(int)(300*density);
			chartLayout.getLayoutParams().width=(int)((60*size+2)*density);
		}
	}

	/**
	 * 获取屏幕密度
	 */
	private float getDensity(){
		float density = 0;

		/** 获取分辨率 **/
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(displayMetrics);
		// Pixels per dp for the default display, used to turn the dp sizes above into pixels.
		density = displayMetrics.density;

		return density;
	}

}
