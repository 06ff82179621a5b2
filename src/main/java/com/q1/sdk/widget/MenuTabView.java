/*
 * Builds one tab as a vertical LinearLayout: a 24dp icon above a 12sp black centred title, with
 * 4dp padding on every side. The group's orientation chooses the layout params. In a horizontal
 * group each tab gets width 0 and weight 1, so the tabs split the row equally; in a vertical group
 * each tab fills the width. The setters only pass values on to the root view or its two children,
 * so the checked look and the tab's index are kept only as long as the caller keeps setting them.
 */
package com.q1.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.q1.lib_image_loader.ImageLoaderManager;

/**
 * One tab of the user center navigation: an icon above a title, sized to share the RadioGroup it
 * is made for. The caller adds getView() to that group.
 */
public class MenuTabView {

    /**
     * Root view returned by getView; its tag, selected state, click listener and background are
     * all set on it.
     */
    private final LinearLayout view;
    private final ImageView iconView;
    private final TextView titleView;

    public MenuTabView(RadioGroup group) {
        Context context = group.getContext();
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        int pad = dp(context, 4);
        view.setPadding(pad, pad, pad, pad);
        boolean horizontal = group.getOrientation() == LinearLayout.HORIZONTAL;
        RadioGroup.LayoutParams lp = horizontal
                ? new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1)
                : new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);

        iconView = new ImageView(context);
        int size = dp(context, 24);
        view.addView(iconView, new LinearLayout.LayoutParams(size, size));

        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleView.setGravity(Gravity.CENTER);
        view.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * applyDimension returns a float and the cast truncates it, e.g. 4dp at density 2.625 is 10.5
     * and becomes 10 pixels.
     */
    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public View getView() {
        return view;
    }

    public void setIndex(int index) {
        view.setTag(index);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Sets the selected state, not a checked one, so a state-list background or icon must react to
     * state_selected.
     */
    public void setChecked(boolean checked) {
        view.setSelected(checked);
    }

    /**
     * Each call replaces the listener set by the call before.
     */
    public void onChangeListener(View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setIconUrl(String url) {
        ImageLoaderManager.getInstance().displayImageForView(iconView, url);
    }

    /**
     * Takes a drawable, mipmap or colour resource for the whole tab.
     */
    public void setBackground(int resId) {
        view.setBackgroundResource(resId);
    }
}
