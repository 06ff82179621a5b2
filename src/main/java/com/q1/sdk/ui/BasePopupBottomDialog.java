/*
 * Constructor order matters: the title feature is requested before setContentView, and window
 * gravity and width are applied after the content is set.
 */
package com.q1.sdk.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.q1.sdk.free.callback.ResultListener;
import com.q1.sdk.payment.PayTypes;

/**
 * Sheet that rises from the bottom of the screen, full width, with the subclass layout set in the
 * constructor so subclasses can look up their views right after super().
 */
public abstract class BasePopupBottomDialog extends BaseReportDialog implements ResultListener {

    public BasePopupBottomDialog(Context context) {
        super(context);
        Window window = getWindow();
        // requestFeature must come before any content is added, or the window throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // getLayoutId runs inside this constructor, before subclass field initialisers, so it must
        // not read subclass fields.
        setContentView(getLayoutId());
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    protected abstract int getLayoutId();

    /**
     * Hands the chosen priority to the sheet's own list selection.
     */
    public void setPriority(PayTypes.PayPriority priority) {
        // The subclass's onResult does the work, so setPriority behaves the same as a
        // ResultListener callback.
        onResult(priority);
    }
}
