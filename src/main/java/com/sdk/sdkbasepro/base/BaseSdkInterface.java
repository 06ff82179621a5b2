/*
 * Base for a platform SDK bridge. It keeps the two JSON configs, a list of page message handlers
 * and a fan-out list of lifecycle callbacks, and it hands each Android lifecycle call straight to
 * that list. Page messages arrive as JSON text in handleMessage and go to every handler whose tag
 * matches. onAppCreate sets up crash reporting, and onCreate rebuilds the handler list around a
 * fresh CommonMsgHandler. Subclasses supply the tracker and the main activity.
 */
package com.sdk.sdkbasepro.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.sdk.base.interfaces.IBaseTrack;
import com.sdk.base.interfaces.INoticeCallBack;
import com.sdk.base.interfaces.IPlatformSDKInterface;
import com.sdk.sdkbasepro.base.msg.CommonMsgHandler;
import com.sdk.sdkbasepro.base.msg.MessageHandler;
import com.sdk.sdkbasepro.utils.Utils;
import com.sdk.sdkbasepro.views.MainActivity;
import com.sdk.sdkbasepro.views.VideoActivity;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public abstract class BaseSdkInterface implements IPlatformSDKInterface {

    protected Application application;
    private ArrayList<MessageHandler> handlers = new ArrayList<>();
    protected CommonMsgHandler commonMessageHandler;
    protected JSONObject httpConfig;
    protected JSONObject apkConfig;
    protected NoticeCallBackList noticeCallBackList = new NoticeCallBackList();
    /**
     * createBaseTrack runs inside this constructor, before the subclass's field initializers and
     * constructor body, so an override must not rely on subclass fields.
     */
    protected final IBaseTrack baseTrack;

    public BaseSdkInterface() {
        baseTrack = createBaseTrack();
    }

    abstract protected IBaseTrack createBaseTrack();

    @Override
    public JSONObject getHttpConfig() {
        return httpConfig;
    }

    @Override
    public void setHttpConfig(JSONObject httpConfig) {
        this.httpConfig = httpConfig;
    }

    @Override
    public void registerNoticeCallBack(INoticeCallBack callBack) {
        noticeCallBackList.registerNoticeCallBack(callBack);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        noticeCallBackList.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public JSONObject getApkConfig() {
        return apkConfig;
    }

    @Override
    public void setApkConfig(JSONObject apkConfig) {
        this.apkConfig = apkConfig;
    }

    @Override
    public void CallBackToJS(JSONObject callbackData) {
        // This goes through the static MainActivity.THIS, so that activity must already exist when
        // a callback is sent.
        MainActivity.THIS.sendMessageToH5(callbackData);
    }

    @Override
    public String getHtmlUrlKey() {
        return "webGameUrl";
    }

    @Override
    public Class<? extends Activity> getVideoActivityClass() {
        return VideoActivity.class;
    }

    @Override
    public void onStart() {
        noticeCallBackList.onStart();
    }

    @Override
    public void onPause() {
        noticeCallBackList.onPause();
    }

    @Override
    public void onResume() {
        noticeCallBackList.onResume();
    }

    @Override
    public void onDestroy() {
        noticeCallBackList.onDestroy();
    }

    @Override
    public void onRestart() {
        noticeCallBackList.onRestart();
    }

    @Override
    public void onBackPressed() {
        noticeCallBackList.onBackPressed();
    }

    @Override
    public void onStop() {
        noticeCallBackList.onStop();
    }

    @Override
    public void onNewIntent(Intent intent) {
        noticeCallBackList.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        noticeCallBackList.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void handleMessage(String eventData) {
        JSONObject eventObj = JSONObject.parseObject(eventData);
        // getIntValue yields 0 when eventID is missing. For {"tag":"t","eventID":6}, each handler
        // whose getTag() is "t" receives onReceiveH5Msg(6, obj). Several handlers may match, and a
        // message with no tag matches none, because equals(null) is false.
        int eventID = eventObj.getIntValue(SDKDef.EVENT_ID);
        String tag = eventObj.getString(SDKDef.EVENT_TAG);
        for (MessageHandler handler : handlers) {
            if (handler.getTag().equals(tag)) {
                handler.onReceiveH5Msg(eventID, eventObj);
            }
        }
    }

    @Override
    public void onCreate(Activity activity) {
        // Calling this again drops the handlers added for the earlier activity, so messages reach
        // only the newest ones.
        handlers.clear();
        // A new CommonMsgHandler is built for each activity and shares this instance's tracker. It
        // is given the activity before it is registered.
        commonMessageHandler = new CommonMsgHandler(baseTrack);
        commonMessageHandler.onCreate(activity);
        addHandler(commonMessageHandler);
        // Registered callbacks learn of the activity only after the common handler is in place.
        noticeCallBackList.onCreate(activity);
    }

    /**
     * Appends the handler and links it back to this interface. Duplicates are not checked. Because
     * onCreate clears the list, subclasses must add their handlers after onCreate runs.
     */
    protected void addHandler(MessageHandler handler) {
        handlers.add(handler);
        handler.setSdkInterface(this);
    }

    public abstract Activity getMainActivity();

    @Override
    public void onVideoClose(String userData) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", userData);
        // This needs onCreate to have run first, since commonMessageHandler is null until then. It
        // sends command NAME (0) with the body {"name": userData}.
        commonMessageHandler.sendMessageToH5(JsCommand.NAME.value, jsonObject);
    }

    @Override
    public void onAppCreate(Application application) {
        // The application is stored first, because getPid below reads meta-data through it.
        this.application = application;
        Context context = application.getApplicationContext();
        final String packageName = context.getPackageName();
        final String processName = getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Only the main process uploads crash reports
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        CrashReport.initCrashReport(context, strategy);
        CrashReport.putUserData(context, "pid", getPid());

        noticeCallBackList.onAppCreate(application);
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline. trim() strips characters up to U+0020,
     * including the trailing NUL, so "com.a.b\0" becomes "com.a.b". Any failure prints the stack
     * trace and returns null, and the reader is closed in every case.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public String getPid(){
        // Reads the "Q1_Pid" meta-data from the application stored by onAppCreate, so it is only
        // meaningful after that call.
        return Utils.getMetaDataValue(application, "Q1_Pid");
    }
}
