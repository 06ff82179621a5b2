/*
 * Renders consent text as one block of styled text with tappable 《…》 titles. It has three
 * variants: the default line shown beside a consent checkbox, a fuller agreement notice, and a
 * revocation or confirmation notice. The variant comes from textType, which init reads from XML
 * attributes or setTextType sets later; updateText then sends it to one of three builders. Each
 * builder assembles SpannableStringBuilder pieces, includes a title only when the config supplies
 * its URL, and appends the result after the view is cleared. Title taps go through reportClick to
 * the SdkManager fetched in init, and in the default variant the lead text toggles the checkbox
 * given by setCheckBox.
 */
package com.q1.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.q1.sdk.R;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service.ServiceFactory;
import com.q1.sdk.service2.ConfigProvider;
import com.q1.sdk.service2.SdkManager;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.webview.WebActivity;

public class ProtocolTextView extends TextView {

    /**
     * Selects the variant in updateText: 5 (typeFull) builds the full agreement, 4
     * (typeConfirmation) or 6 (typeRevocation) builds the revocation text, and any other value
     * builds the default consent line. It is read from the type_text XML attribute and is 0
     * without one.
     */
    private int textType = 0;
    /**
     * Passed with every link number to showAgreement in reportClick. It is read from the page_type
     * XML attribute and is 0 without one.
     */
    private int pageType = 0;
    /**
     * Type codes compared against textType. typeDefault is 0, like the initial textType.
     */
    private int typeFull = 5;
    private int typeConfirmation = 4;
    private int typeRevocation = 6;
    private int typeDefault = 0;
    private SdkManager sdkManager;
    private ConfigProvider config;
    /**
     * Toggled by the lead-text tap in the default variant, and while it is null that tap does
     * nothing. The span reads this field only when clicked, so it can be set after construction
     * even though the text is already built in init.
     */
    private CheckBox checkBox;

