/*
 * Forwards a click to the bar's dispatchItemClick with an event fixed at construction. The
 * one-argument constructor uses EVENT_EDIT, and subclasses pass their own.
 */
package com.cyderix.tao.view;

import android.view.View;

import com.cyderix.tao.base.IItemlickListener;

/**
 * The car bar's "edit": reported to the page (event 0).
 */
class EditClickListener implements View.OnClickListener {

    private final MCarDetailBarView bar;
    /**
     * Set once per listener, so one bar can hold a listener for each of its buttons.
     */
    private final int event;

    EditClickListener(MCarDetailBarView bar) {
        this(bar, IItemlickListener.EVENT_EDIT);
    }

    EditClickListener(MCarDetailBarView bar, int event) {
        this.bar = bar;
        this.event = event;
    }

    @Override
    public void onClick(View v) {
        bar.dispatchItemClick(event);
    }
}
