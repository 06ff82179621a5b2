package com.q1.sdk.service2;

import android.app.Activity;

/**
 * activity 处理接口
 */

public interface ActivityHandler {
    /**
     * 依赖页面
     */
    void createFloatBall(Activity activity);

    /**
     * Shows the float ball when it is allowed and the SDK is resumed.
     */
    void show();

    void hide();

    /**
     * Dismisses the float ball menu.
     */
    void dismiss();

    void setVisible(boolean hide);

    void setFloatIcon(int icon);
}
