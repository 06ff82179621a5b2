package com.q1.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.q1.sdk.R;

/**
 * 账号输入框: 在 LineEditText 右侧加一个展开历史账号的箭头
 */
public class AccountEditText extends LineEditText {

    private CheckBox arrowBox;
    private MyOnCheckedChangeListener arrowListener;

    public AccountEditText(Context context) {
        super(context);
        initArrow();
    }

    public AccountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initArrow();
    }

    public AccountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initArrow();
    }

    private void initArrow() {
        // 历史账号为空时由页面隐藏, 有历史账号时显示
        arrowBox = addEndCheckBox();
        arrowBox.setButtonDrawable(R.mipmap.icon_dwon);
        arrowBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrowListener != null) {
                    arrowListener.onCheckedChanged();
                }
            }
        });
    }

    public EditText getAccountEt() {
        return getEditText();
    }

    public CheckBox getCheckBox() {
        return arrowBox;
    }

    public void setMyOnCheckedChangeListener(MyOnCheckedChangeListener listener) {
        this.arrowListener = listener;
    }

    public interface MyOnCheckedChangeListener {
        void onCheckedChanged();
    }
}
