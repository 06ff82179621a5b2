/*
 * Bridges the game to an optional ad SDK that is detected at runtime. init checks that the SDK
 * class can be loaded. setupCallbacks then either adopts a login session passed in the launch
 * intent, or binds the ad service and exchanges sessions with other processes through Q1Msg
 * messages. The initialized flag set by init gates every other method, so init must run first, and
 * every call does nothing when the SDK is absent. bindGame and startApp hand the current session
 * to another package through a file named for that package or through an intent extra, and
 * isAdShowing reads such a file back when the SDK is not initialized.
 */
package com.q1.sdk.config;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.q1.ads.Q1AdSDKApi;
import com.q1.ads.Q1Msg;
import com.q1.ads.callback.Q1AdsCallback;
import com.q1.sdk.entity.UserSessionInfo;
import com.q1.sdk.global.GlobalMgr;
import com.q1.sdk.manager.Managers;
import com.q1.sdk.report.ReportManager;
import com.q1.sdk.service2.WindowHandler;
import com.q1.sdk.utils.Q1FileUtils;
import com.q1.sdk.utils.Q1JsonUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;

public class AdManagerImpl implements WindowHandler {

    public final static String TAG = "Q1AdManagerImpl";

    /**
     * Set to true only after init finds the SDK class and setupCallbacks returns; it stays false
     * if the class is missing, activity is null, or setup throws.
     */
    private boolean initialized = false;

    @Override
    public void init(Activity activity) {

        try {
            // Loading the class by name probes whether the SDK is on the classpath; a missing
            // class throws ClassNotFoundException, caught below, before any SDK call is made.
            Class.forName("com.q1.ads.Q1AdSDKApi");
            if (activity == null) {
                Q1LogUtils.d("[Q1ADS 集成失败, activity == null]");
                initialized = false;
                return;
            }
            setupCallbacks(activity);
            initialized = true;
            Q1LogUtils.d("[Q1ADS SDK初始化成功]");
        } catch (Exception exception) {
            Q1LogUtils.d("Q1ADS SDK没有集成, " + exception.getMessage());
        } catch (Error error) {
            Q1LogUtils.d("Q1ADS SDK集成错误, " + error.getMessage());
        }
    }

    @Override
    public void bindGame(final String pkg) {
        if (!initialized) {
            return;
        }

        // 保存登陆信息
        UserSessionInfo info = Managers.getSessionManager().getUserSession();
        // The session is written to a file keyed by the target package, which isAdShowing can read
        // back through the same getSessionFileName scheme.
        if (info != null) {
            Q1FileUtils.saveToSD(Q1JsonUtils.toJson(info), Q1FileUtils.getSessionFileName(pkg));
        }

        // 开启新线程绑定服务
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    // 如果上次绑定失败, 会多次绑定, 需要解绑
                    Q1AdSDKApi.sharedInstance().unbindService(GlobalMgr.getInstance().getActivity());
                    boolean result = Q1AdSDKApi.sharedInstance().bindClient(GlobalMgr.getInstance().getActivity(), pkg);
                    Q1LogUtils.e("Q1ADS:绑定结果:" + result);
                    if (result) {
                        ReportManager.getInstance().reportAdBindSuccess();
                        break;
                    }
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    public void startApp(String packageName) {
        if (!initialized) {
            return;
        }

        PackageManager packageManager = GlobalMgr.getInstance().getActivity().getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // 【启动app前需要调用隐式绑定】
            Q1AdSDKApi.sharedInstance().bindClient(GlobalMgr.getInstance().getActivity(), packageName);

            UserSessionInfo info = Managers.getSessionManager().getUserSession();
            if (info != null) {
                // The launched app's setupCallbacks reads this userInfo extra and restores the
                // session directly, skipping the message exchange.
                intent.putExtra("userInfo", Q1JsonUtils.toJson(info));
            }
            // NEW_TASK starts the other package in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            GlobalMgr.getInstance().getActivity().startActivity(intent);
        }
    }

