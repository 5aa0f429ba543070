/*
 * Glide bitmap transformation that redraws an image with rounded corners. transform ignores the
 * requested output size and paints the source through a clamped BitmapShader onto a bitmap of the
 * same size, taken from Glide's pool when one is free. getId includes the radius, so Glide caches
 * results for different radii separately.
 */
package com.cyderix.tao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆角图片（glide）
 */
public class RoundedCornersTransformation extends BitmapTransformation {
	/**
	 * Each instance keeps its own radius, and getId reports that value.
	 */
	private float radius = 0f;

	public RoundedCornersTransformation(Context context) {
		// With no radius given, the default is 4 pixels.
		this(context, 4);
	}

	public RoundedCornersTransformation(Context context, int radius) {
		super(context);
		this.radius = radius;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		return roundCorners(pool, toTransform);
	}

	private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
		if (source == null) return null;

		Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		}

		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		// CLAMP extends edge pixels, but the shader and the rectangle match the source size, so no
		// stretching shows.
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		paint.setAntiAlias(true);
		RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
		canvas.drawRoundRect(rectF, radius, radius, paint);
		return result;
	}

	@Override
	public String getId() {
		// The radius is rounded for the key, so a radius of 4 yields the class name followed by 4.
		return getClass().getName() + Math.round(radius);
	}
}
