/*
 * Full-screen entrance popup over an activity, showing today's date, a group of buttons, an album
 * link, a close icon and an optional blurred background. The constructor only stores the activity,
 * so measureScreen must run next: it sizes the popup to the display, inflates the layout and looks
 * up every view that the setters and show methods touch. Showing slides the button group's
 * children up in a staggered overshoot and rotates the close icon. Dismissing reverses the slide
 * and rotation, and the popup closes from their end callbacks. The album link opens the album list
 * and closes at once.
 */
package com.cyderix.tao.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.publish.album.CarAlbumListActivity;
import com.cyderix.tao.util.DateUtils;
import com.cyderix.tao.util.ViewUtils;

public class PublishCarEntrancePopup extends PopupWindow implements View.OnClickListener {

    private Activity activity;
    private View contentView;
    private RelativeLayout buttonLayout;
    private BlurringView blurView;
    private TextView publishButton;
    private TextView albumText;
    private ImageView closeButton;
    /**
     * Top of the window's visible frame, used as the y offset when showing at the bottom.
     */
    private int statusBarTop;
    private TextView dateText;
    private TextView weekText;
    private TextView monthText;
    private int screenHeight;
    private int screenWidth;

    public PublishCarEntrancePopup(Activity activity) {
        this.activity = activity;
    }

    /**
     * Created with the constructing thread's looper; it runs the delayed per-child animation
     * starts.
     */
    private Handler handler = new Handler();

    /**
     * Valid only after measureScreen; it replaces the listener set in bindViews, so album clicks
     * no longer reach onClick.
     */
    public void setAlbumClickListener(View.OnClickListener clickListener) {
        this.albumText.setOnClickListener(clickListener);
    }

    public void setPublishClickListener(View.OnClickListener clickListener) {
        this.publishButton.setOnClickListener(clickListener);
    }

    public void measureScreen() {

        Rect rect   =   new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        statusBarTop=   rect.top;

        DisplayMetrics metrics  =   new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;


        screenWidth =   width;
        screenHeight=   height;

        setFocusable(true);
        setWidth(width);
        setHeight(height);

        // Views are inflated only here, after the popup size is set, and the date texts reflect
        // the moment this runs.
        bindViews();
        bindDates();
    }

