/*
 * Collects a real name and an ID card number, checks them locally, and submits them encrypted to
 * the real-name verification API; the result goes to a DefaultAuthCallback built from the age and
 * jumpType. The jumpType passed to the constructor sets the session state. Together with the
 * force-auth config it also decides the cancel button's label and what a cancel click does: exit
 * the app, close, restart login or finish login. The dialog also fills an optional reward grid
 * from config, reports typing on each field, and clears the shared jump-auth flag on dismiss.
 */
package com.q1.sdk.ui;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.adapter.AuthAdapter;
import com.q1.sdk.analytics2.AnalyticsManager;
import com.q1.sdk.callback.DefaultAuthCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.AuthEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.AesCipher;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ParamMap;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SessionState;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.SdkManager;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * @description : 实名认证界面
 */
public class AuthenticationDialog extends BaseDialog {
    private TextView tipView;
    private TextView cancelView;
    private LineEditText nameEdit, idCardEdit;
    private SdkManager sdkManager;
    /**
     * Read from config in initView; together with jumpType it picks both the cancel label and the
     * cancel branch.
     */
    private boolean shouldForceAuth = false;
    private int jumpType = 0;
    /**
     * Each of these flags makes its field's change event report at most once per dialog instance.
     */
    private boolean nameChangeReported = false;
    private boolean idChangeReported = false;
    private GridView gridView;
    private AuthAdapter adapter;
    private List<AuthEntity.AuthBean> authBeans = new ArrayList<>();

    /**
     * The state is set here and set again in initView for the addiction and game jump types.
     */
    public AuthenticationDialog(int jumpType) {
        this.jumpType = jumpType;
        Q1LogUtils.d("AuthenticationDialog  jumpType:" + jumpType);
        SessionState.getInstance().setState(jumpType);
    }

