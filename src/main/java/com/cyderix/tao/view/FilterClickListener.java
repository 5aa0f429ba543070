/*
 * Opens an AlertDialog on the activity with the given title and the choices as a list. Picking an
 * entry passes that string to the filter view's updateFilterViewStatus.
 */
package com.cyderix.tao.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * A subscription filter tapped: its choices in a dialog; the chosen one shows on the filter.
 */
class FilterClickListener implements View.OnClickListener {

    private final MSubscribeFilterView filterView;
    private final String[] choices;
    private final Activity activity;
    private final String title;

    FilterClickListener(MSubscribeFilterView filterView, String[] choices, Activity activity, String title) {
        this.filterView = filterView;
        // Kept by reference; the dialog lists it and the pick is read back from it, so both see
        // the same array.
        this.choices = choices;
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(activity).setTitle(title).setItems(choices, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the row index in the list built from choices, so it indexes that same
                // array: picking the second row passes choices[1].
                filterView.updateFilterViewStatus(choices[which]);
            }
        }).show();
    }
}
