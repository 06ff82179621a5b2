/*
 * Handles the result of a verification-code request. On success it starts a countdown on the
 * get-code button, shows the sent-to text and a toast, and reports a success event chosen by
 * captchaType. On failure it reports a failure event and shows the tip text in the TextView, or as
 * a toast when there is none. Both paths first split the server message into tipMessage and
 * codeNumber, shared fields that the later checks and reports read. The optional go-text view is
 * shown only when config enables it and the code number is -1.
 */
package com.q1.sdk.callback;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.helper.ParamMap;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SmsCountDownTimer;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;

public class DefaultCodeCallback implements InnerCallback<String> {
    /**
     * Picks the report event. Values 1, 3, 4 and 5 each have a success and a failure event; any
     * other value reports nothing.
     */
    private int captchaType;
    private Button mBtnGetcode;
    private TextView mTextView;
    /**
     * Set only by the third constructor. Otherwise it is null, and the visibility steps skip it.
     */
    private TextView mTvGoText;
    /**
     * Read once from the SDK singleton when the object is built, and used only for colour lookups.
     */
    public Context mContext = Q1Sdk.getInstance().getContext();
    public SmsCountDownTimer mCountDownTimerUtils;
    /**
     * Stays -1 unless the second constructor sets it. Only 111 together with error 1002 changes
     * the failure text.
     */
    private int jumpType = -1;
    /**
     * Written only by splitMessage. When a split fails partway, they keep the values from an
     * earlier call on this instance.
     */
    private String codeNumber, tipMessage;

    public DefaultCodeCallback(int captchaType, Button mBtnGetcode, TextView mTextView) {
        this.mBtnGetcode = mBtnGetcode;
        this.mTextView = mTextView;
        this.captchaType = captchaType;
    }

    /**
     * Same as the first constructor plus jumpType; mTvGoText stays null.
     */
    public DefaultCodeCallback(int captchaType, Button mBtnGetcode, TextView mTextView, int jumpType) {
        this.mBtnGetcode = mBtnGetcode;
        this.mTextView = mTextView;
        this.captchaType = captchaType;
        this.jumpType = jumpType;
    }


    /**
     * Same as the first constructor plus the go-text view; jumpType stays -1.
     */
    public DefaultCodeCallback(int captchaType, Button mBtnGetcode, TextView mTextView, TextView mTvGoText) {
        this.mBtnGetcode = mBtnGetcode;
        this.mTextView = mTextView;
        this.captchaType = captchaType;
        this.mTvGoText = mTvGoText;
    }

