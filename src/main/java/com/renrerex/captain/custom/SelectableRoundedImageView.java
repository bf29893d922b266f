/*
 * ImageView that, once setOval(true) is called, clips its drawing to the oval that fits inside its
 * padding; with the flag off it draws as a normal ImageView.
 */
package com.renrerex.captain.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is clipped to an oval after setOval(true).
 */
public class SelectableRoundedImageView extends ImageView {
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private boolean isOval;

    public SelectableRoundedImageView(Context context) {
        this(context, null);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOval(boolean oval) {
        isOval = oval;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isOval) {
            super.onDraw(canvas);
            return;
        }
        // The oval spans the content box, so a 100x100 view with padding 10 gets an oval from
        // (10,10) to (90,90).
        mRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        mClipPath.reset();
        mClipPath.addOval(mRect, Path.Direction.CW);
        // The canvas is saved before clipping and restored afterwards, so the clip applies only to
        // this image and not to anything drawn later on the same canvas.
        int saveCount = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
