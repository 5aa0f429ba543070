/*
 * Retries one photo's upload on tap. It finds the photo in the application's image list from the
 * stored uppId and asks it to update its upload state.
 */
package com.cyderix.tao.view;

import android.view.View;

import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.entlty.TcCarSourceImg;

/**
 * "Tap to retry" on a photo whose upload failed: it uploads again (uppId names the photo).
 */
class UploadRetryListener implements View.OnClickListener {

    private final AutomaticImageLayout layout;
    /**
     * Stored as Object but read back as an Integer; any other type throws ClassCastException on
     * tap.
     */
    private final Object uppId;
    private final Object stateView;

    UploadRetryListener(AutomaticImageLayout layout, Object uppId, Object stateView) {
        this.layout = layout;
        this.uppId = uppId;
        this.stateView = stateView;
    }

    @Override
    public void onClick(View v) {
        BaseApplication application = BaseApplication.getInstance();
        // The id is first turned into a position in the application's list, then the photo at that
        // position is fetched.
        TcCarSourceImg img = application.getCarImage(application.getImagePosition((Integer) uppId));
        // When no photo comes back the tap does nothing; otherwise the photo gets the layout's
        // context, the layout and the state view.
        if (img != null)
            img.updateUploadState(layout.context, layout, stateView);
    }
}
