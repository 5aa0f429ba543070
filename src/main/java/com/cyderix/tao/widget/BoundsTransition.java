/*
 * Makes the platform bounds-change transition run each animator it creates for 500 ms with the
 * fast_out_slow_in interpolator. When either captured state is null, or the superclass makes no
 * animator, it returns null, so that view does not animate.
 */
package com.cyderix.tao.widget;

import android.animation.Animator;
import android.transition.ChangeBounds;
import android.transition.TransitionValues;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

/***
 * 边界变化过渡动画，500ms，fast_out_slow_in 插值
 * **/
public class BoundsTransition extends ChangeBounds {
    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        Animator animator =super.createAnimator(sceneRoot,startValues,endValues);
        if (startValues == null || endValues == null || animator == null)
        {
            return null;
        }
        animator.setDuration(500);
        animator.setInterpolator(AnimationUtils.loadInterpolator(sceneRoot.getContext(),
                android.R.interpolator.fast_out_slow_in));
        return animator;
    }
}
