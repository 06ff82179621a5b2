/*
 * Handles JSON messages for the Q1 platform. Login, logout and identity checks go straight to
 * Q1SdkHelper. The pay message has its order fields read and its item and userdata URL-encoded,
 * then starts the Q1 payment and tells the H5 page the order began. Results come back from
 * Q1SdkCallBack through handleLoginCallback and handlePayCallback. Each result is sent to the page
 * as JSON through sendMessageToH5, with code 0 for login, 1 for the pay result and 2 for the pay
 * start. The IBaseTrack passed in goes to the base class.
 */
package com.sdk.bingchuan;

import com.alibaba.fastjson.JSONObject;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.entity.PayParams;
import com.sdk.base.interfaces.IBaseTrack;
import com.sdk.q1upload.Q1SdkHelper;
import com.sdk.sdkbasepro.base.msg.PlatformMsgHandler;
import com.sdk.sdkbasepro.utils.MyLogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Q1PlatformMsgHandler extends PlatformMsgHandler<Q1Sdk> {

    private static final String TAG = "Q1PlatformMsgHandler";

    public Q1PlatformMsgHandler(IBaseTrack baseTrack) {
        super(baseTrack);
    }

    @Override
    protected void login(JSONObject msg) {
        Q1SdkHelper.login();
    }

    @Override
    protected void logout(JSONObject msg) {
        Q1SdkHelper.logout();
    }

    @Override
    protected void idAuth(JSONObject msg) {
        Q1SdkHelper.idAuth(msg.getBoolean("closable"));
    }

    @Override
    protected void pay(JSONObject jsonObject) {
        MyLogUtils.d(TAG, "StoreSystem.Pay");
        // getIntValue yields 0 when serverId is absent, while the getString fields below stay
        // null.
        int serverId = jsonObject.getIntValue("serverId");
        String roleId = jsonObject.getString("roleId");
        String userId = jsonObject.getString("userId");
        String money = jsonObject.getString("money");
        String item = jsonObject.getString("item");
        String orderNo = jsonObject.getString("orderNo");
        String currencyType = jsonObject.getString("currencyType");
        String orderSign = jsonObject.getString("orderSign");
        String userData = jsonObject.getString("userdata");
        MyLogUtils.d(TAG, "serverId:" + serverId);
        MyLogUtils.d(TAG, "roleId:" + roleId);
        MyLogUtils.d(TAG, "userId:" + userId);
        MyLogUtils.d(TAG, "money:" + money);
        MyLogUtils.d(TAG, "item:" + item);
        MyLogUtils.d(TAG, "orderNO:" + orderNo);
        MyLogUtils.d(TAG, "currencyType:" + currencyType);
        MyLogUtils.d(TAG, "orderSign:" + orderSign);
        MyLogUtils.d(TAG, "userdata:" + userData);
        String orderItem = null;
        try {
            // Encoding turns spaces into "+" and multibyte text into percent escapes, so "gem
            // pack" becomes "gem+pack". A missing item or userdata stays null.
            orderItem = item == null ? null : URLEncoder.encode(item, "UTF-8");
            userData = userData == null ? null : URLEncoder.encode(userData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // UTF-8 must be supported on every Java platform, so this branch is not expected to
            // run; if it did, no payment would start and no begin message would be sent.
            return;
        }
        MyLogUtils.d(TAG, "orderItem:" + orderItem);
        // Payment is requested before the begin message, and the encoded userData becomes the
        // developer payload. The page receives the encoded item as orderItem but neither userId
        // nor userData.
        pay(serverId, roleId, userId, orderNo, money, orderItem, orderSign, userData, currencyType);
        handlePayBegin(serverId, roleId, money, orderItem, orderNo, orderSign, currencyType);
    }

    /**
     * Copies each argument onto a new PayParams and hands it to Q1PlatformSDK.pay with no checks.
     * The argument order puts orderNo before money.
     */
    public static void pay(int serverId, String roleId, String userId, String orderNo, String money,
                           String orderItem, String orderSign, String developerPayload, String currencyType) {
        PayParams payParams = new PayParams();
        payParams.serverId = serverId;
        payParams.orderItem = orderItem;
        payParams.money = money;
        payParams.roleId = roleId;
        payParams.userId = userId;
        payParams.orderNo = orderNo;
        payParams.developerPayload = developerPayload;
        payParams.orderSign = orderSign;
        payParams.currencyType = currencyType;
        Q1PlatformSDK.pay(payParams);
    }

    private void handlePayBegin(int serverId, String roleId, String money, String orderItem, String orderNo, String orderSign, String currencyType) {
        JSONObject obj = new JSONObject();
        obj.put("serverId", serverId);
        obj.put("roleId", roleId);
        obj.put("money", money);
        obj.put("orderItem", orderItem);
        obj.put("orderNo", orderNo);
        obj.put("orderSign", orderSign);
        obj.put("currencyType", currencyType);
        sendMessageToH5(2, obj);
    }

    /**
     * Q1SdkCallBack calls this. On success error is an empty string; on failure userId and session
     * are empty strings and error holds the SDK message.
     */
    void handleLoginCallback(int code, String userId, String session, String error) {
        JSONObject obj = new JSONObject();
        obj.put("code", code);
        obj.put("userId", userId);
        obj.put("session", session);
        obj.put("error", error);
        sendMessageToH5(0, obj);
    }

    /**
     * The text is sent under the key mesg, and code is the raw SDK status, which is 0 on success.
     */
    void handlePayCallback(int code, String message) {
        JSONObject obj = new JSONObject();
        obj.put("code", code);
        obj.put("mesg", message);
        sendMessageToH5(1, obj);
    }

    @Override
    public String getTag() {
        return "q1sdk.user";
    }
}
