/*
 * Draws its picture rotated about its centre by an angle set through setRotation(int) or
 * setImageBitmap(Bitmap, int).
 */
package com.cyderix.tao.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture turns with the camera's orientation (by the given degrees, about its
 * centre).
 */
public class CameraCommonImageView extends ImageView {

	private int rotation;

	public CameraCommonImageView(Context context) {
		super(context);
	}

	public CameraCommonImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The canvas is rotated before the ImageView draws, so only the drawing turns; getWidth()
		// >> 1 is half the width.
		canvas.rotate(rotation, getWidth() >> 1, getHeight() >> 1);
		super.onDraw(canvas);
	}

	/** Turns what is drawn, not the touch bounds. */
	public void setRotation(int rotation) {
		this.rotation = rotation;
		invalidate();
	}

	public void setImageBitmap(Bitmap bitmap, int rotation) {
		setImageBitmap(bitmap);
		setRotation(rotation);
	}
}
