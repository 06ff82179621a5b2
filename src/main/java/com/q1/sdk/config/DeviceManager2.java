/*
 * Supplies device identifiers and screen facts to the SDK through the SessionProvider interface.
 * The UUID, old UUID and IMEI getters each check their in-memory field first, then persisted
 * copies (a dot-named file in the external-storage root and SharedPreferences through SpUtils),
 * and only then the DeviceInfoServiceImpl instance; a value found in one place is written back to
 * the others. The UUID path consults an exclusion map built lazily from the config service, and a
 * match sets oldDeviceId and the uuidExcluded flag that getUuid then acts on. OAID and IMEI return
 * an empty string until privacy consent is given, and the OAID is fetched once per instance on a
 * background Bolts task and filled in later.
 */
package com.q1.sdk.config;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import bolts.Task;

import com.q1.common.util.FileIOUtils;
import com.q1.common.util.SpUtils;
import com.q1.sdk.analytics2.AnalyticsManager;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.SessionProvider;
import com.q1.sdk.service.DeviceInfoService;
import com.q1.sdk.service.impl.DeviceInfoServiceImpl;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * 一部手机拥有的设备信息
 * 设备唯一编号
 * 是否是全面屏
 * 手机屏幕宽度
 * 设备的imei
 */

public class DeviceManager2 implements SessionProvider {
    public final static String TAG = "DeviceManager";
    private static final String DEVICE_ID_KEY = "device_id";
    private static final String OLD_DEVICE_ID_KEY = "old_device_id";
    private static final String IMEI_KEY = "imei";
    /**
     * Current device UUID for this instance; once getUuid has filled it, later calls return it as
     * it stands.
     */
    private String deviceId; //uuid
    /**
     * Fallback UUID returned by getOldUuid; isUsableUuid also stores an excluded UUID here, so
     * getOldUuid then returns and saves that value.
     */
    private String oldDeviceId; //random uuid
    private String imei;
    /**
     * requestOaid is started from a Bolts background task, so this field can be written off the
     * caller's thread; volatile makes that write visible to later getOaid calls.
     */
    private volatile String oaid; //oaid
    /**
     * Set once loadOaidAsync has been scheduled, so each instance schedules the fetch at most once
     * and a failed fetch is not retried.
     */
    private volatile boolean oaidRequested = false;

    @Override
    public boolean isEmulator() {
        return phoneInfoService.isReady();
    }

    @Override
    public String getOaid() {
        // Until consent is given, this returns an empty string without reading storage or starting
        // a fetch.
        if (Q1Sdk.getInstance().isPrivacyNotAgreed()) {
            Q1LogUtils.d("Privacy not agreed,get phone info for oaid is null");
            return "";
        }
        // Filled from Q1SpUtils when empty, so a value saved by an earlier run is returned at
        // once.
        if (TextUtils.isEmpty(oaid)) {
            oaid = Q1SpUtils.getOaid();
        }
        Q1LogUtils.d("get phone info for oaid:" + oaid);
        // The first call schedules the fetch and returns whatever is cached now, possibly empty;
        // the fetched value appears only in later calls. If scheduling throws, the flag stays
        // false and the next call tries again; any Exception or Error is swallowed.
        if (oaidRequested) {
            return oaid;
        }
        try {
            loadOaidAsync();
            oaidRequested = true;
        } catch (Exception | Error e) {
        }
        return oaid;
    }

    public void loadOaidAsync() {
        Q1LogUtils.d("----------- getOaidAsync -----------");
        //启动一个后台task，请求oaid
        Task.callInBackground(new Callable() {
            @Override
            public Void call() throws Exception {
                // Waits one second before asking the service; this runs on the Bolts background
                // executor, so the caller is not blocked.
                Thread.sleep(1000);
                requestOaid();
                return null;
            }
        });
    }

