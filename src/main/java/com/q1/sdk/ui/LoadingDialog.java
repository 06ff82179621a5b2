/*
 * Shows a spinning loading indicator on a transparent window that a back press or an outside tap
 * can cancel. The animation starts when the view is built and stops when the dialog leaves its
 * window.
 */
package com.q1.sdk.ui;

import com.q1.sdk.R;
import com.q1.sdk.widget.RotateLoading;

/**
 * Description: 加载动画弹窗
 */
public class LoadingDialog extends BaseDialog {

    private RotateLoading loadingView;

    public LoadingDialog() {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }


    @Override
    protected void initView() {
        loadingView = (RotateLoading) findViewById(R.id.view_loading);
        loadingView.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here keeps the spinner from animating after the dialog is gone.
        if (loadingView.isStart()) {
            loadingView.stop();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_loading;
    }

    @Override
    public String getPageId() {
        return null;
    }
}
