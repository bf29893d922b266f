/*
 * Subclass that adds no behaviour; its three constructors pass straight to the parent's, so the
 * view can be used under this package's name.
 */
package com.renrerex.batman.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The search box with a clear icon (see com.renrerex.captain.view.ClearEditText).
 */
public class ClearEditText extends com.renrerex.captain.view.ClearEditText {
    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
