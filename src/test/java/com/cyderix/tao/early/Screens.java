package com.cyderix.tao.early;

import android.view.View;
import android.widget.AbsListView;

import com.cyderix.tao.StubApi;

/** Test support for the earlier version's screens: the shown row of a list. */
final class Screens {

    private Screens() {
    }

    /** The shown row of the list at the position (its header rows counted), scrolled to as a user scrolls. */
    static View row(AbsListView list, int position) {
        StubApi.await(() -> list.getChildCount() > 0 && !list.isLayoutRequested());
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition())
            list.setSelection(position);
        StubApi.await(() -> list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}
