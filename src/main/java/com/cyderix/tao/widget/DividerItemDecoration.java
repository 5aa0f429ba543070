/*
 * Draws the theme's list divider after each child of a RecyclerView, below items in a vertical
 * list or to their right in a horizontal one, and reserves matching space through getItemOffsets.
 * The drawable is read once from the context's listDivider attribute, and the orientation is
 * checked in setOrientation. onDrawOver picks the drawing pass by orientation and then asks for
 * one more redraw of the list on alternate calls.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL = LinearLayoutManager.VERTICAL;
    /**
     * Single-entry attribute array, so the drawable sits at index 0 of the obtained TypedArray.
     */
    private static final int[] ATTRS = new int[] { android.R.attr.listDivider };
    private Drawable divider;
    private int orientation;
    private boolean invalidatePending;

    public DividerItemDecoration(Context context, int orientation) {
        // The TypedArray is recycled right after the read because it is a pooled resource.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        this.divider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }


    /**
     * Only the two LinearLayoutManager constants are accepted; anything else throws, including
     * when called from the constructor.
     */
    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }

        this.orientation = orientation;
    }


    /**
     * Drawn over the children so dividers sit on top. The flag flips on each call: a call with it
     * clear sets it and invalidates the parent, and the next draw clears it without invalidating,
     * so every pair of passes requests one extra redraw.
     */
    @Override public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
        if (!this.invalidatePending) {
            this.invalidatePending = true;
            parent.invalidate();
        } else {
            this.invalidatePending = false;
        }
    }


    /**
     * 画纵向列表的分割线
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        // Dividers span the list's padded width; each starts at a child's bottom plus its bottom
        // margin, e.g. bottom 200 with margin 8 and a 2 px drawable gives top 208 and bottom 210.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            new RecyclerView(parent.getContext());
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }


    /**
     * 画横向列表的分割线
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        // Mirrors drawVertical along x: each divider spans the padded height and starts right of a
        // child's right margin, as wide as the drawable's intrinsic width.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }


    /**
     * Reserves the divider's intrinsic size after every item, last item included: at the bottom
     * for vertical lists and on the right for horizontal ones.
     */
    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
