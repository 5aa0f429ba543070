/*
 * Draws a two-state slide switch from five bitmaps and keeps its own checked state instead of the
 * CheckBox one. setImageResource must run first: it loads the bitmaps and derives the thumb end
 * points offX and onX, which onMeasure, onDraw and every state change rely on. A drag moves
 * position between those ends, and a tap toggles. setChecked, updateStateFromPosition and
 * animateToTarget turn a target position into checked updates and listener calls. Every thumb
 * position is posted as a message to animationHandler.
 */
package com.cyderix.tao.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class MSlidingButton extends CheckBox {

	private Context context;

	private Bitmap backgroundBitmap;
	private Bitmap thumbBitmap;
	private Bitmap frameBitmap;
	
	private Bitmap thumbPressedBitmap;
	private Bitmap thumbNormalBitmap;
	/**
	 * Thumb drawn last by onDraw. It switches to the pressed bitmap on touch down and back to the
	 * normal one when a drag ends.
	 */
	private Bitmap currentThumb;

	private RectF bounds;

	private Paint paint;

	/**
	 * The state isChecked reports and the listener hears about. The setChecked overrides never
	 * pass it to the superclass.
	 */
	private boolean checked;
	/**
	 * Thumb centre in pixels, kept between offX and onX.
	 */
	float position;
	private boolean animating;

	private float offsetY;
	/**
	 * Speed in pixels per second. Each animation pass moves 16 ms worth of it.
	 */
	private float animationStep;
	
	private float onX;
	private float offX;
	float thumbX;
	private float thumbWidth;
	/**
	 * X of the last touch that moved the thumb, so each move adds only the distance since then.
	 */
	private float touchDownX;
	private float animatedX;
	float startX;

	private float bitmapWidth;
	private float bitmapHeight;
	private int alpha;
	
	private boolean dragged;
	private CompoundButton.OnCheckedChangeListener checkedChangeListener;
	
	private PorterDuffXfermode xfermode;
	
	/**
	 * Assigned only after the CheckBox constructor returns, so any overridden method reached from
	 * that constructor sees null here; sendPosition checks for that.
	 */
	private Handler animationHandler = new SlidingHandler(this);

	public MSlidingButton(Context context) {

		super(context);
		init(context);
	}

	public MSlidingButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Converts a thumb centre to its left edge: a centre of 80 with a 40 px thumb gives 60.
	 */
	float toThumbLeft(final float pos) {
		return (pos - thumbWidth / 2);
		
	}

	/**
	 * Computes every step at once on the calling thread, from startX toward an end, and posts each
	 * step to animationHandler without delay. If startX equals position, the step points toward
	 * that end.
	 */
	private void animateToTarget() {
		this.animating = true;
		float step = this.animationStep;
		
		if (startX > position || position == offX)
			step = -animationStep;
		
		animatedX = startX;
		for (;;) {

			// Advances one 16 ms frame. At density 2 the speed is 700, so each pass moves 11.2 px:
			// from 20 toward 80 it posts 31.2, 42.4, 53.6, 64.8 and 76.0, then clamps to 80 on the
			// sixth pass.
			animatedX += step * 16 / 1000;
			if (animatedX >= onX) {
				animatedX = onX;
				sendPosition(animatedX, true);
				if (!this.checked) {
					this.checked = true;
					if (this.checkedChangeListener != null)
						this.checkedChangeListener.onCheckedChanged(this,
								this.checked);
				}
				break;
			} else if (animatedX <= offX) {
				animatedX = offX;
				sendPosition(animatedX, true);
				if (this.checked) {
					this.checked = false;
					if (this.checkedChangeListener != null)
						this.checkedChangeListener.onCheckedChanged(this,
								this.checked);
				}
				break;
			} else
				sendPosition(animatedX, true);

			
		}
		this.animating = false;
	}

	/**
	 * Posts a message with what 0 that carries the position as a Float.
	 */
	private void sendPosition(float pos, boolean animating) {
		if (animationHandler != null)
			animationHandler.obtainMessage(0, Float.valueOf(pos))
					.sendToTarget();
	}

	private void init(final Context context) {
		this.context = context;
		alpha = 255;
		this.checked = false;

		this.paint = new Paint();
		paint.setColor(Color.WHITE);
		// 350 dp per second, rounded to whole pixels: density 1.5 gives 525.
		animationStep = (int) (350 * getResources().getDisplayMetrics().density + 0.5f);
		
	}

	/**
	 * Sends the position. It flips checked and notifies the listener only when position sits
	 * exactly on an end; positions in between leave the state unchanged.
	 */
	private void updateStateFromPosition() {
		setPosition(position);
		if (position == onX) {
			if (!this.checked) {
				this.checked = true;
				if (this.checkedChangeListener != null)
					this.checkedChangeListener.onCheckedChanged(this,
							this.checked);
			}
		} else if (position == offX) {
			if (this.checked) {
				this.checked = false;
				if (this.checkedChangeListener != null)
					this.checkedChangeListener.onCheckedChanged(this,
							this.checked);
			}
		}
	}

	private void setPosition(float pos) {
		sendPosition(pos, false);
	}

	/**
	 * Recycles and drops each loaded bitmap. currentThumb still points at one of the thumbs, but
	 * onDraw skips recycled bitmaps, so nothing is drawn until setImageResource runs again.
	 */
	public void clearBitmap() {
			if (thumbBitmap != null
					&& !thumbBitmap.isRecycled()) {
				thumbBitmap.recycle();
				thumbBitmap = null;
			}
			if (frameBitmap != null
				&& !frameBitmap.isRecycled()) {
				frameBitmap.recycle();
				frameBitmap = null;
			}
			if (backgroundBitmap != null
				&& !backgroundBitmap.isRecycled()) {
				backgroundBitmap.recycle();
				backgroundBitmap = null;
			}
			if (thumbNormalBitmap != null
					&& !thumbNormalBitmap.isRecycled()) {
				thumbNormalBitmap.recycle();
				thumbNormalBitmap = null;
			}
			if (thumbPressedBitmap != null
					&& !thumbPressedBitmap.isRecycled()) {
				thumbPressedBitmap.recycle();
				thumbPressedBitmap = null;
			}
			System.gc();
	}

	@Override
	public boolean isChecked() {
		return this.checked;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		// An offscreen layer clipped to bounds, so the SRC_IN pass below composites only against
		// this control's own pixels.
		canvas.saveLayerAlpha(this.bounds, this.alpha, 31);
		if (backgroundBitmap != null
				&& !backgroundBitmap.isRecycled()) {
			canvas.drawBitmap(backgroundBitmap, 0, offsetY, paint);
		}
		// With SRC_IN the thumb bitmap appears only where the background left opaque pixels in the
		// layer.
		paint.setXfermode(xfermode);
		if (thumbBitmap != null && !thumbBitmap.isRecycled())
			canvas.drawBitmap(thumbBitmap, thumbX, offsetY, paint);
		paint.setXfermode(null);
		if (frameBitmap != null && !frameBitmap.isRecycled())
			canvas.drawBitmap(frameBitmap, 0, offsetY, paint);
		if (currentThumb != null && !currentThumb.isRecycled())
			canvas.drawBitmap(currentThumb, thumbX, 0.4f + offsetY, paint);
		
		canvas.restore();
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		// Ignores the measure specs and uses the background bitmap size, so the view is 0 by 0
		// until setImageResource runs. offsetY is always 0, so the height is the bitmap height.
		float w = this.bitmapWidth;
		float h = this.bitmapHeight + 2 * offsetY;
		this.setMeasuredDimension(
				(int) w, (int) h);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Every event is consumed, but nothing happens while disabled or while animating is set.
		if (!animating && this.isEnabled())
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.dragged = false;
				touchDownX = event.getX();
				currentThumb = thumbPressedBitmap;
				if (checked) {
					this.position = this.onX;
				} else {
					this.position = this.offX;
				}
				
				startX = position;
				break;
			case MotionEvent.ACTION_MOVE:
				final float dt = event.getX() - this.touchDownX;
				// Moves under 5 px return early without updating touchDownX, so small moves add
				// up: two 3 px moves give a 6 px step on the second.
				if (Math.abs(dt) < 5)
					break;
				this.dragged = true;
				this.touchDownX = event.getX();
				this.position = this.position + dt;
				if (this.position < this.offX)
					this.position = this.offX;
				if (this.position > this.onX)
					this.position = this.onX;

				// Reaching an end while still dragging flips the state at once, before release.
				updateStateFromPosition();
				break;
			default:
				// Any other action, including up and cancel, ends the gesture.
				if (this.dragged) {
					currentThumb = thumbNormalBitmap;
					startX = this.position;
					// Snaps to the nearer end. With offX 20 and onX 80 the midpoint is 50, so a
					// release at 49 animates off and a release at 50 animates on.
					if (this.position < this.offX + (this.onX - this.offX) / 2)
						this.position = this.offX;
					else
						this.position = this.onX;

					animateToTarget();
				} else {
					// A tap animates from startX, the end recorded on touch down.
					setChecked(!this.checked, true);
				}
				break;
			}
		return true;
	}

	@Override
	public boolean performClick() {
		setChecked(!checked);
		return true;
	}

	/**
	 * Reached from performClick and toggle, so both jump straight to the end without animating.
	 */
	@Override
	public void setChecked(boolean checked)
	{
		setChecked(checked,false);
	}
	
	/**
	 * With anim set, the animation starts from startX as recorded at the last ACTION_DOWN or drag
	 * release, or 0 if there has been none.
	 */
	public void setChecked(boolean checked,boolean anim) {
		if (checked) {
			position = onX;
		} else {
			position = offX;
		}
		if (anim)
			animateToTarget();
		else
			updateStateFromPosition();
	}

	
	/**
	 * The arguments map in order to the thumb, frame, background, normal-thumb and pressed-thumb
	 * bitmaps.
	 */
	public void setImageResource(int sliding_button_thumb,
			int sliding_button_black, int edit_contact_slide_bg,
			int sliding_button_white,int sliding_button_white_pressed) {
		
		this.thumbBitmap = BitmapFactory.decodeResource(context.getResources(), 
				sliding_button_thumb);
		this.frameBitmap = BitmapFactory.decodeResource(context.getResources(), 
				sliding_button_black);
		this.backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), 
				edit_contact_slide_bg);
		this.thumbNormalBitmap = BitmapFactory.decodeResource(context.getResources(), 
				sliding_button_white);
		this.thumbPressedBitmap = BitmapFactory.decodeResource(context.getResources(), 
				sliding_button_white_pressed);
		
		
		
		
		this.bitmapWidth = backgroundBitmap.getWidth();
		this.bitmapHeight = backgroundBitmap.getHeight();
		// Always 0, since density is multiplied by 0.
		offsetY = (int) (0 * getResources().getDisplayMetrics().density + 0.5f);
		// The layer reaches 20 px past each side horizontally.
		this.bounds = new RectF(-20, offsetY, bitmapWidth + 20, bitmapHeight + offsetY);
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
		currentThumb = thumbNormalBitmap;
		// Only the pressed thumb's width sets the end points.
		this.thumbWidth = thumbPressedBitmap.getWidth();
		// "On" is the right end. With a width of 100 and a thumb of 40, offX is 20 and onX is 80.
		this.offX = thumbWidth / 2;
		this.onX = bitmapWidth - thumbWidth / 2;

		if (this.checked) {
			this.position = this.onX;
		} else {
			this.position = this.offX;
		}
		// Unchecked gives thumbX 0. Checked, with a width of 100 and a thumb of 40, gives 60.
		thumbX = toThumbLeft(position);
		
		
	}
	
	@Override
	public void setOnCheckedChangeListener(
			final CompoundButton.OnCheckedChangeListener listener) {
		// Kept here instead of being given to the superclass, so only this class's change paths
		// call it.
		this.checkedChangeListener = listener;
	}

	@Override
	public void toggle() {
		setChecked(!this.checked);	
	}
}