    private void requestOaid() {
        phoneInfoService.fetchOaid(new InnerCallback() {
            @Override
            public void onSuccess(Object oaid, String source) {
                handleOaid((String) oaid, source);
            }

            // A failure is dropped; the field keeps its cached value, and because oaidRequested is
            // already true no new fetch is made.
            @Override
            public void onFailure(int code, String msg) {

            }

            // Empty results and results equal to the current field are ignored, so
            // SharedPreferences is written and trackAdCheck fires only when the OAID changes.
            void handleOaid(String oaid, String source) {
                if (TextUtils.isEmpty(oaid)) {
                    return;
                }
                if (DeviceManager2.this.oaid.equals(oaid)) {
                    return;
                }
                Q1LogUtils.d("get oaid succeed: " + oaid);
                Q1SpUtils.saveOaid(oaid);
                DeviceManager2.this.oaid = oaid;
                Q1LogUtils.d("get phone info for oaid:" + DeviceManager2.this.oaid);
                AnalyticsManager.getInstance().trackAdCheck();
            }
        });
    }


    /**
     * Tries sources in order: memory, storage file, SharedPreferences, a UUID derived from the
     * Android ID, a random UUID if an excluded value was hit in this call, else getOldUuid.
     * resetUuidExclusion runs first so a flag left by the previous call is reported once through
     * trackChangeUuid and cleared.
     */
    @Override
    public String getUuid() {
        resetUuidExclusion();
        // The cached id is handed to saveIdToStorage on every call, which restores the file if it
        // was deleted.
        if (!TextUtils.isEmpty(deviceId)) {
            saveIdToStorage(deviceId, getDeviceIdFileName());
            return deviceId;
        }
        /**
         * 从sd卡中去获取
         */
        deviceId = readIdFromStorage(getDeviceIdFileName());
        if (isUsableUuid(deviceId)) {
            /**
             * 保存一份至sp中
             */
            SpUtils.putString(DEVICE_ID_KEY, deviceId);
            return deviceId;
        }
        /**
         * 从sp中读取
         */
        deviceId = SpUtils.getString(DEVICE_ID_KEY);
        if (isUsableUuid(deviceId)) {
            return deviceId;
        }
        /**
         * 如果还没获取到，使用androidId生成uuid
         */
        if (!isUsableUuid(deviceId)) {
            String androidId = phoneInfoService.getAndroidId();
            if (isAndroidIdValid(androidId)) {
                // nameUUIDFromBytes is deterministic, so the same Android ID always yields the
                // same UUID across reinstalls.
                deviceId = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
                /**
                 * 保存一份至sp中
                 * 保存一份至sd卡中
                 */
                SpUtils.putString(DEVICE_ID_KEY, deviceId);
                saveIdToStorage(deviceId, getDeviceIdFileName());
                Q1LogUtils.e("正确生成了uuid");
                return deviceId;
            } else {
                // Only a candidate rejected for matching the exclusion list in this call leads to
                // a fresh random UUID; otherwise the method falls back to getOldUuid.
                if (uuidExcluded) {
                    deviceId = UUID.randomUUID().toString();
                    SpUtils.putString(DEVICE_ID_KEY, deviceId);
                    saveIdToStorage(deviceId, getDeviceIdFileName());
                    Q1LogUtils.e("命中后重新随机生成了uuid");
                    return deviceId;
                }
            }
        }
        return getOldUuid();
    }

    /**
     * Set by isUsableUuid on an exclusion hit, read later in the same getUuid call, and cleared at
     * the start of the next.
     */
    private boolean uuidExcluded = false;

    private void resetUuidExclusion() {
        if (uuidExcluded) {
            uuidExcluded = false;
            AnalyticsManager.getInstance().trackChangeUuid();
        }
    }

    private HashMap<String, String> uuidMap;

    /**
     * Built once and never rebuilt, so changes to the configured list after first use are not
     * seen. Keys are the raw comma-separated Android IDs, not trimmed, and values are their
     * name-based UUIDs; for example "a1,b2" gives two entries, while "a1, b2" stores " b2" with a
     * leading space.
     */
    private HashMap<String, String> getExcludedUuidMap() {
        if (uuidMap == null) {
            uuidMap = new HashMap<>();
            String excludedIds = ServiceLocator.getConfigService().getExcludedAndroidIds();
            if (!TextUtils.isEmpty(excludedIds)) {
                String[] idArray = excludedIds.split(",");
                if (idArray != null && idArray.length > 0) {
                    for (String androidId : idArray) {
                        String uuid = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
                        uuidMap.put(androidId, uuid);
                    }
                }
            }
        }
        return uuidMap;
    }