    public void setCheckBox(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    public ProtocolTextView(Context context) {
        super(context);
        init(context, null);
    }


    public ProtocolTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProtocolTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The services are fetched before anything else because updateText, called last, reads
        // config, and the click handlers read sdkManager.
        sdkManager = ServiceLocator.getViewManager();
        config = ServiceLocator.getConfigService();
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProtocolTextView);
            // Each lookup falls back to the field's current value, so a missing attribute keeps 0.
            textType = typedArray.getInt(R.styleable.ProtocolTextView_type_text, textType);
            pageType = typedArray.getInt(R.styleable.ProtocolTextView_page_type, pageType);
            Log.d("textpage_type", pageType + "," + "type:" + textType);
            typedArray.recycle();
        }
        // 去掉高亮显示
        clearHighlight(this);
        // 设置长按监听
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        updateText(context);
    }

    public void setTextType(Context context, int type) {
        // Changing the type rebuilds the whole text at once. The context only supplies colours for
        // the spans.
        textType = type;
        updateText(context);
    }

    public void updateText(final Context context) {
        // The old text is cleared first because every builder ends with append. Without this, each
        // call would add another copy after the previous text.
        setText("");
        if (textType == typeFull) {
            buildFullAgreement(context);
        } else if (textType == typeConfirmation || textType == typeRevocation) {
            buildRevocationText(context);
        } else {
            // Default variant: the read prompt, then up to three titles placed directly after one
            // another with no separator, each greyed with color_888888.
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
            String readText = ResUtils.getString(R.string.q1_user_agreement_read);
            // The company name is formatted into the agreement title string, and the title is
            // wrapped in 《 》.
            String spOne = "《" + String.format(ResUtils.getString(R.string.q1_bc_user_agreement), ServiceLocator.getConfigService().getCompany()) + "》";
            String spTwo = "《" + ResUtils.getString(R.string.q1_privacy_policy) + "》";
            String spThr = "《" + ResUtils.getString(R.string.q1_child_policy) + "》";
            SpannableStringBuilder readBuilder = new SpannableStringBuilder();
            SpannableStringBuilder spOneBuilder = new SpannableStringBuilder();
            SpannableStringBuilder spTwoBuilder = new SpannableStringBuilder();
            SpannableStringBuilder spThrBuilder = new SpannableStringBuilder();
            readBuilder.append(readText);
            // The empty updateDrawState draws the lead text as plain text, without the link colour
            // and underline that ClickableSpan applies by default, but it still takes taps.
            readBuilder.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                }

                @Override
                public void onClick(View widget) {
                    if (checkBox == null) {
                        return;
                    }
                    // Saves the state after the toggle, so the stored value matches what the box
                    // shows afterwards.
                    checkBox.setChecked(!checkBox.isChecked());
                    Q1SpUtils.savePolicy(checkBox.isChecked());
                }
            }, 0, readBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spOneBuilder.append(spOne);
            // Calling super keeps the default link styling. A tap passes link number 0 to
            // reportClick, and the privacy and child titles below do the same with 1 and 3.
            spOneBuilder.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                }

                @Override
                public void onClick(View widget) {
                    Q1LogUtils.d(widget.toString() + " before");
                    reportClick(0, widget);
                }
            }, 0, spOneBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spOneBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_888888)),
                    0, spOneBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spTwoBuilder.append(spTwo);
            spTwoBuilder.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                }

                @Override
                public void onClick(View widget) {
                    Q1LogUtils.d(widget.toString() + " spTwoClick");
                    reportClick(1, widget);
                }
            }, 0, spTwoBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spTwoBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_888888)), 0, spTwoBuilder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spThrBuilder.append(spThr);
            spThrBuilder.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                }

                @Override
                public void onClick(View widget) {
                    Q1LogUtils.d(widget.toString() + " spTwoClick");
                    reportClick(3, widget);
                }
            }, 0, spThrBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spThrBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_888888)), 0, spThrBuilder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // When privacy is disabled, spanBuilder stays empty and the view shows nothing.
            // Otherwise the read prompt always appears, each title appears only when its URL is
            // non-empty, and the child title also needs isChildPolicyEnabled. For example, with
            // only the privacy URL set, the text is the prompt directly followed by 《privacy
            // policy》.
            if (config.isPrivacyEnabled()) {
                spanBuilder.append(readBuilder);
                if (!TextUtils.isEmpty(config.getUserAgreementUrl())) {
                    spanBuilder.append(spOneBuilder);
                }
                if (!TextUtils.isEmpty(config.getPrivacyPolicyUrl())) {
                    spanBuilder.append(spTwoBuilder);
                }
                if (config.isChildPolicyEnabled() && !TextUtils.isEmpty(config.getChildPolicyUrl())) {
                    spanBuilder.append(spThrBuilder);
                }
            }
            // LinkMovementMethod routes taps to the ClickableSpans; without it none of the onClick
            // handlers run.
            setMovementMethod(LinkMovementMethod.getInstance());
            append(spanBuilder);
        }

    }

    // 初始化文字 自定义协议
    private void buildFullAgreement(final Context context) {
        // Builds the full-agreement variant with blue titles: leadText, the titles joined by "、",
        // tailText, then optional extras. With every URL set and child policy enabled, the result
        // is leadText《user agreement》、《summary》、《privacy policy》、《child policy》tailText. Taps on
        // the user agreement, privacy policy and child policy titles also report an event through
        // logPoint. The summary title only calls reportClick, with link number 6.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        // 文本
        String leadText = ResUtils.getString(R.string.q1_wj_tip);
        String tailText = ResUtils.getString(R.string.q1_wj_tip1);
        String privacyTipText = ResUtils.getString(R.string.q1_pri_lj);

        // 点击后的文本
        String text = "《" + String.format(ResUtils.getString(R.string.q1_user_pro), ServiceLocator.getConfigService().getCompany()) + "》";
        String textOne = "《" + ResUtils.getString(R.string.q1_privacy_policy_abstract) + "》";
        String textTwo = "《" + ResUtils.getString(R.string.q1_privacy_policy) + "》";
        String textThr = "《" + ResUtils.getString(R.string.q1_child_policy) + "》";
        SpannableStringBuilder first = new SpannableStringBuilder();
        SpannableStringBuilder second = new SpannableStringBuilder();
        SpannableStringBuilder third = new SpannableStringBuilder();
        SpannableStringBuilder fourth = new SpannableStringBuilder();

        first.append(text);
        first.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }

            @Override
            public void onClick(View widget) {
                Q1LogUtils.d(widget.toString() + " before");
                logPoint(ReportConstants.PRI_CLICK_USER_AGREEMENT);
                reportClick(0, widget);
            }
        }, 0, first.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 文本颜色
        first.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue)), 0, first.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        second.append(textOne);
        second.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }

            @Override
            public void onClick(View widget) {
                Q1LogUtils.d(widget.toString() + " before");
                reportClick(6, widget);
            }
        }, 0, second.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 文本颜色
        second.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue)), 0, second.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        third.append(textTwo);
        third.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }

            @Override
            public void onClick(View widget) {
                Q1LogUtils.d(widget.toString() + " spTwoClick");
                logPoint(ReportConstants.PRI_CLICK_PRIVACY_POLICY);
                reportClick(1, widget);
            }
        }, 0, third.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 文本颜色
        third.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue)), 0, third.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        fourth.append(textThr);
        fourth.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }

            @Override
            public void onClick(View widget) {
                logPoint(ReportConstants.PRI_CLICK_CHILDREN_POLICY);
                reportClick(3, widget);
            }
        }, 0, fourth.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 文本颜色
        fourth.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue)), 0, fourth.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanBuilder.append(leadText);
        if (!TextUtils.isEmpty(config.getUserAgreementUrl())) {
            spanBuilder.append(first);
        }

        if (!TextUtils.isEmpty(config.getPrivacySummaryUrl())) {
            // Every link after the first gets a leading "、". If the user agreement URL is empty,
            // the text after leadText starts with "、".
            spanBuilder.append("、").append(second);
        }

        if (!TextUtils.isEmpty(config.getPrivacyPolicyUrl())) {
            spanBuilder.append("、").append(third);
        }
        if (config.isChildPolicyEnabled() && !TextUtils.isEmpty(config.getChildPolicyUrl())) {
            spanBuilder.append("、").append(fourth);
        }
        spanBuilder.append(tailText);

        // The privacyTipText line is shown only when the currency service is enabled and the config
        // allows the privacy tip.
        if (ServiceFactory.getCurrencyService().isEnabled() && config.isShowPrivacyTip()) {
            spanBuilder.append(privacyTipText);
        }
        // The extra notice starts on a new line, prefixed by the q1_line_feed string, and is plain
        // text with no spans.
        if (!TextUtils.isEmpty(config.getExtraNotice())) {
            String lineFeed = "\n" + ResUtils.getString(R.string.q1_line_feed);
            spanBuilder.append(lineFeed + config.getExtraNotice());
        }
        setMovementMethod(LinkMovementMethod.getInstance());
        append(spanBuilder);
    }

    // 初始化文字 注销协议
    private void buildRevocationText(final Context context) {
        // Builds the revocation variant (6) or the confirmation variant (4). Only revocation fills
        // account and tip; for confirmation they stay "", so appending them below adds no text.
        // The three titles are greyed, and their empty draw state and click handlers make them
        // look and behave like plain text. Only the account link is blue and tappable.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        // 文本
        String leadText, endText;
        String tip = "";
        String account = "";
        if (textType == typeRevocation) {
            leadText = ResUtils.getString(R.string.q1_privacy_revocation);
            endText = ResUtils.getString(R.string.q1_privacy_revocation_end);
            account = ResUtils.getString(R.string.q1_privacy_revocation_account);
            tip = ResUtils.getString(R.string.q1_privacy_revocation_account_info);
        } else {
            leadText = ResUtils.getString(R.string.q1_privacy_confirmation);
            endText = ResUtils.getString(R.string.q1_privacy_confirmation_end);
        }
        // 点击后的文本
        String textOne = "《" + String.format(ResUtils.getString(R.string.q1_user_pro), ServiceLocator.getConfigService().getCompany()) + "》";
        String textTwo = "《" + ResUtils.getString(R.string.q1_privacy_policy) + "》";
        String textThr = "《" + ResUtils.getString(R.string.q1_child_policy) + "》";
        SpannableStringBuilder first = new SpannableStringBuilder();
        SpannableStringBuilder second = new SpannableStringBuilder();
        SpannableStringBuilder third = new SpannableStringBuilder();
        SpannableStringBuilder fourth = new SpannableStringBuilder();

        first.append(textOne);
        first.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
            }

            @Override
            public void onClick(View widget) {
            }
        }, 0, first.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 文本颜色
        first.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_888888)), 0, first.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        second.append(textTwo);
        second.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
            }

            @Override
            public void onClick(View widget) {
            }
        }, 0, second.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 文本颜色
        second.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_888888)),
                0, second.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        third.append(textThr);
        third.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
            }

            @Override
            public void onClick(View widget) {
            }
        }, 0, third.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 文本颜色
        third.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_888888)), 0, third.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        fourth.append(account);
        fourth.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
            }

            @Override
            public void onClick(View widget) {
                // Opens baseUrl + session + revocationPath from the activity that Q1Sdk holds. The
                // URL is built at tap time, so it uses the session returned at that moment.
                WebActivity.start(Q1Sdk.getInstance().getActivity(), ServiceLocator.getConfigService().getBaseUrl()
                        + ServiceLocator.getUserManager().getSession() + ServiceLocator.getConfigService().getRevocationPath(), true, CommConstants.AUTO_SCREEN);
            }
        }, 0, fourth.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 文本颜色
        fourth.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue)), 0, fourth.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanBuilder.append(leadText);
        if (!TextUtils.isEmpty(config.getUserAgreementUrl())) {
            spanBuilder.append(first);
        }

        if (!TextUtils.isEmpty(config.getPrivacyPolicyUrl())) {
            spanBuilder.append("、").append(second);
        }
        // This branch decides whether the account link appears. With child policy enabled,
        // confirmation ends at endText, while revocation adds the account link and tip. With child
        // policy disabled, endText, link and tip are appended for both types; for confirmation
        // this still yields only endText, because account and tip are empty.
        if (ServiceLocator.getConfigService().isChildPolicyEnabled()) {
            if (!TextUtils.isEmpty(config.getChildPolicyUrl())) {
                spanBuilder.append("、").append(third);
            }
            if (textType == typeRevocation) {
                spanBuilder.append(endText).append(fourth).append(tip);
            } else {
                spanBuilder.append(endText);
            }
        } else {
            spanBuilder.append(endText).append(fourth).append(tip);
        }
        // Needed for the account link's tap to reach its onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
        append(spanBuilder);
    }

    public static void clearHighlight(View view) {
        // Sets the selection highlight to transparent, so a tapped link shows no highlight box;
        // views that are not TextViews are left unchanged. The colour is read through the activity
        // Q1Sdk holds, not the view's own context.
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(ContextCompat.getColor(Q1Sdk.getInstance().getActivity(), R.color.transparent));
        }
    }

    private void reportClick(int type, View widget) {
        // Every tappable title in the default and full variants ends here. showAgreement gets the
        // link number together with this view's pageType, and the highlight is then cleared on the
        // tapped widget.
        sdkManager.showAgreement(type, pageType);
        clearHighlight(widget);
    }

    private void logPoint(String action) {
        // Reports a named event with no parameters; only three title taps in the full variant call
        // it.
        ReportHelper.reportEventNoParams(action);
    }
}
