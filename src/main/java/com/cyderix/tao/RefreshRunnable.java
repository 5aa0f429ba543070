/*
 * Turns on the identity page's refresh spinner. It touches a view, so it must run on the main
 * thread.
 */
package com.cyderix.tao;

/**
 * Shows the identity list's refresh spinner while the contact persons load.
 */
class RefreshRunnable implements Runnable {

    private final SelectIdentityPage page;

    RefreshRunnable(SelectIdentityPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.refreshLayout.setRefreshing(true);
    }
}
