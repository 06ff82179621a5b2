/*
 * Shows a help dialog. A non-empty message from the constructor replaces the default title. If the
 * config service supplies contact info, that info is rendered as HTML with tappable links and the
 * button is hidden. Otherwise the button opens the view manager's agreement screen with arguments
 * 2 and 0.
 */
package com.q1.sdk.ui.retrieveaccount;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.ui.BaseDialog;
import com.q1.sdk.utils.AntiShakeUtils;

public class AccountContactDialog extends BaseDialog {

    /**
     * Starts empty, so a dialog built with the no-arg constructor keeps the q1_need_help title
     * resource.
     */
    private String message = "";

    public AccountContactDialog() {

    }

    public AccountContactDialog(String message) {
        this.message = message;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_encounter_preblems;
    }

    @Override
    protected void initView() {
        setTitleResId(R.string.q1_need_help);
        // The title resource is set first, so a null or empty message leaves it in place and any
        // other text overrides it.
        if (!TextUtils.isEmpty(message)) {
            setTitleText(message);
        }
        setCloseButtonVisible(true);
        setBackButtonVisible(false);
        Button contactBtn = findViewById(R.id.btn_go_bc_nh02);
        TextView tvContact = findViewById(R.id.tv_desc);
        String contactInfo = ServiceLocator.getConfigService().getContactInfo();

        // 有配置的联系方式时直接展示，否则显示按钮
        if (!TextUtils.isEmpty(contactInfo)) {
            contactBtn.setVisibility(View.GONE);
            tvContact.setText(Html.fromHtml(contactInfo));
            // Without LinkMovementMethod, links inside the HTML would show as text but not respond
            // to taps.
            tvContact.setMovementMethod(LinkMovementMethod.getInstance());
            // Returning here leaves the hidden button without a listener.
            return;
        }

        contactBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated taps that AntiShakeUtils treats as invalid are dropped, so the
                // agreement screen is not opened twice.
                if (AntiShakeUtils.isInvalidClick(view)) {
                    return;
                }
                ServiceLocator.getViewManager().showAgreement(2, 0);
            }
        });

    }

    @Override
    public String getPageId() {
        return null;
    }


}
