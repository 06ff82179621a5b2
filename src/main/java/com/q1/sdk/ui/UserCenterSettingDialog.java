/*
 * Shows a full-screen settings page from the user center. Its setting row opens WebActivity on a
 * URL made of the config base URL followed by the current session. The title's back button and the
 * hardware back key both lead back from the page.
 */
package com.q1.sdk.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.q1.sdk.R;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.webview.WebActivity;

/**
 * 设置页面
 */
public class UserCenterSettingDialog extends BaseDialog {
    public static final String TAG = UserCenterSettingDialog.class.getSimpleName();

    private RelativeLayout settingLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_setting;
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    protected void initView() {

        setupFullScreenWindow();
        setCloseButtonVisible(true);
        setBackButtonVisible(false);
        setTitleResId(R.string.q1_setting);
        settingLayout = findViewById(R.id.rl_setting);
        if (getTitleView() != null) {
            // The back handler is wired only when a title view exists.
            getTitleView().setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBack();
                }
            });
        }
        bindBackKey();// 绑定返回按钮事件
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session is appended straight after the base URL with no separator, so the
                // base URL must end where the session value belongs.
                WebActivity.start(Q1Sdk.getInstance().getActivity(), ServiceLocator.getConfigService().getBaseUrl()+ ServiceLocator.getUserManager().getSession(), true, CommConstants.AUTO_SCREEN);
            }
        });

        // Gives the root a click handler that does nothing, so taps on the page background are
        // consumed there.
        findViewById(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nothing.
            }
        });
    }

}
