// Stand-in for the ShanYan one-key login SDK (com.chuanglan.shanyan_sdk.listener): tap on a view added to the sign-in page.
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
