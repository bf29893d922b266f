/*
 * A standalone text label whose constructor applies dp-based padding, wrap-content size, the
 * circle_gray_inner_white background and black 12-size text; setLabelText stores the text and
 * shows it.
 */
package com.renrerex.batman.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrerex.batman.R;

public class LabelView extends TextView {

    private float horizontalSpacing = 20;
    private float verticalSpacing = 10;
    private float horizontalPadding = 8;
    private float verticalPadding = 4;
    private String labelText = "";

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // These dp values replace the pixel field defaults; for example, at a density of 2.0, 7 dp
        // becomes 14 px of horizontal padding, which is cast to int for setPadding.
        horizontalSpacing = dp2px( 5);
        verticalSpacing = dp2px( 4);
        horizontalPadding = dp2px( 7);
        verticalPadding = dp2px( 3);

        setPadding((int) horizontalPadding, (int) verticalPadding, (int) horizontalPadding, (int) verticalPadding);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.circle_gray_inner_white);
        setTextColor(getResources().getColor(R.color.text_black));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.maintextSize_12));

    }

    /**
     * applyDimension multiplies by the display density for DIP, so 5 dp is 10 px at density 2.0;
     * sp2px also applies the user's font scale.
     */
    public float dp2px(float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    public float sp2px(float spValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics());
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
        setText(labelText);
        // The color is reset to text_black on every call, replacing any color set on the label
        // before.
        setTextColor(getResources().getColor(R.color.text_black));
        invalidate();
    }
}
