/*
 * Reuses ItemClickListener.choose for the confirm button. The id and name come from the adapter's
 * current selection instead of a tapped row.
 */
package com.cyderix.tao;

import android.text.TextUtils;
import android.view.View;

/**
 * The identity list's "confirm": goes on as the contact person chosen (the default one until
 * another is tapped).
 */
class TitleBarClickListener extends ItemClickListener implements View.OnClickListener {

    TitleBarClickListener(SelectIdentityPage page) {
        super(page);
    }

    @Override
    public void onClick(View v) {
        String linkManId = page.contactAdapter.getCurLinkmanId();
        // Does nothing when no contact person is selected, whether the id is null or empty.
        if (!TextUtils.isEmpty(linkManId))
            choose(linkManId, page.contactAdapter.getCurLinkmanName());
    }
}
