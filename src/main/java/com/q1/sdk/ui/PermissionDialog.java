/*
 * Permission explanation window shown over the current activity. It is anchored at the top, sized
 * to match the parent, and has no background dim. Its text and page id come from the PermissionUi
 * passed in; a null ui leaves both null. The window is flagged not focusable before each show, so
 * key input stays with the activity behind it. display and close only act when the showing state
 * would change.
 */
package com.q1.sdk.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.PermissionEntity;
import com.q1.sdk.utils.StatusBarUtil;

/**
 * @desc 权限说明提示窗口
 */
public class PermissionDialog extends BaseReportDialog {

    private TextView contentView;
    private String content;
    private String pageId;

    public PermissionDialog(PermissionEntity.PermissionUi ui) {
        super((Q1Sdk.getInstance().getActivity()), R.style.WelcomeDialogTheme);
        setContentView(R.layout.dialog_permission);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;//显示在顶部
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0.0f;//去背景遮盖

        Activity activity = Q1Sdk.getInstance().getActivity();
        // 如果是竖屏
        if (activity != null && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the window is moved down 50 px. The assignment replaces all of lp.flags
            // with FLAG_FULLSCREEN instead of adding to them.
            lp.y = 50;
            lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        window.setAttributes(lp);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        if (ui != null) {
            content = ui.getContent();
            pageId = ui.getPermissionPageId();
        }

        // Runs after setContentView so that findViewById can find tv_content.
        initViews();
    }

    @Override
    public String getPageId() {
        return pageId;
    }

    @Override
    public void show() {
        try {
            // Without a window, nothing is shown and no exception is thrown.
            if (getWindow() == null) {
                return;
            }
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            StatusBarUtil.fullScreenImmersive(getWindow().getDecorView());
            // Any exception from setting flags, going immersive or showing is swallowed, so the
            // dialog simply does not appear.
            super.show();
        } catch (Exception e) {
        }
    }

    protected void initViews() {
        contentView = findViewById(R.id.tv_content);
        contentView.setText(content);
    }

    // 未显示时才显示，避免重复弹出
    public void display() {
        if (!isShowing()) {
            show();
        }
    }

    public void close() {
        if (isShowing()) {
            // Dismisses only when showing, so repeated calls are harmless.
            dismiss();
        }
    }

}
