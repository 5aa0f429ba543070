/*
 * Popup that, when shown as a drop-down, grows its content view's height to the height given at
 * construction and then fixes that size in the content's layout params. The animation drives a
 * "height" property on the content view. Its end listener rewrites the layout params with the
 * popup's current width, keeping the params class the existing ones used.
 */
package com.cyderix.tao.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 可扩展的PopupWindow
 */
public class ExpandablePopup extends AnchoredPopup {

    /**
     * Height passed to the constructor, used as the end value of the drop-down animation.
     */
    private int targetHeight;

    public ExpandablePopup(View view, int width, int height, boolean focusable) {
        super(view, width, height, focusable);
        targetHeight = height;
    }

    private void animateHeight(View mask, int anchorHeight) {
        // Given a single value, the animator reads the start from the view's current height and
        // animates to anchorHeight over 300 ms.
        ObjectAnimator heightAnim = ObjectAnimator.ofInt(mask, "height", anchorHeight);
        heightAnim.setDuration(300);
        heightAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                updateContentSize(getWidth(), anchorHeight);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        heightAnim.start();

    }

    /**
     * 更新内容大小
     */
    private void updateContentSize(int width, int height) {
        // Builds new params of the same layout class as the existing ones so the parent still
        // accepts them; params of any other class are left untouched, and missing params become
        // plain ViewGroup params.
        ViewGroup.LayoutParams params = getContentView().getLayoutParams();
        if (params != null) {
            if (params instanceof LinearLayout.LayoutParams)
                getContentView().setLayoutParams(new LinearLayout.LayoutParams(width, height));
            else if (params instanceof RelativeLayout.LayoutParams)
                getContentView().setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            else if (params instanceof FrameLayout.LayoutParams)
                getContentView().setLayoutParams(new FrameLayout.LayoutParams(width, height));
        } else
            getContentView().setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    @Override
    public void showDropDown(View anchor) {
        super.showDropDown(anchor);
        // Runs after showing, so the height animation plays on the popup content while the popup is
        // visible. It uses the height given at construction.
        animateHeight(getContentView(), targetHeight);
    }

    @Override
    public void dismissIfShowing() {
        super.dismissIfShowing();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }
}
