/*
 * Draws three bars for recommended, new-car and guide price, each scaled against the largest of
 * the three, with the price in 万 above and its name below. setValues stores the figures and asks
 * for relayout and redraw; onMeasure requests a fixed height.
 */
package com.cyderix.tao.widget.chartview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.tao.R;

/**
 * 新车价柱状图: 推荐价、新车价、指导价三根柱子, 高度按三者最大值等比, 柱顶标价格(万)
 */
public class ColumnChartLayout extends View {

    /** 建议高度(dp) */
    private static final int SUGGESTED_HEIGHT = 200;

    private final String[] names = {"推荐价", "新车价", "指导价"};
    private final int[] colors;
    /**
     * Indexed like names and colors: 0 recommended, 1 new-car, 2 guide price.
     */
    private final float[] values = new float[3];
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColumnChartLayout(Context context) {
        this(context, null);
    }

    public ColumnChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        colors = new int[]{getResources().getColor(R.color.blue_2), getResources().getColor(R.color.orange_1),
                getResources().getColor(R.color.gray)};
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DisplayUtil.dpToPx(context, 12));
        textPaint.setColor(getResources().getColor(R.color.black));
    }

    public void setValues(float recommendPrice, float newCarPrice, float guidePrice) {
        values[0] = recommendPrice;
        values[1] = newCarPrice;
        values[2] = guidePrice;
        requestLayout();
        invalidate();
    }

    /**
     * Returns the height in dp, not pixels.
     */
    public int getSuggestedHeight() {
        return SUGGESTED_HEIGHT;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = DisplayUtil.dpToPx(getContext(), SUGGESTED_HEIGHT);
        // The 200 dp height is converted to px and then fitted to the parent's height constraint;
        // the width follows the spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float max = Math.max(values[0], Math.max(values[1], values[2]));
        float textHeight = textPaint.getTextSize() * 1.5f;
        // One and a half text heights are reserved below the bars for the names and above the
        // tallest bar for its price.
        float bottom = getHeight() - getPaddingBottom() - textHeight;
        float chartHeight = bottom - getPaddingTop() - textHeight;
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
        float barWidth = slot / 3f;
        for (int i = 0; i < 3; i++) {
            float centerX = getPaddingLeft() + slot * i + slot / 2;
            // Negative values draw no bar, and when no value is positive every bar is flat.
            // Example: 10, 12 and 15 with a 150 px chart height give bars of 100, 120 and 150 px.
            float barHeight = max > 0 ? chartHeight * Math.max(0, values[i]) / max : 0;
            barPaint.setColor(colors[i]);
            canvas.drawRect(centerX - barWidth / 2, bottom - barHeight, centerX + barWidth / 2, bottom, barPaint);
            // Two decimals, so 12 becomes "12.00万".
            canvas.drawText(String.format("%.2f万", values[i]), centerX, bottom - barHeight - textHeight / 3, textPaint);
            canvas.drawText(names[i], centerX, bottom + textHeight * 0.8f, textPaint);
        }
    }
}
