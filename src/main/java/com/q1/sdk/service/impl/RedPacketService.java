/*
 * Tracks whether a red-packet event is open for the stored server and ID, switches the floating
 * ball icon to match, and fetches the event's main data. fetchRedPacketState sets state from the
 * server's reply, and isRedPacketEnabled and getRedPacketStatus read it. getRedPacketStatus
 * reports GAME_RED while the event is open and setRedPacketEnabled has turned the game flag on.
 * fetchRedPacket stores the float percentage that getRedPacketCount returns. refresh re-checks the
 * state and shows the floating ball when the event is open.
 */
package com.q1.sdk.service.impl;

import android.text.TextUtils;

import com.q1.sdk.R;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.callback.StateCallback;
import com.q1.sdk.constant.CommResultCode;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.redpacket.RedPacketEntity;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.helper.ParamMap;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service.redpacket.RedPacketStatus;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ReportSpUtils;

/**
 * 红包域
 */
public class RedPacketService implements com.q1.sdk.service.RedPacketService {

    /**
     * Starts as UNKNOWN and changes only in the existence check's onFailure branch.
     */
    private RedPacketStatus state = RedPacketStatus.UNKNOWN;
    /**
     * Stays 100 until a main-data load succeeds.
     */
    private int floatPercent = 100;
    private boolean gameRedEnabled;


    @Override
    public boolean isRedPacketEnabled() {
        return state == RedPacketStatus.OPEN;
    }

    @Override
    public void fetchRedPacketState(final StateCallback<String> callback) {
        // Asks only when a positive server ID and a non-empty ID are stored; otherwise no callback
        // method is called and state is unchanged.
        if (ReportSpUtils.serverId() > 0 && !TextUtils.isEmpty(ReportSpUtils.id())) {
            ApiClient.checkRedPacketExists(ReportSpUtils.serverId(), new InnerCallback<String>() {
                @Override
                public void onSuccess(String object, String raw) {
                    onRedPacketExist(object, raw);
                }

                @Override
                public void onFailure(int code, String msg) {
                    Q1LogUtils.d("红包活动已开启");
                    // The open result arrives through onFailure with a dedicated result code; msg
                    // is replaced with an empty string so the report and callback get a non-null
                    // value.
                    if (msg == null) {
                        msg = "";
                    }
                    if (code == CommResultCode.RESULT_REDPACKET_EXIST) {
                        // callback is called without a null check, so it must be non-null. After
                        // marking OPEN and switching to the red-packet icon, the main data is
                        // loaded with no listener and no loading indicator, only to update
                        // floatPercent.
                        state = RedPacketStatus.OPEN;
                        ReportHelper.reportEventWithParams(ReportConstants.REQUEST_REDPACKET_EXIST_SUC, ParamMap.singleParam(ReportConstants.MSG, msg));
                        ServiceLocator.getFloatBallManager().setFloatIcon(R.mipmap.redpacket_icon);
                        callback.onTrue(msg);

                        fetchRedPacket(null, false);
                    } else {
                        Q1LogUtils.d("红包活动暂未开启");
                        ReportHelper.reportEventWithParams(ReportConstants.REQUEST_REDPACKET_EXIST_FAILED, ReportHelper.buildResultMap(msg, code));
                        ServiceLocator.getFloatBallManager().setFloatIcon(ServiceLocator.getConfigService().getFloatBallIcon());
                        callback.onFalse(msg);
                        // state becomes CLOSE after the callback has run, so the callback still
                        // sees the previous state.
                        state = RedPacketStatus.CLOSE;
                    }
                }

                // A success reply leaves state, icon and callback untouched.
                public void onRedPacketExist(String message, String raw) {
                }
            });
        }
    }


    @Override
    public RedPacketStatus getRedPacketStatus() {
        // GAME_RED takes precedence only while state is OPEN; with the game flag on but state
        // CLOSE or UNKNOWN, that state is returned.
        if (RedPacketStatus.OPEN.equals(state) && gameRedEnabled) {
            return RedPacketStatus.GAME_RED;
        }
        return state;
    }

    @Override
    public void fetchRedPacket(final InnerCallback<RedPacketEntity> listener, boolean showLoading) {
        // Uses the stored ID and server ID without the check that fetchRedPacketState makes first.
        ApiClient.fetchRedPacketMain(ReportSpUtils.id(),
                ReportSpUtils.serverId(),
                showLoading,
                new InnerCallback<RedPacketEntity>() {
                    @Override
                    public void onSuccess(RedPacketEntity object, String raw) {
                        onMainLoaded(object, raw);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ReportHelper.reportEventWithParams(ReportConstants.REQUEST_REDPACKET_MAIN_FAILED, ReportHelper.buildResultMap(msg, code));
                        // Shows the server message as a tip before forwarding the failure.
                        Q1ToastUtils.showTips(msg);
                        if (listener != null) {
                            listener.onFailure(code, msg);
                        }
                    }

                    public void onMainLoaded(RedPacketEntity object, String raw) {
                        if (listener != null) {
                            listener.onSuccess(object, raw);
                        }
                        // The listener runs first, so during its callback getRedPacketCount still
                        // returns the old percentage.
                        floatPercent = object.getFloatBtnPercentage();
                    }
                });
    }


    @Override
    public void refresh() {
        // Passes a raw StateCallback and casts each message back to String; a closed event does
        // nothing further.
        fetchRedPacketState(new StateCallback() {
            @Override
            public void onTrue(Object message) {
                onRedPacketOpened((String) message);
            }

            @Override
            public void onFalse(Object message) {
                onRedPacketClosed((String) message);
            }

            public void onRedPacketOpened(String message) {
                ServiceLocator.getFloatBallManager().show();
            }

            public void onRedPacketClosed(String message) {
            }

        });
    }

    @Override
    public int getRedPacketCount() {
        // Returns the float button percentage from the last successful main-data load, or 100
        // before one.
        return floatPercent;
    }

    @Override
    public void setRedPacketEnabled(boolean enabled) {
        // Only changes what getRedPacketStatus reports; state itself is unchanged.
        gameRedEnabled = enabled;
    }
}
