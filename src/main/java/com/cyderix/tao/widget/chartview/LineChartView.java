/*
 * Draws stock counts and sales counts from a list of sale/stock entries as two series on a
 * ChartInnerView, with five scale labels beside it. setDatas resets state and lets collectEntries
 * gather the counts, the dates and the largest count. updateScaleLabels turns that maximum into
 * the label step and the scale top, stepValue. The inner view and its container are then sized by
 * point count before the series go to ChartInnerView.setData.
 */
package com.cyderix.tao.widget.chartview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.entity.resp.RespGJDetail;

import java.util.ArrayList;
import java.util.List;

public class LineChartView extends FrameLayout {

	private LinearLayout chartLayout;
	private ChartInnerView chartInner;

	private final int gridCount = 2;

	/**
	 * Largest stock or sales count seen, or 100 when none is positive.
	 */
	private double maxValue;

	private float stepValue;

	private TextView text100, text80, text60, text40, text20, zeroText;

	private List<String> haveCounts = new ArrayList<String>();
	private List<String> saleCounts = new ArrayList<String>();
	List<String> dates = new ArrayList<String>(1);

	public LineChartView(Context context) {
		super(context);

		initViews();
	}

	public LineChartView(Context context, AttributeSet attrs) {
		super(context,attrs);
		initViews();
	}

	public LineChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {

		LayoutInflater.from(getContext()).inflate(R.layout.layout_line_chart_view, this);

		text100=(TextView)findViewById(R.id.tv_text_100);
		text80=(TextView)findViewById(R.id.tv_text_80);
		text60=(TextView)findViewById(R.id.tv_text_60);
		text40=(TextView)findViewById(R.id.tv_text_40);
		text20=(TextView)findViewById(R.id.tv_text_20);
		zeroText=(TextView)findViewById(R.id.tv_text_0);
		chartLayout=(LinearLayout)findViewById(R.id.rl_chart);
		chartInner=(ChartInnerView)findViewById(R.id.civ_inner);

	}

	/**
	 * 设置库存与销量数据
	 */
	public void setDatas(List<RespGJDetail.EntitySaleStockItem> list) {
		// Earlier entries and the maximum are cleared, so each call shows only the given data.
		haveCounts.clear();
		saleCounts.clear();
		dates.clear();
		maxValue = 0;
		// Must run before updateScaleLabels, which derives the scale from the maxValue set here.
		collectEntries(list);

		updateScaleLabels();

		/**
		 * 根据数据量设置画布的宽度和高度,高度180dp,数据多于6个时每个数据45dp再加2dp
		 */
		setChartViewWhithAndHeight(list.size());

		// Sales counts are passed as the first series and stock counts as the second, with refresh
		// off.
		chartInner.setData(saleCounts,haveCounts,dates,stepValue,false);
	}

	private void collectEntries(List<RespGJDetail.EntitySaleStockItem> list) {

		for (RespGJDetail.EntitySaleStockItem entity : list) {

			haveCounts.add(entity.getHavecount());
			saleCounts.add(entity.getSalecount());
			// Counts are parsed as integers and empty strings count as 0; a non-integer string
			// throws NumberFormatException out of setDatas.
			int curHaveCountValue = TextUtils.isEmpty(entity.getHavecount()) ? 0 : Integer.parseInt(entity.getHavecount());
			int curSaleCountValue = TextUtils.isEmpty(entity.getSalecount()) ? 0 : Integer.parseInt(entity.getSalecount());


			// Entries without a date add no date, so dates can end up shorter than the count
			// lists.
			if (!TextUtils.isEmpty((entity.getDate()))) {
				try {
					dates.add(entity.getDate());
				} catch (Exception e) {
					dates.add(" ");
				}
			}

			if (maxValue < curHaveCountValue) {
				maxValue = curHaveCountValue;
			}

			if (maxValue < curSaleCountValue) {
				maxValue = curSaleCountValue;
			}
		}

		// An empty list or all-zero counts give a step of 20 and a top of 100.
		if (maxValue <= 0) {
			maxValue = 100;
		}
	}

	private void updateScaleLabels() {
		// Worked example: a maximum of 42 gives ceil(8.4) = 9, so the labels read 9, 18, 27, 36
		// and 45, and stepValue is 45.
		int sValue = (int)Math.ceil(maxValue / 5);
		text20.setText(Integer.toString(sValue));
		text40.setText(Integer.toString(sValue * 2));
		text60.setText(Integer.toString(sValue * 3));
		text80.setText(Integer.toString(sValue * 4));
		text100.setText(Integer.toString(sValue * 5));

		stepValue = sValue * 5;
	}

	/**
	 * 设置画布的宽度和高度
	 */
	private void setChartViewWhithAndHeight(int size){
		float density = getDensity();

		if (size<7){
			chartInner.getLayoutParams().height=(int)(180*density);
			// Up to six points get a fixed width of 315 dp.
			chartInner.getLayoutParams().width=(int)(315*density);

			chartLayout.getLayoutParams().height=(int)(180*density);
			chartLayout.getLayoutParams().width=(int)(315*density);
		}else {
			chartInner.getLayoutParams().height=(int)(180*density);
			chartInner.getLayoutParams().width=(int)((45*size+2)*density);

			chartLayout.getLayoutParams().height=(int)(180*density);
			chartLayout.getLayoutParams().width=(int)((45*size+2)*density);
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
		// Pixels per dp for the default display; the dp sizes above are multiplied by it.
		density = displayMetrics.density;

		return density;
	}

}
