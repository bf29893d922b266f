package com.renrerex.batman.helper;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a money field well formed: one point with at most two digits after it, a leading point
 * becomes "0.", and no leading zero before other digits ("05" becomes "5"). Each correction
 * leaves the cursor at the end.
 */
public class MoneyEtTextWatcher implements TextWatcher {
    private final EditText editText;

    public MoneyEtTextWatcher(Context context, EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit of s runs this method again, so one correction per pass is enough.
        String text = s.toString();
        int point = text.indexOf('.');
        int secondPoint = point < 0 ? -1 : text.indexOf('.', point + 1);
        if (secondPoint > 0) {
            s.delete(secondPoint, secondPoint + 1);
        } else if (point >= 0 && text.length() - point - 1 > 2) {
            s.delete(point + 3, s.length());
        } else if (point == 0) {
            s.insert(0, "0");
        } else if (text.length() > 1 && text.charAt(0) == '0' && text.charAt(1) != '.') {
            s.delete(0, 1);
        } else {
            return;
        }
        editText.setSelection(s.length());
    }
}
