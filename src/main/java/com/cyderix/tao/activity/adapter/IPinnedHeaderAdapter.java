package com.cyderix.tao.activity.adapter;

import android.view.View;

/**
 * Interface that allows a ListAdapter to show hide the pinned header view.
 *
 */
public interface IPinnedHeaderAdapter {
    /**
     * Returns one of PINNED_HEADER_GONE, PINNED_HEADER_VISIBLE or
     * PINNED_HEADER_PUSHED_UP.
     */
    int getPinnedHeaderState(int position);

    /**
     * Configures the pinned header view to match the first visible list item.
     *
     * @param header
     *            pinned header view.
     * @param position
     *            position of the first visible list item.
     */
    void configurePinnedHeader(View header, int position, int alpha);

    /**
     * Values returned by getPinnedHeaderState.
     */
    static final int PINNED_HEADER_GONE = 0;
    static final int PINNED_HEADER_VISIBLE = 1;
    static final int PINNED_HEADER_PUSHED_UP = 2;
}
