/*
 * Collects client-side event codes and HTTP request records and sends each batch through two
 * channels, AnalyticsManager and ReportHelper. It also turns request urls and toast texts into
 * short codes. report(String) and recordError queue codes into static lists that every instance
 * shares. report(int) drains the list for one event type, and reportEvent clears it after both
 * channels have been called. getApiName and getErrorCode rebuild their maps on each call and scan
 * for a matching value. The dialog methods keep an insertion-ordered map from dialog class to page
 * id, and getCurrentCode returns its last entry.
 */
package com.q1.sdk.config;

import android.app.Dialog;
import android.text.TextUtils;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.R;
import com.q1.sdk.analytics2.AnalyticsManager;
import com.q1.sdk.constant.ActionConstants;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.HttpUploadEntity;
import com.q1.sdk.entity.SmallDialogEnum;
import com.q1.sdk.entity.UploadActionEntity;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.network.ApiUrls;
import com.q1.sdk.service2.HttpRequester;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 封装数据，上报接口
 */
public class ReportDataManagerImpl implements HttpRequester {
    public static final String TAG = "ReportDataMangerImpl";

    /**
     * 用户点击行为数据集合
     */
    private static final ArrayList<UploadActionEntity> userActions = new ArrayList<>();
    /**
     * 用户点击行为ID
     */
    private static final ArrayList<String> userActionIds = new ArrayList<>();
    /**
     * 本地提示数据集合
     */
    private static final ArrayList<UploadActionEntity> localActions = new ArrayList<>();
    /**
     * 本地提示id
     */
    private static final ArrayList<String> localActionIds = new ArrayList<>();
    /**
     * 小框ID记录值，用于查询当前活动窗口的
     */
    private static final LinkedHashMap<Class<? extends Dialog>, String> smallDialogPageIds = new LinkedHashMap<>();
    /**
     * 获取所有收集的用户行为数据
     * @param eventType 类型
     */
    private static void uploadByEventType(int eventType) {
        Q1LogUtils.i("uploadSdkActions eventType：" + eventType);
        // The extra string is the SDK_DATA constant, "=" and the JSON array of entities built from
        // the chosen id list. For example, ids "a" and "b" give two entities, each holding only a
        // view id, serialized in that order.
        StringBuilder builder = new StringBuilder();
        if (eventType == CommConstants.USER_ACTION_CODE) {
            // Entities are appended to userActions rather than replacing it; the list is emptied
            // only in reportEvent, which runs only when ids exist.
            for (int i = 0; i < userActionIds.size(); i++) {
                UploadActionEntity uploadActionEntity = new UploadActionEntity();
                uploadActionEntity.setViewID(userActionIds.get(i));
                userActions.add(uploadActionEntity);
            }
            builder.append(ActionConstants.SDK_DATA).append("=")
                    .append(GsonUtils.toJson(userActions));
            // With no ids nothing is sent and nothing is cleared.
            if (userActionIds.size() > 0) {
                reportEvent(eventType, ActionConstants.USER_ACTION, builder.toString(), userActionIds);
            } else {
                Q1LogUtils.e("uploadSdkActions 用户行为数据集为空，不上报：");
            }
        }
        if (eventType == CommConstants.LOCAL_ACTION_CODE) {
            // Same steps as the user-action branch, but for codes queued by recordError and
            // reported under LOCAL_ACTION.
            for (int i = 0; i < localActionIds.size(); i++) {
                UploadActionEntity uploadActionEntity = new UploadActionEntity();
                uploadActionEntity.setViewID(localActionIds.get(i));
                localActions.add(uploadActionEntity);
            }
            builder.append(ActionConstants.SDK_DATA).append("=")
                    .append(GsonUtils.toJson(localActions));
            if (localActionIds.size() > 0) {
                reportEvent(eventType, ActionConstants.LOCAL_ACTION, builder.toString(), localActionIds);
            } else {
                Q1LogUtils.e("uploadSdkActions 本地提示数据集为空，不上报：");
            }
        }
    }

