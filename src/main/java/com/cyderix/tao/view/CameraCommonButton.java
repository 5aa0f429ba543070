/*
 * Button that draws its content rotated by a whole number of degrees about its centre. setRotation
 * stores the angle and invalidates, so the next onDraw rotates the canvas before the normal Button
 * drawing.
 */
package com.cyderix.tao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.Button;

public class CameraCommonButton extends Button {
    private int rotation;

    public CameraCommonButton(Context context) {
        super(context);
    }

    public CameraCommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect r = new Rect();
        this.getDrawingRect(r);
        canvas.rotate(rotation, r.width() >> 1, r.height() >> 1);
        super.onDraw(canvas);
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
        this.invalidate();
    }
}
