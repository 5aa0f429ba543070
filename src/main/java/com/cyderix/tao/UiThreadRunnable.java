/*
 * Turns off the identity page's refresh spinner. It touches a view, so it must run on the main
 * thread.
 */
package com.cyderix.tao;

/**
 * Once the progress dialog is gone, the identity list's refresh spinner stops too.
 */
class UiThreadRunnable implements Runnable {

    private final SelectIdentityPage page;

    UiThreadRunnable(SelectIdentityPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.refreshLayout.setRefreshing(false);
    }
}
