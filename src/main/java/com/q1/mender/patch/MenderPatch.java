/*
 * Single front end that checks for, downloads and applies patches through MenderManager, and
 * relays each stage to an optional caller reporter. init must run first: it sets up AndroidLibrary
 * and creates the one instance that with() returns, and that instance is usable only when the core
 * Mender class is on the classpath. menderId initialises the core SDK straight away, while
 * baseVersion, debug, addCondition and the reporter are read later by fetchPatch. The error code
 * in a fetch reply selects uninstall, download or both; a downloaded file goes to the parser, and
 * a parsed patch's version code is saved through SpHelper.
 */
package com.q1.mender.patch;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.q1.common.AndroidLibrary;
import com.q1.common.http.callback.BaseResponseCallback;
import com.q1.common.http.callback.DownloadCallback;
import com.q1.mender.MenderManager;
import com.q1.mender.callback.MenderLoadCallback;
import com.q1.mender.callback.MenderParseCallback;
import com.q1.mender.entity.ParseResult;
import com.q1.mender.entity.PatchResult;
import com.q1.mender.helper.ResHelper;
import com.q1.mender.patch.entity.FetchPatchEntity;
import com.q1.mender.patch.entity.FetchResult;
import com.q1.mender.patch.entity.ReportParams;
import com.q1.mender.patch.helper.HttpHelper;
import com.q1.mender.patch.helper.SpHelper;
import com.q1.mender.patch.manager.DeviceManager;
import com.q1.mender.patch.reporter.PatchReporter;
import com.q1.mender.patch.util.PatchLogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MenderPatch {

    /**
     * Null until init has created it; with() returns this field directly.
     */
    private static MenderPatch sInstance;
    private final Context mApplicationContext;
    private String mMenderId;
    private String mBaseVersion;
    /**
     * True only when the constructor found com.q1.mender.core.Mender; initMender, fetchPatch and
     * onPatchReceived do nothing while it is false.
     */
    private boolean mInit;

    private boolean mDebugMode; // DebugMode
    /**
     * Extra key-value pairs passed to every HttpHelper.fetch request; a repeated key keeps its
     * last value.
     */
    private Map<String, Object> mConditionParams = new HashMap<>();
    private boolean mRestartOnScreenOff;

    /**
     * Caller-supplied reporter; if it stays null, mDefaultPatchReporter only logs.
     */
    private PatchReporter mPatchReporter;

    private MenderPatch(Context applicationContext) {
        mApplicationContext = applicationContext;
        // SpHelper is initialised whether or not the class probe below succeeds.
        SpHelper.init(applicationContext);
        try {
            Class.forName("com.q1.mender.core.Mender");
            mInit = true;
        } catch (ClassNotFoundException e) {
            PatchLogUtils.d("【未集成mender】");
            mInit = false;
        }
    }

    public boolean isInit() {
        return mInit;
    }

    public String getMenderId() {
        return mMenderId;
    }

    public static MenderPatch with() {
        return sInstance;
    }

    /**
     * Only the first context ever passed is kept; later init calls get the existing instance and
     * their context is ignored here.
     */
    private static MenderPatch getInstance(Context applicationContext) {
        if (sInstance == null) {
            synchronized (MenderPatch.class) {
                if (sInstance == null) {
                    sInstance = new MenderPatch(applicationContext);
                }
            }
        }
        return sInstance;
    }

    public static MenderPatch init(Context context) {
        Context applicationContext = context.getApplicationContext();
        // AndroidLibrary is initialised with the context as passed on every call, before the
        // singleton lookup.
        new AndroidLibrary.Builder().builder().init(context);
        return getInstance(applicationContext);
    }

    /**
     * Initialises the core SDK at once with this id, so it must come after init; calling it again
     * runs MenderManager.init again with the new id.
     */
    public MenderPatch menderId(String menderId) {
        mMenderId = menderId;
        initMender();
        return this;
    }

    public MenderPatch debug(boolean openDebug) {
        mDebugMode = openDebug;
        return this;
    }

    public MenderPatch addCondition(String key, Object value) {
        mConditionParams.put(key, value);
        return this;
    }

    public MenderPatch patchReporter(PatchReporter reporter) {
        mPatchReporter = reporter;
        return this;
    }

    /**
     * On success the SDK's PatchResult supplies the id and code; on failure the current mMenderId
     * is reported with the SDK's code.
     */
    private void initMender() {
        if (!mInit) {
            return;
        }
        //init mender-sdk
        MenderManager.init(mApplicationContext, mMenderId, new MenderLoadCallback() {
            @Override
            public void onSuccess(PatchResult patchResult) {
                ReportParams reportParams = new ReportParams();
                reportParams.menderId = patchResult.getMenderId();
                reportParams.code = patchResult.getCode();
                mDefaultPatchReporter.onInstallSucceed(reportParams);
            }

            @Override
            public void onFailure(int code, String errMsg) {
                ReportParams reportParams = new ReportParams();
                reportParams.menderId = mMenderId;
                reportParams.code = code;
                mDefaultPatchReporter.onInstallFailed(reportParams);
            }
        });
    }

    /**
     * @param restartOnScreenOff 是否在屏幕灭掉后重启
     */
    public MenderPatch setPatchRestartOnScreenOff(boolean restartOnScreenOff) {
        this.mRestartOnScreenOff = restartOnScreenOff;
        return this;
    }

    /**
     * Logs and returns unless mender is present and both baseVersion and menderId were set
     * beforehand. Debug mode, conditions and reporter are read only when the request is made, so
     * they may be set in any order before this call.
     */
    public void fetchPatch() {
        if (!mInit) {
            return;
        }
        if (TextUtils.isEmpty(mBaseVersion)) {
            PatchLogUtils.e("You must set base version");
            return;
        }

        if (TextUtils.isEmpty(mMenderId)) {
            PatchLogUtils.e("You must set base menderId");
            return;
        }
        fetchPatchUpdateInternal();
    }

    public MenderPatch baseVersion(String baseVersion) {
        mBaseVersion = baseVersion;
        return this;
    }

    private void fetchPatchUpdateInternal() {
        fetch();
    }

    private void fetch() {
        // A new DeviceManager supplies the device uuid on every fetch. The patch action runs
        // before onUpdateCheck is reported, and a failed request reports the request code in place
        // of an error code.
        String uuid = new DeviceManager().getUuid(mApplicationContext);
        HttpHelper.fetch(mDebugMode, uuid, mMenderId, mBaseVersion, mConditionParams, new BaseResponseCallback<FetchPatchEntity>() {
            @Override
            public void onSuccess(FetchPatchEntity patchEntity) {
                handleFetchResult(patchEntity);
                ReportParams reportParams = new ReportParams();
                reportParams.menderId = mMenderId;
                reportParams.code = patchEntity.getErrorCode();
                mDefaultPatchReporter.onUpdateCheck(reportParams);
            }

            @Override
            public void onFailure(int reqCode, Throwable throwable) {
                ReportParams reportParams = new ReportParams();
                reportParams.menderId = mMenderId;
                reportParams.code = reqCode;
                mDefaultPatchReporter.onUpdateCheck(reportParams);
            }
        });
    }

    /**
     * Codes other than 1000, 1001 and 1002 leave the installed patch alone and start no download.
     * For 1002, uninstall runs first, so the stored version is 0 while the download is in flight.
     */
    private void handleFetchResult(FetchPatchEntity patchEntity) {
        FetchResult fetchResult = patchEntity.getResult();
        switch (patchEntity.getErrorCode()) {
            case 1000:
                //uninstall old patch and return;
                uninstall();
                break;
            case 1001:
                //download new patch
                downloadAndParsePatch(fetchResult);
                break;
            case 1002:
                //uninstall old patch download new patch
                uninstall();
                downloadAndParsePatch(fetchResult);
                break;
        }
    }

    private void downloadAndParsePatch(FetchResult fetchResult) {
        String filePath = fetchResult.getFilePath();
        String fileName = HttpHelper.getFileNameByUrl(filePath);
        // The file name comes from HttpHelper.getFileNameByUrl on the download URL, and the file
        // is written to the external cache directory.
        final File patchFile = new File(mApplicationContext.getExternalCacheDir(), fileName);
        HttpHelper.downloadPatch(filePath, patchFile.getAbsolutePath(), new DownloadCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                ReportParams reportParams = new ReportParams();
                reportParams.menderId = mMenderId;
                mDefaultPatchReporter.onDownloadFailed(reportParams);
            }

            // Progress is ignored; only the final outcome is reported.
            @Override
            public void onProgressUpdate(int progress) {
            }

            @Override
            public void onSuccess() {
                ReportParams reportParams = new ReportParams();
                reportParams.menderId = mMenderId;
                mDefaultPatchReporter.onDownloadSucceed(reportParams);
                // Parsing starts only after the download succeeds and after onDownloadSucceed has
                // been reported.
                parsePatch(patchFile);
            }
        });
    }

    /**
     * On success the parsed patch's version code replaces the stored one before the restart hook
     * and the report run. A failed parse leaves the stored version unchanged, which after a 1002
     * reply is 0.
     */
    private void parsePatch(File patchFile) {
        MenderManager.onPatchReceived(mApplicationContext, mMenderId, patchFile, new MenderParseCallback() {
            @Override
            public void onSuccess(ParseResult parseResult) {
                SpHelper.savePatchVersion(parseResult.getPatchInfo().getPatchVersionCode());
                restartApplicationIfNeed();
                ReportParams reportParams = new ReportParams();
                reportParams.menderId = mMenderId;
                reportParams.code = parseResult.getCode();
                mDefaultPatchReporter.onParseSucceed(reportParams);
            }

            @Override
            public void onFailure(int code, String errMsg) {
                ReportParams reportParams = new ReportParams();
                reportParams.menderId = mMenderId;
                reportParams.code = code;
                mDefaultPatchReporter.onParseFailed(reportParams);
            }
        });
    }

    private void restartApplicationIfNeed() {
        if (mRestartOnScreenOff) {

        } else {

        }
    }

    /**
     * Removes the core SDK's patch for the current id and resets the stored version to 0.
     */
    private void uninstall() {
        MenderManager.uninstall(mMenderId);
        SpHelper.savePatchVersion(0);
    }


    /**
     * Static entry for a patch file obtained elsewhere; it needs init to have run. The given id
     * and callback go straight to MenderManager without passing through the reporter chain.
     */
    public static void onPatchReceived(Context context, String menderId, File file, MenderParseCallback callback) {
        if (!MenderPatch.with().isInit()) {
            return;
        }
        MenderManager.onPatchReceived(context, menderId, file, callback);
    }

    public Resources getResources() {
        return mApplicationContext.getResources();
    }

    public String getPackageName() {
        return mApplicationContext.getPackageName();
    }

    /**
     * Looks up the helper for the current mMenderId, so it follows whichever id was set last.
     */
    public ResHelper getResHelper() {
        return MenderManager.getResHelper(mMenderId);
    }

    /**
     * Declared after the methods that use it, but as an instance field it is assigned during
     * construction, before any callback can reach it. Each hook logs its name and forwards to
     * mPatchReporter only if one is set, checking at call time, so a reporter set after fetchPatch
     * still receives later events.
     */
    private PatchReporter mDefaultPatchReporter = new PatchReporter() {
        @Override
        public void onUpdateCheck(ReportParams reportParams) {
            PatchLogUtils.d("onUpdateCheck: ");
            if (mPatchReporter != null) {
                mPatchReporter.onUpdateCheck(reportParams);
            }
        }

        @Override
        public void onDownloadSucceed(ReportParams reportParams) {
            PatchLogUtils.d("onDownloadSucceed: ");
            if (mPatchReporter != null) {
                mPatchReporter.onDownloadSucceed(reportParams);
            }
        }

        @Override
        public void onDownloadFailed(ReportParams reportParams) {
            PatchLogUtils.d("onDownloadFailed: ");
            if (mPatchReporter != null) {
                mPatchReporter.onDownloadFailed(reportParams);
            }
        }

        @Override
        public void onParseSucceed(ReportParams reportParams) {
            PatchLogUtils.d("onParseSucceed: ");
            if (mPatchReporter != null) {
                mPatchReporter.onParseSucceed(reportParams);
            }
        }

        @Override
        public void onParseFailed(ReportParams reportParams) {
            PatchLogUtils.d("onParseFailed: ");
            if (mPatchReporter != null) {
                mPatchReporter.onParseFailed(reportParams);
            }
        }

        @Override
        public void onInstallSucceed(ReportParams reportParams) {
            PatchLogUtils.d("onInstallSucceed: ");
            if (mPatchReporter != null) {
                mPatchReporter.onInstallSucceed(reportParams);
            }
        }

        @Override
        public void onInstallFailed(ReportParams reportParams) {
            PatchLogUtils.d("onInstallFailed: ");
            if (mPatchReporter != null) {
                mPatchReporter.onInstallFailed(reportParams);
            }
        }
    };
}
