/*
 * Runs a panel that is added to and removed from the activity's content view instead of opening
 * its own window. show adds rootView and plays the enter animation; dismiss plays the exit
 * animation and, once it ends, dismissImmediately removes the view and calls the dismiss listener.
 * The dismissing flag covers the time the exit animation runs: during it isShowing is false and
 * further dismiss calls do nothing. Subclasses inflate their layout into contentContainer and find
 * their views through findViewById.
 */
package com.renrerex.captain.custom.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.renrerex.captain.R;
import com.renrerex.captain.custom.pickerview.listener.OnDismissListener;
import com.renrerex.captain.custom.pickerview.utils.PickerViewAnimateUtil;

/**
 * A panel that slides up from the bottom over the activity's content (added to its
 * android.R.id.content); a tap on the dimmed area around it dismisses it.
 */
public class BasePickerView {
    protected final Context context;
    protected final ViewGroup contentContainer;
    private final ViewGroup decorView;
    private final ViewGroup rootView;
    private OnDismissListener onDismissListener;
    private boolean dismissing;

    public BasePickerView(Context context) {
        this.context = context;
        // The context must be an Activity, or this cast throws ClassCastException.
        decorView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        // attachToRoot is false, so the view is attached only in show and can be added and removed
        // repeatedly.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pickerview_base, decorView, false);
        contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
        // Pins the content to the bottom of the full-size root view.
        contentContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // By default, a tap on the area around the content dismisses the panel.
        setCancelable(true);
    }

    public void show() {
        // Already attached and not leaving, so a second show has nothing to do.
        if (isShowing()) {
            return;
        }
        dismissing = false;
        decorView.addView(rootView);
        int anim = PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true);
        contentContainer.startAnimation(AnimationUtils.loadAnimation(context, anim));
    }

    public boolean isShowing() {
        return rootView.getParent() != null && !dismissing;
    }

    public void dismiss() {
        // Ignored while an exit animation runs or when the panel is not attached, so repeated taps
        // start only one animation.
        if (dismissing || rootView.getParent() == null) {
            return;
        }
        dismissing = true;
        Animation out = AnimationUtils.loadAnimation(context, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Deferred to a later turn of the message loop so the removal happens outside the
                // animation callback.
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissImmediately();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentContainer.startAnimation(out);
    }

    public void dismissImmediately() {
        if (rootView.getParent() != null) {
            // Also usable to close the panel with no animation; resetting dismissing lets show
            // work again.
            decorView.removeView(rootView);
            dismissing = false;
            if (onDismissListener != null) {
                // The listener is called only when the view was actually attached.
                onDismissListener.onDismiss(this);
            }
        }
    }

    public BasePickerView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public BasePickerView setCancelable(boolean isCancelable) {
        // Passing false installs a null listener, which turns off tap-to-dismiss.
        rootView.findViewById(R.id.outmost_container).setOnTouchListener(isCancelable ? new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismiss();
                }
                // Consumes every touch on that area so it does not reach the views underneath.
                return true;
            }
        } : null);
        return this;
    }

    public View findViewById(int id) {
        // Searches only the inflated content, not the whole activity.
        return contentContainer.findViewById(id);
    }
}
