/*
 * Places a nearly transparent 200 by 200 touch target in the top-left corner that counts taps. The
 * tenth tap reloads the config, opens the debug menu and resets the count. The debug dialogs also
 * reset it through setClickCount(0) when closed. One shared instance is kept through getInstance.
 */
package com.q1.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.Q1LogUtils;

public class LeftTopDialog extends Dialog {
    private String tag = "LeftTopDialog";
    private static LeftTopDialog instance;
    public int clickCount = 0;
    private int clickLimit = 10;
    private Context context;


    public LeftTopDialog(Context context) {
        super(context, R.style.left_dialog);
        this.context=context;
        initWindow();
    }

    /**
     * Only the context from the first call is kept. Later calls return the existing dialog
     * whatever context they pass.
     */
    public static LeftTopDialog getInstance(Context context) {
        if (instance == null) {
            synchronized (LeftTopDialog.class) {
                if (instance == null) {
                    instance = new LeftTopDialog(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void show() {
        super.show();
        Log.d(tag,"show LeftTopDialog");
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    protected void initWindow() {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();

       window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Window sizes are in raw pixels, so the physical size of the target varies with screen
        // density.
        lp.width = 200;
        lp.height = 200;
        lp.alpha = 0.1f;
        // Assigning replaces every existing flag. FLAG_NOT_FOCUSABLE also implies not-touch-modal,
        // so touches outside the square go to the window behind.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        window.setAttributes(lp);
        window.getDecorView().setBackgroundResource(R.color.transparent);
        window.setGravity(Gravity.LEFT | Gravity.TOP); // 左顶部显示
        TextView view = new TextView(context);
        view.setBackgroundColor(Color.parseColor("#00000000"));
        this.setContentView(view);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCount++;
                Q1LogUtils.d("onClick num："+clickCount);
                // Example: on the tenth tap the count goes from 9 to 10, the check matches, and
                // the count returns to 0. The check is for equality only.
                if (clickCount == clickLimit){
                    ServiceLocator.getConfigService().loadConfig();
                    ServiceLocator.getViewManager().showDebugMainDialog();
                    clickCount = 0;
                }
            }
        });

    }

}
