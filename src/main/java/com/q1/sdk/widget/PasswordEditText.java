/*
 * Turns the inner EditText of LineEditText into a masked password field and adds a checkbox at its
 * end. The box's checked state switches the text between masked and plain. Every visibility change
 * goes through that box's listener, so the box and the text always agree.
 */
package com.q1.sdk.widget;

import android.content.Context;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * 密码输入框: 默认密文显示; setupToggle 后右侧显示明文/密文切换开关
 */
public class PasswordEditText extends LineEditText {

    private CheckBox toggleBox;

    public PasswordEditText(Context context) {
        super(context);
        initPassword();
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPassword();
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPassword();
    }

    private void initPassword() {
        EditText et = getEditText();
        // The password variation on a text class, together with the masking transformation, hides
        // the characters from the first frame.
        et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        toggleBox = addEndCheckBox();
        toggleBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setPasswordVisible(isChecked);
            }
        });
    }

    private void setPasswordVisible(boolean visible) {
        EditText et = getEditText();
        et.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Swapping the transformation method can move the cursor, so it is put back at the end of
        // the text and typing keeps appending.
        et.setSelection(et.getText().length());
    }

    public EditText getPasswordEt() {
        return getEditText();
    }

    /**
     * 明文显示密码 (随机推荐的密码需要让用户看到)
     */
    public void showPassword() {
        // Checks the box rather than changing the text directly, so the listener unmasks the text
        // and the box shows the matching state; if the box is already checked, nothing changes.
        toggleBox.setChecked(true);
    }

    /**
     * 设置新密码时显示明文/密文切换开关
     */
    public void setupToggle() {
        toggleBox.setVisibility(VISIBLE);
    }
}
