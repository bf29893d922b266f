/*
 * Contract for a scanner viewfinder that exposes its size and framing rectangle.
 */
package com.renrerex.captain.barscanner.core;

import android.graphics.Rect;

public interface IViewFinder
{

    void setupViewFinder();

    int getHeight();

    int getWidth();

    Rect getFramingRect();
}
