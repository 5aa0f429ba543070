/*
 * Routes a tap on the identity list's header to SelectIdentityPage.onRefresh, so the header only
 * reloads the contact persons.
 */
package com.cyderix.tao;

import android.view.View;

/**
 * The identity list's header (the version and the hint) is no contact person: a tap on it chooses
 * nothing, it only reloads the list.
 */
class HeaderClickListener implements View.OnClickListener {

    private final SelectIdentityPage page;

    HeaderClickListener(SelectIdentityPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.onRefresh();
    }
}
