/*
 * Draws a chart: a background image stretched to fill the area below a top offset, then up to
 * three markers at one quarter, one half and three quarters of the width. Each marker is a ringed
 * circle on the bottom edge, a two-colour vertical line rising from it, and an outlined text box;
 * the center box sits at the very top, while the side boxes sit halfway down to the circles. All
 * sizes are pixels converted from dp in the constructor. Every step shares one Paint and sets the
 * color and style it needs before drawing; setTexts stores the labels and requests a redraw.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.tao.R;

/**
 * 正态分布图
 */
public class NormalDistributionView extends View {

	// 画笔
	private Paint paint;

	// 小圆半径
	private int radius;
	// 中间线宽度
	private int strokeWidth;
	// 标签方框高度
	private int barHeight;
	private int viewHeight;
	private int viewWidth;
	// 文字大小
	private int textSize;
	// 上部偏移
	private int topOffset;

	private String leftText;
	private String centerText;
	private String rightText;

	public NormalDistributionView(Context context) {
		this(context, null);
	}

	public NormalDistributionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// These starting values are all replaced by the dp conversions below.
		radius = 11;
		strokeWidth = 2;
		barHeight = 54;
		textSize = 28;
		topOffset = 0;
		paint = new Paint();
		topOffset = DisplayUtil.dpToPx(context, 40);
		textSize = DisplayUtil.dpToPx(context, 14);
		barHeight = DisplayUtil.dpToPx(context, 27);
		strokeWidth = DisplayUtil.dpToPx(context, 1);
		// 5.5 dp is converted and then truncated to a whole pixel count.
		radius = DisplayUtil.dpToPx(context, (float) 5.5);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Size is read on every draw, so the layout follows the view through resizes.
		viewWidth = getWidth();
		viewHeight = getHeight();
		drawBackground(canvas);
		drawCenterLabel(canvas);
		drawLeftLabel(canvas);
		drawRightLabel(canvas);
	}

	private void drawBackground(Canvas canvas) {
		// The image is decoded and scaled again on every draw.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.mipmap.chart_bg_shc);
		// Stretched to exactly the full width and the height left under topOffset, without keeping
		// the image's aspect ratio.
		bitmap = scaleBitmap(bitmap, viewWidth, viewHeight - topOffset);
		canvas.drawBitmap(bitmap, 0, topOffset, paint);
	}

	/**
	 * Scales by the smaller of the two ratios, keeping the aspect ratio, into the top-left of a
	 * transparent bitmap of the requested size; a 200x100 image fitted to 400x400 gets ratio
	 * min(2, 4) = 2, is drawn at 400x200, and leaves the bottom half empty.
	 */
	private Bitmap fitBitmap(Bitmap bitmap, int width, int height) {
		final Bitmap dst = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(dst);
		final Drawable drawable = new BitmapDrawable(bitmap);
		final int iw = drawable.getIntrinsicWidth();
		final int ih = drawable.getIntrinsicHeight();
		final float wratio = 1.0f * width / iw;
		final float hratio = 1.0f * height / ih;
		final float ratio = Math.min(wratio, hratio);
		final int w = (int) (iw * ratio);
		final int h = (int) (ih * ratio);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return dst;
	}

	/**
	 * 传入原图片，设置后图片大小，即可得到scale后的图片
	 * 
	 * @param bm
	 *            原图
	 * @param width
	 *            宽
	 * @param height
	 *            高
	 * @return scale后的图片
	 */
	public static Bitmap scaleBitmap(Bitmap bm, int width, int height) {
		// 获得原图的宽高
		int originWidth = bm.getWidth();
		int originHeight = bm.getHeight();

		// 计算缩放比例
		float scaleWidth = ((float) width) / originWidth;
		float scaleHeight = ((float) height) / originHeight;

		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		// 得到新的图片
		bm = Bitmap.createBitmap(bm, 0, 0, originWidth, originHeight, matrix,
				true);
		return bm;
	}

	/**
	 * 平均线标签及进度
	 * 
	 * @param canvas
	 */
	private void drawCenterLabel(Canvas canvas) {
		if (TextUtils.isEmpty(centerText))
			return;
		// 从中线开始设置标签
		int lineY = radius + strokeWidth, lineX = viewWidth / 2;
		// 画圈开始，圆心坐标y
		int ballFY = viewHeight - lineY;
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);
		// 白色外圈，半径含描边宽度
		canvas.drawCircle(lineX, ballFY, lineY, paint);
		// 橙色小圆
		canvas.drawCircle(lineX, ballFY, radius,
				getCircleBetPaint(getResources().getColor(R.color.orange_1)));

		// 竖线
		canvas.drawRect(lineX - strokeWidth, barHeight, lineX, ballFY - radius,
				getBarFlagBetPaint(getResources().getColor(R.color.orange_1)));
		canvas.drawRect(lineX, barHeight, lineX + strokeWidth, ballFY - radius,
				getBarFlagBetPaint(Color.WHITE));
		// 方框宽度
		float bWtidth = paint.measureText(centerText) * 2;
		// 画字
		paint.setColor(getResources().getColor(R.color.orange_1));
		paint.setTextSize(textSize);
		// Baseline at two thirds of the box height, computed in integer math.
		canvas.drawText(centerText, lineX - bWtidth / 4, barHeight * 2 / 3,
				paint);
		// 设置方框
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		// The outline is shifted down by one stroke width so its top edge is not clipped at y = 0.
		canvas.drawRect(lineX - bWtidth / 2, strokeWidth, lineX + bWtidth / 2,
				barHeight + strokeWidth, paint);
		invalidate();
	}

	/**
	 * 左侧标签及图标
	 * 
	 * @param canvas
	 */
	private void drawLeftLabel(Canvas canvas) {
		if (TextUtils.isEmpty(leftText))
			return;
		// The left marker is at a quarter of the width, and its box top sits at half the circle's
		// center height, ballFY / 2.
		int lineY = radius + strokeWidth, lineX = viewWidth / 4;
		int ballFY = viewHeight - lineY;
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);
		canvas.drawCircle(lineX, ballFY, lineY, paint);
		// 橙色小圆
		canvas.drawCircle(lineX, ballFY, radius,
				getCircleBetPaint(getResources().getColor(R.color.orange_1)));

		// Here the line starts at the box's bottom edge, ballFY / 2 + barHeight, not at the view
		// top as in the center marker.
		canvas.drawRect(lineX - strokeWidth, ballFY / 2 + barHeight, lineX,
				ballFY - radius,
				getBarFlagBetPaint(getResources().getColor(R.color.orange_1)));
		canvas.drawRect(lineX, ballFY / 2 + barHeight, lineX + strokeWidth,
				ballFY - radius, getBarFlagBetPaint(Color.WHITE));
		// 方框宽度
		float bWtidth = paint.measureText(leftText) * 2;

		// 填充白色
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		// The white fill is inset by a stroke width and drawn before the orange outline, so the
		// outline stays on top and the line behind the box is hidden.
		canvas.drawRect(lineX - bWtidth / 2 + strokeWidth,
				ballFY / 2 + strokeWidth, lineX + bWtidth / 2 - strokeWidth,
				ballFY / 2 + barHeight - strokeWidth, paint);

		paint.setColor(getResources().getColor(R.color.orange_1));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		canvas.drawRect(lineX - bWtidth / 2, ballFY / 2, lineX + bWtidth / 2,
				ballFY / 2 + barHeight, paint);

		// 画字
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(textSize);
		// The baseline works out to two thirds down the box; with barHeight 54 it is ballFY / 2 +
		// 54 - 18 = ballFY / 2 + 36.
		canvas.drawText(leftText,
				lineX - bWtidth / 4,
				ballFY / 2 - barHeight / 3 + barHeight, paint);
	}

	/**
	 * 右侧标签及图标
	 * 
	 * @param canvas
	 */
	private void drawRightLabel(Canvas canvas) {
		if (TextUtils.isEmpty(rightText))
			return;
		// Mirrors the left marker at three quarters of the width, with the same box and line
		// geometry.
		int lineY = radius + strokeWidth, lineX = viewWidth * 3 / 4;
		int ballFY = viewHeight - lineY;
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);
		canvas.drawCircle(lineX, ballFY, lineY, paint);
		// 橙色小圆
		canvas.drawCircle(lineX, ballFY, radius,
				getCircleBetPaint(getResources().getColor(R.color.orange_1)));

		canvas.drawRect(lineX - strokeWidth, ballFY / 2 + barHeight, lineX,
				ballFY - radius,
				getBarFlagBetPaint(getResources().getColor(R.color.orange_1)));
		canvas.drawRect(lineX, ballFY / 2 + barHeight, lineX + strokeWidth,
				ballFY - radius, getBarFlagBetPaint(Color.WHITE));
		// 方框宽度
		float bWtidth = paint.measureText(rightText) * 2;

		// 填充白色
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(lineX - bWtidth / 2 + strokeWidth,
				ballFY / 2 + strokeWidth, lineX + bWtidth / 2 - strokeWidth,
				ballFY / 2 + barHeight - strokeWidth, paint);

		paint.setColor(getResources().getColor(R.color.orange_1));
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(lineX - bWtidth / 2, ballFY / 2, lineX + bWtidth / 2,
				ballFY / 2 + barHeight, paint);
		paint.setStrokeWidth(strokeWidth);

		// 画字
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(textSize);
		canvas.drawText(rightText,
				lineX - bWtidth / 4,
				ballFY / 2 - barHeight / 3 + barHeight, paint);
	}

	/**
	 * 竖线画笔
	 * 
	 * @param color
	 * @return
	 */
	private Paint getBarFlagBetPaint(int color) {
		// Changes and returns the shared Paint rather than a new one, so each later drawing step
		// must set its own color and style again.
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		return paint;
	}

	/**
	 * 底部的小圈
	 * 
	 * @param color
	 * @return
	 */
	private Paint getCircleBetPaint(int color) {
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		return paint;
	}

	/**
	 * Storing null or empty for a label makes the next draw skip that marker; invalidate asks for
	 * that draw.
	 */
	public void setTexts(String pri, String mid, String high) {
		leftText = pri;
		centerText = mid;
		rightText = high;
		invalidate();
	}

}
