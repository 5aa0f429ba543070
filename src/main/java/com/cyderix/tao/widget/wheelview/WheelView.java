/*
 * Draws a vertical picker: the current item sits on the centre row over an optional highlight
 * drawable, and its neighbours sit above and below in the secondary colour. Touch moves feed
 * scrollItems, which adds to a pixel offset and swaps the current item each time the offset passes
 * half a row, so the offset stays near zero. On release a Scroller runs a fling that ends on a
 * whole row. computeScroll replays it frame by frame through the same scrollItems and starts a
 * short snap when a remainder is left. Every change of current item, whether by touch, animation
 * or setCurrentItem, notifies the registered listeners.
 */
package com.cyderix.tao.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.tao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件: 上下拖动或快速滑动选择一项, 中间一行为当前项, 松手后对齐到整行
 */
public class WheelView extends View {

    /** 文字大小(px), 当前项颜色, 其它项颜色 */
    public int textSize;
    public int textColor = Color.BLACK;
    public int secondaryTextColor = Color.GRAY;

    private WheelAdapter adapter;
    /**
     * Sets the measured height in rows; onDraw paints visibleItems/2+1 rows on each side of the
     * centre, one more than fits, so rows sliding in during a scroll are already drawn.
     */
    private int visibleItems = 5;
    /**
     * Index of the item on the centre row; it stays within 0 to count-1 while there are items and
     * is 0 when there are none.
     */
    private int currentItem;
    private boolean cyclic;
    private String label;
    private final List<OnWheelChangedListener> changedListeners = new ArrayList<OnWheelChangedListener>();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private Drawable centerDrawable;
    /** 各项相对当前位置的下移像素 */
    private int offset;
    /**
     * Scroller position already applied to offset; computeScroll passes only the difference to
     * scrollItems, and each new animation resets it to 0 because startScroll begins at y 0.
     */
    private int lastScrollY;
    /**
     * Y of the previous touch event, so each ACTION_MOVE scrolls by the distance since the last
     * event rather than since ACTION_DOWN.
     */
    private float lastTouchY;
    /**
     * True while a finger is down; computeScroll holds back its snap to the nearest row while this
     * is set, so the snap does not pull against a drag.
     */
    private boolean touching;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        // Default size of 18dp in pixels; rows are twice this tall (getItemHeight).
        textSize = DisplayUtil.dpToPx(context, 18);
        paint.setTextAlign(Paint.Align.CENTER);
        try {
            // If the highlight cannot be loaded, the view still works and onDraw just leaves out
            // the centre band.
            centerDrawable = getResources().getDrawable(R.drawable.wheel_select);
        } catch (Exception e) {
            centerDrawable = null;
        }
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // The count changes the measured height, so a new layout is requested, not only a redraw.
        requestLayout();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        offset = 0;
        // A running fling or snap and any partial offset refer to rows of the old data, so they
        // are dropped.
        scroller.forceFinished(true);
        // 新数据比原来少时, 当前项落到最后一项
        if (currentItem >= getItemsCount()) {
            currentItem = Math.max(0, getItemsCount() - 1);
        }
        // Item widths feed onMeasure, so new data needs a new layout as well as a redraw.
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 越界的值循环时取模, 不循环时忽略; 值改变时通知监听
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // The double modulo also wraps negative values: with 10 items, -1 gives ((-1 % 10) +
            // 10) % 10 = 9, and 23 gives 3.
            index = (index % count + count) % count;
        }
        // Stops any running animation so it cannot move the wheel away from the chosen item; the
        // zero offset centres that item exactly.
        scroller.forceFinished(true);
        offset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changedListeners) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    public String getCurItemText() {
        return adapter != null ? adapter.getItem(currentItem) : null;
    }

    public boolean hasItems() {
        return getItemsCount() > 0;
    }

    public void addChangedListener(OnWheelChangedListener listener) {
        changedListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter != null ? adapter.getItemsCount() : 0;
    }

    /**
     * Rows are twice the text size, and at least 1 so the divisions by the row height in
     * scrollItems and onTouchEvent never divide by zero.
     */
    private int getItemHeight() {
        return Math.max(1, textSize * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measureText depends on the paint's size, and onDraw may not have set it yet.
        paint.setTextSize(textSize);
        // Width starts at four zeros so short items still get a usable width, then grows to the
        // widest item.
        float textWidth = paint.measureText("0000");
        for (int i = 0; i < getItemsCount(); i++) {
            String item = adapter.getItem(i);
            textWidth = Math.max(textWidth, item != null ? paint.measureText(item) : 0);
        }
        int labelWidth = label != null ? (int) paint.measureText(label) : 0;
        // Example: items 100px wide, a label of 40px and textSize 54 give 100 + 80 + 108 = 288
        // plus padding, before resolveSize fits it to the parent's spec.
        int width = (int) textWidth + labelWidth * 2 + textSize * 2 + getPaddingLeft() + getPaddingRight();
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = getItemHeight();
        int centerY = getHeight() / 2;
        int centerX = getWidth() / 2;
        if (centerDrawable != null) {
            // The band covers exactly the centre row across the full width.
            centerDrawable.setBounds(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2);
            centerDrawable.draw(canvas);
        }
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Distance from a row's centre to its baseline: ascent is negative, so -(ascent + descent)
        // / 2 moves the baseline down by half the glyph height and centres the text on y.
        float baseline = -(fm.ascent + fm.descent) / 2;
        // With 5 visible items half is 3, so rows -3 to 3 are drawn; the outer pair lies outside
        // the view until an offset slides one in.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                // In cyclic mode the index wraps, so the last items appear above the first;
                // otherwise rows past either end stay blank.
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight + offset;
            // The colour goes by row slot, not by item, so whichever text sits in slot 0 is drawn
            // as current.
            paint.setColor(i == 0 ? textColor : secondaryTextColor);
            canvas.drawText(text, centerX, y + baseline, paint);
        }
        if (label != null && label.length() > 0) {
            paint.setColor(textColor);
            float textWidth = paint.measureText(String.valueOf(getCurItemText()));
            // With centred alignment the label's left edge lands half a label width past the right
            // end of the current text; it is drawn at the centre row's baseline and does not move
            // with offset.
            canvas.drawText(label, centerX + textWidth / 2 + paint.measureText(label), centerY + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel passes the event on and starts no velocity tracking.
        if (!isEnabled() || !hasItems()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            // One tracker serves a gesture from its first event until ACTION_UP or ACTION_CANCEL
            // recycles it.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // Putting a finger down halts any fling or snap, so the wheel stays where it is
                // caught.
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Scrolls by the distance since the previous event; scrollItems may change the
                // current item as it goes.
                scrollItems((int) (event.getY() - lastTouchY));
                lastTouchY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // Velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                int itemHeight = getItemHeight();
                // 快速滑动约走 0.2 秒的距离, 终点对齐整行
                float total = offset + velocityTracker.getYVelocity() * 0.2f;
                // Example: rows of 108px, offset 20 and velocity -1500 px/s give total 20 - 300 =
                // -280; round(-2.59) = -3, so target is -324, the animation runs -344px and the
                // wheel ends centred three items further on.
                int target = Math.round(total / itemHeight) * itemHeight;
                // Recycled and cleared so the next gesture obtains a fresh tracker.
                velocityTracker.recycle();
                velocityTracker = null;
                // The animation starts at y 0, so the applied position is reset to match.
                lastScrollY = 0;
                scroller.startScroll(0, 0, 0, target - offset, 400);
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // While the animation runs, each frame sends the change in its y since the previous frame
        // through scrollItems, just as a drag does.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollItems(y - lastScrollY);
            lastScrollY = y;
            // Keeps frames coming until the scroller finishes.
            postInvalidate();
        } else if (!touching && offset != 0) {
            // 停在两行之间时回到最近的一行
            lastScrollY = 0;
            // A remainder is left when, for example, a pull past the first item holds up to half a
            // row of offset; this 200ms move returns it to 0.
            scroller.startScroll(0, 0, 0, -offset, 200);
            postInvalidate();
        }
    }

    /**
     * 内容下移 dy 像素; 每移过半行换一次当前项, 不循环时在两端最多拉出半行
     */
    private void scrollItems(int dy) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        offset += dy;
        // Whole rows the offset spans, rounded, so the item changes as the offset crosses half a
        // row: with 108px rows, offset 60 gives 1 step and offset 50 gives 0.
        int steps = Math.round((float) offset / itemHeight);
        // Content moving down (positive offset) brings earlier items to the centre, so steps are
        // subtracted.
        int target = currentItem - steps;
        if (cyclic) {
            target = (target % count + count) % count;
        } else {
            target = Math.max(0, Math.min(count - 1, target));
            // At the ends the target is clamped and steps is set to the rows actually moved, so
            // the excess stays in offset.
            steps = currentItem - target;
        }
        // Removes the rows used up by the item change and keeps the remainder: offset 130 with one
        // step of 108 leaves 22.
        offset -= steps * itemHeight;
        if (!cyclic) {
            // Limits overscroll at either end to half a row; dragging 300px down on item 0 with
            // 108px rows gives steps 3, clamped to 0, and offset is held at 54.
            offset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, offset));
        }
        // Listeners hear one call for the whole jump, for example 3 to 6, not one call per row.
        if (target != currentItem) {
            int old = currentItem;
            currentItem = target;
            for (OnWheelChangedListener listener : changedListeners) {
                listener.onChanged(this, old, target);
            }
        }
    }
}
