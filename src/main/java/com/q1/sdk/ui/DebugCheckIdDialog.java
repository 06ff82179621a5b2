/*
 * Provides a debug screen for binding or unbinding a check id kept through Q1SpUtils. onInitView
 * prefills the saved id. A text watcher then enables the confirm button only for input of four or
 * more characters, and the button's current label decides whether a tap unbinds or binds. Binding
 * clears SpUtils storage, saves the trimmed id and exits the app after three seconds. Closing
 * resets the LeftTopDialog tap counter.
 */
package com.q1.sdk.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.q1.common.util.SpUtils;
import com.q1.common.util.ToastUtils;
import com.q1.sdk.R;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;

public class DebugCheckIdDialog extends BaseSmallDialog {

    public EditText checkIdInput;
    private Button confirmButton;
    private ImageView closeButton;
    private String checkId;
    /**
     * Read only inside the text watcher. It is assigned after onInitView returns, which works
     * because the watcher fires only on later edits.
     */
    private Context context;


    public DebugCheckIdDialog() {
        this.onInitView();
        context=getContext();
    }


    @Override
    protected void onInitView() {
        checkId  = Q1SpUtils.getCheckId();

        checkIdInput = (EditText) findViewById(R.id.check_id);
        confirmButton = (Button) findViewById(R.id.confirm);
        closeButton = (ImageView) findViewById(R.id.iv_debug_close);

        findViewById(R.id.iv_debug_back).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             ServiceLocator.getViewManager().goBackSmallDialog();
         }
     });

        // The prefill happens before the watcher is attached, so it keeps the unbind label instead
        // of being reset to the confirm label.
        if (!TextUtils.isEmpty(checkId)){
            checkIdInput.setText(checkId);
            checkIdInput.setSelection(checkId.length());
            confirmButton.setText(R.string.check_id_unbind);
        }else {

            confirmButton.setText(R.string.check_id_cofirm);
        }
        checkIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

               // Any edit switches the label back to the confirm text, so a tap after editing
               // always takes the bind path.
               confirmButton.setText(R.string.check_id_cofirm);
                // Example: three characters leave the button disabled with the gray background,
                // and a fourth enables it with the blue one. Spaces count here even though they
                // are trimmed when saving.
                if(editable.length() >= 4){
                    Drawable drawable = context.getResources().getDrawable(R.drawable.drawable_blue_btn);
                    confirmButton.setBackground(drawable);
                    confirmButton.setEnabled(true);
                }
                if(editable.length() < 4){
                    Drawable drawable = context.getResources().getDrawable(R.drawable.drawable_gray_new_btn);
                    confirmButton.setBackground(drawable);
                    confirmButton.setEnabled(false);
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                checkId  = Q1SpUtils.getCheckId();
                Q1LogUtils.d("checkId:"+checkId);
                Q1LogUtils.d("btn_text"+confirmButton.getText().toString());
                // The action is chosen from the visible label, not from the stored id read just
                // above, which is only logged.
                if (confirmButton.getText().toString().equals("解绑")){

                    // Clearing the input also fires the watcher, which disables the button because
                    // the length drops to zero.
                    Q1SpUtils.saveCheckId("");
                    checkIdInput.setText("");
                    confirmButton.setText(R.string.check_id_cofirm);
                    ToastUtils.makeText("解绑成功");

                }else {
                    ToastUtils.makeText("已绑定checkid值并清除缓存，即将退出程序");
                    SpUtils.clear();
                    // Saved after SpUtils.clear(), so the clear cannot wipe the new value. For
                    // example, input " ab12 " passes the length check and is stored as "ab12".
                    Q1SpUtils.saveCheckId(checkIdInput.getText().toString().trim());
                    try {
                        // Blocks for three seconds before exiting, and any exception from the wait
                        // or the exit is swallowed.
                        Thread.sleep(3000);
                        ServiceLocator.getDeviceManager().exitApp();
                    } catch (Exception e) {

                    }
                }
            }
        });


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the counter means ten fresh corner taps are needed to reopen the debug
                // menu.
                LeftTopDialog.getInstance(getContext()).setClickCount(0);
                ServiceLocator.getViewManager().dismissAllSmallDialogs();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_checkid_binding;
    }

}
