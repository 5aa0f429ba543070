/*
 * Closes the bottom menu first, then acts on the tapped button's id and the TcCarSourceImg carried
 * as its tag. Any intent built here is started from the layout's context in a new task. A button
 * other than album or camera builds nothing, so cancel only closes the menu.
 */
package com.cyderix.tao.view;

import android.content.Intent;
import android.view.View;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.TcImageBucketPage;
import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.camera.TcCameraPage;
import com.cyderix.tao.camera.TcImageEditorPage;
import com.cyderix.tao.entlty.TcCarSourceImg;
import com.cyderix.tao.utils.DialogManagement;

/**
 * The tile menu's buttons: for the add tile the album or the camera; for a photo "set as cover" or
 * its editor (a new cover is broadcast, "action_car_uploaded_first_img"); or cancel. The menu
 * closes either way.
 */
class ChooseClickListener implements View.OnClickListener {

    private final AutomaticImageLayout layout;

    ChooseClickListener(AutomaticImageLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        DialogManagement.getInstance().dissMissBottomWindow();
        // A null tag stands for the add tile, which has no photo behind it.
        TcCarSourceImg img = (TcCarSourceImg) v.getTag();
        BaseApplication application = BaseApplication.getInstance();
        Intent intent = null;
        if (v.getId() == R.id.choose_album) {
            if (img == null) {
                intent = new Intent(layout.context, TcImageBucketPage.class);
            } else if (application.updateTempImageToFirst(img)) {
                layout.context.sendBroadcast(new Intent("action_car_uploaded_first_img"));
            }
        } else if (v.getId() == R.id.choose_cam) {
            if (img == null) {
                intent = new Intent(layout.context, TcCameraPage.class);
            } else {
                // With a photo, the camera button opens the editor instead of the camera.
                intent = new Intent(layout.context, TcImageEditorPage.class);
                intent.putExtra("select_cur_img", img.PicturePathBig);
                // The editor gets the big picture's path and the photo's position, found from its
                // UppId.
                intent.putExtra("select_cur_img_position", application.getImagePosition(img.UppId));
            }
        }
        if (intent != null) {
            // NEW_TASK lets startActivity succeed even when layout.context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            layout.context.startActivity(intent);
        }
    }
}
