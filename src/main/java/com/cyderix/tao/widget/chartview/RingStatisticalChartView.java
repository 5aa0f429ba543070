/*
 * Draws a ring of up to five coloured arcs, each arc's sweep set by a percentage, with a
 * percentage label outside each positive slice. setPercentDatas stores the array, turns on labels
 * and starts an animator. Each animator tick updates animProgress and invalidates the view. onDraw
 * rotates the canvas so arcs start at the top, draws the grey base ring and the scaled arcs, then
 * restores the canvas. It then computes label anchors on a circle around the ring and draws the
 * labels. onSizeChanged must have set arcBounds before drawing, and onMeasure keeps the view
 * square.
 */
package com.cyderix.tao.widget.chartview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cyderix.commonlib.util.DisplayUtil;

public class RingStatisticalChartView extends View {

    /**
     * Side length in pixels used when the parent gives no bound, and the cap under AT_MOST.
     */
    private final static int MAX_SIZE = 400;

    private Context context;
    private Paint bgPaint = null;
    private Paint progressPaint = null;
    private Paint textPaint = null;
    private RectF arcBounds = new RectF();
    /**
     * Animation fraction from 0 to 1; arcs are skipped while it is 0.
     */
    private float animProgress = 0f;
    private float textOffset = 0f;
    private float padding = 0f;
    /**
     * Stays true until setPercentDatas is called, and labels are hidden while it is true.
     */
    private boolean initial = true;
    private int strokeWidth = 0;
    private Path arcPath;
    private PathMeasure pathMeasure;
    /**
     * Values on a 0 to 100 scale; one percent maps to 3.6 degrees, so a full set summing to 100
     * closes the ring.
     */
    private float[] percentages = {0,0,0,0,0};
    private int[] colors = {Color.parseColor("#4162ff"),Color.parseColor("#16c2af"),Color.parseColor("#ffc751")
            ,Color.parseColor("#ff6e72"),Color.parseColor("#9692ff")};
    private float[][] labelPositions;
    private float[][] labelNormals;

    /**
     * 构造函数
     */
    public RingStatisticalChartView(Context context, AttributeSet attrs) {
    	super(context, attrs);
        // strokeWidth is set before initPaints because both ring paints copy it. textOffset is set
        // afterwards because it measures with textPaint; it reserves room for a label of about
        // "00.0%" outside the ring.
        this.context = context;
        arcPath = new Path();
        pathMeasure = new PathMeasure();
        // 两个弧宽（转换单位）
        strokeWidth = DisplayUtil.dpToPx(context,40);
        // 底圈间隔
        padding = DisplayUtil.dpToPx(context,5);
        // 初始化画笔
        initPaints();
        // 预设文字平均大小
        textOffset = padding + measureText("00.0%", textPaint)[0];
    }
    
    public RingStatisticalChartView(Context context) {
        this(context, null);
        this.context = context;
    }

