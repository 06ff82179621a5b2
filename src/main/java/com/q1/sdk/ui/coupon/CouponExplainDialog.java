/*
 * Shows a dialog whose title and body are the two strings given at construction. Its confirm
 * button calls cancel(), not dismiss(), so an OnCancelListener set by the owner runs. The coupon
 * dialogs use that listener to reappear. getPageId returns null.
 */
package com.q1.sdk.ui.coupon;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.ui.BaseDialog;

public class CouponExplainDialog extends BaseDialog {

    private final String title;
    private final String content;


    public CouponExplainDialog(Context context, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;
    }

    @Override
    protected void initView() {
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);
        tvTitle.setText(title);
        tvContent.setText(content);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_coupon_explain;
    }

    @Override
    public String getPageId() {
        return null;
    }
}