    @Override
    public void onSuccess(String data, String message) {
        Q1LogUtils.d("get code success:" + message);
        // Must run before the checks below, because codeNumber and tipMessage are only filled by
        // splitMessage.
        splitMessage(message);

        // A new timer is built and started on every success, so each resend restarts the countdown
        // from the full time.
        mCountDownTimerUtils = new SmsCountDownTimer(mBtnGetcode, ResUtils.getString(R.string.q1_get_captcha), CommConstants.TOTAL_COUNTDOWN_TIME, CommConstants.TOTAL_COUNTDOWN_SECOND);
        mCountDownTimerUtils.start();
        // Type 1 reports here and is not in the 3/5/4 chain below, so each type fires at most one
        // success event.
        if (captchaType == 1) {
            // Example: the message "ok@@@-1" gives codeNumber "-1", so with the config flag on the
            // go-text view is shown; "0" leaves it hidden. The isEmpty check keeps parseInt away
            // from null or empty input.
            if (ServiceLocator.getConfigService().isShowGoText() && !TextUtils.isEmpty(codeNumber)
                    && Integer.parseInt(codeNumber) == -1) {
                if (null != mTvGoText) {
                    mTvGoText.setVisibility(View.VISIBLE);
                }
            }

            track(ReportConstants.REQUEST_PHONE_CAPTCHA_SUC, ResUtils.getString(R.string.q1_send_verification_success), 0, codeNumber);
        }
        // The label and data are joined with one space, e.g. data "X" gives label + " X".
        String phoneStr = ResUtils.getString(R.string.q1_send_verification_for_phone) + " " + data;
        if (mTextView != null) {
            mTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_888888));
            mTextView.setText(StringUtil.setTextColor(phoneStr));
        }
        Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_send_verification_success));
        if (captchaType == 3) {
            track(ReportConstants.REQUEST_BIND_ACCOUNT_GETECAPTCHA_SUC, ResUtils.getString(R.string.q1_send_verification_success), 0, codeNumber);
        } else if (captchaType == 5) {
            // For type 5, the saved visitor-bind-phone flag (default false) picks the upgrade-bind
            // event over the plain bind event.
            if (SpUtils.getBoolean(SpConstants.SP_VISITOR_BIND_PHONE, false)) {
                track(ReportConstants.REQUEST_UPGRADE_BIND_CAPTCHA_SUC, ResUtils.getString(R.string.q1_send_verification_success), 0, codeNumber);
            } else {
                track(ReportConstants.REQUEST_BIND_GET_CAPTCHA_SUC, ResUtils.getString(R.string.q1_send_verification_success), 0, codeNumber);
            }
        } else if (captchaType == 4) {
            track(ReportConstants.REQUEST_FINDPW_CAPTCHA_SUC, ResUtils.getString(R.string.q1_send_verification_success), 0, codeNumber);
        }

    }


    @Override
    public void onFailure(int errorCode, String message) {
        Q1LogUtils.d("get code failure:" + message + "errorCode:" + errorCode);
        // Unlike success, failure reports carry tipMessage rather than a fixed string, so the
        // split must come first.
        splitMessage(message);
        if (captchaType == 3) {
            track(ReportConstants.REQUEST_BIND_ACCOUNT_GETECAPTCHA_FAILED, tipMessage, errorCode, codeNumber);
        }
        if (captchaType == 5) {
            if (SpUtils.getBoolean(SpConstants.SP_VISITOR_BIND_PHONE, false)) {
                track(ReportConstants.REQUEST_UPGRADE_BIND_CAPTCHA_FAILED, tipMessage, errorCode, codeNumber);
            } else {
                track(ReportConstants.REQUEST_BIND_GET_CAPTCHA_FAILED, tipMessage, errorCode, codeNumber);
            }
        }
        if (captchaType == 4) {
            track(ReportConstants.REQUEST_FINDPW_CAPTCHA_FAILED, tipMessage, errorCode, codeNumber);
        }
        if (captchaType == 1) {
            track(ReportConstants.REQUEST_PHONE_CAPTCHA_FAILED, tipMessage, errorCode, codeNumber);
            if (ServiceLocator.getConfigService().isShowGoText() && !TextUtils.isEmpty(codeNumber)
                    && Integer.parseInt(codeNumber) == -1) {
                if (null != mTvGoText) {
                    mTvGoText.setVisibility(View.VISIBLE);
                }
            }
        }
        // With no tip text nothing is shown to the user, though the failure was already logged and
        // reported above.
        if (TextUtils.isEmpty(tipMessage)) {
            return;
        }
        // Error 1002 under jumpType 111 shows the help string in place of the server tip.
        if (jumpType == 111 && errorCode == 1002) {
            mTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_bc9600));
            setTextView(ResUtils.getString(R.string.q1_help));
        } else {
            if (mTextView != null) {
                mTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_bc9600));
                setTextView(tipMessage);
            } else {
                // Without a TextView, the tip falls back to a toast.
                Q1ToastUtils.showTips(tipMessage);
            }
        }
    }

    private void track(String event, String msg, int errorCode, String codeNumber) {
        // codeNumber may be null when no message from this instance has held the separator.
        ReportHelper.reportEventWithParams(event, ParamMap.newBuilder().put(ReportConstants.MSG, msg)
                .put(ReportConstants.RESULT_CODE, errorCode)
                .put(ReportConstants.CODE_NUMBER, codeNumber)
                .build());
    }

    // Message format is "<tip>@@@<code number>"
    private void splitMessage(String message) {
        try {
            // Example: "Wrong code@@@1002" gives tipMessage "Wrong code" and codeNumber "1002".
            // With no separator the array has one element, so parts[1] throws after tipMessage is
            // set, and the empty catch leaves codeNumber as it was. A null message throws before
            // either field changes.
            String parts[] = message.split("@@@");
            // split returns an empty array when the message is only the separator, e.g. "@@@", so
            // neither field is set.
            if (parts.length > 0) {
                tipMessage = parts[0];
                codeNumber = parts[1];
            }
        } catch (Exception e) {
        }
    }

    /**
     * Null-safe text setter, used for both the help text and the tip text.
     */
    private void setTextView(String content) {
        if (mTextView != null) {
            mTextView.setText(content);
        }
    }
}
