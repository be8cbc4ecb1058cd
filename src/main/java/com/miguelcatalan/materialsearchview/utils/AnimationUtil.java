/*
 * Static helpers that show a view with an animation and relay its progress through the
 * AnimationListener interface. revealIn plays a circular reveal and passes every start, end and
 * cancel on to the listener. fadeInView fades the view from transparent to opaque and, when given
 * a listener, uses its return values to decide the drawing-cache handling. Both helpers make the
 * view visible before animating it.
 */
package com.miguelcatalan.materialsearchview.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewAnimationUtils;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

public class AnimationUtil {

    /**
     * Neither helper reads this value: revealIn keeps the animator's default duration and
     * fadeInView takes its own duration as an argument.
     */
    public static int mediumDuration = 400;

    // circular reveal starting 24dp from the right edge, vertically centred
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void revealIn(View front, final AnimationListener listener) {
        // The reveal is centred 24dp in from the right edge at half the height. It grows from 0 to
        // the larger of width and height.
        int dpAsPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, front.getResources().getDisplayMetrics());
        // The view must already be laid out, since getWidth and getHeight are 0 before layout and
        // would give an end radius of 0. Example: a 1080 x 168 view at 3x density turns 24dp into
        // 72px, so the reveal centres at (1008, 84) and grows to radius 1080.
        Animator animator = ViewAnimationUtils.createCircularReveal(front, front.getWidth() - dpAsPixels, front.getHeight() / 2, 0, Math.max(front.getWidth(), front.getHeight()));
        // The view must be visible before the animator starts, or nothing is drawn.
        front.setVisibility(View.VISIBLE);
        // The listener must be non-null here, unlike in fadeInView. Its boolean results are
        // ignored, and it receives the revealed view rather than the animator.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel(front);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd(front);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart(front);
            }
        });
        animator.start();
    }

    // fade in to full opacity over the given duration
    public static void fadeInView(View front, int duration, final AnimationListener listener) {
        front.setVisibility(View.VISIBLE);
        // Alpha begins at 0 and is then animated to 1 over duration.
        front.setAlpha(0f);
        ViewPropertyAnimatorListener animatorListener = null;
        // A null listener is allowed here: setListener then receives null and the fade runs
        // without callbacks.
        if (listener != null) {
            animatorListener = new ViewPropertyAnimatorListener() {
                // Cancellation is not passed on to the listener.
                @Override
                public void onAnimationCancel(View view) {
                }

                @Override
                public void onAnimationEnd(View view) {
                    // Drawing cache is turned off here only when the listener's onAnimationEnd
                    // returns false.
                    if (!listener.onAnimationEnd(view)) {
                        view.setDrawingCacheEnabled(false);
                    }
                }

                @Override
                public void onAnimationStart(View view) {
                    // Drawing cache is turned on here only when the listener's onAnimationStart
                    // returns false.
                    if (!listener.onAnimationStart(view))
                        view.setDrawingCacheEnabled(true);
                }
            };
        }
        // ViewCompat.animate returns the view's property animator; the alpha target, the duration
        // and the listener are then set on it in turn.
        ViewPropertyAnimatorCompat builder = ViewCompat.animate(front);
        builder.alpha(1f);
        builder.setDuration(duration);
        builder.setListener(animatorListener);
    }

    // animation callbacks
    public interface AnimationListener {
        boolean onAnimationCancel(View view);

        boolean onAnimationEnd(View view);

        boolean onAnimationStart(View view);
    }
}
