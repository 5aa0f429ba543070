/*
 * Extends PopupWindow with show helpers that do nothing when handed a null view: at the bottom of
 * a parent, as a drop-down under an anchor, or at the bottom of an activity's root view while the
 * activity is not finishing. dismissIfShowing closes only an open popup, and getRootHeight climbs
 * the view parents to report the topmost view's height, or the display height when the anchor has
 * no parent.
 */
package com.cyderix.tao.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 可以基于父节点定位弹出的PopupWindow
 */
public class AnchoredPopup extends PopupWindow {

    public AnchoredPopup(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public void showAtBottom(View parent) {
        if (parent != null)
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }


    public void showDropDown(View anchor) {
        if (anchor != null)
            showAsDropDown(anchor);
    }

    /**
     * 获取根节点高度
     */
    private int getRootHeight(View anchor) {
        int windowHeight = 0;
        if (anchor.getParent() != null) {
            View rootView = (View) anchor.getParent();
            // Stops at the first parent that is not a View, so rootView ends as the highest View
            // in the tree.
            while (rootView.getParent() != null && (rootView.getParent() instanceof View)) {
                rootView = (View) rootView.getParent();
            }
            windowHeight = rootView.getHeight();
        } else {
            windowHeight = anchor.getResources().getDisplayMetrics().heightPixels;
        }
        return windowHeight;
    }

    public void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void showAtActivityBottom(Activity hostActivity) {
        if (!hostActivity.isFinishing()) {
            View rootView = hostActivity.findViewById(android.R.id.content).getRootView();
            showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    public boolean isPopupShowing() {
        return isShowing();
    }

}
