/*
 * Lets a logged-in user redeem a coupon code. The constructor first configures the window and
 * inflates the layout by name in initView, then wires the views in bindViews. The OK button runs
 * submitCode, which checks that both the trimmed code and the token are present and then posts
 * them with ApiClient.fetchCouponCode. A loading dialog covers the request. If the response code
 * is 1, the dialog calls the optional refresh callback and closes. Any other result shows a
 * message and leaves the dialog open for another try.
 */
package com.q1.sdk.ui.coupon;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.q1.common.http.callback.ResponseCallback;
import com.q1.sdk.R;
import com.q1.sdk.callback.CouponUseInfoCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.Response;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.ui.BaseReportDialog;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.RegexTextWatcher;

public class ExchangeDialog extends BaseReportDialog {
    Context context;

    private TextView tvName;
    private UserInfo userInfo;
    private EditText etCode;
    private String token;
    private CouponUseInfoCallback callback;

    public ExchangeDialog(Context context, String token, CouponUseInfoCallback callback) {
        super(context);
        this.context = context;
        this.token = token;
        this.callback = callback;
        initView();
        bindViews();
    }

    protected void initView() {
        // requestFeature has to come before setContentView, which is called at the end of this
        // method; Android throws if a feature is requested after content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getDecorView().setBackgroundResource(R.color.transparent);
        window.setGravity(Gravity.CENTER);

        // Back and outside touches do nothing, so the dialog closes only through the cancel button
        // or a successful redemption.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The layout is looked up by resource name at runtime, while the buttons below use
        // generated R ids.
        setContentView(ResUtils.getLayout("dialog_exchange"));
    }

    @Override
    public void show() {
        super.show();
    }

    protected void bindViews() {

        tvName = findViewById(ResUtils.getId("tv_name"));
        etCode = findViewById(ResUtils.getId("code_et"));

        userInfo = ServiceLocator.getUserManager().getUserInfo();

        // Shows the user name only when a token is present and the user manager has user info;
        // otherwise the text keeps the layout's default.
        if (!TextUtils.isEmpty(token) && userInfo != null) {
            tvName.setText(userInfo.getUserName());
        }
        etCode.addTextChangedListener(new RegexTextWatcher(etCode));

        ReportHelper.reportEventNoParams(ReportConstants.SHOW_CONFIRM_PRIVACY_POLICY_UI);
        findViewById(R.id.btn_cancel_bc_jh02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.btn_ok_bc_jh03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCode();
            }
        });
    }

    private void submitCode() {
        // Trimmed, so input made only of spaces counts as empty and is rejected below.
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Q1ToastUtils.showTips("请输入兑换码");
            return;
        }
        // Checked after the code, so an empty code is reported first even when the user is not
        // logged in.
        if (TextUtils.isEmpty(token)) {
            Q1ToastUtils.showTips("请先登录");
            return;
        }
        ApiClient.fetchCouponCode(token, code, new ResponseCallback() {

            @Override
            public void onSuccess(Object data) {
                // Assumes the data passed to onSuccess is always a Response; any other type makes
                // this cast throw.
                Response response = (Response) data;
                handleResponse(response);
            }

            @Override
            public void onStart() {
                // Shown in onStart and hidden in onFinish, so the loading dialog covers the whole
                // request.
                ServiceLocator.getViewManager().showLoadingDialog();

            }

            @Override
            public void onFinish() {
                ServiceLocator.getViewManager().hideLoadingDialog();
            }
            
            @Override
            public void onFailure(int statusCode, Throwable error) {
                // A failed request only shows the error's message; the dialog stays open with the
                // entered code.
                Q1ToastUtils.showTips(error.getMessage());
            }

            public void handleResponse(Response<Object> response) {
                Q1LogUtils.d("onSuccess:data" + response);
                if (response != null) {
                    Q1ToastUtils.showTips(response.getMessage());
                    // Code 1 means success: refresh runs first, if a callback was given, and then
                    // the dialog dismisses. The server message is shown for every non-null
                    // response.
                    if (response.getCode() == 1) {
                        if (callback != null) {
                            callback.refresh();

                        }
                        dismiss();
                    }
                }
            }
        });


    }

    @Override
    public String getPageId() {
        return "JH";
    }
}
