package com.renrerex.captain.view.photodraweeview;

import android.view.View;

/**
 * x and y are the tap position as fractions (0-1) of the shown photo's width and height.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
