/*
 * Drives the withdrawal screen of the red-packet wallet, where the payout goes to WeChat or
 * Alipay. The withdrawal mode, red-packet ids, packet count and amount travel in the fragment
 * arguments and are read back in initView. loadWalletInfo fetches the binding state of both
 * accounts, and updateWechatState and updateAlipayState turn it into wxBindState and zfbBindState.
 * The click handlers read those states to choose between binding and withdrawing. A bind
 * authorizes through the platform auth manager, posts the auth code, then reloads wallet info with
 * a bindType of 1 for WeChat or 2 for Alipay. In any mode other than 1, an Alipay click first
 * receives the red packets and only withdraws once that succeeds. Every withdraw result, success
 * or failure, closes the screen.
 */
package com.q1.sdk.ui.fragment.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.entity.redpacket.WalletWayEntity;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ParamMap;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.SdkManager;
import com.q1.sdk.ui.fragment.BaseFragment;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.ResUtils;

public class WalletWithdrawalFragment extends BaseFragment {
    private TextView titleView;
    private TextView wxReplaceButton, wxWithdrawButton, zfbReplaceButton, zfbWithdrawButton, wxTipView, zfbTipView, recordButton, totalPriceView;
    private TextView wxAccountView, zfbAccountView;
    private LinearLayout topLayout;
    private SdkManager sdkManager;


    // 1 = bound, 2 = not bound
    private int wxBindState = 1;
    /**
     * Both states start as 1, so a click that lands before loadWalletInfo answers takes the
     * withdraw path, not the bind path.
     */
    private int zfbBindState = 1;
    /**
     * Filled from the "type" argument; 1 makes the Alipay button withdraw directly, while any
     * other value first receives the red packets given by redPacketIds and packetCount.
     */
    private int withdrawMode = 0;


    private long redPacketId;
    public static final String TAG = WalletWithdrawalFragment.class.getSimpleName();
    private WalletWayEntity withdrawWayEntity;
    /**
     * Stays null when no ids were passed, and then an Alipay click in a mode other than 1 only
     * sends its report and does nothing else.
     */
    private Integer[] redPacketIds = null;
    private int packetCount = 0;
    private double amount;


