/*
 * Static helper that switches off long-click handling on the view passed to
 * patchTextViewLongClick.
 */
package com.sdk.sdkbasepro.utils;

import android.view.View;

public class AppPack {

    public static  void patchTextViewLongClick(View view){
        view.setLongClickable(false);
    }


    public static void patch(){

    }
}
