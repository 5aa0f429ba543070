/*
 * Passes the tapped tile view on to the page's delete listener, which reads the photo from it.
 * With no listener set, the tap does nothing.
 */
package com.cyderix.tao.view;

import android.view.View;

/**
 * A tile's "delete": the page's delete listener takes the photo (the tile carries it).
 */
class ImageDeleteListener implements View.OnClickListener {

    private final AutomaticImageLayout layout;
    private final View.OnClickListener deleteClickListener;

    ImageDeleteListener(AutomaticImageLayout layout, View.OnClickListener deleteClickListener) {
        this.layout = layout;
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public void onClick(View v) {
        if (deleteClickListener != null)
            deleteClickListener.onClick(v);
    }
}
