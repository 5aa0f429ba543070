/*
 * Callbacks for list paging and for the empty view's text, image and button.
 */
package com.cyderix.tao.activity.base;

public interface RefreshListener {

    void onRefresh();

    void onLoadMore();

    String getEmptyText();

    int getEmptyImage();

    String getEmptyButtonText();
}
