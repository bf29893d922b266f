/*
 * Displays one photo through a Fresco drawee that can be zoomed between 1x and 3x by pinch or
 * double tap and dragged while zoomed, with single taps reported as fractions of the photo. One
 * Matrix holds zoom and pan: the scale and gesture detectors post changes onto it, fixBounds
 * clamps it after each change, and onDraw applies it to the canvas around the normal drawee
 * drawing. getDisplayRect depends on the FIT_CENTER scale type set in the constructor and on the
 * image size given to update, which also resets the zoom.
 */
package com.renrerex.captain.view.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A drawee view for one photo that can be zoomed (pinch or double tap, 1x-3x) and dragged, and
 * reports single taps on the photo. update(width, height) gives it the loaded image's size.
 */
public class PhotoDraweeView extends SimpleDraweeView {
    private static final float MAX_SCALE = 3f;

    private final Matrix mMatrix = new Matrix();
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private OnPhotoTapListener mPhotoTapListener;
    /**
     * Zero until update is called; getDisplayRect then treats the whole view as the photo.
     */
    private int mImageWidth, mImageHeight;

    public PhotoDraweeView(Context context) {
        this(context, null);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is clamped so the resulting scale stays within 1 to 3, e.g. at scale
                // 2.5 a factor of 1.5 becomes min(1.5, 1.2) = 1.2, giving 3.0.
                float factor = Math.max(1f / getScale(), Math.min(detector.getScaleFactor(), MAX_SCALE / getScale()));
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixBounds();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mMatrix.postTranslate(-distanceX, -distanceY);
                fixBounds();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The small margin above 1 absorbs float drift; a zoomed photo resets to fit, a
                // fitted one zooms 2x around the tap.
                if (getScale() > 1.01f) {
                    mMatrix.reset();
                } else {
                    mMatrix.postScale(2f, 2f, e.getX(), e.getY());
                }
                fixBounds();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Taps outside the photo, such as in letterbox bars, are not reported. E.g. a rect
                // from 250 with width 500 tapped at x 500 gives 0.5.
                RectF rect = getDisplayRect();
                if (mPhotoTapListener != null && rect.contains(e.getX(), e.getY())) {
                    mPhotoTapListener.onPhotoTap(PhotoDraweeView.this, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public OnPhotoTapListener getOnPhotoTapListener() {
        return mPhotoTapListener;
    }

    /** Takes the size of the loaded image and shows it whole again. */
    public void update(int imageInfoWidth, int imageInfoHeight) {
        mImageWidth = imageInfoWidth;
        mImageHeight = imageInfoHeight;
        mMatrix.reset();
        invalidate();
    }

    /**
     * Only uniform scale and translation are posted, so the X scale also stands for Y.
     */
    public float getScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Where the photo is shown, in view coordinates. */
    private RectF getDisplayRect() {
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        if (mImageWidth > 0 && mImageHeight > 0 && getWidth() > 0 && getHeight() > 0) {
            // Recomputes the FIT_CENTER rectangle, e.g. a 400x400 image in a 1000x500 view fits at
            // 1.25 and spans 250 to 750 across, before mapping it through the zoom.
            float fit = Math.min((float) getWidth() / mImageWidth, (float) getHeight() / mImageHeight);
            float w = mImageWidth * fit, h = mImageHeight * fit;
            rect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        }
        mMatrix.mapRect(rect);
        return rect;
    }

    /** Keeps the zoomed photo covering the view (or centred where it is smaller). */
    private void fixBounds() {
        // A scale below 1 is reset first so the photo never shrinks below its fitted size.
        if (getScale() < 1f) {
            mMatrix.reset();
        }
        RectF rect = getDisplayRect();
        float dx = 0, dy = 0;
        // On each axis a photo no larger than the view is centred; a larger one has any gap at an
        // edge closed, e.g. a 2000px-wide rect with left 100 gets dx -100.
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Both detectors see every event and the view claims the whole gesture by returning true.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The matrix is applied only around the drawee's own drawing and the canvas is restored
        // afterwards.
        int saveCount = canvas.save();
        canvas.concat(mMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
