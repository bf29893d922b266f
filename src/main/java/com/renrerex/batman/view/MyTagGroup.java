/*
 * Lays out LabelValue tags left to right and wraps them into rows, like a flow layout, and tracks
 * which tags are checked. setTags rebuilds the children as MyTagView instances; each tag is
 * styled, and given the shared click listener, by the tagType in force when it is created, so
 * setTagType must be called first. A click toggles the tag in multi-choice mode or makes it the
 * only checked tag in single-choice mode, and the OnMyTagClickListener is told afterwards.
 * onMeasure and onLayout use the same wrapping test, so the measured height matches the rows that
 * are placed.
 */
package com.renrerex.batman.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrerex.batman.R;
import com.renrerex.captain.bean.customer.LabelValue;

import java.util.ArrayList;
import java.util.List;

public class MyTagGroup extends ViewGroup {
    /**
     * These pixel defaults are overwritten with dp values in the constructor; the padding pair is
     * applied inside each default and edit tag.
     */
    private float horizontalSpacing = 20;
    private float verticalSpacing = 10;
    private float horizontalPadding = 8;
    private float verticalPadding = 4;

    private OnMyTagClickListener onMyTagClickListener;
    /* 是否多标签选中 */
    private boolean multiEnable = false;

    /**
     * A single instance is shared by every clickable tag.
     */
    private InternalTagClickListener mInternalTagClickListener = new InternalTagClickListener();

    /**
     * TYPE_DEFAULT and TYPE_EDIT_TAG tags are clickable and show a checked style;
     * TYPE_CUSTOMER_TAG tags get no click listener.
     */
    public final static int TYPE_DEFAULT = 0x01;
    public final static int TYPE_EDIT_TAG = 0x02;
    public final static int TYPE_CUSTOMER_TAG = 0x03;

    // 默认的字体大小
    private float default_text_size = sp2px(12);

    private int tagType = TYPE_DEFAULT;

    private List<LabelValue> labelValueList ;

    public MyTagGroup(Context context) {
        this(context, null);
    }

