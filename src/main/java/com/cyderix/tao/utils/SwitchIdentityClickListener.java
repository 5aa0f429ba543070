/*
 * Reuses ReLoginClickListener's onClick with reLogin set to false, so the same dismiss and flag
 * reset run before handleOffline(false).
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IOfferLineHandler;

/**
 * The signed-in-elsewhere dialog's "switch identity": closes it and goes to choosing the
 * identity.
 */
class SwitchIdentityClickListener extends ReLoginClickListener {

    SwitchIdentityClickListener(DialogManagement dialogManagement, IOfferLineHandler handler) {
        super(dialogManagement, handler, false);
    }
}
