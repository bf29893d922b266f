/*
 * Static helpers for property animations on views. One slides a target along the Y axis. The other
 * animates a ViewGroup's layout height from its current measured height to a target height. It
 * sets visibility at the start or end of that animation and reports both moments to a listener
 * supplied by the caller.
 */
package com.renrerex.captain.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AnimatorUtil {


    /**
     * Y轴移动动画
     *
     * @param view
     * @param fromY
     * @param toY
     * @param duration
     */
    public static void TranslationYAnimator(Object view, float fromY, int toY, int duration) {
        // Animates the translationY property by name, so the target object must expose
        // setTranslationY; toY is widened from int to float. The animator is started at once and
        // not returned, so callers cannot cancel it.
        ObjectAnimator.ofFloat(view, "translationY", fromY, toY).setDuration(duration).start();
    }


    /**
     * 变动高度动画
     *
     * @param context
     * @param viewGroup
     * @param endHeight
     * @param duration
     * @param show                   true 时动画开始即显示，false 时动画结束后隐藏
     * @param animationStatusListener
     */
    public static void resizeHeight(final Context context, final ViewGroup viewGroup, int endHeight, int duration,
                             final boolean show, final AnimationStatusListener animationStatusListener) {
        // Starts from the measured height, so a view not yet measured begins at 0; e.g. measured 0
        // with endHeight 300 animates 0, …, 300.
        int startHeightPx = viewGroup.getMeasuredHeight();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startHeightPx, endHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                // Reuses the view's existing LayoutParams, so the view must already have them.
                // Calling setLayoutParams on each frame requests a fresh layout at the new height.
                ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
                layoutParams.height = val;
                viewGroup.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Visibility is set in the start callback so an expanding view is visible from the
                // first frame.
                if (show) {
                    viewGroup.setVisibility(View.VISIBLE);
                }
                // The listener is called on start and on end with no null check, so a non-null
                // listener is required.
                animationStatusListener.onStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // INVISIBLE rather than GONE, so the collapsed view keeps its place in layout at
                // the height the animation ended on.
                if (!show) {
                    viewGroup.setVisibility(View.INVISIBLE);
                }
                animationStatusListener.onEnd();
            }
        });
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    /**
     * Callbacks driven by the animator's onAnimationStart and onAnimationEnd, in that order.
     */
    public interface AnimationStatusListener {
        void onStart();

        void onEnd();
    }
}
