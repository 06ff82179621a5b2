/*
 * Lets the user look up accounts tied to an ID card number. initView wires the search and help
 * buttons and a text watcher. submitSearch validates the input, checks the network, then queries
 * the server. The shared tipView carries every validation, empty-result or server message, and any
 * edit to the input clears it. A returned account list goes to the view manager's query-result
 * dialog, and each user action and request outcome is also reported through ReportHelper.
 */
package com.q1.sdk.ui.retrieveaccount;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.JumpBuilder;
import com.q1.sdk.entity.RetrieveAccountEntity;
import com.q1.sdk.helper.AesCipher;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.ui.BaseDialog;
import com.q1.sdk.ui.BaseReportDialog;
import com.q1.sdk.utils.AntiShakeUtils;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.LineEditText;

import java.util.List;

/**
 * 通过身份证查询登录账号
 */

public class QueryIdCardFormAccountDialog extends BaseDialog {

    /**
     * Holds the ID card number; both validateIdCard and submitSearch read its text.
     */
    private LineEditText idCardInput;
    /**
     * The single message line for validation, empty-result and server errors; it is cleared on
     * every edit and at the start of each search.
     */
    private TextView tipView;

    @Override
    protected void initView() {
        setTitleResId(R.string.q1_query_login_account);
        setBackButtonVisible(true);

        // Reported each time initView runs, which is when the dialog content is built.
        ReportHelper.reportEvent(ReportConstants.SHOW_SEARCH_LOCAL_LOGIN_WITH_IDCAD_UI);

        idCardInput = findViewById(R.id.et_id_card);
        tipView = findViewById(R.id.tv_tip);

        bindClickById(R.id.tv_query_account_bc_is02, new BaseReportDialog.ClickListener() {
            @Override
            public void onViewClicked(View view) {
                // Repeated taps that AntiShakeUtils rejects are dropped before reporting, so
                // neither the click event nor the request is duplicated.
                if (AntiShakeUtils.isInvalidClick(view)) return;
                ReportHelper.reportEvent(ReportConstants.SEARCH_LOCAL_LOGIN_WITH_IDCAD_CLICK_SEARCH);

                submitSearch();
            }
        });

        bindClickById(R.id.tv_need_help_bc_is03, new BaseReportDialog.ClickListener() {
            @Override
            public void onViewClicked(View view) {
                if (AntiShakeUtils.isInvalidClick(view)) return;

                ReportHelper.reportEvent(ReportConstants.SEARCH_LOCAL_LOGIN_WITH_IDCAD_CLICK_NEED_HELP);

                ServiceLocator.getViewManager().showCustomerService();
            }
        });

        idCardInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing on every edit means an old error never stays beside text the user has
                // since changed.
                tipView.setText("");
            }
        });
    }

    /**
     * Returns false and writes the format tip when MatcherUtils.isIDNumber rejects the text;
     * submitSearch handles the empty case earlier with its own message.
     */
    private boolean validateIdCard() {
        if (!MatcherUtils.isIDNumber(idCardInput.getText())) {
            tipView.setText(ResUtils.getString(R.string.q1_query_id_number));
            return false;
        }

        return true;
    }

    /**
     * The checks run in the order empty, format, network, and each failure returns before the
     * request with one tip; for example, an empty field shows the enter-ID tip and isIDNumber is
     * never called.
     */
    private void submitSearch() {
        tipView.setText("");
        String idCard = idCardInput.getText();
        if (TextUtils.isEmpty(idCard)) {
            tipView.setText(ResUtils.getString(R.string.q1_enter_id_card));
            return;
        }

        if (!validateIdCard()) {
            return;
        }

        if (!NetworkHelper.checkNetworkAndTip()) {
            return;
        }

        // The ID number goes through AesCipher.encrypt first, so the request receives only the
        // encrypted form.
        ApiClient.retrieveAccountByIdCard(AesCipher.encrypt(idCard), new InnerCallback<List<RetrieveAccountEntity>>() {
            @Override
            public void onSuccess(List<RetrieveAccountEntity> data, String message) {
                handleAccountList(data, message);
            }

            private void handleAccountList(List<RetrieveAccountEntity> data, String message) {
                // Success is reported with result code 0, whatever the list holds.
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_SEARCH_LOCAL_LOGIN_WITH_IDCAD_SUC,
                        ReportHelper.buildResultMap(message, 0));
                // An empty list keeps the user on this dialog with the not-found tip instead of
                // opening the result dialog.
                if (data != null && data.size() == 0) {
                    tipView.setText(ResUtils.getString(R.string.q1_query_not_account));
                    return;
                }
                // The result dialog receives jumpType 3 and the list exactly as the server
                // returned it.
                JumpBuilder builder = new JumpBuilder().build();
                builder.jumpType(3);
                builder.accountList(data);
                ServiceLocator.getViewManager().showQueryAccountResultDialog(builder);
            }

            @Override
            public void onFailure(int code, String message) {
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_SEARCH_LOCAL_LOGIN_WITH_IDCAD_FAILED,
                        ReportHelper.buildResultMap(message, code));
                // The server's failure message is shown unchanged in tipView after the failure is
                // reported.
                tipView.setText(message);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_query_all_account;
    }

    @Override
    public String getPageId() {
        return "IS";
    }

}