    /**
     * 所有用户行为上传到服务器
     */
    public static void reportEvent(int eventType, String actionName, String extra,
                            ArrayList<String> actionList) {
        // Sends the same batch twice: once as a custom analytics event carrying the JSON extra,
        // and once through ReportHelper with the event type and the ids in List.toString form,
        // such as "[a, b]".
        EventParams eventParams = new EventParams.Builder()
                .action(actionName)
                .extra(extra)
                .build();
        AnalyticsManager.getInstance().saveAndTrackCustom(eventParams);
        Map<String, Object> map = new HashMap<>();
        map.put(ActionConstants.EVENT_TYPE, eventType);
        // The toString is taken here, before the lists are cleared below, so the map keeps the ids
        // as they were.
        map.put(ActionConstants.SDK_DATA, actionList.toString());
        ReportHelper.reportEventWithParams(actionName, map);
        Q1LogUtils.d("uploadInfo extra：" + extra + ",actionList:" + actionList.toString());
        // Clearing by event type empties both the entity list and the id list, so the next batch
        // starts empty; any other event type leaves both lists untouched.
        if (eventType == CommConstants.USER_ACTION_CODE) {
            userActions.clear();
            userActionIds.clear();
        }
        if (eventType == CommConstants.LOCAL_ACTION_CODE) {
            localActions.clear();
            localActionIds.clear();
        }
}

    @Override
    public void report(String code) {
        // Null or empty codes are dropped; duplicates are kept, and each one appears in the next
        // upload.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        Q1LogUtils.i("uploadSdkActions 添加行为：" + code);
        userActionIds.add(code);

    }

    @Override
    public void recordError(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        localActionIds.add(code);
    }

    @Override
    public void report(int eventType) {
        // Logs only the user-action ids, even when eventType selects the local list.
        Q1LogUtils.i("uploadSdkActions 开始上报：" + userActionIds.toString());
        uploadByEventType(eventType);
    }

    @Override
    public void uploadReport(HttpUploadEntity uploadEntity) {
        // Returns early only when the entity exists and its api is empty; in every other case the
        // entity is wrapped and sent.
        if (uploadEntity != null && TextUtils.isEmpty(uploadEntity.getApi())) {
            Q1LogUtils.d("当前url非预定上报的url :" + uploadEntity.getApi());
            return;
        }
        // Wrapping the single entity makes the JSON an array with one element, the same array form
        // that user-action uploads use.
        ArrayList<HttpUploadEntity> actionList = new ArrayList<>();
        actionList.add(uploadEntity);
        StringBuilder builder = new StringBuilder();
        builder.append(ActionConstants.SDK_DATA).append("=")
                .append(GsonUtils.toJson(actionList));
        Q1LogUtils.d("actionsUploadHttp 网络请求数据结构：" + builder);
        EventParams eventParams = new EventParams.Builder()
                .action(ActionConstants.REQUEST_INFO)
                .extra(builder.toString())
                .build();
        AnalyticsManager.getInstance().saveAndTrackCustom(eventParams);
        Map<String, Object> params = new HashMap<>();
        // Request records go out under REQUEST_INFO_CODE, with the list's toString as the data,
        // mirroring reportEvent.
        params.put(ActionConstants.EVENT_TYPE, CommConstants.REQUEST_INFO_CODE);
        params.put(ActionConstants.SDK_DATA, actionList.toString());
        ReportHelper.reportEventWithParams(ActionConstants.REQUEST_INFO, params);
    }

