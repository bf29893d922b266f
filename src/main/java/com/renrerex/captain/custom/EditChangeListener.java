/*
 * TextWatcher that trims over-long input after each change and refreshes the counter; the
 * constructor writes the first count, so the counter is right before any typing happens.
 */
package com.renrerex.captain.custom;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Keeps an EditText within maxLength characters and shows "length/maxLength" in a counter view.
 */
public class EditChangeListener implements TextWatcher {
    private final EditText editText;
    private final TextView counter;
    private final int maxLength;

    public EditChangeListener(EditText editText, TextView counter, int maxLength) {
        this.editText = editText;
        this.counter = counter;
        this.maxLength = maxLength;
        counter.setText(editText.getText().length() + "/" + maxLength);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLength) {
            // Everything past maxLength is cut, so pasting 12 characters with a maxLength of 10
            // removes the last 2. The cursor is then moved to the end, because the deleted range
            // may have held it.
            s.delete(maxLength, s.length());
            editText.setSelection(s.length());
        }
        counter.setText(s.length() + "/" + maxLength);
    }
}
