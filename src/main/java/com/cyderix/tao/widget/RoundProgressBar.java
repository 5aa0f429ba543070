/*
 * Draws a circular progress indicator: a filled background disc, optional "minCount/maxCount" text
 * in the middle, and an arc sweeping clockwise from three o'clock in proportion to progress/max.
 * The constructor reads colours, sizes, max, text visibility and style from XML attributes, and
 * setters can later change colours, sizes and max. All drawing uses one shared Paint whose
 * settings are rewritten at each stage of onDraw, so the stages depend on their order. setProgress
 * clamps to max and posts a redraw, as do the count setters.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.cyderix.tao.R;

/**
 * 环形进度条控件
 *
 */
public class RoundProgressBar extends View
{

    /**
     * 画筆
     */
    private Paint paint = new Paint();


    /**
     * 第一个圈的颜色
     */
    private int circleColor;

    /**
     * 第二个圈的颜色
     */
    private int circleProgressColor;

    /**
     * 中间文字的颜色
     */
    private int textColor;

    /**
     * 最大数量文字的颜色
     */
    private int maxCountColor;

    /**
     * 中间文字的字号
     */
    private float textSize;

    /**
     * 圆环的宽度
     */
    private float roundWidth;

    /**
     * 圆环的进度
     */
    private int progress;

    /**
     * 最大进度
     */
    private int max;

    /**
     * 是否显示中间的文字
     */
    private boolean displayText;

    /**
     * 进度的风格，实心或者空心
     */
    private int style;

    /**
     * 中间显示的数量
     */
    private int minCount;
    /**
     * Number shown after the slash. minCount is the number drawn before it.
     */
    private int maxCount;

    /**
     * 风格->环形
     */
    public static final int STYLE_STROKE = 0;

    /**
     * 风格->实心
     */
    public static final int STYLE_FILL = 1;

    public RoundProgressBar(Context context)
    {
        // Delegates to the three-argument constructor so attributes are read in one place.
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // Attributes are read by position in the RoundProgressBar styleable array, so indices 0 to
        // 8 must match that array's declared order. Each second argument is the default used when
        // an attribute is unset.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        //获取自定义属性和默认值
        circleColor = mTypedArray.getColor(0, 0xFFFF0000);
        circleProgressColor = mTypedArray.getColor(1, 0xFF00FF00);
        textColor = mTypedArray.getColor(3, 0xFF00FF00);
        maxCountColor = mTypedArray.getColor(4, 0xFF00FF00);
        // getDimension returns pixels, so the defaults 15 and 5 are raw pixel values.
        textSize = mTypedArray.getDimension(5, 15);
        roundWidth = mTypedArray.getDimension(2, 5);
        max = mTypedArray.getInteger(6, 100);
        displayText = mTypedArray.getBoolean(7, true);
        // The default 0 is STYLE_STROKE.
        style = mTypedArray.getInt(8, 0); //空心
        // Recycling hands the TypedArray back, so it must not be read after this point.
        mTypedArray.recycle();
    }