    /**
     * Codes "01" to "37" map to endpoint paths; getApiName returns the key whose path, with "/"
     * in front, equals the part cut from the url.
     */
    @Override
    public Map<String, String> getActionCodeMap() {
        Map<String, String> codeMap = new HashMap<>();
        codeMap.put("01", getActionName(ApiUrls.ApiEndpoint.ACCOUNT_REGISTER));
        codeMap.put("02", getActionName(ApiUrls.ApiEndpoint.REG_LOGIN));
        codeMap.put("03", getActionName(ApiUrls.ApiEndpoint.PHONE_LOGIN));
        codeMap.put("04", getActionName(ApiUrls.ApiEndpoint.GUEST_LOGIN));
        codeMap.put("05", getActionName(ApiUrls.ApiEndpoint.GET_APPSETTING));
        codeMap.put("06", getActionName(ApiUrls.ApiEndpoint.REQUEST_CAPTCHA));
        codeMap.put("07", getActionName(ApiUrls.ApiEndpoint.SEND_CAPTCHA));
        codeMap.put("08", getActionName(ApiUrls.ApiEndpoint.CHECK_CAPTCHAS));
        codeMap.put("09", getActionName(ApiUrls.ApiEndpoint.BIND_CAPTCHA));
        codeMap.put("10", getActionName(ApiUrls.ApiEndpoint.BIND_PWD));
        codeMap.put("11", getActionName(ApiUrls.ApiEndpoint.CHANGE_PWD));
        codeMap.put("12", getActionName(ApiUrls.ApiEndpoint.FIND_PWD));
        codeMap.put("13", getActionName(ApiUrls.ApiEndpoint.USERINFO));
        codeMap.put("14", getActionName(ApiUrls.ApiEndpoint.BIND_MOBILE));
        codeMap.put("15", getActionName(ApiUrls.ApiEndpoint.REAL_NAME));
        codeMap.put("16", getActionName(ApiUrls.ApiEndpoint.REFRESH_TAKENS));
        codeMap.put("17", getActionName(ApiUrls.ApiEndpoint.PHONE_QUICKLY_LOGIN));
        codeMap.put("18", getActionName(ApiUrls.ApiEndpoint.CHECK_MOBILE));
        codeMap.put("19", getActionName(ApiUrls.ApiEndpoint.ACCOUNT_EXIST));
        codeMap.put("20", getActionName(ApiUrls.ApiEndpoint.SET_ACCOUNT));
        codeMap.put("21", getActionName(ApiUrls.ApiEndpoint.ACCOUNT_RECOMMEND));
        codeMap.put("22", getActionName(ApiUrls.ApiEndpoint.ADDICATION));
        codeMap.put("23", getActionName(ApiUrls.ApiEndpoint.RETRIEVE_ACCOUNT_FOR_CAPTCHA));
        codeMap.put("24", getActionName(ApiUrls.ApiEndpoint.RETRIEVE_ACCOUNT_FOR_CAPTCHA_LIST));
        codeMap.put("25", getActionName(ApiUrls.ApiEndpoint.RETRIEVE_ACCOUNT_PWD));
        codeMap.put("26", getActionName(ApiUrls.ApiEndpoint.RETRIEVE_ACCOUNT_CHECK_CAPTCHA_LOGIN));
        codeMap.put("27", getActionName(ApiUrls.ApiEndpoint.UPDATE_OLD_PWD));
        codeMap.put("28", getActionName(ApiUrls.ApiEndpoint.CHECK_OLD_PWD));
        codeMap.put("29", getActionName(ApiUrls.ApiEndpoint.RETRIEVE_ACCOUNT_ID_CARD_ACCOUNTLIST));
        codeMap.put("30", getActionName(ApiUrls.ApiEndpoint.GET_TIME));
        codeMap.put("31", getActionName(ApiUrls.ApiEndpoint.GET_VIP_APPSETTING));
        codeMap.put("32", getActionName(ApiUrls.ApiEndpoint.OPEN_USER_LOGIN));
        codeMap.put("33", getActionName(ApiUrls.ApiEndpoint.HOST_MENU_URL));
        codeMap.put("34", getActionName(ApiUrls.ApiEndpoint.MENU_SECOND_REQUEST));
        codeMap.put("35", getActionName(ApiUrls.ApiEndpoint.ORDER));
        codeMap.put("36", getActionName(ApiUrls.ApiEndpoint.COUPONLIST));
        codeMap.put("37", getActionName(ApiUrls.ApiEndpoint.GET_COUPON_CODE));
        return codeMap;
    }

    /**
     * 获取错误Url路径
     * @param endpoint url
     * @return 提取的Url
     */
    public String getActionName(ApiUrls.ApiEndpoint endpoint) {
        // getApiName adds a leading "/" to this path before comparing it with the part cut from a
        // url.
        return endpoint.getPath();
    }

    @Override
    public String getApiName(String url) {
        // The code map is rebuilt and its paths are fetched again on each call.
        Map<String, String> codeMap = getActionCodeMap();
        String actionCode = "";
        if (TextUtils.isEmpty(url)) {
            return actionCode;
        }
        Q1LogUtils.d("getHttpUploadApi url:" + url);
        String resultUrl = "";
        if (url.contains("v2")) {
            String[] split = url.split("v2");
            if (split.length >= 2) {
                Q1LogUtils.d("getHttpUploadApi split:" + split[1]);
                if (!split[1].contains("?")) {
                    resultUrl = split[1];
                } else {
                    String[] split2 = split[1].split("\\?");
                    // String.split drops trailing empty strings, so a url ending in a bare "?"
                    // yields one part; resultUrl then stays empty and the method returns "".
                    if (split2.length > 1) {
                        resultUrl = split2[0];
                    }
                }
            }
        } else {
            // A url without "payment" splits into one part, so resultUrl stays empty. Every
            // compared value starts with "/", so nothing matches and the result is "".
            String[] split = url.split("payment");
            if (split.length >= 2) {
                Q1LogUtils.d("getHttpUploadApi pay split:" + split[1]);
                if (!split[1].contains("?")) {
                    resultUrl = split[1];
                } else {
                    String[] split2 = split[1].split("\\?");
                    if (split2.length > 1) {
                        resultUrl = split2[0];
                    }
                }
            }
        }
        Q1LogUtils.d("getHttpUploadApi resultUrl:" + resultUrl);
        // HashMap iteration order is unspecified, so if two endpoints shared a path, either key
        // could be returned.
        for (Map.Entry<String, String> entry : codeMap.entrySet()) {
            if (("/" + entry.getValue()).equals(resultUrl)) {
                actionCode = entry.getKey();
                break;
            }
        }
        return actionCode;
    }

