/*
 * Fans out lifecycle callbacks to every registered INoticeCallBack, so the SDK interface can treat
 * many listeners as one. Each method loops over the list in registration order and passes its
 * arguments through unchanged. The list only grows: callbacks can be added but never removed.
 * Callbacks registered after an event has been sent do not receive that event again.
 */
package com.sdk.sdkbasepro.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.sdk.base.interfaces.INoticeCallBack;

import java.util.ArrayList;

public class NoticeCallBackList implements INoticeCallBack {

    protected ArrayList<INoticeCallBack> noticeCallBacks = new ArrayList<>();

    /**
     * There is no null or duplicate check, so a callback registered twice is called twice per
     * event, and a null entry throws on the next dispatch.
     */
    public void registerNoticeCallBack(INoticeCallBack callBack) {
        noticeCallBacks.add(callBack);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If a callback throws, the loop stops and the callbacks after it miss the event. Adding a
        // callback from inside a callback during a loop throws ConcurrentModificationException.
        for (INoticeCallBack callBack : noticeCallBacks) {
            callBack.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        for (INoticeCallBack callBack : noticeCallBacks) {
            callBack.onPause();
        }
    }

    @Override
    public void onResume() {
        for (INoticeCallBack callBack : noticeCallBacks) {
            callBack.onResume();
        }
    }

    @Override
    public void onDestroy() {
        for (INoticeCallBack callBack : noticeCallBacks) {
            callBack.onDestroy();
        }
    }

    @Override
    public void onRestart() {
        for (INoticeCallBack callBack : noticeCallBacks) {
            callBack.onRestart();
        }
    }

    @Override
    public void onStop() {
        for (INoticeCallBack callBack : noticeCallBacks) {
            callBack.onStop();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (INoticeCallBack callBack : noticeCallBacks) {
            callBack.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        for (INoticeCallBack callBack : noticeCallBacks) {
            callBack.onCreate(activity);
        }
    }

    @Override
    public void onStart() {
        for (INoticeCallBack callBack : noticeCallBacks) {
            callBack.onStart();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (INoticeCallBack callBack : noticeCallBacks) {
            callBack.onNewIntent(intent);
        }
    }

    @Override
    public void onBackPressed() {
        for (INoticeCallBack callBack : noticeCallBacks) {
            callBack.onBackPressed();
        }
    }

    @Override
    public void onAppCreate(Application application) {
        for (INoticeCallBack callBack : noticeCallBacks) {
            callBack.onAppCreate(application);
        }
    }
}
