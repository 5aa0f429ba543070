/*
 * Bound to the main looper, so positions posted from any thread update the button's fields and
 * redraw it on the UI thread.
 */
package com.cyderix.tao.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Moves the sliding button's thumb to each posted position (message 0, a Float) and redraws it.
 */
class SlidingHandler extends Handler {

    private final MSlidingButton button;

    SlidingHandler(MSlidingButton button) {
        super(Looper.getMainLooper());
        this.button = button;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other what are ignored.
        if (msg.what == 0) {
            button.position = (Float) msg.obj;
            // The thumb's left edge is derived from the new position before invalidate, so the
            // redraw uses both new values.
            button.thumbX = button.toThumbLeft(button.position);
            button.invalidate();
        }
    }
}
