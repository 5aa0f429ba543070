/*
 * Only fixes EditClickListener's event to EVENT_DEL; the click path is the parent's.
 */
package com.cyderix.tao.view;

import com.cyderix.tao.base.IItemlickListener;

/**
 * The car bar's "delete": reported to the page (event 1).
 */
class DeleteClickListener extends EditClickListener {

    DeleteClickListener(MCarDetailBarView bar) {
        super(bar, IItemlickListener.EVENT_DEL);
    }
}
