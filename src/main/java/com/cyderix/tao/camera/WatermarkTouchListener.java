package com.cyderix.tao.camera;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the watermark over the photo.
 */
class WatermarkTouchListener implements View.OnTouchListener {

    /**
     * Raw screen coordinates of the previous event, so the deltas do not change as the view itself
     * moves.
     */
    private final TcImageEditorPage page;
    private float lastX, lastY;

    WatermarkTouchListener(TcImageEditorPage page) {
        this.page = page;
    }

    /**
     * Moves the touched view by the finger's movement since the last event, adding to its
     * translation.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            v.setTranslationX(v.getTranslationX() + event.getRawX() - lastX);
            v.setTranslationY(v.getTranslationY() + event.getRawY() - lastY);
        }
        // Updated on every event, including ACTION_DOWN, so the first move is measured from where
        // the finger went down.
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Returning true consumes the touch, so this listener keeps receiving the rest of the
        // gesture.
        return true;
    }
}
