/*
 * Callback given the position index of a tapped chart item.
 */
package com.cyderix.tao.widget.chartview;

public interface OnChartItemClickListener{
    void onItemClick(int position);
}
