/*
 * Lays out tag views in wrapping rows and, in append mode, keeps an EditText as the last child so
 * typed text becomes a tag on Enter or an IME action. New tags are inserted before that input,
 * which is why getTagCount subtracts it and getTagAt can cast every lower index to TagView. In
 * append mode taps check a tag or delete an already checked one, with input and deletions reported
 * through OnTagChangeListener, while setTags, submitTag and removeTag change the children
 * silently. onMeasure and onLayout apply the same wrap rule so measured height fits the placed
 * rows.
 */
package com.renrerex.captain.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.renrerex.captain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags laid out in wrapping rows. In append mode (attribute atg_isAppendMode) an input tag at the
 * end turns typed text into a tag on Enter (onAppend); tapping a tag checks it, tapping it again
 * (or Backspace in the empty input on a checked last tag) deletes it (onDelete). Every tap is also
 * reported to the OnTagClickListener. submitTag/removeTag change the tags without listeners.
 */
public class TagGroup extends ViewGroup {

    public interface OnTagChangeListener {
        void onAppend(TagGroup tagGroup, String tag);

        void onDelete(TagGroup tagGroup, String tag);
    }

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    /**
     * Called when text typed into the input exceeds tagMaxLength and has been cut back.
     */
    public interface OnAddTagTextChangeListener {
        void outOfLength();
    }