    /**
     * The values go into the arguments Bundle rather than fields, so they survive when the system
     * recreates the fragment; the keys must match the ones read in initView.
     */
    public WalletWithdrawalFragment(int type, Integer[] ids, int redPacketCount, double amount) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("ids", ids);
        bundle.putInt("redPacketCount", redPacketCount);
        bundle.putDouble("amount", amount);
        setArguments(bundle);
    }

    /**
     * The system recreates the fragment through this constructor; the withdrawal comes from its
     * arguments.
     */
    public WalletWithdrawalFragment() {
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_wallet;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // These reads rely on the arguments set by the four-argument constructor; a missing key
        // yields 0 or null.
        withdrawMode = getArguments().getInt("type");
        redPacketIds = (Integer[]) getArguments().getSerializable("ids");
        packetCount = getArguments().getInt("redPacketCount");
        amount = getArguments().getDouble("amount");
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_WITHDRAWAL_MAIN_UI);
        redPacketId = SpUtils.getLong(SpConstants.SP_REDPACKET_ID);
        sdkManager = ServiceLocator.getViewManager();
        topLayout = (LinearLayout) findView(R.id.ly_top);
        topLayout.setVisibility(View.VISIBLE);
        totalPriceView = (TextView) findView(R.id.tv_total_price);
        wxWithdrawButton = (TextView) findView(R.id.tv_wx_withdrawal);
        wxReplaceButton = (TextView) findView(R.id.tv_wx_replace);
        wxAccountView = (TextView) findView(R.id.tv_wx_account);
        zfbWithdrawButton = (TextView) findView(R.id.tv_zfb_withdrawal);
        zfbReplaceButton = (TextView) findView(R.id.tv_zfb_replace);
        zfbAccountView = (TextView) findView(R.id.tv_zfb_account);
        zfbTipView = (TextView) findView(R.id.tv_zfb_tip_name);
        wxTipView = (TextView) findView(R.id.tv_wx_tip_name);
        titleView = (TextView) findView(R.id.tv_title);
        recordButton = (TextView) findView(R.id.iv_close);
        titleView.setText(R.string.q1_withdrawal);
        recordButton.setText(R.string.q1_withdrawal_record);
        // Shows the amount with two decimals, e.g. 12.5 becomes "12.50".
        totalPriceView.setText(String.format("%.2f", amount));

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventNoParams(ReportConstants.WITHDRAWAL_MAIN_CLICK_WITHDRAWAL_RECORD);
                navigateTo(new WithdrawalRecordFragment());
            }
        });

        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });


        wxWithdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An unbound WeChat account starts the bind flow; otherwise the withdrawal is sent
                // with way 1.
                if (wxBindState == 2) {
                    bindWechat();
                } else {
                    requestWithdraw(1);
                }
            }
        });

        zfbWithdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (zfbBindState == 2) {
                    ReportHelper.reportEventNoParams(ReportConstants.WITHDRAWAL_MAIN_CLICK_ALIPAY_BIND);
                    bindAlipay();
                } else {
                    ReportHelper.reportEventNoParams(ReportConstants.WITHDRAWAL_MAIN_CLICK_ALIPAY_WITHDRAWAL);

                    if (withdrawMode == 1) {
                        requestWithdraw(2);
                    } else {
                        if (redPacketIds != null)
                            receiveRedPacket(packetCount, redPacketIds);
                    }
                }
            }
        });

        zfbReplaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventNoParams(ReportConstants.WITHDRAWAL_MAIN_CLICK_ALIPAY_MODIFY);
                bindAlipay();
            }
        });

        wxReplaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindWechat();
            }
        });

        findView(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // The listeners above are already installed, but no wallet info is loaded, so both bind
        // states stay at their default of 1.
        if (redPacketId < 0) {
            Q1LogUtils.d("未获取红包活动");
            return;
        }
        loadWalletInfo(0);
    }

    private void requestWithdraw(int type) {
        // The click report is sent before the id and network checks, so it is logged even when no
        // request follows.
        ReportHelper.reportEventWithParams(ReportConstants.WITHDRAWAL_MAIN_CLICK_WITHDRAWAL, ParamMap.newBuilder().put(ReportConstants.WITHDRAWAL_TYPE, type).put(ReportConstants.AMOUNT, amount + "").build());
        if (redPacketId < 0)
            return;
        if (!NetworkHelper.checkNetworkAndTip()) return;
        String roleId = ReportSpUtils.id();
        if (TextUtils.isEmpty(roleId)) roleId = "0";
        // The wallet type id comes from shared preferences, not from the fragment arguments.
        int typeId = SpUtils.getInt(SpConstants.SP_WALLET_TYPE_ID);
        // amount in cents, rounded to avoid floating point truncation
        String amountInCents = String.valueOf(Math.round(amount * 100));
        Q1LogUtils.d("getWithdraw typeid:" + typeId);
        // Math.round returns a long, whose text is parsed back to int. For example, 0.29 gives
        // 28.999999999999996 after multiplying by 100, and rounding sends 29 cents.
        ApiClient.withdrawRedPacketWithServer(roleId, typeId, ReportSpUtils.serverId(), redPacketId, Integer.parseInt(amountInCents), type, new InnerCallback<Integer>() {
            @Override
            public void onSuccess(Integer data, String msg) {
                handleWithdrawSuccess(data, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_WITHDRAWAL_ALIPAY_FAILED, ReportHelper.buildResultMap(msg, code));
                Q1ToastUtils.showTips(msg);
                // Whether the withdrawal fails or succeeds, the tip is shown and the fragment
                // closes, so the screen is never refreshed after a withdrawal.
                close();
            }

            public void handleWithdrawSuccess(Integer data, String msg) {
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_WITHDRAWAL_ALIPAY_SUC, ReportHelper.buildResultMap(msg, 0));
                Q1ToastUtils.showTips(msg);
                close();
            }

        });

    }

    /**
     * bindType is 0 for the first load, 1 after a WeChat bind and 2 after an Alipay bind. It only
     * decides which success event is reported; the view update is the same in all three cases.
     */
    private void loadWalletInfo(int bindType) {
        String roleIdText = ReportSpUtils.id();
        if (TextUtils.isEmpty(roleIdText)) roleIdText = "0";
        // The role id is sent as a long, so a non-digit id ends the load with only a log line,
        // leaving the bind states and buttons as they were. An empty id becomes "0" first.
        if (!Q1Utils.isNumeric(roleIdText)) {
            Q1LogUtils.e("roleId 非纯数字类型，不符合原设定");
            return;
        }
        long roleId = Long.parseLong(roleIdText);
        if (!NetworkHelper.checkNetworkAndTip()) return;

        ApiClient.fetchWithdrawMain(redPacketId, roleId, new InnerCallback<WalletWayEntity>() {
            @Override
            public void onSuccess(WalletWayEntity data, String msg) {
                handleWalletWay(data, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_WITHDRAWAL_MAIN_FAILED, ReportHelper.buildResultMap(msg, code));
                Q1ToastUtils.showTips(msg);
            }

            public void handleWalletWay(WalletWayEntity entity, String msg) {

                Q1LogUtils.d("data:'" + entity);
                // The entity is stored before the null check, so a null response clears any
                // earlier withdrawWayEntity while leaving the views untouched.
                withdrawWayEntity = entity;
                if (entity == null) return;
                updateWechatState(entity);
                updateAlipayState(entity);
                // A reload with bindType 1, after a WeChat bind, reports nothing here.
                if (bindType == 0) {
                    ReportHelper.reportEventWithParams(ReportConstants.REQUEST_WITHDRAWAL_MAIN_SUC, ParamMap.newBuilder().put(ReportConstants.RESULT, entity.toString()).put(ReportConstants.MSG, msg).put(ReportConstants.RESULT_CODE, 0).build());
                }
                if (bindType == 2) {
                    // This reads the Alipay account returned right after the bind; if it is
                    // absent, an empty account is reported.
                    String alipayAccount = entity.getWithdrawAlipay() == null ? "" : entity.getWithdrawAlipay().getAccount();
                    ReportHelper.reportEventWithParams(ReportConstants.REQUEST_ALIPAY_BIND_SUC, ParamMap.newBuilder().put(ReportConstants.MSG, msg).put(ReportConstants.RESULT_CODE, 0).put(ReportConstants.AILPAY_ACCOUNT, alipayAccount).build());
                }
            }
        });
    }

    /**
     * Needs Alipay to be installed and the network to be up. The authorize call yields an auth
     * code, which is bound on the server with the red-packet id. On success the wallet info is
     * reloaded with bindType 2, which updates the Alipay row and reports the bound account.
     */
    private void bindAlipay() {
        if (!Q1Utils.supportAlipay()) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_not_install_alipay));
            return;
        }
        if (!NetworkHelper.checkNetworkAndTip()) return;
        ServiceLocator.getAlipayAuthManager().authorize(new InnerCallback<String>() {
            @Override
            public void onSuccess(String data, String msg) {
                handleAuthCode(data, msg);
            }

            // An authorization failure is ignored, with no tip and no report.
            @Override
            public void onFailure(int code, String msg) {

            }

            public void handleAuthCode(String authCode, String msg) {
                Q1LogUtils.d("onSuccess authcode:" + authCode);
                ApiClient.bindAlipay(authCode, redPacketId, new InnerCallback<String>() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        handleBindAlipayResult(data, msg);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ReportHelper.reportEventWithParams(ReportConstants.REQUEST_ALIPAY_BIND_FAILED, ReportHelper.buildResultMap(msg, code));
                        Q1ToastUtils.showTips(msg);
                    }

                    public void handleBindAlipayResult(String data, String msg) {
                        Q1LogUtils.d("postBindAlipay：" + data);
                        loadWalletInfo(2);
                        Q1ToastUtils.showTips(msg);
                    }
                });
            }
        });
    }

    /**
     * Same flow as bindAlipay for WeChat, except that an authorization failure shows its message.
     * A successful bind reloads the wallet info with bindType 1.
     */
    private void bindWechat() {
        if (!Q1Utils.supportWechat()) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_not_install_wechat));
            return;
        }
        if (!NetworkHelper.checkNetworkAndTip()) {
            return;
        } else {
            ServiceLocator.getWeChatAuthManager().authorize(new InnerCallback<String>() {
                @Override
                public void onSuccess(String data, String msg) {
                    handleWechatAuthCode(data, msg);
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    Q1ToastUtils.showTips(errorMessage);
                }

                public void handleWechatAuthCode(String data, String msg) {
                    ApiClient.bindWxChat(data, redPacketId, new InnerCallback<String>
                            () {

                        @Override
                        public void onSuccess(String data, String msg) {
                            handleWechatBindResult(data, msg);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            Q1ToastUtils.showTips(msg);
                        }

                        public void handleWechatBindResult(String data, String msg) {
                            Q1LogUtils.d("postBindAlipay：" + data);
                            loadWalletInfo(1);
                            Q1ToastUtils.showTips(msg);
                        }
                    });
                }
            });
        }
    }

    /**
     * An account counts as unbound when the WeChat object is missing or its account text is empty.
     * Then the state becomes 2, the replace button is hidden and the main button turns into a bind
     * button. Otherwise the state becomes 1 and the account is shown.
     */
    private void updateWechatState(WalletWayEntity entity) {

        if (entity.getWithdrawWeChat() == null || TextUtils.isEmpty(entity.getWithdrawWeChat().getAccount())) {
            wxBindState = 2;
            wxTipView.setText(ResUtils.getString(R.string.q1_not_bind));
            wxAccountView.setText("");
            wxReplaceButton.setVisibility(View.GONE);
            wxWithdrawButton.setText(R.string.q1_go_bind);
            wxWithdrawButton.setBackgroundResource(R.drawable.drawable_bind_bg);
        } else {
            wxBindState = 1;
            wxTipView.setText(ResUtils.getString(R.string.q1_binding_account));
            wxAccountView.setText("" + entity.getWithdrawWeChat().getAccount());
            wxReplaceButton.setVisibility(View.VISIBLE);
            wxWithdrawButton.setText(R.string.q1_withdrawal);
            wxWithdrawButton.setBackgroundResource(R.drawable.drawable_withdrawal_bg);
        }


    }

    /**
     * Mirrors updateWechatState for the Alipay row, using the same rule for unbound and the same
     * state values 1 and 2.
     */
    private void updateAlipayState(WalletWayEntity entity) {
        if (entity.getWithdrawAlipay() == null || TextUtils.isEmpty(entity.getWithdrawAlipay().getAccount())) {
            zfbBindState = 2;
            zfbAccountView.setText("");
            zfbTipView.setText(ResUtils.getString(R.string.q1_not_bind));
            zfbReplaceButton.setVisibility(View.GONE);
            zfbWithdrawButton.setText(R.string.q1_go_bind);
            zfbWithdrawButton.setBackgroundResource(R.drawable.drawable_bind_bg);
        } else {
            zfbBindState = 1;
            zfbTipView.setText(ResUtils.getString(R.string.q1_binding_account));
            zfbAccountView.setText("" + entity.getWithdrawAlipay().getAccount());
            zfbReplaceButton.setVisibility(View.VISIBLE);
            zfbWithdrawButton.setText(R.string.q1_withdrawal);
            zfbWithdrawButton.setBackgroundResource(R.drawable.drawable_withdrawal_bg);
        }
    }

    /**
     * Receives the given red packets into the wallet and, on success, chains straight into an
     * Alipay withdrawal. More than one id is reported as a one-key receive, a single id as a plain
     * receive.
     */
    public void receiveRedPacket(int count, final Integer[] ids) {
        if (!NetworkHelper.checkNetworkAndTip())
            return;
        Q1LogUtils.d("领取红包" + count + ",integers：" + ids.toString());
        ApiClient.receiveWalletReward(redPacketId, count, ids, new InnerCallback<String>() {
            @Override
            public void onSuccess(String data, String msg) {
                handleReceiveSuccess(data, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (ids.length > 1) {
                    ReportHelper.reportEventWithParams(ReportConstants.REQUEST_ONEKEY_RECEIVE_FAILED, ReportHelper.buildResultMap(msg, code));
                } else {
                    ReportHelper.reportEventWithParams(ReportConstants.REQUEST_RECEIVE_FAILED, ReportHelper.buildResultMap(msg, code));
                }
                Q1ToastUtils.showTips(msg);
                // On failure every SDK dialog is dismissed and the user-center settings dialog is
                // shown instead.
                sdkManager.dismissAllDialogs();
                sdkManager.showUserCenterSettingDialog();
            }

            public void handleReceiveSuccess(String data, String msg) {
                if (ids.length > 1)
                    ReportHelper.reportEventWithParams(ReportConstants.REQUEST_ONEKEY_RECEIVE_SUC, ReportHelper.buildResultMap(msg, 0));
                else
                    ReportHelper.reportEventWithParams(ReportConstants.REQUEST_RECEIVE_SUC, ReportHelper.buildResultMap(msg, 0));
                // Withdraws with way 2 (Alipay) using the amount from the arguments;
                // requestWithdraw then closes the fragment whatever the result.
                requestWithdraw(2);
            }
        });
    }
}
