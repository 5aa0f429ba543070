/*
 * Lays out children in rows (HORIZONTAL) or columns (VERTICAL), wrapping to a new line when the
 * next child would pass the available main-axis size or when its params force a break. onMeasure
 * does all the work. It measures each visible child, works out its position on the main and cross
 * axes, stores that position in the child's GridLayoutParams, and sums the lines into this view's
 * measured size. onLayout only places children at the stored positions, so it depends on a prior
 * measure pass. Spacing set on a child's params overrides the container defaults, and a debug flag
 * draws the gaps over the children.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cyderix.tao.R;

/**
 * 表格布局容器
 *
 */
public class FixGridLayout extends ViewGroup {
    /** 横向排列 */
    public static final int HORIZONTAL = 0;
    /** 纵向排列 */
    public static final int VERTICAL = 1;

    /**
     * Default gaps in px after each child on each axis, used when a child's params leave hSpacing
     * or vSpacing unset.
     */
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    /**
     * Read as an integer from the attributes. Every branch tests for HORIZONTAL, so any value
     * other than 0 takes the vertical path.
     */
    private int orientation = HORIZONTAL;
    private boolean debugDraw = false;

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Wraps foreign params, such as plain LayoutParams passed to addView, so the
        // GridLayoutParams casts in measure and layout hold. Only width and height are kept, and
        // spacing stays unset.
        return createLayoutParams(p);
    }

    public FixGridLayout(Context context) {
        super(context);
        readAttrs(context, null);
    }

    public FixGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttrs(context, attrs);
    }

    public FixGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttrs(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Available sizes exclude padding. In vertical mode widthSize is then replaced by the
        // height, so it always means main-axis space.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // widthSize / heightMode now describe the main (line) axis
        if (orientation == HORIZONTAL) {
            heightMode = widthMode;
        } else {
            widthSize = heightSize;
        }
        // lineSize is the current line's cross size including the cross gap, and lineCross is the
        // same without the gap, so the last line adds no trailing gap to the total.
        // lengthWithSpacing is the main-axis offset where the next child would start.
        int lineSize = 0;
        int lineCross = 0;
        int lengthWithSpacing = 0;
        int crossTotal = 0;
        int maxLength = 0;
        int count = getChildCount();
        int maxCross = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // GONE children take no space and get no new position.
            if (child.getVisibility() == GONE) continue;
            GridLayoutParams lp = (GridLayoutParams) child.getLayoutParams();
            // Each child is measured against the parent's full spec minus padding, not against the
            // room left on the current line.
            child.measure(
                    getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));

            int spaceWidth = childWidthSpace(lp);
            int spaceHeight = childHeightSpace(lp);

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            int viewWidth;
            int viewCross;
            if (orientation == HORIZONTAL) {
                viewWidth = childWidth;
                viewCross = childHeight;
            } else {
                // In vertical mode the roles swap: the main-axis gap comes from the vertical
                // spacing and the cross gap from the horizontal spacing.
                spaceWidth = childHeightSpace(lp);
                spaceHeight = childWidthSpace(lp);
                viewWidth = childHeight;
                viewCross = childWidth;
            }
            // realLength is where this child would end on the current line. The gap is added only
            // after it, so a trailing gap never causes a wrap.
            int realLength = lengthWithSpacing + viewWidth;
            lengthWithSpacing = realLength + spaceWidth;
            // No wrap happens when the main axis is UNSPECIFIED. Example, horizontal with 100px
            // available, 40px children and 10px gaps: child 1 ends at 40, child 2 at 90, and child
            // 3 would end at 140 > 100, so it starts a new line ending at 40.
            boolean newLine = lp.forceNewLine || ((heightMode != MeasureSpec.UNSPECIFIED) && realLength > widthSize);
            if (newLine) {
                // The finished line's full cross size, gap included, moves the cross offset. The
                // new line starts with this child alone. A forced break on the very first child
                // adds 0, because lineSize is still 0.
                crossTotal += lineSize;
                realLength = viewWidth;
                lengthWithSpacing = viewWidth + spaceWidth;
                lineSize = viewCross + spaceHeight;
                lineCross = viewCross;
            }

            lineSize = Math.max(lineSize, viewCross + spaceHeight);
            lineCross = Math.max(lineCross, viewCross);

            int left;
            int top;
            if (orientation == HORIZONTAL) {
                // The child's start on the main axis is its end minus its own length; in the
                // example above, child 2 starts at padding + 50.
                left = getPaddingLeft() + realLength - viewWidth;
                top = getPaddingTop() + crossTotal;
            } else {
                left = getPaddingLeft() + crossTotal;
                top = getPaddingTop() + realLength - viewWidth;
            }
            // These values already include padding, and onLayout uses them directly.
            lp.setPosition(left, top);
            // maxLength is the longest line end seen, without the trailing gap.
            maxLength = Math.max(maxLength, realLength);
            // Overwritten for each child. crossTotal only grows, and lineCross only grows within a
            // line, so the last visible child leaves the total cross extent here.
            maxCross = crossTotal + lineCross;
        }

        int totalLength;
        int totalCross;

        if (orientation == HORIZONTAL) {
            totalLength = getPaddingLeft() + getPaddingRight() + maxLength;
            totalCross = maxCross + (getPaddingBottom() + getPaddingTop());
        } else {
            totalLength = getPaddingBottom() + getPaddingTop() + maxLength;
            totalCross = maxCross + (getPaddingLeft() + getPaddingRight());
        }
        // The main axis maps back to width or height by orientation. resolveSize keeps the content
        // size unless an EXACTLY spec forces it or an AT_MOST spec caps it.
        if (orientation == HORIZONTAL) {
            setMeasuredDimension(resolveSize(totalLength, widthMeasureSpec),
                    resolveSize(totalCross, heightMeasureSpec));
        } else {
            setMeasuredDimension(resolveSize(totalCross, widthMeasureSpec),
                    resolveSize(totalLength, heightMeasureSpec));
        }
    }

    /**
     * Default horizontal gap in px; children with their own hSpacing keep it.
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        requestLayout();
    }

    private int childHeightSpace(GridLayoutParams lp) {
        // A per-child value wins even when it is 0; only UNSET (-1) falls back to the container
        // default.
        return lp.hasVSpacing() ? lp.vSpacing : verticalSpacing;
    }

    private int childWidthSpace(GridLayoutParams lp) {
        return lp.hasHSpacing() ? lp.hSpacing : horizontalSpacing;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            GridLayoutParams lp = (GridLayoutParams) child.getLayoutParams();
            // The stored x and y already include padding, so the l, t, r and b arguments are not
            // needed.
            child.layout(lp.x, lp.y, lp.x + child.getMeasuredWidth(), lp.y + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Debug marks are drawn right after each child so they lie on top of it.
        boolean more = super.drawChild(canvas, child, drawingTime);
        drawDebug(canvas, child);
        return more;
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Returning false for other params makes addView convert them through
        // generateLayoutParams(LayoutParams).
        return p instanceof GridLayoutParams;
    }

    protected GridLayoutParams createDefaultLayoutParams() {
        return new GridLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public GridLayoutParams createLayoutParams(AttributeSet attrs) {
        return new GridLayoutParams(getContext(), attrs);
    }

    protected GridLayoutParams createLayoutParams(LayoutParams p) {
        return new GridLayoutParams(p);
    }

    private void readAttrs(Context context, AttributeSet attrs) {
        // With null attrs no XML values are found, so the fallback values below apply.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FixGridLayoutStyle);
        try {
            horizontalSpacing = a.getDimensionPixelSize(0, 0);
            verticalSpacing = a.getDimensionPixelSize(1, 0);
            orientation = a.getInteger(2, HORIZONTAL);
            debugDraw = a.getBoolean(3, false);
        } finally {
            a.recycle();
        }
    }

    private void drawDebug(Canvas canvas, View child) {
        // The paints are created on every call, once per child per frame, but only while
        // debugging.
        if (debugDraw) {
            Paint horizontalSpacePaint = createPaint(0xffffff00);
            Paint verticalSpacePaint = createPaint(0xff00ff00);
            Paint newLinePaint = createPaint(0xffff0000);

            GridLayoutParams lp = (GridLayoutParams) child.getLayoutParams();
            // Each mark is an arrow from the child's right or bottom edge across the gap, with a
            // 4px head. One paint marks a gap set on the child and another marks the default gap.
            // These checks use > 0, not hasHSpacing or hasVSpacing.
            if (lp.hSpacing > 0) {
                float left = child.getRight();
                float top = child.getTop();
                float middle = top + child.getHeight() / 2f;
                canvas.drawLine(left, middle, left + lp.hSpacing, middle, horizontalSpacePaint);
                canvas.drawLine(left + lp.hSpacing - 4, middle - 4, left + lp.hSpacing, middle, horizontalSpacePaint);
                canvas.drawLine(left + lp.hSpacing - 4, middle + 4, left + lp.hSpacing, middle, horizontalSpacePaint);
            } else if (horizontalSpacing > 0) {
                float left = child.getRight();
                float middle = child.getTop() + child.getHeight() / 2f;
                canvas.drawLine(left, middle, left + horizontalSpacing, middle, verticalSpacePaint);
                canvas.drawLine(left + horizontalSpacing - 4, middle - 4, left + horizontalSpacing, middle, verticalSpacePaint);
                canvas.drawLine(left + horizontalSpacing - 4, middle + 4, left + horizontalSpacing, middle, verticalSpacePaint);
            }

            if (lp.vSpacing > 0) {
                float middle = child.getLeft() + child.getWidth() / 2f;
                float top = child.getBottom();
                canvas.drawLine(middle, top, middle, top + lp.vSpacing, horizontalSpacePaint);
                canvas.drawLine(middle - 4, top + lp.vSpacing - 4, middle, top + lp.vSpacing, horizontalSpacePaint);
                canvas.drawLine(middle + 4, top + lp.vSpacing - 4, middle, top + lp.vSpacing, horizontalSpacePaint);
            } else if (verticalSpacing > 0) {
                float middle = child.getLeft() + child.getWidth() / 2f;
                float top = child.getBottom();
                canvas.drawLine(middle, top, middle, top + verticalSpacing, verticalSpacePaint);
                canvas.drawLine(middle - 4, top + verticalSpacing - 4, middle, top + verticalSpacing, verticalSpacePaint);
                canvas.drawLine(middle + 4, top + verticalSpacing - 4, middle, top + verticalSpacing, verticalSpacePaint);
            }
            // A short tick at the child's leading edge marks a forced line break.
            if (lp.forceNewLine) {
                if (orientation == HORIZONTAL) {
                    float middle = child.getLeft();
                    float top = child.getTop() + child.getHeight() / 2f;
                    canvas.drawLine(middle, top - 6, middle, top + 6, newLinePaint);
                } else {
                    float middle = child.getLeft() + child.getWidth() / 2f;
                    float top = child.getTop();
                    canvas.drawLine(middle - 6, top, middle + 6, top, newLinePaint);
                }
            }
        }
    }

    private Paint createPaint(int color) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(color);
        p.setStrokeWidth(2);
        return p;
    }

    public static class GridLayoutParams extends LayoutParams {
        /**
         * Marker for spacing not given in XML; getDimensionPixelSize returns it as the default.
         */
        private static int UNSET = -1;
        /**
         * Child origin on the parent, padding included, written by onMeasure on each pass.
         */
        private int x;
        private int y;
        private int hSpacing = UNSET;
        private int vSpacing = UNSET;
        private boolean forceNewLine = false;

        public GridLayoutParams(int width, int height) {
            super(width, height);
        }

        public GridLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            readAttrs(c, attrs);
        }

        public GridLayoutParams(LayoutParams source) {
            super(source);
        }

        public boolean hasHSpacing() {
            return hSpacing != UNSET;
        }

        public boolean hasVSpacing() {
            return vSpacing != UNSET;
        }

        public void setPosition(int x, int y) {
            this.x = x;
            this.y = y;
        }

        private void readAttrs(Context context, AttributeSet attrs) {
            // Index 0 is the forced line break, 1 the horizontal gap and 2 the vertical gap.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FixGridLayout_LayoutParams);
            try {
                hSpacing = a.getDimensionPixelSize(1, UNSET);
                vSpacing = a.getDimensionPixelSize(2, UNSET);
                forceNewLine = a.getBoolean(0, false);
            } finally {
                a.recycle();
            }
        }
    }
}
