/*
 * Binds the menu's buttons to the tapped tile's photo (null for the add tile), then shows the
 * bottom menu at the layout's anchorView with avatarLayout as its content.
 */
package com.cyderix.tao.view;

import android.view.View;

import com.cyderix.tao.entlty.TcCarSourceImg;
import com.cyderix.tao.utils.DialogManagement;

/**
 * A tile tapped: its menu opens at the bottom (album or camera for the add tile; cover or edit for
 * a photo).
 */
class ImageItemClickListener implements View.OnClickListener {

    private final AutomaticImageLayout layout;

    ImageItemClickListener(AutomaticImageLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // Binding comes before showing, so the menu is set up for this tile by the time it
        // appears.
        layout.bindChooseButtons((TcCarSourceImg) v.getTag());
        DialogManagement.getInstance().showBottomDialog(layout.anchorView, layout.avatarLayout);
    }
}
