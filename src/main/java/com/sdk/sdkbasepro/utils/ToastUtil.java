/*
 * Shows short and long toasts through one shared Toast built on the Activity from SdkHelpUtils.
 * Each call reuses that Toast and only changes its text, so rapid messages replace each other
 * instead of queuing. Every String variant returns silently when no Activity has been registered.
 */
package com.sdk.sdkbasepro.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    /**
     * Created by whichever show method runs first. Its duration and gravity stay as set then,
     * since later calls only call setText. For example, showLongToastTop after showShortToast
     * still shows short at the default position.
     */
    private volatile static Toast toast;
    public static void showShortToast(int strId) {
        // Resolves the string resource on the main activity before delegating to the String
        // overload.
        showShortToast(getAppActivity().getString(strId));
    }


    public static void showShortToast(String str) {
        Context context = getAppActivity();
        if(context==null)
            return;
        if (toast == null) {
            toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        } else {
            toast.setText(str);
        }
        toast.show();
    }

    private static Context getAppActivity(){
        return SdkHelpUtils.getMainActivity();
    }

    public static void showShortToastCenter(String str){
        Context context = getAppActivity();
        if(context==null)
            return;
        if(toast==null){
            toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
            // Gravity is applied only while creating the Toast, so it takes effect only if this is
            // the first toast shown.
            toast.setGravity(Gravity.CENTER, 0, 0);
        }else {
            toast.setText(str);
        }
        toast.show();
    }


    public static void showShortToastTop(String str){
        Context context = getAppActivity();
        if(context==null)
            return;
        if(toast==null){
            toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 0);
        }else {
            toast.setText(str);
        }
        toast.show();
    }

    public static void showLongToast(int strId) {
        showLongToast(getAppActivity().getString(strId));
    }

    public static void showLongToast(String str) {
        Context context = getAppActivity();
        if(context==null)
            return;
        if (toast == null) {
            toast = Toast.makeText(context, str, Toast.LENGTH_LONG);
        } else {
            toast.setText(str);
        }
        toast.show();
    }

    public static void showLongToastCenter(String str){
        Context context = getAppActivity();
        if(context==null)
            return;
        if(toast==null){
            toast = Toast.makeText(context, str, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }else {
            toast.setText(str);
        }
        toast.show();
    }


    public static void showLongToastTop(String str){
        Context context = getAppActivity();
        if(context==null)
            return;
        if(toast==null){
            toast = Toast.makeText(context, str, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, 0);
        }else {
            toast.setText(str);
        }
        toast.show();
    }
}