    private void initPaints() {
        // 指定图像质量,消除锯齿
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(Color.parseColor("#eeeeee"));
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(strokeWidth);
 
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
 
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(DisplayUtil.dpToPx(context,12));
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The arc rectangle is inset by half the stroke plus textOffset on each side, so the thick
        // stroke and the labels stay inside the view.
        super.onSizeChanged(w, h, oldw, oldh);
        
        // 设置绘图区域
        arcBounds.set(strokeWidth / 2f + textOffset,
                strokeWidth / 2f + textOffset, w - strokeWidth / 2f - textOffset,
                h - strokeWidth / 2f - textOffset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	
    	// 旋转-90度,使圆弧从顶部开始
    	canvas.save();
        // Rotating -90 degrees about the centre makes angle 0 of drawArc point to the top, so
        // slices run clockwise from twelve o'clock.
        canvas.rotate(-90, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
    	
        drawBackground(canvas);
        drawProgressArcs(canvas);
        
        // 为防止挡住进度条,放在圆环背景与进度条上面画
        canvas.restore();
        // 计算标签位置
        computeLabelPositions(canvas);
        // Label anchors are recomputed on every frame, but labels are drawn only after data has
        // been set.
        if(!initial)
        	drawLabels(canvas);
    }
    
    private void computeLabelPositions(Canvas canvas) {
    	arcPath.reset();
    	// The label circle's radius is half the width minus textOffset plus padding; the rotation
    	// has been restored, so angles on this path are unrotated.
    	arcPath.addCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, getMeasuredWidth() / 2f - textOffset + padding, Path.Direction.CW);
        pathMeasure.setPath(arcPath, false);

        labelPositions = new float[percentages.length][2];
        labelNormals = new float[percentages.length][2];
        for (int i = 0; i < percentages.length; i++) {

            float[] pos = new float[2];
            float[] tan = new float[2];
            float hangLen;
            // The slice's mid-angle (start + pct*1.8) is shifted back 90 degrees into the
            // unrotated frame, wrapping below 90. For example, {50,30,20,0,0} gives mid-angles 90,
            // 207 and 306, which become 0, 117 and 216. The angle is then scaled to a distance
            // along the path.
            if(sumAngleBefore(percentages, i) + percentages[i] * 360 / 100 / 2<90)
            	hangLen = (sumAngleBefore(percentages, i) + percentages[i] * 360 / 100 / 2 + 270) * pathMeasure.getLength() / 360;
            else
            	hangLen = (sumAngleBefore(percentages, i) + percentages[i] * 360 / 100 / 2 - 90) * pathMeasure.getLength() / 360;
            pathMeasure.getPosTan(hangLen, pos, tan);

            labelPositions[i][0] = pos[0];
            labelPositions[i][1] = pos[1];

            labelNormals[i][0] = tan[0];
            labelNormals[i][1] = tan[1];
        }

    }

    /**
     * 绘制底圆圈
     */
    private void drawBackground(Canvas canvas) {
    	canvas.drawArc(arcBounds, 0, 360, false, bgPaint);
    }

    public void setPercentDatas(float[] percents){
    	// The caller's array is kept by reference, so later changes to it show on the next frame.
    	this.initial = false;
    	this.percentages = percents;
    	startAnimation();
    }

    
    /**
     * 计算起始角度
     * 
     * @param vals
     *            所有百分比的数字 [a, b, c, d, e]
     * @param cursor
     *            需要计算的光标位置
     * @return 0f - 360f 的角度数
     */
    private float sumAngleBefore(float[] vals, int cursor) {
        // Returns 0 for a null array, and also when an array shorter than five is given a cursor
        // past its end.
        if (vals == null || (vals.length < 5 && cursor >= vals.length)) {
            return 0f;
        }
        
        float result = 0f;
        float sum = 0f;
        for (int i = 0; i < cursor; i++) {
            sum += vals[i];
        }
        
        // Sum of the preceding percentages in degrees. For example, {20,30,...} with cursor 2
        // gives 50 * 3.6 = 180.
        result = sum * 3.6f;
        return result;
    }

    private float labelX(float angle,String content,Paint paint) {
    	float padding = 0;
    		// The shift grows linearly with text width w: 0 at angle 0, w/2 at 90, w at 180, then
    		// back down to 0 at 360. The label is therefore pulled left by the right amount around
    		// the circle.
    		if (angle > 180) {
    			padding = measureText(content, paint)[0] +
    					(180-angle)*measureText(content, paint)[0]/180;
    		} else {
    			padding = measureText(content, paint)[0]*angle/180;
    		}
    	
    	return padding;
    }
    
    private float labelY(float angle,String content, Paint paint) {
    	// Vertical shift from text height h, in pieces. In [0,90] it runs from h/2 to h. In
    	// (90,180] it rises towards 3h/2. In (180,270] it falls from 0 towards -h/2. In (270,360]
    	// it climbs from -h/2 back to 0.
    	float padding = 0;
    	// 一象限
    	if (angle > 90 && angle <=180) {
    		padding = (measureText(content, paint)[1]*3/2) +
    				(angle-180)*(measureText(content, paint)[1]/2)/90;
    	// 四象限
    	} else if (angle > 270 && angle <=360) {
    		padding = (angle-270)*(measureText(content, paint)[1]/2)/90 - 
    				(measureText(content, paint)[1]/2);
    	// 三象限
    	} else if (angle > 180 && angle <= 270) {
    		padding = (180 -angle)*(measureText(content, paint)[1]/2)/90;
    	// 两象限 + 0 + 360
		} else {
			padding = measureText(content, paint)[1]/2 + 
					(measureText(content, paint)[1]/2) * angle/90;
    	}
    	
    	return padding;
    }
    
    private void drawLabels(Canvas canvas) {
        for (int i = 0; i < percentages.length; i++) {
            if (percentages[i] > 0) {
    	    	// 计算标签
    	    	String content = String.valueOf(percentages[i] + "%");
    	    	
    	    	float hangAngle=0;
    	    	if(sumAngleBefore(percentages, i) + percentages[i] * 360 / 100 / 2 <90)
    	    		hangAngle = sumAngleBefore(percentages, i) + percentages[i] * 360 / 100 / 2 + 270;
    	    	else
    	    		hangAngle = sumAngleBefore(percentages, i) + percentages[i] * 360 / 100 / 2 - 90;
    	        float degree = labelX(hangAngle,content,textPaint);
    	        float hangLength = labelY(hangAngle,content,textPaint);
    	        
    	        // The anchor point is moved left by labelX and down by labelY, so the text sits
    	        // outside the ring instead of across it.
    	        float x = labelPositions[i][0] - degree;
    	        float y = hangLength + labelPositions[i][1];
    	        canvas.drawText(percentages[i] +"%", x, y, textPaint);
    		}
        }
    }

    /**
     * 绘制进度圆弧
     */
    private void drawProgressArcs(Canvas canvas) {
        // Arcs are drawn only for exactly five percentages, and only once the animation has
        // started.
        if (percentages == null || percentages.length != 5 || animProgress <= 0)
            return;
        
        for (int i = 0; i < percentages.length; i++) {
            if (percentages[i] > 0) {
                float start = sumAngleBefore(percentages, i);
 
                // Each sweep has 0.2 percent (0.72 degrees) added and grows with animProgress. At
                // the end of the animation a 25 percent slice sweeps 90.72 degrees.
                float sweep = (percentages[i] + 0.2f) * 3.6f * animProgress;
 
                progressPaint.setColor(colors[i]);
                
                if (sweep > 0)
                	canvas.drawArc(arcBounds, start, sweep, false, progressPaint);
            }
        }
    }

    /**
     * 扫描动画
     */
    public void startAnimation() {
    	// Animates 0 to 1000 over 1000 ms; dividing by 1000 gives the 0 to 1 fraction stored in
    	// animProgress, and each tick redraws.
    	ValueAnimator va = ValueAnimator.ofFloat(0, 1000);
        va.setDuration(1000);
        va.start();
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
			public void onAnimationUpdate(ValueAnimator animation) {
            	animProgress = ((float)((Float)animation.getAnimatedValue())) / 1000;
        		invalidate();
			}
		});
    }
 
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width spec is read; the height is set to the same size, so the view is always
        // square.
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
 
        switch (mode) {
        case MeasureSpec.AT_MOST:
            size = Math.min(size, MAX_SIZE);
            break;
        case MeasureSpec.EXACTLY:
            break;
        case MeasureSpec.UNSPECIFIED:
            size = MAX_SIZE;
            break;
        }
        
        // Under EXACTLY the parent's width is used as is, so a square larger than MAX_SIZE is
        // possible.
        setMeasuredDimension(size, size);
    }
    
    /**
     * 字体像素测量
     * 
     * @return 像素大小
     */
    private float[] measureText(String content, Paint mPaint) {
        float[] size = new float[2];
        Rect rec = new Rect();
        // Tight bounding box of the text under this paint, returned as [width, height] in pixels.
        mPaint.getTextBounds(content, 0, content.length(), rec);
        int len = rec.width();
        int pixSize = rec.height();
        size[0] = (float) (len);
        size[1] = (float) (pixSize);
        return size;
    }
}
