/*
 * Draws a two-series line chart. setData copies three string lists and a top value; onDraw splits
 * the width into equal columns with a gray baseline and date labels, and draws each series as
 * joined dots. The optional animation drives a shared progress factor that scales every point's
 * height up from the baseline. Touches are turned into a column index for the click listener.
 */
package com.cyderix.tao.widget.chartview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.tao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图的画布: 两条折线(第一组蓝色, 第二组橙色), 底部为日期; 点某一列回调该列的位置
 */
public class ChartInnerView extends View {

    /**
     * Private copies, so later changes to the caller's lists do not alter what is drawn.
     */
    private final List<String> firstValues = new ArrayList<String>();
    private final List<String> secondValues = new ArrayList<String>();
    private final List<String> dates = new ArrayList<String>();
    /** 图表顶部对应的值 */
    private float topValue;
    /**
     * Fraction of each point's height that is drawn, from 0 to 1; only the animation moves it.
     */
    private float progress = 1f;
    private OnChartItemClickListener clickListener;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int firstColor;
    private final int secondColor;

    public ChartInnerView(Context context) {
        this(context, null);
    }

    public ChartInnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstColor = getResources().getColor(R.color.blue_2);
        secondColor = getResources().getColor(R.color.orange_1);
        linePaint.setStrokeWidth(DisplayUtil.dpToPx(context, 2));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DisplayUtil.dpToPx(context, 10));
        textPaint.setColor(getResources().getColor(R.color.gray));
    }

    /**
     * @param topValue 图表顶部对应的值
     * @param animate  折线从底部升起
     */
    public void setData(List<String> firstValues, List<String> secondValues, List<String> dates, float topValue, boolean animate) {
        this.firstValues.clear();
        this.secondValues.clear();
        this.dates.clear();
        if (firstValues != null) {
            this.firstValues.addAll(firstValues);
        }
        if (secondValues != null) {
            this.secondValues.addAll(secondValues);
        }
        if (dates != null) {
            this.dates.addAll(dates);
        }
        this.topValue = topValue;
        // Reset to full height for the case without animation.
        progress = 1f;
        if (animate) {
            // Each frame stores the animated value, rising from 0 to 1 over 600 ms, and redraws.
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(600);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        }
        requestLayout();
        invalidate();
    }

    public void setOnChartViewClickListener(OnChartItemClickListener listener) {
        this.clickListener = listener;
    }

    private int columnCount() {
        // The longest of the three lists sets the column count, so shorter lists simply end early.
        return Math.max(dates.size(), Math.max(firstValues.size(), secondValues.size()));
    }

    private float columnWidth() {
        // Example: a width of 300 px over 6 columns gives 50 px columns, with centers at 25, 75,
        // 125 and so on.
        return columnCount() > 0 ? (float) getWidth() / columnCount() : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (columnCount() == 0) {
            return;
        }
        float column = columnWidth();
        // Two text heights are kept below the baseline for the date labels.
        float bottom = getHeight() - textPaint.getTextSize() * 2;
        // The axis borrows the text gray; drawLine then recolors the same paint for each series.
        linePaint.setColor(textPaint.getColor());
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
        for (int i = 0; i < dates.size(); i++) {
            canvas.drawText(dates.get(i), column * i + column / 2, getHeight() - textPaint.getTextSize() / 2, textPaint);
        }
        drawLine(canvas, firstValues, firstColor, column, bottom);
        drawLine(canvas, secondValues, secondColor, column, bottom);
    }

    private void drawLine(Canvas canvas, List<String> values, int color, float column, float bottom) {
        linePaint.setColor(color);
        float radius = linePaint.getStrokeWidth() * 1.5f;
        float lastX = 0;
        float lastY = 0;
        for (int i = 0; i < values.size(); i++) {
            float x = column * i + column / 2;
            // Height is the value over topValue times the baseline height; a topValue of 0 or less
            // divides by 1 instead. Example: baseline 160 px, value "50", topValue 100 and
            // progress 1 give y = 160 - 160 * 50 / 100 = 80.
            float y = bottom - bottom * toFloat(values.get(i)) / (topValue > 0 ? topValue : 1) * progress;
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, linePaint);
            }
            canvas.drawCircle(x, y, radius, linePaint);
            lastX = x;
            lastY = y;
        }
    }

    private float toFloat(String value) {
        // Empty or unparsable strings count as 0, putting that point on the baseline.
        try {
            return TextUtils.isEmpty(value) ? 0 : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener or data the view falls back to default touch handling.
        if (clickListener == null || columnCount() == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Example: with 50 px columns a release at x = 130 gives index 2.
            int index = (int) (event.getX() / columnWidth());
            if (index >= 0 && index < columnCount()) {
                clickListener.onItemClick(index);
            }
        }
        // Consuming every event, ACTION_DOWN included, is what lets ACTION_UP reach this view.
        return true;
    }
}
