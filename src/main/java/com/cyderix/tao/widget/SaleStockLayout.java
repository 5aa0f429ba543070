/*
 * Composite view that inflates a title, a RadarView and a LineChartView from sale_stock_layout and
 * feeds them data. updateRadar passes titles and values to the radar and scales it so the largest
 * value reaches the outer ring. setLineChart hands the items to the line chart.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.entity.resp.RespGJDetail;
import com.cyderix.tao.util.ViewUtils;
import com.cyderix.tao.widget.chartview.LineChartView;

import java.util.List;

public class SaleStockLayout extends LinearLayout {

    private TextView titleView;
    private RadarView radarView;
    private LineChartView lineChart;

    public SaleStockLayout(Context context) {
        this(context, null);
    }

    public SaleStockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.sale_stock_layout, this);
        titleView = (TextView) ViewUtils.findView(v, R.id.sale_stock_radar_tv_title);
        radarView = (RadarView) ViewUtils.findView(v, R.id.sale_stock_radar);
        lineChart = (LineChartView) ViewUtils.findView(v, R.id.sale_stock_line_chart);
        radarView.setTextPaintColor(getResources().getColor(R.color.orange_1));
        radarView.setMainPaintColor(getResources().getColor(R.color.line));
        radarView.setValuePaintColor(getResources().getColor(R.color.blue_2));
    }

    public void updateRadar(boolean hasLimit, String[] titles, double[] data) {
        // When either array is null, only the title is hidden, and the radar keeps what it showed
        // before.
        if(titles != null && data != null){
            titleView.setVisibility(VISIBLE);
            radarView.setTitles(titles);
            radarView.setData(data);
            radarView.setHasLimit(hasLimit);
            // The largest value becomes maxValue, so {30, 80, 50} places 80 on the outer ring and
            // 30 at 0.375 of the radius. An empty array keeps the previous maxValue.
            if(data.length > 0){
                double max = data[0];
                for(int i = 0 ; i < data.length ; i++){
                    if(data[i] > max){
                        max = data[i];
                    }
                }
                radarView.setMaxValue((float) max);
            }
        }else{
            titleView.setVisibility(GONE);
        }
    }

    public void setLineChart(List<RespGJDetail.EntitySaleStockItem> saleStockItems) {
        // A null list is ignored, and the chart keeps its current data.
        if(saleStockItems != null){
            lineChart.setDatas(saleStockItems);
        }
    }
}
