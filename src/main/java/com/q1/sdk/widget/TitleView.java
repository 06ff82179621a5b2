/*
 * Top title bar for sub-pages, inflated from layout_title_view into this LinearLayout, with the
 * back, close and title children looked up by id name. The setters forward to those children, and
 * the close view doubles as the right-hand button.
 */
package com.q1.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.q1.sdk.utils.ResUtils;

/**
 * 子页面顶部标题View
 */

public class TitleView extends LinearLayout {

    private TextView closeView;

    private View backView;

    private TextView titleView;

    public TitleView(Context context) {
        super(context);
        initViews();
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs from every constructor, so the children are looked up before any setter runs. Only
     * setBackIcon checks its child for null.
     */
    private void initViews() {
        ResUtils.inflateView("layout_title_view", this, true);
        closeView = findViewById(ResUtils.getId("iv_close"));
        backView = findViewById(ResUtils.getId("iv_back"));
        titleView = findViewById(ResUtils.getId("tv_title"));
    }

    public void setOnBackClickListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }


    /**
     * 关闭按钮是否显示
     *
     * @param visible
     */
    public void setCloseVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        closeView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setCloseText(int text) {
        // Turns the close icon into a text button: the view is made visible even if it was hidden,
        // its compound drawables are removed, and the text is set from a string resource id.
        closeView.setVisibility(VISIBLE);
        closeView.setCompoundDrawables(null, null, null, null);
        closeView.setText(text);
    }

    /**
     * 返回按钮是否显示
     *
     * @param visible
     */
    public void setBackVisible(boolean visible) {
        backView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * The right-hand button of the bar is the close view, which can also show text
     * (setCloseText); these set its visibility and whether it can be tapped.
     */
    public void setRightVisible(boolean visible) {
        closeView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setRightEnabled(boolean enabled) {
        closeView.setEnabled(enabled);
    }

    public void setMoreVisible(boolean visible) {
        // Has the same effect as setRightVisible and setCloseVisible.
        setRightVisible(visible);
    }

    public void setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int title) {
        titleView.setText(title);
    }

    public void setTitleTextSize(int textSize) {
        // The size is taken in dp, not the sp that setTextSize(float) uses, so it does not follow
        // the system font scale.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    public void setBackIcon(int backIcon) {
        if (backView != null) {
            // Sets the icon as the view's background, not as an image source.
            backView.setBackgroundResource(backIcon);
        }

    }
}
