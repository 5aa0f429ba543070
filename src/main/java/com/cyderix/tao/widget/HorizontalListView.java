/*
 * Lays an adapter's item views left to right in one row and scrolls them by moving every child
 * left by offsetX. fillViews makes one child per adapter item, in order, so a child's index is its
 * item position. Drags move the offset directly, and flings run a Scroller that computeScroll
 * follows frame by frame. Both go through scrollToX, which keeps the offset between 0 and
 * maxOffset and lays the children out again. A tap finds the child under its x position and
 * reports it as an item click.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向列表: 适配器的每一项从左到右排列, 左右拖动或快速滑动, 点击回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Pixels the content is scrolled to the left, from 0 to maxOffset.
     */
    private int offsetX;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    /**
     * Any data change or invalidation rebuilds every child from the adapter.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops any running fling when a finger goes down. Returning true lets the
                // detector receive the scroll, fling and tap that follow.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which scrolls the content
                // further left.
                scrollToX(offsetX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A leftward fling has a negative velocity, so it is negated to raise the offset.
                // The fling is bounded to 0..maxOffset.
                scroller.fling(offsetX, 0, (int) -velocityX, 0, 0, maxOffset(), 0, 0);
                // Starts the frame loop in which computeScroll reads the fling's position.
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Only x is tested, since every child fills the row's height. Index i is the
                // adapter position.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detaches from the old adapter, so its changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter always starts scrolled to the far left.
        offsetX = 0;
        fillViews();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * 滚动到让第 position 项靠左显示
     */
    @Override
    public void setSelection(int position) {
        // Example: with item widths 100, 150 and 120, position 2 scrolls to 250, which is then
        // capped at maxOffset. Positions with no child are ignored.
        if (position >= 0 && position < getChildCount()) {
            scrollToX(getChildAt(position).getLeft() + offsetX - getPaddingLeft());
        }
    }

    private void fillViews() {
        // No views are reused: getView always gets null and every item gets a new view each time.
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                // Adding in layout avoids a layout request per child; one request follows the
                // loop.
                addViewInLayout(child, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
            }
        }
        requestLayout();
        invalidate();
    }

    private int contentWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    private int maxOffset() {
        // Example: content 900 px in a 400 px inner width gives 500. Content narrower than the
        // view gives 0. Before the first measure all widths are 0, so this is 0.
        return Math.max(0, contentWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    private void scrollToX(int x) {
        offsetX = Math.max(0, Math.min(maxOffset(), x));
        requestLayout();
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Items that bring no params are as wide as their content and as tall as the row.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int vPadding = getPaddingTop() + getPaddingBottom();
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // Unlimited width lets each item take its natural width, and height follows the row's
            // spec minus padding.
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, vPadding, lp.height));
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // The wanted width is all items side by side, which the parent's spec may reduce.
        setMeasuredDimension(resolveSize(contentWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(maxHeight + vPadding, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Re-clamps the offset because new data or a new size may have shrunk the content.
        offsetX = Math.max(0, Math.min(maxOffset(), offsetX));
        // Children start at the left padding, moved left by the scroll offset.
        int left = getPaddingLeft() - offsetX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public void computeScroll() {
        // While the fling runs, scrollToX invalidates, which brings another computeScroll on the
        // next frame.
        if (scroller.computeScrollOffset()) {
            scrollToX(scroller.getCurrX());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first, and the detector still sees every event, including those a
        // child took, so drags over items still scroll.
        boolean handled = super.dispatchTouchEvent(ev);
        return gestureDetector.onTouchEvent(ev) || handled;
    }
}
