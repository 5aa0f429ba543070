/*
 * Snaps a RecyclerView page by page. When scrolling settles, the child nearest the middle is
 * scrolled to the exact center. A drag that ends on its starting page but moved past triggerOffset
 * of a page goes on to the neighbour. Flings are replaced by a page jump sized with flingFactor,
 * and the adapter is always wrapped in LoopWrapperAdapter.
 */
package com.cyderix.tao.widget.loopviewpager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.cyderix.tao.adapter.LoopWrapperAdapter;

/**
 * 按页滚动的 RecyclerView: 每项占满一页, 停下时把最近的一项对齐到中间;
 * 拖动超过一页的 triggerOffset 时翻到相邻页, 快速滑动按 flingFactor 翻页
 */
public class LoopRecyclerView extends RecyclerView {

    private float triggerOffset = 0.25f;
    private float flingFactor = 0.15f;
    /**
     * Adapter position centered when the drag began; NO_POSITION when no drag is pending.
     */
    private int dragStartPosition = NO_POSITION;

    public LoopRecyclerView(Context context) {
        super(context);
    }

    public LoopRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTriggerOffset(float triggerOffset) {
        this.triggerOffset = triggerOffset;
    }

    public void setFlingFactor(float flingFactor) {
        this.flingFactor = flingFactor;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : wrapAdapter(adapter));
    }

    protected Adapter wrapAdapter(Adapter adapter) {
        // An adapter that is already a LoopWrapperAdapter is not wrapped twice.
        return adapter instanceof LoopWrapperAdapter ? adapter : new LoopWrapperAdapter(this, adapter);
    }

    private boolean isHorizontal() {
        // With no layout manager the view is treated as vertical.
        return getLayoutManager() != null && getLayoutManager().canScrollHorizontally();
    }

    private int pageSize(View child) {
        return isHorizontal() ? child.getWidth() : child.getHeight();
    }

    /**
     * 子项中心到本控件(除去padding)中心的距离, 在中心右/下方为正
     */
    private int centerOffset(View child) {
        if (isHorizontal()) {
            // Example: width 1080 with no padding puts the center at 540; a child spanning 200 to
            // 1280 has center 740, giving offset 200.
            int center = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
            return (child.getLeft() + child.getRight()) / 2 - center;
        }
        int center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        return (child.getTop() + child.getBottom()) / 2 - center;
    }

    private View centerChild() {
        View nearest = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (nearest == null || Math.abs(centerOffset(child)) < Math.abs(centerOffset(nearest))) {
                nearest = child;
            }
        }
        return nearest;
    }

    /**
     * 从 child 翻 pages 页(不超出首尾)并对齐到中间
     */
    private void scrollToPage(View child, int pages) {
        int position = getChildAdapterPosition(child);
        if (position == NO_POSITION || getAdapter() == null) {
            return;
        }
        // The target is clamped to the first and last item.
        int target = Math.max(0, Math.min(getAdapter().getItemCount() - 1, position + pages));
        // Example: offset 200, one page forward, page 1080 px: scrolling 200 centers the current
        // child and 1080 more brings the next one, 1280 in all.
        int distance = centerOffset(child) + (target - position) * pageSize(child);
        // A centered child gives distance 0, so the idle state that follows this scroll does not
        // start another one.
        if (distance != 0) {
            smoothScrollBy(isHorizontal() ? distance : 0, isHorizontal() ? 0 : distance);
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        int velocity = isHorizontal() ? velocityX : velocityY;
        View child = centerChild();
        if (child == null || Math.abs(velocity) < getMinFlingVelocity() || pageSize(child) == 0) {
            return false;
        }
        // Example: velocity 8000 with factor 0.15 over a 1080 px page gives 1200 / 1080 = 1 page;
        // weaker flings still move one page in their direction.
        int pages = (int) (velocity * flingFactor / pageSize(child));
        if (pages == 0) {
            pages = velocity > 0 ? 1 : -1;
        }
        // Cleared so the idle state after this scroll only re-centers instead of applying the drag
        // rule.
        dragStartPosition = NO_POSITION;
        scrollToPage(child, pages);
        // Returning true keeps RecyclerView's own fling from running.
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        View child = centerChild();
        if (child == null) {
            return;
        }
        if (state == SCROLL_STATE_DRAGGING) {
            dragStartPosition = getChildAdapterPosition(child);
        } else if (state == SCROLL_STATE_IDLE) {
            int offset = centerOffset(child);
            int pages = 0;
            // 仍停在拖动开始的那一页且拖过了 triggerOffset: 翻到拖动方向的相邻页
            if (getChildAdapterPosition(child) == dragStartPosition && Math.abs(offset) > pageSize(child) * triggerOffset) {
                // A negative offset means the child was dragged left or up, so the next page
                // follows. Example: page 1080 and triggerOffset 0.25 give a 270 px threshold, so
                // -300 moves forward.
                pages = offset < 0 ? 1 : -1;
            }
            dragStartPosition = NO_POSITION;
            scrollToPage(child, pages);
        }
    }
}