    /**
     * Shrinks the grid to fit its items. With fewer items than numColumns, the column count drops
     * to the item count. Each item is measured with unspecified specs; totalWidth ends as the last
     * item's width and dividerWidth copies it. Example: three items of 100px with numColumns 5
     * give three columns and a width of 100 × 3 + 100 = 400px. One item gives 100px. An empty
     * adapter gives zero columns and width 0.
     */
    public static void adjustGridWidth(int numColumns, GridView gridView) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalWidth = 0;
        int itemCounts = listAdapter.getCount();
        //测量节点宽度
        for (int i = 0; i < itemCounts; i++) {
            View itemView = listAdapter.getView(i, null, gridView);
            itemView.measure(0, 0);
            totalWidth = itemView.getMeasuredWidth();
        }
        //获取间隔值
        int dividerWidth = totalWidth;
        if (listAdapter.getCount() < numColumns) {//判断节点数是不是小于列数
            //小于就是给定的列数就是节点数
            gridView.setNumColumns(listAdapter.getCount());
        }
        //计算每行宽度即每个节点宽度
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        if (listAdapter.getCount() == 1) {
            params.width = totalWidth * listAdapter.getCount();
        } else {
            params.width = totalWidth * listAdapter.getCount() + dividerWidth;
        }
        gridView.setLayoutParams(params);
    }

    @Override
    protected int getLayoutId() {
        // Runs from BaseDialog's constructor before this class's fields are set, so it may only
        // read config, not jumpType or authBeans. The reward layout is chosen only when the reward
        // is enabled and config holds at least one auth bean.
        boolean hasReward = ServiceLocator.getConfigService().isAuthRewardEnabled() &&
                ServiceLocator.getConfigService().getAuthBeans().size() > 0;
        return hasReward ? R.layout.dialog_authentication_reward : R.layout.dialog_authentication;
    }

    @Override
    protected void initView() {
        setTitleResId(R.string.q1_real_name_authentication);
        setCloseButtonVisible(false);

        ReportHelper.reportEventNoParams(ReportConstants.SHOW_AUTH_UI);
        sdkManager = ServiceLocator.getViewManager();
        nameEdit = (LineEditText) findViewById(R.id.et_real_name);
        idCardEdit = (LineEditText) findViewById(R.id.et_id_card);
        tipView = (TextView) findViewById(R.id.tv_tip);
        cancelView = findViewById(R.id.tv_authentication_cancel_bc_rn03);
        gridView = findViewById(R.id.grid_view);
        nameEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        shouldForceAuth = ServiceLocator.getConfigService().isForceAuth();

        UserInfo userInfo = ServiceLocator.getUserManager().getUserInfo();

        authBeans = ServiceLocator.getConfigService().getAuthBeans();

        adapter = new AuthAdapter(getContext());
        gridView.setAdapter(adapter);
        adapter.setAuths(authBeans);
        String authReward = ServiceLocator.getConfigService().getAuthRewardTip();
        if (!TextUtils.isEmpty(authReward)) {
            tipView.setText(authReward);
        }
        // Called after the adapter holds the beans, because the helper measures item views taken
        // from the adapter; the grid is capped at five columns.
        adjustGridWidth(5, gridView);

        //是否登录时需要展示提示语气泡
        boolean isShowAuthLimitTip = ServiceLocator.getConfigService().isShowAuthLimitTip();
        if (userInfo != null && isShowAuthLimitTip) {
            // The tip is requested only when all of these hold: the config enables it, the user is
            // logged in with status 3, and no default tip has been saved as shown.
            if (userInfo.getReadNameStatus() == 3 && !Q1SpUtils.hasAuthTipStatus()) {
                sdkManager.showAuthTipDialog();
            }
        }

        bindClickById(R.id.tv_authentication_confirm_bc_rn02, new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                // Reports the raw field values before submitAuth checks anything, so this event
                // fires even for input that is then rejected.
                ReportHelper.reportEventWithParams(ReportConstants.AUTH_CLICK_AUTH_CONFIRM,
                        ParamMap.newBuilder()
                                .put("idCard", idCardEdit.getText())
                                .put("name", nameEdit.getText())
                                .build());

                submitAuth();
            }
        });

        idCardEdit.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                // Checking on focus loss shows the format error as soon as the user leaves the ID
                // field, before any submit.
                if (!hasFocus) {
                    checkIdCard();
                }
            }
        });
        // For the addiction and game jump types the shared jump-auth flag is raised here, and
        // dismiss lowers it again.
        if (jumpType == CommConstants.PAGE_FROM_ADDICTION_AUTH || jumpType == CommConstants.PAGE_FROM_GAME_AUTH) {
            CommConstants.setJumpAuthState(true);
            SessionState.getInstance().setState(jumpType);
        }

        nameEdit.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires once the trimmed text reaches two characters; the flag keeps it from
                // reporting again, and the ID field's watcher below works the same way.
                if (!nameChangeReported && s.toString().trim().length() > 1) {
                    ReportHelper.reportEventNoParams(ReportConstants.AUTH_NAME_TEXT_CHANGE);
                    nameChangeReported = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        idCardEdit.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!idChangeReported && s.toString().trim().length() > 1) {
                    ReportHelper.reportEventNoParams(ReportConstants.AUTH_ID_TEXT_CHANGE);
                    idChangeReported = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The game jump type check below runs last, so it replaces any label set here with the
        // no-auth label.
        if (shouldForceAuth) {
            cancelView.setText(ResUtils.getString(R.string.q1_switch_accounts));
            if (jumpType == CommConstants.PAGE_FROM_ADDICTION_AUTH) {
                cancelView.setText(ResUtils.getString(R.string.q1_exit_game));
            }
        } else {
            cancelView.setText(ResUtils.getString(R.string.q1_no_authentication));
        }

        if (jumpType == CommConstants.PAGE_FROM_GAME_AUTH) {
            cancelView.setText(ResUtils.getString(R.string.q1_no_authentication));
            CommConstants.setJumpAuthState(true);
        }

        //实名取消按钮事件处理
        bindClick(cancelView, new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                ReportHelper.reportEventNoParams(ReportConstants.AUTH_CLICK_NEXT_TIME);
                Q1LogUtils.d(CommConstants.getJumpAuthState() +
                        "getGameJumpVisitorState():" +
                        CommConstants.getGameJumpVisitorState() +
                        "jumpType:" + jumpType + ",shouldForceAuth:" + shouldForceAuth +
                        ",isVisitor:" + CommConstants.getGameJumpVisitorState());
                // Branches are tried in order and the first match wins. Forced auth with the SDK
                // jump type closes, clears the saved policy and user info, and restarts login.
                // Unforced auth with the SDK jump type and visitor state set closes, finishes
                // login and checks addiction. Any other case, such as unforced auth from the SDK
                // without visitor state, only calls checkAddictionThenFinish and leaves this
                // dialog open.
                if (shouldForceAuth && jumpType == CommConstants.PAGE_FROM_ADDICTION_AUTH) {
                    Q1LogUtils.d("exit app");
                    onClose();
                    ServiceLocator.getDeviceManager().exitApp();
                } else if (!shouldForceAuth && jumpType == CommConstants.PAGE_FROM_ADDICTION_AUTH) {
                    Q1LogUtils.d("close app");
                    onClose();
                } else if (shouldForceAuth && jumpType == CommConstants.PAGE_FROM_SDK_AUTH) {
                    onClose();
                    Q1SpUtils.savePolicy(false);
                    ServiceLocator.getUserManager().clearUserInfo();
                    sdkManager.startLoginWithPermissions();
                } else if (jumpType == CommConstants.PAGE_FROM_GAME_AUTH) {
                    onClose();
                } else if (!shouldForceAuth && CommConstants.getGameJumpVisitorState() &&
                        jumpType == CommConstants.PAGE_FROM_SDK_AUTH) {
                    onClose();
                    Q1LogUtils.d("游客绑定不强制实名");
                    sdkManager.finishLogin(ServiceLocator.getUserManager().getUserInfo());
                    sdkManager.checkAddictionThenFinish();
                } else {
                    sdkManager.checkAddictionThenFinish();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared on every dismiss, whatever jumpType raised it, so the flag lasts only while this
        // dialog is shown.
        CommConstants.setJumpAuthState(false);
    }

    /**
     * 校验身份证号格式
     *
     * @return
     */
    private boolean checkIdCard() {
        // On failure it shows the format error through showErrorTip, which may also record an
        // error code for this page.
        if (!MatcherUtils.isIDNumber(idCardEdit.getText())) {
            showErrorTip(ResUtils.getString(R.string.q1_wrong_format_id_card));
            return false;
        }
        return true;
    }

    private void submitAuth() {
        String name = nameEdit.getText();
        String idCard = idCardEdit.getText();

        // Checks run in order and stop at the first failure, each with its own tip: empty or
        // invalid name, then empty ID, then ID format, then network.
        if (TextUtils.isEmpty(name) || !MatcherUtils.isVaildationName(name)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_real_name));
            return;
        }

        if (TextUtils.isEmpty(idCard)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_id_card));
            return;
        }

        if (!checkIdCard()) {
            return;
        }

        if (!NetworkHelper.checkNetworkAndTip()) {
            return;
        }

        // The age is taken from the plain ID number before encryption, and it goes with jumpType
        // to DefaultAuthCallback. The name and the number are sent only after passing through
        // AesCipher.encrypt.
        int age = StringUtil.getAgeByIdCard(idCard);
        AnalyticsManager.getInstance().trackRealNameBegin();
        ApiClient.verifyRealName(AesCipher.encrypt(name), AesCipher.encrypt(idCard),
                new DefaultAuthCallback(age, jumpType));
    }

    @Override
    public String getPageId() {
        return "RN";
    }

}
