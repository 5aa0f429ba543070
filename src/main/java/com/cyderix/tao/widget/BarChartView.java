/*
 * Draws one horizontal bar whose length is the value's share of the maximum, applied to the given
 * width. The setters store width, value, maximum and optionally height and rounding, then
 * remeasure and redraw. The optional animation scales the length by progress from 0 to 1 over 500
 * ms. The view measures to the drawing width and bar height plus padding.
 */
package com.cyderix.tao.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.tao.R;

/**
 * 横向条形图: 条的长度 = 绘制宽度 * 值 / 最大值, 至少为默认宽度
 */
public class BarChartView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int defaultWidth;
    private int drawWidth;
    private int barHeight;
    private float value;
    private float maxValue;
    private boolean rounded;
    /**
     * Fraction of the final length drawn; 1 unless an animation is running.
     */
    private float progress = 1f;

    public BarChartView(Context context) {
        this(context, null);
    }

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BarChartView);
        try {
            paint.setColor(a.getColor(R.styleable.BarChartView_barColor, getResources().getColor(R.color.blue_2)));
            // The bar height defaults to 6 dp when the style does not set it.
            barHeight = a.getDimensionPixelSize(R.styleable.BarChartView_barHeight, DisplayUtil.dpToPx(context, 6));
        } finally {
            a.recycle();
        }
    }

    /**
     * 最短的条长(px), 值为 0 时也画出这么长
     */
    public void setDefaultWidth(int width) {
        this.defaultWidth = width;
        invalidate();
    }

    /**
     * @param width   条的最大长度(px)
     * @param height  条的高度(px)
     * @param rounded 两端画成圆角
     * @param animate 从 0 长到目标长度
     */
    public void setChartData(int width, int height, boolean rounded, int value, int max, boolean animate) {
        this.barHeight = height;
        this.rounded = rounded;
        // Only setChartData changes the height and rounding; setValue keeps the earlier ones.
        show(width, value, max, animate);
    }

    /**
     * 按样式中的高度画条
     */
    public void setValue(int width, float value, float max) {
        show(width, value, max, false);
    }

    private void show(int width, float value, float max, boolean animate) {
        this.drawWidth = width;
        this.value = value;
        this.maxValue = max;
        if (animate) {
            // Each animated call starts a new animator that drives progress from 0 to 1 and
            // redraws on every frame.
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            progress = 1f;
        }
        // The width can change, so the view is remeasured as well as redrawn.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // drawWidth is the longest possible bar, so the view is made that wide plus padding.
        int width = drawWidth + getPaddingLeft() + getPaddingRight();
        int height = barHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: width 300, value 30, max 120 gives 75. A value above max is capped at 300, a
        // negative value gives 0, and max 0 or less gives 0.
        float length = maxValue > 0 ? drawWidth * Math.min(1f, Math.max(0f, value / maxValue)) : 0;
        // The minimum length is applied before progress, so an animation grows from 0 to at least
        // defaultWidth. For example, defaultWidth 20 and length 0 gives 10 at half way.
        length = Math.max(length, defaultWidth) * progress;
        if (length <= 0) {
            return;
        }
        // Centers the bar vertically in the space left inside the padding.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - barHeight) / 2f;
        rect.set(getPaddingLeft(), top, getPaddingLeft() + length, top + barHeight);
        // A radius of half the height turns both ends into semicircles.
        float radius = rounded ? barHeight / 2f : 0;
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