    /**
     * Rejects empty values, values containing '@', and values equal to any excluded UUID; only the
     * last case sets oldDeviceId and uuidExcluded.
     */
    private boolean isUsableUuid(String uuid) {
        if (TextUtils.isEmpty(uuid) || uuid.contains("@")) {
            Q1LogUtils.e("uuid为空");
            return false;
        } else if (getExcludedUuidMap().containsValue(uuid)) {
            oldDeviceId = uuid;
            uuidExcluded = true;
            Q1LogUtils.e("uuid命中了需要排除的");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Rejects empty Android IDs and those listed as exclusion keys, so an excluded device never
     * derives its UUID from the Android ID.
     */
    private boolean isAndroidIdValid(String androidId) {
        if (TextUtils.isEmpty(androidId)) {
            Q1LogUtils.e("androidid为空");
            return false;
        } else if (getExcludedUuidMap().containsKey(androidId)) {
            return false;
        } else {
            Q1LogUtils.e("androidid不为空，也没有命中");
            return true;
        }
    }

    @Override
    public String getOldUuid() {
        // Follows the same order as getUuid: memory, storage file, SharedPreferences, then a new
        // random UUID. Values containing '@' count as absent, so the result is never empty.
        if (!TextUtils.isEmpty(oldDeviceId)) {
            saveIdToStorage(oldDeviceId, getOldDeviceIdFileName());
            return oldDeviceId;
        }
        /**
         * 从sd卡中去获取
         */
        oldDeviceId = readIdFromStorage(getOldDeviceIdFileName());
        if (!TextUtils.isEmpty(oldDeviceId) && !oldDeviceId.contains("@")) {
            /**
             * 保存一份至sp中
             */
            SpUtils.putString(OLD_DEVICE_ID_KEY, oldDeviceId);
            return oldDeviceId;
        }
        /**
         * 从sp中读取
         */
        oldDeviceId = SpUtils.getString(OLD_DEVICE_ID_KEY);
        if (!TextUtils.isEmpty(oldDeviceId) && !oldDeviceId.contains("@")) {
            return oldDeviceId;
        }
        if (TextUtils.isEmpty(oldDeviceId) || oldDeviceId.contains("@")) {
            /**
             * 重新随机生成，保存
             */
            oldDeviceId = UUID.randomUUID().toString();
            SpUtils.putString(OLD_DEVICE_ID_KEY, oldDeviceId);
            saveIdToStorage(oldDeviceId, getOldDeviceIdFileName());
        }
        return oldDeviceId;
    }

    /**
     * Builds a dot-named file name from the current activity's package; for example, package
     * com.example.game gives ".com.example.game.q1devid". Returns an empty name when no activity
     * is attached.
     */
    private String getDeviceIdFileName() {
        Activity activity = Q1Sdk.getInstance().getActivity();
        if (activity == null) {
            return "";
        }
        return "." + activity.getPackageName() + ".q1devid";
    }

    private String getOldDeviceIdFileName() {
        Activity activity = Q1Sdk.getInstance().getActivity();
        if (activity == null) {
            return "";
        }
        return "." + activity.getPackageName() + ".q1uuid";
    }

    @Override
    public String getImei() {
        if (Q1Sdk.getInstance().isPrivacyNotAgreed()) {
            Q1LogUtils.d("Privacy not agreed,get phone info for getImei is null");
            return "";
        }
        /**
         * 直接返回本地缓存
         */
        if (!TextUtils.isEmpty(imei)) {
            Q1LogUtils.d("get phone info for getImei:" + imei);
            return imei;
        }
        /**
         * 缓存为空，从sp中读取
         */
        if (TextUtils.isEmpty(imei)) {
            imei = SpUtils.getString(IMEI_KEY);
        }
        /**
         * 从sp中读取到了值，返回
         */
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        /**
         * sp中读取失败，重新读取值
         */
        String fetchedImei = phoneInfoService.getDeviceId2();
        if (TextUtils.isEmpty(fetchedImei)) {
            return imei;
        }
        /**
         * 判断，是否相同
         */
        if (imei.equals(fetchedImei)) {
            return imei;
        }
        // A new value is cached in memory and SpUtils, an ad-check event is sent from a background
        // task after 500 ms, and a copy is written to the .q1imei file.
        imei = fetchedImei;
        //缓存
        SpUtils.putString(IMEI_KEY, imei);
        Q1LogUtils.d("get phone info for getImei:" + imei);
        Task.callInBackground(new Callable() {
            @Override
            public Void call() throws Exception {
                Thread.sleep(500);
                AnalyticsManager.getInstance().trackAdCheck();
                return null;
            }
        });
        //保存IMEI
        saveIdToStorage(imei, getImeiFileName());
        return imei;
    }

    /**
     * Uses Q1Utils.getPackName rather than the current activity, so unlike the UUID file names it
     * has no empty-name branch.
     */
    private String getImeiFileName() {
        return "." + Q1Utils.getPackName() + ".q1imei";
    }

    @Override
    public void exitApp() {
        try {
            // Finishes the current activity, then ends the process; if anything throws first, such
            // as a missing activity, it is caught and the process keeps running.
            Q1Sdk.getInstance().getActivity().finish();
            Runtime.getRuntime().exit(0);
            System.exit(0);
        } catch (Exception ex) {
            ex.getStackTrace();
        } catch (Error error) {
            error.getStackTrace();
        }
    }

    /**
     * Returns "" when READ_EXTERNAL_STORAGE is not granted, so callers cannot tell a denied
     * permission from a missing file.
     */
    private String readIdFromStorage(String fileName) {
        boolean hasReadPermission = Q1Sdk.getInstance().hasPermissions(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE
        });
        if (hasReadPermission) {
            return FileIOUtils.readString(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + fileName);
        }
        return "";
    }

    /**
     * Does nothing without WRITE_EXTERNAL_STORAGE. Without read permission the comparison read
     * gives "", so any non-empty value is written.
     */
    private void saveIdToStorage(String uuidStr, String fileName) {
        boolean hasWritePermission = Q1Sdk.getInstance().hasPermissions(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        });
        if (!hasWritePermission) {
            return;
        }
        String readUuid = readIdFromStorage(fileName);
        // Rewrites only when the content differs, which avoids a write on every getUuid call.
        if (readUuid == null || !uuidStr.equals(readUuid)) {
            String fileParent = Environment.getExternalStorageDirectory().getAbsolutePath();
            FileIOUtils.writeString(new File(fileParent, fileName), uuidStr);
        }
    }