    @Override
    public void bindAdService(Activity activity) {
        if (!initialized) {
            return;
        }
        Q1AdSDKApi.sharedInstance().bindService(activity);
    }

    @Override
    public void unbindAdService(Activity activity) {
        if (!initialized) {
            return;
        }
        Q1AdSDKApi.sharedInstance().unbindService(activity);
    }

    @Override
    public boolean isAdShowing() {
        // 如果广告SDK不存在，继续
        if(this.initialized) {
            return false;
        }

        // The file name is derived from this app's own package, matching the name bindGame uses
        // when it saves a session for a target package.
        String json = Q1FileUtils.recoverFromSdcard(Q1FileUtils.getSessionFileName(GlobalMgr.getInstance().getActivity().getPackageName()));
        // 还原session成功则返回
        if (Managers.getSessionManager().restoreSession(json)) {
            Q1LogUtils.d("login behavior get sessionLogin");
            ReportManager.getInstance().reportSessionLogin();
            // login3 runs only after restoreSession reports success, so a missing or unreadable
            // file leads straight to false.
            Managers.getSessionManager().login3();
            return true;
        }
        return false;
    }

    private static void setupCallbacks(Activity activity) {
        // 获取登陆信息
        String userInfoFromIntent = activity.getIntent().getStringExtra("userInfo");
        // An app started by startApp carries the session JSON here; restoring it and returning
        // means that in this case no service is bound, no callback is set and no request message
        // is sent.
        if (!TextUtils.isEmpty(userInfoFromIntent)) {
            // 有登陆信息则直接使用
            Managers.getSessionManager().restoreSession(userInfoFromIntent);
            return;
        }

        // 绑定广告服务
        Q1AdSDKApi.sharedInstance().bindService(activity);

        Q1AdSDKApi.sharedInstance().setCallback(new Q1AdsCallback() {
            @Override
            public void msgResult(Q1Msg msg) {
                Q1LogUtils.d("Q1ADS:" + Q1Utils.getPid() + "收到的消息:" + msg.toString());
                // 避免收到自己发送的信息
                if (msg.getPid().equals(Q1Utils.getPid())) {
                    return;
                }
                // Code 0 asks for a session and code 1 is a reply carrying one. A process holding
                // a session answers a request after 2000 ms with its own pid and the session JSON,
                // and a process receiving a reply restores from it; other codes are ignored.
                if (msg.getCode() == 0) {
                    final UserSessionInfo userSession = Managers.getSessionManager().getUserSession();
                    if (userSession != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2000);
                                    Q1Msg reply = new Q1Msg();
                                    reply.setUserInfo(Q1JsonUtils.toJson(userSession));
                                    reply.setPid(Q1Utils.getPid());
                                    reply.setCode(1);
                                    Q1AdSDKApi.sharedInstance().sendMsg(reply);
                                    Q1LogUtils.d("Q1ADS：发送消息" + reply.toString());
                                    ReportManager.getInstance().reportSessionShared();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                } else if (msg.getCode() == 1) {
                    // 收到回复，使用对方的登陆信息
                    String fromMsgUserInfo = msg.getUserInfo();
                    Managers.getSessionManager().restoreSession(fromMsgUserInfo);
                }
            }
        });
        // 发送获取登陆信息通知
        // 如果已经本地已经有登陆信息,就不需要发送了
        if (TextUtils.isEmpty(Q1SpUtils.getRefreshToken()) || TextUtils.isEmpty(Q1SpUtils.getAccessToken())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                        Q1Msg msg = new Q1Msg();
                        msg.setPid(Q1Utils.getPid());
                        msg.setCode(0);
                        Q1AdSDKApi.sharedInstance().sendMsg(msg);
                        Q1LogUtils.d("Q1ADS：发送消息" + msg.toString());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }


    }

}