    public MyTagGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTagGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // At a density of 2.0 this gives 16 px between tags in a row and 8 px between rows.
        horizontalSpacing = dp2px( 8);
        verticalSpacing = dp2px( 4);
        horizontalPadding = dp2px( 17);
        verticalPadding = dp2px( 3);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the EXACTLY modes are checked below; any other mode uses the size computed from the
        // tags.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Children must be measured first so getMeasuredWidth and getMeasuredHeight return current
        // values in the loop.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int height = 0;
        int row = 0; // The row counter.
        int rowWidth = 0; // Calc the current row width.
        int rowMaxHeight = 0; // Calc the max tag height, in current row.

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (child.getVisibility() != GONE) {
                // The compound assignment truncates the float sum back to int, as onLayout's
                // childLeft does. Example: with widthSize 300, no padding, tags 100 px wide and
                // spacing 16, the row width goes 116, 232, 348, and the third tag starts a new row.
                rowWidth += childWidth + horizontalSpacing;
                // Next line? The same test as onLayout: the tag, without the spacing after it,
                // must end inside the left and right padding.
                if (rowWidth - (int) horizontalSpacing > widthSize - getPaddingLeft() - getPaddingRight()) {

                    // A finished row adds its tallest tag plus the row spacing to the height.
                    height += rowMaxHeight + verticalSpacing;
                    // A wrapped child starts the new row, followed by its spacing.
                    rowWidth = (int) (childWidth + horizontalSpacing);
                    rowMaxHeight = childHeight;
                    row++;

                } else {
                    // Calc the max height.
                    rowMaxHeight = Math.max(rowMaxHeight, childHeight);

                }
            }
        }
        // The last row is never closed inside the loop, so its height is added here; with no
        // visible children this adds 0.
        height += rowMaxHeight;

        height += getPaddingTop() + getPaddingBottom();
        // Wrap_content, reset the real width and height.
        int width = widthSize;
        // With one row the width hugs the tags, including the spacing after the last one: two tags
        // 100 px wide with spacing 16 give 232 px plus the padding.
        if (row == 0) {
            // Single line.
            width = rowWidth;
            width += getPaddingLeft() + getPaddingRight();
        }
        // Under EXACTLY the parent's size wins even if the rows need more or less room.
        widthSize = (widthMode == MeasureSpec.EXACTLY) ? widthSize : width;
        heightSize = (heightMode == MeasureSpec.EXACTLY) ? heightSize : height;

        setMeasuredDimension(widthSize, heightSize);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        // Despite its name, this holds the right edge of the content area in this view's own
        // coordinates, and it is the limit a tag must end within.
        int paddingRight = r - l - getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = b - t - getPaddingBottom();

        int childLeft = paddingLeft;
        int childTop = paddingTop;

        int rowMaxHeight = 0;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            if (child.getVisibility() != GONE) {
                // A tag that would pass the right edge starts a new row at the left padding; the
                // spacing after a tag is not counted in this test.
                if (childLeft + width > paddingRight) {
                    // Re-caclulate the child left & top.
                    childLeft = paddingLeft;

                    // The int plus float sum is truncated back to int by the compound assignment.
                    childTop += rowMaxHeight + verticalSpacing;
                    rowMaxHeight = height;
                } else {
                    // Calc the max height.
                    rowMaxHeight = Math.max(rowMaxHeight, height);

                }
                child.layout(childLeft, childTop, childLeft + width, childTop + height);
                // Tags marked GONE are skipped and do not move childLeft.
                childLeft += width + horizontalSpacing;
            }
        }
    }

    /**
     * Wraps one LabelValue in a new MyTagView, which is styled by the current tagType, and appends
     * it as the last child.
     */
    protected void appendTagBean(LabelValue labelValue) {
        MyTagView newTag = new MyTagView(getContext());
        newTag.setLabelValue(labelValue);
       // A TYPE_CUSTOMER_TAG tag gets no listener, so clicking it changes nothing and reaches no
       // OnMyTagClickListener.
       if(tagType == TYPE_DEFAULT) {
           newTag.setOnClickListener(mInternalTagClickListener);
       }else if(tagType == TYPE_CUSTOMER_TAG) {

       }else if(tagType == TYPE_EDIT_TAG) {
           newTag.setOnClickListener(mInternalTagClickListener);
       }
        addView(newTag);
    }

    /**
     * Every child is removed, including views added through addOtherView, and the new tags all
     * start unchecked; a null list throws NullPointerException after the old views are gone.
     */
    public void setTags(List<LabelValue> labelValueList) {
        removeAllViews();
        this.labelValueList = labelValueList;
            for (LabelValue labelValue : labelValueList) {
                appendTagBean(labelValue);
            }
    }

    /**
     * Each string becomes the label text of a new LabelValue and its own tag, in list order.
     */
    public void setStringTags(List<String> list) {
        removeAllViews();
        for(int i=0; i<list.size(); i++) {

            LabelValue lv = new LabelValue();
            lv.setKeyValue("");
            lv.setLabelText(list.get(i));
            labelValueList = new ArrayList<LabelValue>();
            labelValueList.add(lv);
            appendTagBean(lv);
        }
    }


    /**
     * The view is placed in the flow like a tag but gets no click listener; the single-choice loop
     * skips it because it is not a MyTagView.
     */
    public void addOtherView(View view) {
        addView(view);
    }

    class InternalTagClickListener implements OnClickListener {


        @Override
        public void onClick(View v) {
            // The cast holds because only appendTagBean attaches this listener, and only to
            // MyTagView instances.
            MyTagView myTagView = (MyTagView) v;
            if (tagType == TYPE_DEFAULT || tagType == TYPE_EDIT_TAG) {
                boolean isChecked = false;
                // Multi choice flips only the clicked tag, so any number of tags can be checked at
                // once.
                if (multiEnable) {
                    if(myTagView.isChecked) { // 被勾选状态转化为未被勾选
                        myTagView.setIsChecked(false);
                    } else {
                        myTagView.setIsChecked(true);
                    }
                } else {
                    // In single choice, the old state is kept, every tag is unchecked, and then
                    // the clicked tag is inverted. Clicking the checked tag therefore leaves
                    // nothing checked. Views added through addOtherView are no tags and are skipped.
                    isChecked = myTagView.isChecked;
                    for (int i = 0; i < getChildCount(); i++) {
                        if (getChildAt(i) instanceof MyTagView) {
                            ((MyTagView) getChildAt(i)).setIsChecked(false);
                        }
                    }
                    if (isChecked) {
                        myTagView.setIsChecked(false);
                    } else {
                        myTagView.setIsChecked(true);
                    }
                }
                // The listener runs after the state change, so tagView.isChecked() already reports
                // the new state.
                if (onMyTagClickListener != null) {
                    onMyTagClickListener.onTagClick(myTagView);
                }
            }
        }
    }


    /**
     * A tag that holds its LabelValue and its checked state. Its styling follows the group's
     * tagType.
     */
    public class MyTagView extends TextView {
        /**
         * Set once by setLabelValue when appendTagBean creates the tag.
         */
        private LabelValue labelValue;

        public LabelValue getLabelValue() {
            return labelValue;
        }

        /**
         * Changed only through setIsChecked, which also restyles the tag; the group's click
         * handler reads the field directly.
         */
        private boolean isChecked = false;

        public MyTagView(Context context) {
            this(context, null);
        }

        public MyTagView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        /**
         * Styling follows the tagType in force at construction; a later setTagType does not
         * restyle existing tags.
         */
        public MyTagView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            setGravity(Gravity.CENTER);
            if(tagType == TYPE_DEFAULT) {
                setPadding((int) horizontalPadding, (int) verticalPadding, (int) horizontalPadding, (int) verticalPadding);
                setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.maintextSize_12));

                // The isChecked field is still false here, so a new tag always takes the unchecked
                // style.
                if(isChecked) {
                    setBackgroundResource(R.drawable.circle_red_inner_red);
                    setTextColor(getResources().getColor(R.color.white));
                } else {
                    setBackgroundResource(R.drawable.circle_gray_inner_gray);
                    setTextColor(getResources().getColor(R.color.text_black));
                }
            } else if(tagType == TYPE_CUSTOMER_TAG) {
                // Customer tags take a fixed height from resources, with horizontal padding only.
                int padding = (int)getResources().getDimension(R.dimen.customer_tag_padding_left);
                setPadding(padding, 0, padding, 0);

                setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, (int)getResources().getDimension(R.dimen.customer_tag_height)));
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.maintextSize_12));
                setBackgroundResource(R.drawable.tag_white_bg_1);
                setTextColor(ContextCompat.getColor(context, R.color.store_text));
            }else if(tagType == TYPE_EDIT_TAG) {
                setPadding((int) horizontalPadding, (int) verticalPadding, (int) horizontalPadding, (int) verticalPadding);
                setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.maintextSize_12));

                if(isChecked) {
                    setBackgroundResource(R.drawable.circle_red_inner_gray);
                    setTextColor(getResources().getColor(R.color.red));
                } else {
                    setBackgroundResource(R.drawable.stroke_gray_inner_gray);
                    setTextColor(getResources().getColor(R.color.text_black));
                }
            }


        }

        /**
         * Restyles the tag from the argument alone; for TYPE_CUSTOMER_TAG the look does not
         * change.
         */
        public void invalidateSet(boolean isChecked) {
            if(tagType == TYPE_DEFAULT) {

                if(isChecked) {
                    setBackgroundResource(R.drawable.circle_red_inner_red);
                    setTextColor(getResources().getColor(R.color.white));
                } else {
                    setBackgroundResource(R.drawable.circle_gray_inner_gray);
                    setTextColor(getResources().getColor(R.color.text_black));
                }
            } else if(tagType == TYPE_CUSTOMER_TAG) {

            }else if(tagType == TYPE_EDIT_TAG) {
                if(isChecked) {
                    setBackgroundResource(R.drawable.circle_red_inner_gray);
                    setTextColor(getResources().getColor(R.color.red));
                } else {
                    setBackgroundResource(R.drawable.stroke_gray_inner_gray);
                    setTextColor(getResources().getColor(R.color.text_black));
                }
            }
            invalidate();
        }


        /**
         * The text color is reset to text_black, replacing the color the constructor set,
         * including the store_text color of customer tags.
         */
        public void setLabelValue(LabelValue labelValue) {
            this.labelValue = labelValue;
            setText(labelValue.getLabelText());
            setTextColor(getResources().getColor(R.color.text_black));
        }

        public boolean isChecked() {
            return isChecked;
        }

        /**
         * Keeps the field and the look in step; callers should use this rather than setting the
         * field.
         */
        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
            invalidateSet(isChecked);
        }
    }

    /**
     * applyDimension multiplies by the display density for DIP, so 8 dp is 16 px at density 2.0.
     */
    public float dp2px(float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    public float sp2px(float spValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics());
    }

    public void setOnMyTagClickListener(OnMyTagClickListener onMyTagClickListener) {
        this.onMyTagClickListener = onMyTagClickListener;
    }

    /**
     * Affects only tags created afterwards and how clicks are handled; call it before setTags.
     */
    public void setTagType(int type){
        tagType = type;
    }

    public boolean isMultiEnable() {
        return multiEnable;
    }

    /**
     * Read only when a tag is clicked, so switching to single choice leaves several tags checked
     * until the next click clears them.
     */
    public void setMultiEnable(boolean multiEnable) {
        this.multiEnable = multiEnable;
    }

    /**
     * Called after a clickable tag has been toggled, with the clicked tag.
     */
    public interface OnMyTagClickListener {
        public void onTagClick(MyTagView tagView);


    }
}