    @Override
    protected void onDraw(Canvas canvas)
    {

        super.onDraw(canvas);
        // Both the x and the y of the centre come from half the width.
        int centre = getWidth() / 2; //获取圆心的x坐标
        // The radius is pulled in by half the ring width so the stroked arc's outer edge meets the
        // view edge. Width 200 and ring width 10 give centre 100 and radius 95.
        int radius = (int) (centre - roundWidth / 2); //圆环的半径

        //画圆
        paint.setColor(circleColor); //设置圆环的颜色
        paint.setStyle(Paint.Style.FILL); //设置实心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setAntiAlias(true);  //消除锯齿
        // The background disc is filled and uses the full half-width as its radius, so it lies
        // beneath the whole ring.
        canvas.drawCircle(centre, centre, centre, paint); //画出圆环


        //画字
        paint.setStrokeWidth(0);
        // Text size and typeface are set again on every draw because the count text below leaves
        // the paint at size 30.
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        float measureTextWidth = paint.measureText(minCount+"");
        float measurePieceWidth = paint.measureText("/");
        if (displayText && style == STYLE_STROKE)
        {
            // minCount ends exactly at the centre line, with its baseline half a text size below
            // the centre.
            canvas.drawText(minCount + "", centre - measureTextWidth, centre + textSize/2, paint);
            // The "/maxCount" part uses a fixed 30 px size and starts a third of a slash width
            // right of the centre.
            paint.setTextSize(30);
            paint.setColor(maxCountColor);
            canvas.drawText("/" + maxCount, centre + measurePieceWidth /3, measurePieceWidth/2 + centre, paint);
        }

        //画圆弧 ，画圆环的进度
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setColor(circleProgressColor);  //设置进度的颜色
        // The arc's bounds are a square of side 2·radius around the centre, so the ring's stroke
        // stays inside the view.
        RectF oval = new RectF(centre - radius, centre - radius, centre
                + radius, centre + radius);  //用于定义的圆弧的形状和大小的界限

        switch (style)
        {
            case STYLE_STROKE:
            {
                paint.setStyle(Paint.Style.STROKE);
                // The sweep is computed in integer degrees: progress 25 of max 100 gives 90°, and
                // progress 1 of max 400 gives 0°. The max check avoids dividing by zero.
                if (max != 0)
                    canvas.drawArc(oval, 0, 360 * progress / max, false, paint);  //根据进度画圆弧
                break;
            }
            case STYLE_FILL:
            {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // useCenter=true draws a pie wedge, and zero progress draws nothing.
                if (progress != 0 && max != 0)
                    canvas.drawArc(oval, 0, 360 * progress / max, true, paint);  //根据进度画圆弧
                break;
            }
        }

    }

    public int getMax()
    {
        return max;
    }

    /**
     * 设置进度的最大值
     */
    public void setMax(int max)
    {
        // A negative max is rejected. Lowering max does not change the stored progress.
        if (max < 0)
        {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度
     */
    public int getProgress()
    {
        return progress;
    }

    /**
     * 设置进度，超过最大值时取最大值
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public void setProgress(int progress)
    {
        if (progress < 0)
        {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped, so with max 100 a request of 130 stores 100.
        if (progress > max)
        {
            progress = max;
        }
        if (progress <= max)
        {
            this.progress = progress;
            postInvalidate();
        }
    }

    public void setProgressDelta(int newProgress)
    {
        // Adds a signed delta through setProgress, so the result is clamped at max and a negative
        // total throws. Progress 90 with delta 20 ends at 100.
        int progress = getProgress();
        setProgress(progress + newProgress);
    }

    public int getCircleColor()
    {
        return circleColor;
    }

    public void setCircleColor(int circleColor)
    {
        // The colour and size setters only store the value and request no redraw.
        this.circleColor = circleColor;
    }

    public int getCircleProgressColor()
    {
        return circleProgressColor;
    }

    public void setCircleProgressColor(int circleProgressColor)
    {
        this.circleProgressColor = circleProgressColor;
    }

    public int getTextColor()
    {
        return textColor;
    }

    public void setTextColor(int textColor)
    {
        this.textColor = textColor;
    }

    public float getTextSize()
    {
        return textSize;
    }

    public void setTextSize(float textSize)
    {
        this.textSize = textSize;
    }

    public float getRoundWidth()
    {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth)
    {
        this.roundWidth = roundWidth;
    }

    public synchronized int getMinCount()
    {
        return minCount;
    }

    public void setMinCount(int minCount)
    {
        this.minCount = minCount;
        // Redraws so the new count shows.
        postInvalidate();
    }

    public int getMaxCount()
    {
        return maxCount;
    }

    public void setMaxCount(int maxCount)
    {
        this.maxCount = maxCount;
        postInvalidate();
    }
}
