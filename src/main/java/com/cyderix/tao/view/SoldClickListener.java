/*
 * Only fixes EditClickListener's event to EVENT_SOLD; the click path is the parent's.
 */
package com.cyderix.tao.view;

import com.cyderix.tao.base.IItemlickListener;

/**
 * The car bar's "sold": reported to the page (event 2).
 */
class SoldClickListener extends EditClickListener {

    SoldClickListener(MCarDetailBarView bar) {
        super(bar, IItemlickListener.EVENT_SOLD);
    }
}
