/*
 * Implemented by lists that MyBaseAdapter.onScroll updates with the first visible position.
 */
package com.cyderix.tao.activity.adapter;

public interface IPinnedHeaderListView {

    void configureHeaderView(int position);
    
    void setSpecifiedSection(int section);

}
