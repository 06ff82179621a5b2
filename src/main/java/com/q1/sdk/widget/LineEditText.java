/*
 * Wraps an inflated clearable text field in a frame and gives it a hint taken from XML attributes.
 * It passes the field's focus changes and clear taps on to listeners set by the caller. The hint
 * is set once during construction. Text, hint and listeners can be changed afterward through the
 * setters, and subclasses can add a check box at the field's end.
 */
package com.q1.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.HideReturnsTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.q1.sdk.R;

public class LineEditText extends FrameLayout {

    private String hintText = "";
    private ClearableEditText editText;
    private FocusChangeListener focusListener;
    private OnClearListener clearListener;

    public void setClearOnClickListener(OnClearListener clearClickListener) {
        this.clearListener = clearClickListener;
    }

    public LineEditText(Context context) {
        super(context);
        init(context,null);
    }

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public LineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attrs){
        // hint_text is first read as a resource reference in the app's own attribute namespace. -1
        // means it is absent or not a reference, e.g. a literal string, and the hint then comes
        // from the styled attributes instead.
        int hintResId = attrs != null
                ? attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "hint_text",-1)
                : -1;
        Log.e("init resourceID:",hintResId+"");
        if(hintResId > 0){
            hintText = getResources().getString(hintResId);
            Log.e("init hint:",hintText+"");
        }else {
            if (attrs != null) {
                TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LineEditText);
                // getString gives null when the attribute is unset, and that null is what setHint
                // later receives.
                hintText = ta.getString(R.styleable.LineEditText_hint_text);
                ta.recycle();
            }
        }
        // Attached to this frame, so the layout's views become its children and findViewById can
        // find et_line, which must be a ClearableEditText for the cast to succeed.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_line_edit,this,true);
        editText = (ClearableEditText)findViewById(R.id.et_line);

        // Shows typed characters as they are instead of masking them.
        editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        editText.setHint(hintText);
        // The listener field is read on each event, so setMyOnFocusChangeListene can be called
        // before or after this; while it is null, events are dropped.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusListener != null) {
                    focusListener.onFocusChanged(hasFocus);
                }
            }
        });

        // Forwards clear taps only when a listener has been set through setClearOnClickListener.
        editText.setClearOnClickListener(new ClearableEditText.OnClearListener() {
            @Override
            public void onClear() {
                if (clearListener == null) {
                    return;
                }
                clearListener.onClear();
            }
        });
    }



    public void setMyOnFocusChangeListene(FocusChangeListener focusListener){
        this.focusListener = focusListener;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setHint(CharSequence hint){
        editText.setHint(hint);
    }

    public String getText(){
        return editText.getText().toString();
    }

    public void setHint(String hint){
        editText.setHint(hint);
    }

    public void setText(int resId){
        editText.setText(resId);
    }

    public void setText(CharSequence text){
        editText.setText(text);
    }

    /**
     * A check box at the field's end, hidden until shown; the text keeps clear of it.
     */
    protected CheckBox addEndCheckBox() {
        // 36 dp in pixels, e.g. 72 px at density 2.0. It sets the box's width and height and is
        // added as right padding so text stops before the box. Each call adds another box and
        // another 36 dp of padding.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        CheckBox box = new CheckBox(getContext());
        box.setVisibility(GONE);
        addView(box, new LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL));
        editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), editText.getPaddingRight() + size, editText.getPaddingBottom());
        return box;
    }

    public interface FocusChangeListener {
        void onFocusChanged(boolean hasFocus);
    }
    public interface OnClearListener {
        void onClear();
    }
}
