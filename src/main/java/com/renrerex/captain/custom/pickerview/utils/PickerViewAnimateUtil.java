package com.renrerex.captain.custom.pickerview.utils;

import android.view.Gravity;

import com.renrerex.captain.R;

public class PickerViewAnimateUtil {
    /**
     * Returned for any gravity other than BOTTOM; callers must check for it before using the value
     * as an animation resource.
     */
    private static final int INVALID = -1;

    /**
     * Get default slide_in animation depending on the popup window's gravity
     *
     * @param isInAnimation Determine in or out animation by isInAnimation
     * @return Animation resource, or -1 for an unsupported gravity
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
        }

        return INVALID;
    }
}
