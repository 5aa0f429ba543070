/*
 * Draws a radar chart: concentric polygon rings, spokes from the centre, a title beside each
 * spoke, the data polygon, and value labels up the vertical axis. onSizeChanged sets the centre
 * and radius that the drawing helpers read. onDraw paints the layers in a fixed order. Axes run
 * clockwise from twelve o'clock, 2π/count apart. setTitles and setData keep count at the length of
 * the shorter array, and maxValue scales every data value against the outer ring.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.cyderix.commonlib.util.DisplayUtil;

import java.text.DecimalFormat;

public class RadarView extends View
{
    /**
     * 中心X坐标
     */
    private int centerX;
    /**
     * 中心Y坐标
     */
    private int centerY;
    /**
     * 中心到顶点的距离
     */
    private float radius;
    /**
     * 蜘蛛丝之间的角度
     */
    private float angleStep = (float) (Math.PI * 2 / 9);
    /**
     * 个数
     */
    private int count = 9;
    /**
     * 主画布
     */
    private Paint mainPaint;
    /**
     * 文字画布
     */
    private Paint titlePaint;
    /**
     * 数据画布
     */
    private Paint valuePaint;
    /**
     * 文字标题
     */
    private String[] titles = {"a", "b", "c", "d", "e", "f", "g", "h", "i"};
    /**
     * 各项数值
     */
    private double[] data = {100.0, 60.0, 60.0, 60.0 , 100.0, 50.0, 10.0, 20.0, 30.0};
    /**
     * 最大值
     */
    private float maxValue = 100;
    /**
     * 蜘蛛丝圈数
     */
    private int ringCount = 5;
    /**
     * 是否有上限
     */
    private boolean hasLimit;
    /**
     * Paint for the small value labels that drawScaleLabels places up the vertical axis.
     */
    private Paint scalePaint;

    public RadarView(Context context)
    {
        super(context);
        initPaints();
    }

    public RadarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaints();
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initPaints();

    }

    /**
     * 初始化画笔
     */
    private void initPaints()
    {
        // The grid rings and the spokes share this stroke-only paint, so setMainPaintColor
        // recolours both.
        mainPaint = new Paint();
        mainPaint.setAntiAlias(true);
        mainPaint.setColor(0xFF888888);
        mainPaint.setStyle(Paint.Style.STROKE);

        // drawValues switches this paint to STROKE before it draws, so the data polygon is
        // outlined, not filled.
        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(0xff0000ff);
        valuePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        titlePaint = new Paint();
        titlePaint.setTextSize(DisplayUtil.dpToPx(getContext(),12));
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setColor(0xff000000);

        scalePaint = new Paint();
        scalePaint.setTextSize(DisplayUtil.dpToPx(getContext(),8));
        scalePaint.setStyle(Paint.Style.FILL);
        scalePaint.setColor(0xff000000);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // The radius is 85% of half the shorter side, which leaves room outside the outer ring for
        // titles. The halving is integer division, so w=400 and h=301 give 301/2=150 and a radius
        // of 127.5.
        radius = Math.min(h, w) / 2 * 0.85f;
        centerX = w / 2;
        centerY = h / 2;
        // Requests a redraw so the chart follows the new geometry.
        postInvalidate();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Later layers paint over earlier ones, so this order puts the data outline and scale
        // labels above the grid and spokes.
        drawGrid(canvas);
        drawSpokes(canvas);
        drawTitles(canvas);
        drawValues(canvas);
        drawScaleLabels(canvas);

    }

    /**
     * 绘制网格
     *
     * @param canvas
     */
    private void drawGrid(Canvas canvas)
    {
        Path path = new Path();
        // Rings are evenly spaced. With radius 100 and ringCount 5 they sit at 20, 40, 60, 80 and
        // 100.
        float r = radius / ringCount;
        for (int i = 1; i < ringCount + 1; i++)
        {
            float curR = r * i;
            path.reset();
            for (int j = 0; j < count; j++)
            {
                // Vertex 0 lies straight above the centre, and the other vertices use the same
                // clockwise sin/cos formula, so each ring is a regular polygon with count sides.
                if (j == 0)
                {
                    path.moveTo(centerX, centerY - curR);
                }
                else
                {
                    float x = (float) (centerX + curR * Math.sin(angleStep * j));
                    float y = (float) (centerY - curR * Math.cos(angleStep * j));
                    path.lineTo(x, y);
                }
            }
            // Closing the path joins the last vertex back to the top one.
            path.close();
            canvas.drawPath(path, mainPaint);
        }
    }

    private void drawSpokes(Canvas canvas)
    {
        Path path = new Path();
        for (int i = 0; i < count; i++)
        {
            path.reset();
            path.moveTo(centerX, centerY);
            // Spoke i ends on the outer ring at angle i·angleStep. Vertex i of every ring and data
            // point i use the same direction.
            float x = (float) (centerX + radius * Math.sin(angleStep * i));
            float y = (float) (centerY - radius * Math.cos(angleStep * i));
            path.lineTo(x, y);
            canvas.drawPath(path, mainPaint);
        }
    }

    /**
     * 绘制坐标
     *
     * @param canvas
     */
    private void drawScaleLabels(Canvas canvas)
    {
        Paint.FontMetrics fontMetrics = scalePaint.getFontMetrics();
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // Full line height from ascent to descent. Adding half of it to y lowers each baseline so
        // the label sits roughly level with its ring's top vertex.
        float texHeight = fontMetrics.descent - fontMetrics.ascent;
        // Runs ringCount+1 times so the centre (i = 0) is labelled as well as each ring. With
        // maxValue 100 and 5 rings the labels read 0.00, 20.00, 40.00, 60.00, 80.00 and 100.00.
        for (int i = 0; i < ringCount+1; i++)
        {
            float curR = i * (radius / ringCount);
            String text = "";
            // With hasLimit set, only the outermost label becomes an infinity sign, and the inner
            // labels stay numeric.
            if (i == ringCount && hasLimit)
            {
                text = "∞";
            }
            else
            {
                text = decimalFormat.format(maxValue / ringCount * i);
            }
            float textWidth = titlePaint.measureText(text);
            // The label goes left of the vertical axis, moved a further 15 px left, at the height
            // of its ring's top vertex.
            canvas.drawText(text, centerX - textWidth / 2 - 15, centerY - curR + texHeight / 2, scalePaint);
        }
    }

    /**
     * 绘制文字说明
     *
     * @param canvas
     */
    private void drawTitles(Canvas canvas)
    {
        Paint.FontMetrics fontMetrics = titlePaint.getFontMetrics();
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        for (int i = 0; i < count; i++)
        {
            // The title anchor lies half a text height beyond the outer ring, along the spoke.
            float x = (float) (centerX + (radius + textHeight/2) * Math.sin(angleStep * i));
            float y = (float) (centerY -  (radius + textHeight/2) * Math.cos(angleStep * i));
            // The quadrant of the spoke's angle decides horizontal alignment. With 9 axes (40°
            // steps), i=0 is centred, i=1..4 (40° to 160°) start at the anchor, and i=5..8 (200°
            // to 320°) end at the anchor, so their text extends away from the chart.
            if (angleStep * i >= 0 && angleStep * i <= Math.PI / 2)
            {
                float textWidth = titlePaint.measureText(titles[i]);
                String text = titles[i];
                if (i == 0)//如果这个点正好是与坐标相交，就让它中间对齐
                {
                    x -= textWidth / 2;
                }
                canvas.drawText(text, x, y, titlePaint);
            }
            else if (angleStep * i >= 3 * Math.PI / 2 && angleStep * i <= 2 * Math.PI)
            {
                float textWidth = titlePaint.measureText(titles[i]);
                canvas.drawText(titles[i], x - textWidth, y, titlePaint);
            }
            else if (angleStep * i > Math.PI / 2 && angleStep * i <= Math.PI)
            {
                canvas.drawText(titles[i], x, y, titlePaint);
            }
            else if (angleStep * i >= Math.PI && angleStep * i < 3 * Math.PI / 2)
            {
                float textWidth = titlePaint.measureText(titles[i]);
                canvas.drawText(titles[i], x - textWidth, y, titlePaint);
            }
        }

    }

    /**
     * 绘制数据
     *
     * @param canvas
     */
    private void drawValues(Canvas canvas)
    {
        Path path = new Path();
        valuePaint.setStrokeWidth(3);
        valuePaint.setAlpha(255);
        for (int i = 0; i < count; i++)
        {
            // Each point sits at data[i]/maxValue of the radius along spoke i. With maxValue 100,
            // a value of 60 lands on the third of five rings, and values above maxValue fall
            // outside the outer ring.
            double percent = data[i] / maxValue;
            float x = (float) (centerX + radius * Math.sin(angleStep * i) * percent);
            float y = (float) (centerY - percent * (radius * Math.cos(angleStep * i)));

            // The first point starts the path, the rest connect in axis order, and close() links
            // the last point back to the first.
            if (i == 0)
            {
                path.moveTo(x, y);
            }
            else
            {
                path.lineTo(x, y);
            }
        }
        valuePaint.setStyle(Paint.Style.STROKE);
        path.close();
        canvas.drawPath(path, valuePaint);
    }

    public void setTitles(String[] titles)
    {
        // No redraw is requested here, so the change shows on the next onDraw.
        this.titles = titles;
        if (data != null && this.titles != null)
        {
            // count is the shorter array's length, so extra titles or values are ignored. For
            // example, 9 titles and 6 values give 6 axes 60° apart.
            count = Math.min(data.length, this.titles.length);
            angleStep = (float) (Math.PI * 2 / count);
        }
    }

    public void setData(double[] data)
    {
        // Like setTitles, this recomputes count and angleStep only when both arrays are non-null.
        this.data = data;
        if (this.data != null && titles != null)
        {
            count = Math.min(this.data.length, titles.length);
            angleStep = (float) (Math.PI * 2 / count);
        }
    }

    public float getMaxValue()
    {
        return maxValue;
    }

    public void setMaxValue(float maxValue)
    {
        // maxValue is the value drawn on the outer ring and on the top scale label. It also
        // divides every data value, so it must not be zero.
        this.maxValue = maxValue;
    }

    public void setMainPaintColor(int color)
    {
        mainPaint.setColor(color);
    }

    public void setTextPaintColor(int color)
    {
        titlePaint.setColor(color);
    }

    public void setValuePaintColor(int color)
    {
        valuePaint.setColor(color);
    }

    public void setHasLimit(boolean hasLimit)
    {
        // Affects only the outermost scale label, switching it to an infinity sign.
        this.hasLimit = hasLimit;
    }
}
