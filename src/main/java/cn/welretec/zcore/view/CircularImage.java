/*
 * Draws the view's drawable clipped to an oval that fills the view. onDraw renders the drawable
 * into an offscreen layer, then composites a cached black oval mask over it, so only pixels inside
 * the oval survive. createMask rebuilds the mask only when the view size changes, and
 * releaseBitmap frees it until the next draw.
 */
package cn.welretec.zcore.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class CircularImage extends NetworkImageView {
	private Paint paint;
	private Bitmap mask;
	/**
	 * DST_IN keeps the pixels already drawn, scaled by the mask's alpha, so everything outside the
	 * opaque oval becomes transparent.
	 */
	private static final Xfermode MASK_XFERMODE = new PorterDuffXfermode(
			PorterDuff.Mode.DST_IN);

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Builds the oval mask once and reuses it until releaseBitmap recycles it; when the view size
	 * changes, the old mask is recycled and rebuilt at the new size.
	 */
	private Bitmap createMask() {
		final int width = getWidth();
		final int height = getHeight();

		if (mask != null && !mask.isRecycled()) {
			if (mask.getWidth() == width && mask.getHeight() == height) {
				return mask;
			}
			mask.recycle();
		}

		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xff000000);
		RectF rc = new RectF(0, 0, width, height);

		mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);

		canvas.drawOval(rc, paint);

		return mask;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();

		if (drawable == null) {
			return;
		}
		try {
			if (null == paint) {
				paint = new Paint();
				paint.setFilterBitmap(false);
				paint.setXfermode(MASK_XFERMODE);
			}
			final int width = getWidth();
			final int height = getHeight();

			// The offscreen layer isolates the drawable, so the DST_IN pass erases only its
			// corners and not whatever the parent drew underneath; restoreToCount then blends the
			// finished layer back.
			int sc = canvas.saveLayer(0, 0, width, height, null,
					Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
							| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
							| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
							| Canvas.CLIP_TO_LAYER_SAVE_FLAG);

			drawable.setBounds(0, 0, width, height);
			drawable.draw(canvas);
			// With a zero width or height, Bitmap.createBitmap throws; the catch below swallows
			// it, so nothing is drawn.
			canvas.drawBitmap(createMask(), 0, 0, paint);
			canvas.restoreToCount(sc);
		} catch (Exception e) {
			// drawing failures are ignored
		}

	}

	public void releaseBitmap() {
		if (mask != null && !mask.isRecycled()) {
			mask.recycle();
			mask = null;
		}
	}

}
