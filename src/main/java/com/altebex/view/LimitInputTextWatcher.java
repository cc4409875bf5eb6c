/*
 * Strips every character other than ASCII letters, digits and ideographs from U+4E00 to U+9FA5
 * from the watched EditText after each edit.
 */
package com.altebex.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 限定 EditText 只能输入中文、字母和数字，其他字符（符号、表情等）输入后即被去掉
 */
public class LimitInputTextWatcher implements TextWatcher {
    private static final String REGEX = "[^a-zA-Z0-9\u4E00-\u9FA5]";
    private final EditText et;

    public LimitInputTextWatcher(EditText et) {
        this.et = et;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String str = editable.toString();
        String clean = str.replaceAll(REGEX, "");
        // setText calls this watcher again, but the text is already clean by then, so this check
        // stops the loop. The cursor moves to the end; for example "ab!c" becomes "abc".
        if (!str.equals(clean)) {
            et.setText(clean);
            et.setSelection(clean.length());
        }
    }
}
