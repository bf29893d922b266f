/*
 * Shows styled SuperToast messages: each method builds a fresh toast with a gray background, small
 * white text and the given message, then shows it at once. The methods differ only in position,
 * animation and duration, so callers pick a variant by name, and nothing is kept between calls.
 */
package com.renrerex.captain.custom;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;

import com.github.johnpersano.supertoasts.SuperToast;
import com.renrerex.captain.R;

/**
 * Toast封装
 */

public class SToast {
    /**
     * This differs from the other centered variants only in its LONG duration.
     */
    public static void showCenterLong(Context context, String text) {
        SuperToast superToast = new SuperToast(context);
        superToast.setGravity(Gravity.CENTER, 0, 0);
        superToast.setAnimations(SuperToast.Animations.POPUP);
        superToast.setDuration(SuperToast.Duration.LONG);
        superToast.setBackground(SuperToast.Background.GRAY);
        superToast.setTextSize(SuperToast.TextSize.SMALL);
        superToast.setTextColor(ContextCompat.getColor(context, R.color.white));
        superToast.setText(text);
        superToast.show();
    }

    /**
     * Resolves the message from a string resource id with getText, which keeps any styling in the
     * resource; an unknown id throws Resources.NotFoundException before anything is shown.
     */
    public static void showCenterMedium(Context context, int id) {
        SuperToast superToast = new SuperToast(context);
        superToast.setGravity(Gravity.CENTER, 0, 0);
        superToast.setAnimations(SuperToast.Animations.POPUP);
        superToast.setDuration(SuperToast.Duration.MEDIUM);
        superToast.setBackground(SuperToast.Background.GRAY);
        superToast.setTextSize(SuperToast.TextSize.SMALL);
        superToast.setTextColor(ContextCompat.getColor(context, R.color.white));
        superToast.setText(context.getResources().getText(id));
        superToast.show();
    }

    public static void showCenterMedium(Context context, String text) {
        SuperToast superToast = new SuperToast(context);
        superToast.setGravity(Gravity.CENTER, 0, 0);
        superToast.setAnimations(SuperToast.Animations.POPUP);
        superToast.setDuration(SuperToast.Duration.MEDIUM);
        superToast.setBackground(SuperToast.Background.GRAY);
        superToast.setTextSize(SuperToast.TextSize.SMALL);
        superToast.setTextColor(ContextCompat.getColor(context, R.color.white));
        superToast.setText(text);
        superToast.show();
    }

    public static void showCenterShort(Context context, String text) {
        SuperToast superToast = new SuperToast(context);
        superToast.setGravity(Gravity.CENTER, 0, 0);
        superToast.setAnimations(SuperToast.Animations.POPUP);
        superToast.setDuration(SuperToast.Duration.SHORT);
        superToast.setBackground(SuperToast.Background.GRAY);
        superToast.setTextSize(SuperToast.TextSize.SMALL);
        superToast.setTextColor(ContextCompat.getColor(context, R.color.white));
        superToast.setText(text);
        superToast.show();
    }

    /**
     * The only variant near the bottom edge: it is shifted 30 upward from the bottom and uses a
     * fly-in animation instead of the popup used by the centered variants.
     */
    public static void showBottomShort(Context context, String text) {
        SuperToast superToast = new SuperToast(context);
        superToast.setGravity(Gravity.BOTTOM, 0, 30);
        superToast.setAnimations(SuperToast.Animations.FLYIN);
        superToast.setDuration(SuperToast.Duration.SHORT);
        superToast.setBackground(SuperToast.Background.GRAY);
        superToast.setTextSize(SuperToast.TextSize.SMALL);
        superToast.setTextColor(ContextCompat.getColor(context, R.color.white));
        superToast.setText(text);
        superToast.show();
    }
}
