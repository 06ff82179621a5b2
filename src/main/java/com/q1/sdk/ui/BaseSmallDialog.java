/*
 * Base for small themed dialogs that set up their window and content in the constructor and fill
 * their views once attached. The constructor requests a title-less, hardware-accelerated window
 * and inflates the subclass layout from getLayoutId(). It also makes the dialog non-cancelable and
 * wires an optional title bar's close and back buttons to close(). onAttachedToWindow() then
 * clears the window background and calls onInitView(), so subclasses fill their views there, after
 * their own constructors have run. A back key press is also passed to the view manager through
 * goBackSmallDialog().
 */
package com.q1.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.q1.sdk.R;
import com.q1.sdk.analytics.SensorsDataAPI;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.TitleView;

public abstract class BaseSmallDialog extends Dialog {

    private TitleView titleView;

    public BaseSmallDialog() {
        this(Q1Sdk.getInstance().getActivity());
    }

    public BaseSmallDialog(Activity activity) {
        super(activity, R.style.DialogTheme);
        // Runs from the constructor, before any subclass fields are assigned, so getLayoutId() is
        // called on a partly built object and must not depend on state set in a subclass
        // constructor.
        initDialog();
    }

    private void initDialog() {
        Window window = this.getWindow();
        // requestFeature has to come before setContentView; Android throws if a window feature is
        // requested after content is added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        setContentView(getLayoutId());
        // Neither the back key nor a touch outside cancels the dialog; it closes only through
        // close() or a dismiss from elsewhere.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The title bar is optional: when the layout has no title_view, every title setter below
        // returns without doing anything.
        titleView = findViewById(getResId("title_view"));
        if (titleView != null) {
            titleView.setOnCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            titleView.setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        onInitView();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        //监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
            // Only the key-down half of a back press is forwarded, and the event still goes on to
            // the default dispatch afterwards.
            ServiceLocator.getViewManager().goBackSmallDialog();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void show() {
        //统一处理弹框新增effect埋点
        SensorsDataAPI.getInstance().trackDialog(Q1Sdk.getInstance().getActivity(), this);
        super.show();
    }

    public void close() {
        dismiss();
    }

    protected abstract int getLayoutId();

    protected abstract void onInitView();

    protected void bindClick(int resId, View.OnClickListener listener){
        View view = findViewById(resId);
        view.setOnClickListener(listener);
    }

    protected int getResId(String idName) {
        return ResUtils.getId(idName);
    }

    protected int getStringRes(String idName) {
        return ResUtils.getString(idName);
    }

    protected void setCloseVisible(boolean visible) {
        if (titleView == null) {
            return;
        }
        titleView.setCloseVisible(visible);
    }

    protected void setBackVisible(boolean visible) {
        if (titleView == null) {
            return;
        }
        titleView.setBackVisible(visible);
    }

    protected void setMoreVisible(boolean visible) {
        if (titleView == null) {
            return;
        }
        titleView.setMoreVisible(visible);
    }

    protected void setTitleRes(int resId) {
        if (titleView == null) {
            return;
        }
        titleView.setTitle(resId);
    }

    protected void setTitleText(String title) {
        if (titleView == null) {
            return;
        }
        titleView.setTitle(title);
    }

    protected void setOnCloseClickListener(View.OnClickListener listener) {
        if (titleView == null) {
            return;
        }
        titleView.setOnCloseClickListener(listener);
    }

}
