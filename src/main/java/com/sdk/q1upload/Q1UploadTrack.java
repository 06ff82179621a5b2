/*
 * Adapts the tracking interface to Q1's reporting SDK. Each track method pulls named fields out of
 * a fastjson object and passes them, in a fixed positional order, to the matching static method on
 * Q1SdkHelper. The class keeps no state of its own. Integer fields are read with getIntValue, so a
 * missing or null serverId or roleLevel arrives as 0, while missing string fields arrive as null.
 * Reporter setup and role-name updates go straight to Q1PlatformSDK and ReportDataHelper rather
 * than through the helper.
 */
package com.sdk.q1upload;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.ReportDataHelper;
import com.sdk.base.interfaces.IBaseTrack;

public class Q1UploadTrack implements IBaseTrack{

    private static final String TAG = "Q1UploadTrack";

    @Override
    public void trackUserLoginError(JSONObject user) {
        String userId = user.getString("userId");
        String error = user.getString("error");
        Log.i(TAG, "USERID:" + userId + " ERROR:" + error);
    }

    @Override
    public void trackUpdateBegin(JSONObject jsonObject) {
        // The payload is ignored; begin and end carry no fields, so any JSON object, even an empty
        // one, gives the same call.
        Q1SdkHelper.trackUpdateBegin();
    }

    @Override
    public void trackUpdateEnd(JSONObject jsonObject) {
        Q1SdkHelper.trackUpdateEnd();
    }

    @Override
    public void trackUpdateError(JSONObject jsonObject) {
        String error = jsonObject.getString("error");
        Q1SdkHelper.trackUpdateError(error);
    }

    @Override
    public void trackSdkLogin(JSONObject jsonObject) {
        String userId = jsonObject.getString("userId");
        Q1SdkHelper.trackSdkLogin(userId);
    }

    @Override
    public void trackSdkLoginError(JSONObject jsonObject) {
        String error = jsonObject.getString("error");
        Q1SdkHelper.trackSdkLoginError(error);
    }

    @Override
    public void trackUserLogin(JSONObject jsonObject) {
        String userId = jsonObject.getString("userId");
        Q1SdkHelper.trackUserLogin(userId);
    }

    @Override
    public void trackSelectServer(JSONObject jsonObject) {
        // For input {"userId":"u1"} the missing serverId becomes 0, so the helper receives (0,
        // "u1"). A null jsonObject throws NullPointerException here, as in every method that reads
        // its argument.
        int serverId = jsonObject.getIntValue("serverId");
        String userId = jsonObject.getString("userId");
        Q1SdkHelper.trackSelectServer(serverId, userId);
    }

    @Override
    public void trackCreateRole(JSONObject jsonObject) {
        int serverId = jsonObject.getIntValue("serverId");
        String userId = jsonObject.getString("userId");
        String roleId = jsonObject.getString("roleId");
        String roleName = jsonObject.getString("roleName");
        int roleLevel = jsonObject.getIntValue("roleLevel");
        // The argument order is serverId, userId, roleId, roleName, roleLevel. trackRoleLogin and
        // trackLevelUp read the same five keys and pass them in this same order.
        Q1SdkHelper.trackCreateRole(serverId,userId,roleId,roleName,roleLevel);
    }

    @Override
    public void trackRoleLogin(JSONObject jsonObject) {
        int serverId = jsonObject.getIntValue("serverId");
        String userId = jsonObject.getString("userId");
        String roleId = jsonObject.getString("roleId");
        String roleName = jsonObject.getString("roleName");
        int roleLevel = jsonObject.getIntValue("roleLevel");
        Q1SdkHelper.trackRoleLogin(serverId,userId,roleId,roleName,roleLevel);
    }

    @Override
    public void trackRoleLoginError(JSONObject jsonObject) {
        int serverId = jsonObject.getIntValue("serverId");
        String userId = jsonObject.getString("userId");
        String roleId = jsonObject.getString("roleId");
        String roleName = jsonObject.getString("roleName");
        int roleLevel = jsonObject.getIntValue("roleLevel");
        String error = jsonObject.getString("error");
        // The error string goes last, after the five role fields that trackRoleLogin sends.
        Q1SdkHelper.trackRoleLoginError(serverId,userId,roleId,roleName,roleLevel,error);
    }

    @Override
    public void trackLevelUp(JSONObject jsonObject) {
        int serverId = jsonObject.getIntValue("serverId");
        String userId = jsonObject.getString("userId");
        String roleId = jsonObject.getString("roleId");
        String roleName = jsonObject.getString("roleName");
        int roleLevel = jsonObject.getIntValue("roleLevel");
        Q1SdkHelper.trackLevelUp(serverId,userId,roleId,roleName,roleLevel);
    }

