/*
 * Paints a reduced copy of another view under itself and then covers it with translucent white. On
 * every draw the other view is rendered into a bitmap one eighth of its size and drawn back at
 * eight times that size. It is shifted by the on-screen offset between the two views, so it lines
 * up with the other view. The bitmap filter smooths the enlarged pixels.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 毛玻璃背景: 把被模糊的View缩小 8 倍画下来, 再平滑放大画在自己所在的位置, 上面蒙一层白色
 */
public class BlurringView extends View {

    private static final int DOWNSAMPLE = 8;
    /**
     * Semi-transparent white laid over the picture.
     */
    private static final int OVERLAY_COLOR = 0xAAFFFFFF;

    private View blurredView;
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int[] blurredLocation = new int[2];
    private final int[] location = new int[2];

    public BlurringView(Context context) {
        super(context);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View view) {
        this.blurredView = view;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredView != null && blurredView.getWidth() > 0 && blurredView.getHeight() > 0) {
            // Example: 1080 x 1920 becomes 135 x 240, and any side under 8 px still gets 1 px.
            int width = Math.max(1, blurredView.getWidth() / DOWNSAMPLE);
            int height = Math.max(1, blurredView.getHeight() / DOWNSAMPLE);
            // The bitmap and its canvas are reused and only rebuilt when the reduced size changes.
            if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmapCanvas = new Canvas(bitmap);
            }
            // Clears the previous frame, so transparent parts of the other view don't show old
            // pixels.
            bitmap.eraseColor(Color.TRANSPARENT);
            bitmapCanvas.save();
            // Scaling down lets the full-size view draw itself into the small bitmap.
            bitmapCanvas.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
            blurredView.draw(bitmapCanvas);
            bitmapCanvas.restore();

            blurredView.getLocationOnScreen(blurredLocation);
            getLocationOnScreen(location);
            canvas.save();
            // Moves the origin to the other view's on-screen position relative to this view, so
            // the picture lines up with it.
            canvas.translate(blurredLocation[0] - location[0], blurredLocation[1] - location[1]);
            // Enlarges the small bitmap back to full size, and the filter flag on paint smooths
            // it.
            canvas.scale(DOWNSAMPLE, DOWNSAMPLE);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            canvas.restore();
        }
        // The overlay is drawn even when there is nothing to copy.
        canvas.drawColor(OVERLAY_COLOR);
    }
}
