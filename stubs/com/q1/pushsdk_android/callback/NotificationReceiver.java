// Stand-in for the maker's push SDK (com.q1.pushsdk_android.callback): receives pushed messages.
package com.q1.pushsdk_android.callback;

import android.content.Context;

import java.util.HashMap;

public interface NotificationReceiver<T> {
    void onCustomMessageReceive(Context context, HashMap<String, String> message);

    void onNotifyMessageReceive(Context context, HashMap<String, String> message);

    void onNotifyMessageOpenedReceive(Context context, HashMap<String, String> message);

    void onAliasCallback(Context context, String alias, int operation, int errorCode);

    void onTagsCallback(Context context, String[] tags, int operation, int errorCode);
}