    private void bindViews() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.activity_publish_car_entrance, null);
        setContentView(contentView);
        this.buttonLayout = (RelativeLayout) ViewUtils.findView(contentView, R.id.rel_publish_car_entrance_btn_layout);
        this.dateText = (TextView) ViewUtils.findView(contentView, R.id.tv_publish_car_date);
        this.weekText = (TextView) ViewUtils.findView(contentView, R.id.tv_publish_car_week);
        this.monthText = (TextView) ViewUtils.findView(contentView, R.id.tv_publish_car_month);
        this.closeButton = (ImageView) ViewUtils.findView(contentView, R.id.iv_publish_car_entrance_close);
        this.blurView = (BlurringView) ViewUtils.findView(contentView, R.id.blurring_view);
        this.publishButton = (TextView) ViewUtils.findView(contentView, R.id.tv_publish_car_btn);
        this.albumText = (TextView) ViewUtils.findView(contentView, R.id.tv_car_album);
        this.albumText.setOnClickListener(this);
        ((ImageView) ViewUtils.findView(contentView, R.id.iv_publish_car_entrance_close)).setOnClickListener(this);
    }

    private void bindDates() {
        dateText.setText(DateUtils.getNowDayOfMonth());
        weekText.setText(DateUtils.getNowWeekday());
        monthText.setText(DateUtils.getNowMonthYear());
    }

    public void showWithAnimation(final View anchor) {
        // Children are hidden and their delayed slides scheduled before the popup appears, so they
        // start hidden rather than in their resting place.
        animateChildrenIn(this.buttonLayout);
        setOutsideTouchable(true);
        setFocusable(true);
        showAtLocation(anchor, Gravity.BOTTOM, 0, statusBarTop);

    }

    public void dismissWithAnimation() {
        // Does not dismiss directly; the popup closes from the end callbacks of the slide and
        // rotation animations.
        animateChildrenOut(this.buttonLayout);
    }

    /**
     * Child i waits 30*i ms, so with four children the slides start at 0, 30, 60 and 90 ms, each
     * rising from 600 px below its place to 0 over 300 ms and overshooting slightly past it.
     */
    private void animateChildrenIn(ViewGroup parent) {
        rotateIn(closeButton);
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            child.setVisibility(View.INVISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    child.setVisibility(View.VISIBLE);
                    ValueAnimator anim = ObjectAnimator.ofFloat(child,"translationY",600,0);
                    anim.setDuration(300);
                    OvershootEvaluator evaluator = new OvershootEvaluator();
                    evaluator.setDistance(150);
                    anim.setEvaluator(evaluator);
                    anim.start();
                }
            }, 30 * i);
        }
    }

    /**
     * Delays run in reverse: the last child starts at 0 ms and the first at 30*(n-1) ms. Each
     * slide drops 600 px over 200 ms. Each child's end callback, and the close icon's rotation
     * end, calls dismiss, so whichever finishes first closes the popup.
     */
    private void animateChildrenOut(ViewGroup parent) {
        rotateOut(closeButton);
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    child.setVisibility(View.VISIBLE);
                    ValueAnimator anim = ObjectAnimator.ofFloat(child,"translationY",0,600);
                    anim.setDuration(200);
                    OvershootEvaluator evaluator = new OvershootEvaluator();
                    evaluator.setDistance(100);
                    anim.setEvaluator(evaluator);
                    anim.start();
                    anim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            child.setVisibility(View.INVISIBLE);
                            dismiss();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }
                    });
                }
            }, 30 * (parent.getChildCount() - i - 1));
        }
    }

    /**
     * Loads the forward rotation resource with linear timing and attaches it to the view, which
     * plays it on its next draw.
     */
    private void rotateIn(View view) {
        Animation rotateIn = AnimationUtils.loadAnimation(activity, R.anim.forword_rotation_anim);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateIn.setInterpolator(interpolator);
        view.setAnimation(rotateIn);
        rotateIn.start();
    }

    private void rotateOut(View view) {
        Animation rotateOut = AnimationUtils.loadAnimation(activity, R.anim.backword_rotation_anim);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateOut.setInterpolator(interpolator);
        view.setAnimation(rotateOut);
        rotateOut.start();
        rotateOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the album link and the close icon are routed here by bindViews.
        switch (view.getId()) {
            case R.id.tv_car_album:
                CarAlbumListActivity.start(activity);
                dismiss();
                break;
            case R.id.iv_publish_car_entrance_close:
                if (isShowing()) {
                    dismissWithAnimation();
                }
                break;
        }
    }

    /**
     * A null view hides the blur layer; the value is passed on to the blur view either way.
     */
    public void setBlurredBackground(View bg) {
        if (bg != null) {
            this.blurView.setVisibility(View.VISIBLE);
        } else {
            this.blurView.setVisibility(View.GONE);
        }
        this.blurView.setBlurredView(bg);
    }


    /**
     * Back-ease-out evaluator that carries the value past its target before it settles. Because
     * interpolate sets t to time*distance and easeOutBack divides by the same distance, distance
     * cancels out and only needs to be non-zero; at the default 0 the division gives NaN.
     */
    private class OvershootEvaluator implements TypeEvaluator {

        /**
         * Standard back-easing constant, giving an overshoot of about 10% of the travel.
         */
        final float tension = 1.70158f;
        float distance = 0;

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return interpolate(fraction, (Float) startValue, (Float) endValue);
        }

        public void setDistance(float distance) {
            this.distance = distance;
        }

        public Float interpolate(float time,Float start,Float end) {
            return easeOutBack(time * distance, start, end - start, distance);
        }

        public Float easeOutBack(float t, float b, float c, float d) {
            float s = tension;

            t = t / d - 1;
            // With u = time-1 this returns b + c*(u*u*((s+1)*u+s)+1), so time 0 gives b and time 1
            // gives b+c. For the slide-in, b=600, c=-600 and time 0.5 give u=-0.5, a factor of
            // about 1.088 and a value near -53 px, just past the resting place.
            return c * (t * t * ((s + 1) * t + s) + 1) + b;
        }

    }
}