    @Override
    public void trackPayBegin(JSONObject jsonObject) {
        int serverId = jsonObject.getIntValue("serverId");
        String userId = jsonObject.getString("userId");
        // Money is read as a string and passed on unchanged. A numeric JSON value such as 6
        // therefore reaches the helper as the text "6".
        String money = jsonObject.getString("money");
        String roleId = jsonObject.getString("roleId");
        String roleName = jsonObject.getString("roleName");
        int roleLevel = jsonObject.getIntValue("roleLevel");
        String orderNo = jsonObject.getString("orderNo");
        // The JSON keys differ from the parameter names here: "orderItem" fills itemId and
        // "orderSign" fills sign.
        String itemId = jsonObject.getString("orderItem");
        String sign = jsonObject.getString("orderSign");
        String currencyType = jsonObject.getString("currencyType");
        // Ten positional arguments. Pay end, cancel and error read the same keys and pass them in
        // this same order, so a key change must be made in all four.
        Q1SdkHelper.trackPayBegin(serverId, userId, money, roleId, roleName, roleLevel, orderNo, itemId, sign, currencyType);
    }

    @Override
    public void trackPayEnd(JSONObject jsonObject) {
        int serverId = jsonObject.getIntValue("serverId");
        String userId = jsonObject.getString("userId");
        String money = jsonObject.getString("money");
        String roleId = jsonObject.getString("roleId");
        String roleName = jsonObject.getString("roleName");
        int roleLevel = jsonObject.getIntValue("roleLevel");
        String orderNo = jsonObject.getString("orderNo");
        String itemId = jsonObject.getString("orderItem");
        String sign = jsonObject.getString("orderSign");
        String currencyType = jsonObject.getString("currencyType");
        Q1SdkHelper.trackPayEnd(serverId, userId, money, roleId, roleName, roleLevel, orderNo, itemId, sign, currencyType);
    }

    @Override
    public void trackPayCancel(JSONObject jsonObject) {
        int serverId = jsonObject.getIntValue("serverId");
        String userId = jsonObject.getString("userId");
        String money = jsonObject.getString("money");
        String roleId = jsonObject.getString("roleId");
        String roleName = jsonObject.getString("roleName");
        int roleLevel = jsonObject.getIntValue("roleLevel");
        String orderNo = jsonObject.getString("orderNo");
        String itemId = jsonObject.getString("orderItem");
        String sign = jsonObject.getString("orderSign");
        String currencyType = jsonObject.getString("currencyType");
        Q1SdkHelper.trackPayCancel(serverId, userId, money, roleId, roleName, roleLevel, orderNo, itemId, sign, currencyType);
    }

    @Override
    public void trackStartEvent(JSONObject jsonObject) {
        String action = jsonObject.getString("action");
        String msg = jsonObject.getString("msg");

        // Only action and msg are read; no user or role fields travel with a start event.
        Q1SdkHelper.trackStartEvent(action, msg);
    }

    @Override
    public void trackUserEvent(JSONObject jsonObject) {
        int serverId = jsonObject.getIntValue("serverId");
        String userId = jsonObject.getString("userId");
        String roleId = jsonObject.getString("roleId");
        String roleName = jsonObject.getString("roleName");
        int roleLevel = jsonObject.getIntValue("roleLevel");
        String action = jsonObject.getString("action");
        String msg = jsonObject.getString("msg");

        // The role fields come first, then action and msg, in the same order as the role methods
        // above.
        Q1SdkHelper.trackUserEvent(serverId, userId, roleId, roleName, roleLevel, action, msg);
    }

    @Override
    public void trackPayError(JSONObject jsonObject) {
        int serverId = jsonObject.getIntValue("serverId");
        String userId = jsonObject.getString("userId");
        String money = jsonObject.getString("money");
        String roleId = jsonObject.getString("roleId");
        String roleName = jsonObject.getString("roleName");
        int roleLevel = jsonObject.getIntValue("roleLevel");
        String orderNo = jsonObject.getString("orderNo");
        String itemId = jsonObject.getString("orderItem");
        String sign = jsonObject.getString("orderSign");
        String currencyType = jsonObject.getString("currencyType");
        String error = jsonObject.getString("error");
        // The same ten values as trackPayBegin, with the error string appended as the eleventh
        // argument.
        Q1SdkHelper.trackPayError(serverId, userId, money, roleId, roleName, roleLevel, orderNo, itemId, sign, currencyType, error);
    }

    @Override
    public void setPurchase(JSONObject jsonObject) {
        int money = jsonObject.getIntValue("money");
    }

    @Override
    public void setReporterInfo() {
        // No payload is read; the call goes directly to the platform SDK.
        Q1PlatformSDK.setReporterInfo();
    }

    @Override
    public void updateName(String roleName) {
        // The role name is passed through as given, with no null or empty check.
        ReportDataHelper.updateName(roleName);
    }

    @Override
    public void dataReport(JSONObject jsonObject) {

    }
}
