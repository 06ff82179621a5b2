package com.q1.sdk.callback;

import com.q1.common.http.callback.ResponseCallback;
import com.q1.sdk.locator.ServiceLocator;

/**
 * Shows the dialog on start only when setShowLoading(true) was called. onFinish always calls
 * hideLoadingDialog.
 */
public abstract class DefaultResponseCallback<T> implements ResponseCallback<T> {

    protected boolean mIsShowLoading = false;


    public void setShowLoading(boolean showLoading) {
        mIsShowLoading = showLoading;
    }

    @Override
    public void onStart() {
        if (mIsShowLoading) ServiceLocator.getViewManager().showLoadingDialog();
    }

    @Override
    public void onFinish() {
        ServiceLocator.getViewManager().hideLoadingDialog();
    }
}
