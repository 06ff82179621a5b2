/*
 * Hosts the game. The constructor publishes the instance and takes the platform SDK, and onCreate
 * initializes helpers, forwards to the SDK and sets up full-screen and notch layout. initGame
 * shows the splash, reads the local APK config, builds the APK update URL, starts fetching the
 * remote config.json and checks for an APK update. When that config arrives, startGame chooses the
 * game or audit URL, works out the resource version, appends query parameters and loads the page
 * into the game WebView. Lifecycle callbacks go to both the SDK and the WebView.
 */
package com.sdk.sdkbasepro.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.itsnows.upgrade.UpgradeManager;
import com.itsnows.upgrade.UpgradeUtil;
import com.itsnows.upgrade.model.bean.UpgradeOptions;
import com.sdk.base.interfaces.IPlatformSDKInterface;
import com.sdk.notchlib.INotchScreen;
import com.sdk.notchlib.NotchScreenManager;
import com.sdk.notchlib.utils.ScreenUtil;
import com.sdk.sdkbasepro.SdkBasePro;
import com.sdk.sdkbasepro.utils.ExceptionCatchUtils;
import com.sdk.sdkbasepro.utils.FileUtils;
import com.sdk.sdkbasepro.utils.HttpRequest;
import com.sdk.sdkbasepro.utils.MyLogUtils;
import com.sdk.sdkbasepro.utils.SaveDataUtils;
import com.sdk.sdkbasepro.utils.SdkHelpUtils;
import com.sdk.sdkbasepro.utils.UploadLogUtils;
import com.sdk.utils.ResourceUtils;

import java.io.File;

public class MainActivity extends Activity {
    private final static String TAG = "MainActivity";
    /**
     * Set in the constructor and never cleared. JSBridge and BaseWebView reach the activity
     * through it.
     */
    public static MainActivity THIS;
    public static IPlatformSDKInterface platSdk;

    public static SplashDialog mSplashDialog;

    public boolean isLoad = false;

    public WebViewGame gameWebview;

    protected JSONObject httpConfig;

    private final boolean DEBUG = true;

    /**
     * Runs before onCreate, so platSdk is already set when onCreate forwards to it.
     */
    public MainActivity() {
        THIS = this;
        platSdk = SdkBasePro.getPlatSdk();
        ExceptionCatchUtils.catchException();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourceUtils.init(this, true);
        SaveDataUtils.setup(this);
        SdkHelpUtils.init(this);

        System.out.println("######   MainActivity --> onCreate ");
        platSdk.onCreate(this);

        checkVirKey();
        checkNotch();
    }

    // Android渠道更新配置文件地址
    public static String apkUpdateConfig;

    /**
     * Reads apkUpdateConfig, so it must run after initGame has filled that field. The APK is
     * stored under external storage as Download/ followed by the package name and "Q.apk",
     * downloaded with 10 threads and no MD5 to check.
     */
    private void checkUpgrade() {
        MyLogUtils.e(TAG, "VERSION CODE:" + UpgradeUtil.getVersionCode(this));
        UpgradeManager upgradeManager = new UpgradeManager(this);

        // Looks up a color resource by name, then resolves it to a color value for the dialog
        // theme.
        int dialogThemeId = ResourceUtils.getResId("dialog_upgrade_theme", "color");

        UpgradeOptions options = new UpgradeOptions.Builder()
                .setTheme(ContextCompat.getColor(this, dialogThemeId))
                .setDescription("更新通知栏")
                .setUrl(apkUpdateConfig)
                .setStorage(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/" + getPackageName()
                        + "Q.apk"))
                .setMultithreadEnabled(true)
                .setMultithreadPools(10)
                .setMd5(null)
                .setAutocleanEnabled(false)
                .setAutomountEnabled(false)
                .build();