    @Override
    public Map<String, String> getErrorMessageMap() {
        // The texts are read from ResUtils on each call, so matching follows the current string
        // resources. Key "11" has no entry.
        Map<String, String> errMap = new HashMap<>();
        errMap.put("01", ResUtils.getString(R.string.q1_user_agreement));
        errMap.put("02", ResUtils.getString(R.string.q1_enter_phone_number));
        errMap.put("03", ResUtils.getString(R.string.q1_phone_number_format_error));
        errMap.put("04", ResUtils.getString(R.string.q1_enter_verification_code));
        errMap.put("05", ResUtils.getString(R.string.q1_enter_correct_verification_code));
        errMap.put("06", ResUtils.getString(R.string.q1_enter_account));
        errMap.put("07", ResUtils.getString(R.string.q1_account_format_err));
        errMap.put("08", ResUtils.getString(R.string.q1_enter_pass));
        errMap.put("09", ResUtils.getString(R.string.q1_pass_format_err));
        errMap.put("10", ResUtils.getString(R.string.q1_six_sixteen));
        errMap.put("12", ResUtils.getString(R.string.q1_enter_real_name));
        errMap.put("13", ResUtils.getString(R.string.q1_enter_id_card));
        errMap.put("14", ResUtils.getString(R.string.q1_wrong_format_id_card));
        errMap.put("15", ResUtils.getString(R.string.q1_enter_existing_account));
        return errMap;
    }

    @Override
    public String getErrorCode(String pageCode, String errMsg) {
        Q1LogUtils.d("get LocalErrMsgState errMsg：" + errMsg);
        if (TextUtils.isEmpty(errMsg)) {
            return "";
        }
        // A match joins the page code and the two-digit key. For example, page code "L2" and a
        // message equal to the text stored under "04" give "L204"; a message with no match gives
        // "".
        String errorCode = getErrorCode(errMsg);
        // This is logged whether or not a code is found.
        Q1LogUtils.d("当前吐司为非预定上报的：" + errMsg);
        if (TextUtils.isEmpty(errorCode)) {
            return "";
        } else {
            Q1LogUtils.d("get LocalErrMsgState：" + errorCode);
            return pageCode + errorCode;
        }
    }

    /**
     * 获取错误代码
     * @param errMsg 错误消息
     * @return 错误代码，无匹配时为空字符串
     */
    private String getErrorCode(String errMsg) {
        Map<String, String> errMap = getErrorMessageMap();
        String errorCode = "";
        for (Map.Entry<String, String> entry : errMap.entrySet()) {
            // The comparison is exact, so a message with extra characters, or in another language
            // than the resources, finds no code.
            if (entry.getValue().equals(errMsg)) {
                errorCode = entry.getKey();
                break;
            }
        }
        return errorCode;
    }

    @Override
    public void reportSmallDialogShow(Class<? extends Dialog> clazz) {
        // Dialog classes that SmallDialogEnum.obtain returns null for are not recorded.
        SmallDialogEnum pageIdEnum = SmallDialogEnum.obtain(clazz);
        if (pageIdEnum != null) {
            smallDialogPageIds.put(clazz, pageIdEnum.getPageId());
        }
    }

    @Override
    public void reportDialogShow(Class<? extends Dialog> clazz, String pageId) {
        // Putting a class that is already present only updates its page id; LinkedHashMap keeps
        // the class at its first insertion position.
        smallDialogPageIds.put(clazz, pageId);
    }

    @Override
    public void reportDialogDismiss(Class<? extends Dialog> clazz) {
        smallDialogPageIds.remove(clazz);
    }

    @Override
    public String getCurrentCode() {
        String pageId = "";
        // The loop runs to the end, so pageId ends as the value of the earliest-inserted class
        // that is still present and was inserted last among them; re-showing a present dialog does
        // not move it to the end, and an empty map gives "".
        for (Map.Entry<Class<? extends Dialog>, String> entry : smallDialogPageIds.entrySet()) {
            pageId = entry.getValue();
        }
        return pageId;
    }
}
