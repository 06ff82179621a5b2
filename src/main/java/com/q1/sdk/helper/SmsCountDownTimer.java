/*
 * A countdown that locks a button while it runs. Each tick disables clicks and shows the whole
 * seconds left with an "S" suffix; for example, 59,500 ms left shows "59S" through integer
 * division. When it finishes, the default text comes back and clicks are enabled again. With a
 * null button the timer still runs but changes nothing.
 */
package com.q1.sdk.helper;

import android.os.CountDownTimer;
import android.widget.Button;

public class SmsCountDownTimer extends CountDownTimer {

    private Button button;
    private String defaultText;

    public SmsCountDownTimer(Button button, String defaultText, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.defaultText = defaultText;
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (button != null) {
            button.setClickable(false);
            button.setText(millisUntilFinished / 1000 + "S");
        }
    }

    @Override
    public void onFinish() {
        if (button != null) {
            button.setText(defaultText);
            button.setClickable(true);
        }
    }


}