        upgradeManager.checkForUpdates(options, true);
    }

    public static final int AR_CHECK_UPDATE = 1;//Android检测更新

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MyLogUtils.i("MainActivity", "onWindowFocusChanged:" + hasFocus);
        // Reapplied on every focus change, because dialogs and other windows that take focus can
        // leave the system bars showing.
        hideNavigation();
    }

    public void hideNavigation() {
        View decorView = getWindow().getDecorView();
        MyLogUtils.i("MainActivity", "hideNavigation" + (decorView != null));
        // 隐藏虚拟按键，并且全屏
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        decorView.setSystemUiVisibility(uiOptions);
    }

    private void checkVirKey() {
        hideNavigation();

        // layoutInDisplayCutoutMode exists only from API 28, hence the version check. SHORT_EDGES
        // lets the content extend into a cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }

    private String platformType;
    private String updateGroup;


    public void initGame() {
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mSplashDialog = new SplashDialog(this);
        mSplashDialog.showSplash();

        gameWebview = new WebViewGame(this);

        pid = platSdk.getPid();
        // An intent extra can name another asset config. An empty or missing value falls back to
        // gameConfig.json.
        String configFile = getIntent().getStringExtra("configFile");
        if (TextUtils.isEmpty(configFile)) {
            configFile = "gameConfig.json";
        }
        // 获取APK本地配置信息
        androidCfgjson = FileUtils.getJson(this, configFile);
        // logLevel is optional. The other keys read below are used without any presence check.
        if (androidCfgjson.containsKey("logLevel")) {
            MyLogUtils.setLogLevel(androidCfgjson.getInteger("logLevel"));
        }
        platformType = androidCfgjson.getString("platformType");
        String channelId = androidCfgjson.getString("channelId");
        apkVersion = androidCfgjson.getInteger("apkVersion");
        updateGroup = androidCfgjson.getString("updateGroup");
        String apkUpdateGroup = androidCfgjson.getString("apkUpdateGroup");
        // With platformType "android", apkUpdateGroup "g1" and pid "7", this gives "android/g1/7".
        String cfgPath = platformType + "/" + apkUpdateGroup + "/" + pid;

        apkUpdateConfig = fixedConfigUrl(androidCfgjson, "apkUpdateConfig", cfgPath, "update_" + channelId + ".json");

        System.out.println("apkUpdateConfig:" + apkUpdateConfig);


        // The config fetch is asynchronous and ends in startGame. checkUpgrade does not wait for
        // it.
        loadH5Config();
        checkUpgrade();
    }

    /**
     * A configured value ending in ".json" is taken as the full URL. Otherwise the path is
     * appended: a base of "host/cfg" with the example above and channel 5 gives
     * "host/cfg/android/g1/7/update_5.json".
     */
    private String fixedConfigUrl(JSONObject androidCfgjson, String key, String cfgPath, String cfgName) {
        String urlData = androidCfgjson.getString(key);
        if (urlData.endsWith(".json")) {
            return urlData;
        }

        return urlData + "/" + cfgPath + "/" + cfgName;
    }

    // 调试日志
    private TextView debugTextView;
    private StringBuffer debugString = new StringBuffer();

    /**
     * Each argument becomes one line. The text view is refreshed through runOnUiThread because
     * callers may be on any thread, and the StringBuffer keeps the appends synchronized.
     */
    public void debugLog(String... p_Log) {
        for (String s : p_Log) {
            debugString.append(s);
            debugString.append('\n');
        }
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (debugTextView != null) {
                    debugTextView.setText(debugString);
                }
            }
        });
    }

    /**
     * Static entry point that does nothing before the activity exists.
     */
    public static void addDebugLog(String... p_Log) {
        if (THIS != null) {
            THIS.debugLog(p_Log);
        }
    }

    /**
     * On a notched screen, the window is shrunk by the height of the first notch rect and pinned
     * to the bottom. For example, a screen 2340 high with an 80-high notch gives a 2260-high
     * window. The params are kept in lp so that onResume can reapply them.
     */
    public void checkNotch() {
        NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                Log.i(TAG, "Is this screen notch? " + notchScreenInfo.hasNotch);
                if (notchScreenInfo.hasNotch) {
                    try {
                        for (Rect rect : notchScreenInfo.notchRects) {
                            Log.i(TAG, "notch screen Rect =  " + rect.toShortString());
                        }
                        int[] size = ScreenUtil.getScreenSize(MainActivity.this);
                        int screenHeight = size[1];//高度
                        lp = getWindow().getAttributes();
                        lp.height = screenHeight - notchScreenInfo.notchRects.get(0).height();
                        lp.gravity = Gravity.BOTTOM;
                        getWindow().setAttributes(lp);
                    } catch (Exception e) {
                        MyLogUtils.e(TAG, Log.getStackTraceString(e));
                    }
                }
            }
        });
    }

    /**
     * Replaced by platSdk.getPid() in initGame, and used as the key into the audit config and as a
     * URL parameter.
     */
    private String pid = "-2";

    private JSONObject androidCfgjson;

    private WindowManager.LayoutParams lp;
    private int apkVersion;

    public void initEngine() {
        startGame();
    }

    private void startGame() {
        // Only the first call proceeds. isLoad is set only after the URL lookups below have
        // succeeded.
        if (isLoad) {
            return;
        }
        // 审核处理
        JSONObject auditInfo = httpConfig.getJSONObject("custom")
                .getJSONObject("pid")
                .getJSONObject(pid);
        String gameUrl = getUrl(platSdk.getHtmlUrlKey());

        if (auditInfo != null && auditInfo.containsKey("auditVersion")) {
            int auditVersion = auditInfo.getIntValue("auditVersion");
            String auditWebUrl = auditInfo.getString("auditWebUrl");
            // With apkVersion 3 and auditVersion 5, the page loads auditWebUrl. With apkVersion 5
            // or more, it keeps the game URL.
            if (apkVersion < auditVersion) {
                gameUrl = auditWebUrl;
            }
        }

        int resVersion = getResVersion();
        String logUrl = getUrl("uploadUrl");
        if (!TextUtils.isEmpty(logUrl)) {
            // Appends the path directly, so the configured uploadUrl is expected to end with a
            // slash.
            UploadLogUtils.setErrLogUrl(logUrl + "api/clientlog.php");
        }
        isLoad = true;

        // 设置配置信息
        platSdk.setHttpConfig(httpConfig);
        platSdk.setApkConfig(androidCfgjson);

        StringBuilder buffUrl = new StringBuilder(gameUrl);
        String noHttpUrl = gameUrl.replaceFirst("https?://", "");
        String cacheUrl = noHttpUrl.substring(0, noHttpUrl.lastIndexOf("/") + 1);

        // 固定平台标识，给H5使用
        addGameUrlParams(buffUrl, "platformType", platformType, true);

        String gameUrlParams = androidCfgjson.getString("gameUrlParams");
        String channelId = androidCfgjson.getString("channelId");
        if (!TextUtils.isEmpty(gameUrlParams)) {
            // gameUrlParams is appended raw after '&', for example "a=1&b=2", and may itself
            // contain several pairs.
            buffUrl.append('&');
            buffUrl.append(gameUrlParams);
        }
        addGameUrlParams(buffUrl, "channelId", channelId);
        addGameUrlParams(buffUrl, "apkVersion", Integer.toString(apkVersion));
        addGameUrlParams(buffUrl, "pid", pid);
        addGameUrlParams(buffUrl, "updateGroup", updateGroup);
        addGameUrlParams(buffUrl, "sdkVersion", platSdk.getSdkVersion());
        addGameUrlParams(buffUrl, "resVersion", "" + resVersion);
        // The result has the form
        // base?platformType=..&[extra]&channelId=..&apkVersion=..&pid=..&updateGroup=..&sdkVersion=..&resVersion=..
        // in that fixed order.
        String gameUrlStr = buffUrl.toString();

        MyLogUtils.d(TAG, "buffUrl:%s cacheUrl:%s", gameUrlStr, cacheUrl);

        gameWebview.start(gameUrlStr, cacheUrl);
    }


    /**
     * Two-step lookup: platfrom.<updateGroup>.updateGroup gives a channel id, and
     * updateGroup.<id>.version holds the version as text. A missing entry at either step is logged
     * and yields 0.
     */
    private int getResVersion() {
        JSONObject jsonObject = httpConfig.getJSONObject("platfrom").getJSONObject(updateGroup);
        if (jsonObject == null) {
            MyLogUtils.e(TAG, "找不到此更新线对应的配置:" + updateGroup);
            return 0;
        }

        // 查询获取使用哪一条更新通道
        String updateGroupId = jsonObject.getString("updateGroup");

        // 查询版本号
        JSONObject updateGroupInfo = httpConfig.getJSONObject("updateGroup").getJSONObject(updateGroupId);
        if (updateGroupInfo == null) {
            MyLogUtils.e(TAG, "找不到此更新线对应的版本信息:updateGroup:%s, updateGroupKey:%s", updateGroup, updateGroupId);
            return 0;
        }

        String version = updateGroupInfo.getString("version");

        return Integer.parseInt(version);
    }

    /**
     * Keys and values are appended without URL encoding, so they must already be safe to place in
     * a query string.
     */
    private void addGameUrlParams(StringBuilder p_StrBuffer, String k, String v, boolean p_First) {
        if (p_First) {
            p_StrBuffer.append('?');
        } else {
            p_StrBuffer.append('&');
        }

        p_StrBuffer.append(k);
        p_StrBuffer.append('=');
        p_StrBuffer.append(v);
    }

    private void addGameUrlParams(StringBuilder p_StrBuffer, String k, String v) {
        addGameUrlParams(p_StrBuffer, k, v, false);
    }

    // 加载H5配置信息
    private void loadH5Config() {
        // versionUrl from the local config is the base, and "/config.json" is always appended.
        String url = androidCfgjson.getString("versionUrl") + "/config.json";
        MyLogUtils.d(TAG, "versionUrl%s", url);

        HttpRequest httpRequest = new HttpRequest();
        httpRequest.callback = new Runnable() {
            @Override
            public void run() {
                if (httpRequest.text == null) {
                    Log.e(TAG, "加载配置文件失败");
                    MainActivity.this.showToast(getString(ResourceUtils.getString("mainConfigLoadError")));
                    // A failed fetch shows a toast and starts the same request again. This repeats
                    // until some text comes back.
                    loadH5Config();
                } else {// 正常数据
                    try {
                        httpConfig = JSONObject.parseObject(httpRequest.text);
                        // httpConfig is assigned first because startGame and getUrl read it. A
                        // parse error is only logged and is not retried.
                        initEngine();
                    } catch (Exception e) {
                        MyLogUtils.e(TAG, " loadH5ConfigException:" + Log.getStackTraceString(e));
                    }
                }
            }
        };
        httpRequest.get(url);
    }

    public String getUrl(String p_Key) {
        // Reads urls.<key> from the remote config, so this can only be called after loadH5Config
        // has succeeded.
        return httpConfig.getJSONObject("urls").getString(p_Key);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        platSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        platSdk.onPause();
        if (gameWebview != null) {
            gameWebview.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // lp is set only by the notch handling, and the window attributes are reapplied on every
        // resume.
        if (lp != null) {
            getWindow().setAttributes(lp);
        }
        platSdk.onResume();
        if (gameWebview != null) {
            gameWebview.onResume();
        }
    }

    private void showToast(String s) {
        MyLogUtils.i("showToast", s);
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        platSdk.onDestroy();
        if (gameWebview != null) {
            gameWebview.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        platSdk.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        platSdk.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        platSdk.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        platSdk.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // If the SDK has its own exit flow, it takes the back press entirely. Otherwise a
        // confirmation dialog opens, where the positive button only closes the dialog and the
        // negative one ends the process.
        if (platSdk.hasExitHandle()) {
            platSdk.onBackPressed();
        } else {
            try {
                new AlertDialog.Builder(this).setTitle("确定退出游戏吗？")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setPositiveButton("再玩会儿", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                }).show();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        platSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reached from JSBridge.loading on the script thread. It relies on initGame having created the
     * static splash.
     */
    public void onPageLoadComplete() {
        mSplashDialog.dismissSplash();

        THIS.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });

    }

    public void sendMessageToH5(JSONObject data) {
        // Does nothing until initGame has created the game WebView.
        if (gameWebview != null) {
            gameWebview.sendMessageToH5(data);
        }
    }
}
