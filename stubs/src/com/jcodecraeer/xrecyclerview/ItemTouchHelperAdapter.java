// Stand-in for the XRecyclerView library (not served by Maven Central): what a drag/swipe on a list row asks of its owner.
package com.jcodecraeer.xrecyclerview;

/** Positions are XRecyclerView list positions (the refresh header is row 0). */
public interface ItemTouchHelperAdapter {
    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