    @Override
    public boolean hasNotch() {
        Activity mActivity = Q1Sdk.getInstance().getActivity();
        boolean hasFullScreenCutout = false;
        // Reports whether the activity window is set to lay out into the short-edge cutout on API
        // 28 and above, not whether the hardware has one; below 28 it is false.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams p = mActivity.getWindow().getAttributes();
            Q1LogUtils.d("NeverBar:" + p.layoutInDisplayCutoutMode);
            if (p.layoutInDisplayCutoutMode
                    == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES) {
                hasFullScreenCutout = true;
            }
        }
        return hasFullScreenCutout;
    }

    @Override
    public int getScreenWidth() {
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        // Width in pixels of the default display, obtained through the current activity, which
        // must be attached.
        return display.getWidth();
    }

    /**
     * One device-info service per manager, shared by the OAID, UUID, IMEI and Android ID paths.
     */
    private final DeviceInfoService phoneInfoService = new DeviceInfoServiceImpl();

    /**
     * Caches the first non-empty result; an empty result is fetched again on the next call. No
     * privacy check is made here.
     */
    @Override
    public String getAndroidId() {
        Q1LogUtils.d("get phone info for AndroidId nc:" + androidId);
        if (TextUtils.isEmpty(androidId)) {
            androidId = phoneInfoService.getAndroidId();
            Q1LogUtils.d("get phone info for AndroidId for loc:" + androidId);
        }
        return androidId;
    }

    @Override
    public void collectDeviceInfo() {
        // Calls each collector only for its side effects; every return value is discarded.
        Q1Utils.androidId();
        Q1Utils.imei();
        Q1Utils.getLocalMac();
        Q1Utils.getOaid();
        Q1Utils.location();
        Q1Utils.getIpAddress(true);
        Q1Sdk.getInstance().checkSimulator();
    }

    private WindowManager getWindowManager() {
        return (WindowManager) Q1Sdk.getInstance().getActivity().getSystemService(
                Context.WINDOW_SERVICE);
    }

    private String androidId;
}
