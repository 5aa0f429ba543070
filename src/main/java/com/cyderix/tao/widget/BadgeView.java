/*
 * Badge text drawn on a red rounded background and placed over a corner of another view. The
 * constructor takes the target's place in its parent, puts a new FrameLayout there holding first
 * the target and then the badge, and hides the badge until show is called. Position and margins
 * are stored in fields and applied through applyPosition, which only acts once the badge sits in a
 * FrameLayout.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyderix.commonlib.util.DisplayUtil;

/**
 * 角标: 把目标View包进一个FrameLayout, 在它的一角叠一个圆角文字标记
 */
public class BadgeView extends TextView {

    private final GradientDrawable background = new GradientDrawable();
    /**
     * 2 is the top right corner.
     */
    private int position = 2;
    private int horizontalMargin;
    private int verticalMargin;

    public BadgeView(Context context, View target) {
        super(context);
        int padding = DisplayUtil.dpToPx(context, 5);
        background.setCornerRadius(DisplayUtil.dpToPx(context, 8));
        background.setColor(Color.RED);
        setBackgroundDrawable(background);
        setGravity(Gravity.CENTER);
        setPadding(padding, 0, padding, 0);
        setVisibility(View.GONE);
        // When the target has no parent ViewGroup, no container is made and the badge is not
        // attached to anything.
        if (target != null && target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            // The target must be removed before it can be added to the container.
            parent.removeView(target);
            FrameLayout container = new FrameLayout(context);
            // The container takes the target's old index and layout params, so the parent lays it
            // out exactly where the target was.
            parent.addView(container, index, lp);
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // This is where the badge first gets FrameLayout params, so position 2 and zero
            // margins take effect now.
            applyPosition();
        }
    }

    /**
     * 1 左上, 2 右上, 3 左下, 4 右下, 5 居中
     */
    public void setBadgePosition(int position) {
        this.position = position;
        applyPosition();
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        this.horizontalMargin = horizontal;
        this.verticalMargin = vertical;
        applyPosition();
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
        // The drawable's color changes in place, so the view is redrawn to show it.
        invalidate();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void applyPosition() {
        // On a badge that is not in a FrameLayout, the setters only store their values.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        switch (position) {
            case 1:
                lp.gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case 3:
                lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case 4:
                lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            case 5:
                lp.gravity = Gravity.CENTER;
                break;
            // Covers 2 and any value outside 1 to 5.
            default:
                lp.gravity = Gravity.TOP | Gravity.RIGHT;
                break;
        }
        // The same margins go on opposite sides, so the offset from the edge works whichever
        // corner is chosen.
        lp.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        setLayoutParams(lp);
    }
}