    private final boolean isAppendMode;
    private final CharSequence inputHint;
    private final int horizontalSpacing, verticalSpacing, horizontalPadding, verticalPadding;
    /**
     * Zero, the default, means no length limit on the input.
     */
    private int tagMaxLength;
    /**
     * Null outside append mode; when set it is the last child, and getTagCount relies on that.
     */
    private EditText inputTag;
    private OnTagChangeListener mOnTagChangeListener;
    private OnTagClickListener mOnTagClickListener;
    private OnAddTagTextChangeListener mOnAddTagTextChangeListener;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray is recycled before anything else uses it; a missing hint attribute falls
        // back to the string resource.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagGroup);
        isAppendMode = a.getBoolean(R.styleable.TagGroup_atg_isAppendMode, false);
        CharSequence hint = a.getText(R.styleable.TagGroup_atg_inputHint);
        a.recycle();
        inputHint = hint != null ? hint : context.getString(R.string.tag_group_input_hint);
        // Spacing and padding are converted from dp to pixels once here and reused by every
        // TagView and by layout.
        horizontalSpacing = dp(8);
        verticalSpacing = dp(8);
        horizontalPadding = dp(12);
        verticalPadding = dp(4);
        if (isAppendMode) {
            appendInputTag();
        }
    }

    /**
     * applyDimension returns a float and the cast truncates, e.g. 12dp at density 1.5 gives 18px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTagMaxLength(int tagMaxLength) {
        this.tagMaxLength = tagMaxLength;
    }

    public void setOnTagChangeListener(OnTagChangeListener l) {
        mOnTagChangeListener = l;
    }

    public void setOnTagClickListener(OnTagClickListener l) {
        mOnTagClickListener = l;
    }

    public void setOnAddTagTextChangeListener(OnAddTagTextChangeListener l) {
        mOnAddTagTextChangeListener = l;
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        // Cleared before the tags are added so getTagCount counts every child and each tag goes to
        // the end; the input is then re-added last.
        inputTag = null;
        if (tags != null) {
            for (String tag : tags) {
                appendTag(tag);
            }
        }
        if (isAppendMode) {
            appendInputTag();
        }
    }

    /** Shows all as the tags and checks those also in checked. */
    public void setCheckedTagsBg(List<String> all, List<String> checked) {
        setTags(all);
        for (int i = 0; i < getTagCount(); i++) {
            TagView tagView = getTagAt(i);
            // Matching is by exact string equality; a null checked list leaves every tag
            // unchecked.
            tagView.setChecked(checked != null && checked.contains(tagView.getText().toString()));
        }
    }

    public List<String> getTags() {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < getTagCount(); i++) {
            tags.add(getTagAt(i).getText().toString());
        }
        return tags;
    }

    /** The tags plus the text still in the input, if any. */
    public List<String> getTagsIncludeInputList() {
        List<String> tags = getTags();
        // Whitespace-only input is ignored and the added text is trimmed, e.g. "  red " adds
        // "red".
        if (inputTag != null && !TextUtils.isEmpty(inputTag.getText().toString().trim())) {
            tags.add(inputTag.getText().toString().trim());
        }
        return tags;
    }

    /**
     * Unlike submitInput, this does not call onAppend.
     */
    public void submitTag(String tag) {
        appendTag(tag);
    }

    /**
     * Only the first tag with equal text is removed; with no match nothing changes.
     */
    public void removeTag(String tag) {
        for (int i = 0; i < getTagCount(); i++) {
            if (getTagAt(i).getText().toString().equals(tag)) {
                removeViewAt(i);
                return;
            }
        }
    }

    private int getTagCount() {
        return inputTag != null ? getChildCount() - 1 : getChildCount();
    }

    private TagView getTagAt(int index) {
        return (TagView) getChildAt(index);
    }

    private void appendTag(String tag) {
        final TagView tagView = new TagView(getContext());
        tagView.setText(tag);
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = tagView.getText().toString();
                if (isAppendMode) {
                    // A second tap on a checked tag deletes it; a first tap unchecks all others so
                    // at most one tag is checked through clicks.
                    if (tagView.checked) {
                        deleteTag(tagView);
                    } else {
                        for (int i = 0; i < getTagCount(); i++) {
                            getTagAt(i).setChecked(false);
                        }
                        tagView.setChecked(true);
                    }
                }
                if (mOnTagClickListener != null) {
                    // The text is read before a possible delete and is reported in every mode,
                    // even after the tag was removed.
                    mOnTagClickListener.onTagClick(text);
                }
            }
        });
        // Inserting at getTagCount places the tag just before the input, or at the end when there
        // is none.
        addView(tagView, getTagCount());
    }

    private void deleteTag(TagView tagView) {
        // The view is removed before the listener runs; its text is still readable from the
        // detached view.
        removeView(tagView);
        if (mOnTagChangeListener != null) {
            mOnTagChangeListener.onDelete(this, tagView.getText().toString());
        }
    }

    private void submitInput() {
        String text = inputTag.getText().toString().trim();
        // Empty or whitespace-only input adds nothing and leaves the field as it was.
        if (text.length() == 0) {
            return;
        }
        inputTag.setText("");
        appendTag(text);
        if (mOnTagChangeListener != null) {
            mOnTagChangeListener.onAppend(this, text);
        }
    }

    private void appendInputTag() {
        inputTag = new EditText(getContext());
        inputTag.setHint(inputHint);
        inputTag.setSingleLine(true);
        inputTag.setImeOptions(EditorInfo.IME_ACTION_DONE);
        inputTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        inputTag.setMinWidth(dp(80));
        inputTag.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        inputTag.setBackgroundResource(R.drawable.tag_group_input_bg);
        // Every editor action submits, whatever its actionId, and is consumed.
        inputTag.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                submitInput();
                return true;
            }
        });
        inputTag.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key-up events are passed on, so one Enter press submits once rather than on both
                // down and up.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    submitInput();
                    return true;
                }
                // Backspace in the empty input checks the last tag on the first press and deletes
                // it, reporting onDelete, on the next.
                if (keyCode == KeyEvent.KEYCODE_DEL && inputTag.getText().length() == 0 && getTagCount() > 0) {
                    TagView last = getTagAt(getTagCount() - 1);
                    if (last.checked) {
                        deleteTag(last);
                    } else {
                        last.setChecked(true);
                    }
                    return true;
                }
                return false;
            }
        });
        inputTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting from the Editable re-enters afterTextChanged, but the length then
                // equals the limit so it stops; e.g. limit 10 and 14 pasted characters leaves 10
                // and calls outOfLength once.
                if (tagMaxLength > 0 && s.length() > tagMaxLength) {
                    s.delete(tagMaxLength, s.length());
                    if (mOnAddTagTextChangeListener != null) {
                        mOnAddTagTextChangeListener.outOfLength();
                    }
                }
            }
        });
        // Added with no index so it stays the last child.
        addView(inputTag);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an unspecified width nothing wraps and every child stays on one row.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int maxRight = widthSize - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > left padding test keeps the first child of a row from wrapping, so a child
            // wider than the row still gets a row. E.g. width 300, no padding, 8px spacing, widths
            // 120, 120, 80: x goes 0, 128, 256, and 256 + 80 > 300 moves the third to a new row.
            if (!unbounded && x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            x += w + horizontalSpacing;
            // Spacing after the last child of a row is not counted as used width.
            usedWidth = Math.max(usedWidth, x - horizontalSpacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int height = y + rowHeight + getPaddingBottom();
        // An exact width is kept; otherwise the widest row plus right padding is reported.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingRight();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width actually given, so rows match onMeasure only when that equals the
        // measured width.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + horizontalSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    private class TagView extends TextView {
        boolean checked;

        TagView(Context context) {
            super(context);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            setSingleLine(true);
            setChecked(false);
        }

        /**
         * The checked flag alone drives the background and text colour; the click and Backspace
         * paths read it to choose between checking and deleting.
         */
        void setChecked(boolean checked) {
            this.checked = checked;
            setBackgroundResource(checked ? R.drawable.tag_group_checked_bg : R.drawable.tag_group_normal_bg);
            setTextColor(checked ? Color.WHITE : 0xFF666666);
        }
    }
}
