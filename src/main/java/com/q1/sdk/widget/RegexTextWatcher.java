/*
 * Filters an EditText as the user types: after each change it deletes every character that matches
 * a regular expression, then trims leading and trailing whitespace.
 */
package com.q1.sdk.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入限制正则匹配
 */

public class RegexTextWatcher implements TextWatcher {
    private EditText editText = null;
    private String pattern;
    /**
     * Matches any character that is not an ASCII letter or digit, so stripping leaves only those;
     * "ab-12 c" becomes "ab12c".
     */
    private String defaultPattern = "[^a-zA-Z0-9]"; // 默认：只允许字母大小写和数字输入

    public RegexTextWatcher(EditText editText) {
        this.editText = editText;
        this.pattern = defaultPattern;
    }

    public RegexTextWatcher(EditText editText, String pattern) {
        this.editText = editText;
        this.pattern = pattern;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String str = editable.toString();
        String toReplace = stripPattern(pattern, str);
        if (editText != null) {
            // Detaching the watcher stops the replace from calling afterTextChanged on itself
            // again, and it is reattached right after. With a null editText, the text stays as
            // typed.
            editText.removeTextChangedListener(this);
            // 给edittext加上正则匹配过滤后的字符
            editable.replace(0, editable.length(), toReplace.trim());
            editText.addTextChangedListener(this);
        }
    }

    private String stripPattern(String pattern, String text) {
        return text.replaceAll(pattern, "");
    }
}
