/*
 * Vertical strip that draws one letter per slot and maps touches to slots. itemHeight gives the
 * slot height that both onDraw and onTouchEvent use, so the drawn letters and the touch areas line
 * up. A press or slide tints the background, bolds the touched letter and calls the listener each
 * time the slot changes. Lifting or cancelling clears both.
 */
package com.renrerex.batman.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Side index bar of letters. Touching or sliding over a letter reports it to the
 * OnItemClickListener. Vertical padding type 0 packs the letters from the top; type 1 spreads them
 * over the whole height.
 */
public class BladeView extends View {
    public interface OnItemClickListener {
        void onItemClick(String s);
    }

    private static final String[] DEFAULT_LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] mLetters = DEFAULT_LETTERS;
    private OnItemClickListener mOnItemClickListener;
    private int mVerticalPaddingType;
    /**
     * Index of the touched letter, or -1 when none is touched.
     */
    private int mChoose = -1;

    public BladeView(Context context) {
        this(context, null);
    }

    public BladeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GRAY);
        // 12 scaled pixels, so the default size follows the user's font scale.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setText(String[] letters) {
        // A null array becomes empty, which draws nothing and makes every touch miss.
        mLetters = letters != null ? letters : new String[0];
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setPaintTextSize(int size) {
        mPaint.setTextSize(size);
        invalidate();
    }

    public void setVerticalPaddingType(int type) {
        mVerticalPaddingType = type;
        invalidate();
    }

    private float itemHeight() {
        if (mLetters.length == 0) {
            return 0;
        }
        float packed = mPaint.getTextSize() * 1.5f;
        float spread = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / mLetters.length;
        // Example: 27 letters, 36 px text and 2000 px inner height give packed 54 and spread about
        // 74. Type 0 uses 54 and leaves space below; type 1 uses 74.
        return mVerticalPaddingType == 1 ? spread : Math.min(packed, spread);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mLetters.length; i++) {
            // ascent is negative, so adding (h - ascent - descent) / 2 centres the text vertically
            // in slot i.
            float baseline = getPaddingTop() + h * i + (h - fm.ascent - fm.descent) / 2;
            mPaint.setFakeBoldText(i == mChoose);
            canvas.drawText(mLetters[i], getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float h = itemHeight();
        // Truncates toward zero: with h 54, a y of 120 gives slot 2 ("B" by default). A y up to
        // one slot above the top padding still gives 0.
        int index = h > 0 ? (int) ((event.getY() - getPaddingTop()) / h) : -1;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(0x22000000);
                // Reports only when the slot changes, so sliding within one letter calls the
                // listener once.
                if (index != mChoose && index >= 0 && index < mLetters.length) {
                    mChoose = index;
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mLetters[index]);
                    }
                    invalidate();
                }
                // Returning true keeps the move and up events coming to this view.
                return true;
            default:
                setBackgroundColor(Color.TRANSPARENT);
                mChoose = -1;
                invalidate();
                return true;
        }
    }
}
