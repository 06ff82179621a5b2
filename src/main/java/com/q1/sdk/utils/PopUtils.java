/*
 * Shows and hides three floating PopupWindows over the current activity: an icon that opens the QR
 * code dialog, an age-rating badge driven by ConfigProvider, and a short message bubble placed
 * above a given view. Each window is held in a public static field so the matching close method
 * can post its dismissal to the UI thread of Q1Sdk's current activity. The QR and age windows are
 * built once and then reused, while the message window is rebuilt on every call.
 */
package com.q1.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.ConfigProvider;
import com.q1.sdk.webview.WebActivity;

public class PopUtils {


    /**
     * Held statically and reused; each show method skips showAtLocation while its window is
     * already showing, so repeated calls do not stack windows.
     */
    public static PopupWindow popupWindow;
    public static PopupWindow agePopupWindow;
    public static PopupWindow authPopupWindow;
    /**
     * Must run on the UI thread; x and y are offsets passed to showAtLocation together with
     * Gravity.TOP.
     */
    public static void showQrCodeEffect(View view, int x, int y) {
        LayoutInflater inflater = (LayoutInflater) Q1Sdk.getInstance().getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.pop_item, null, false);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ImageView iv_q1_fzp = popView.findViewById(R.id.iv_q1_fzp);
        // Outside touches do not dismiss it, so only closeQrCodeEffect hides it.
        popupWindow.setOutsideTouchable(false);
        iv_q1_fzp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceLocator.getViewManager().showQrCodeDialog();
            }
        });
        if (popupWindow == null) return;
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(view, Gravity.TOP, x, y);
        }
    }

    /**
     * Can be called from any thread because the dismissal is posted to the activity's UI thread;
     * does nothing if the window was never created.
     */
    public static void closeQrCodeEffect() {
        if (popupWindow == null) return;
        Q1Sdk.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    public static void showAgePop(final Activity activity) {
        final ConfigProvider configManager = ServiceLocator.getConfigService();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.pop_item, null, false);
        if (agePopupWindow == null) {
            agePopupWindow = new PopupWindow(popView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ImageView ageIcon = popView.findViewById(R.id.iv_q1_fzp);
        // Levels 1, 2 and 3 pick the eight, twelve and sixteen icons; any other level keeps the
        // layout's default image.
        if(configManager.getAgeAppropriateLevel() == 1){
            ageIcon.setImageResource(R.mipmap.icon_eight);
        }
        if(configManager.getAgeAppropriateLevel() == 2){
            ageIcon.setImageResource(R.mipmap.icon_twelve);
        }
        if(configManager.getAgeAppropriateLevel() == 3){
            ageIcon.setImageResource(R.mipmap.icon_sixteen);
        }
        agePopupWindow.setOutsideTouchable(false);
        ageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens the configured age URL in WebActivity only when that URL is set.
                if(!TextUtils.isEmpty(configManager.getAgeAppropriateUrl())){
                    WebActivity.start(activity, configManager.getAgeAppropriateUrl(), true, CommConstants.AUTO_SCREEN);
                }
            }
        });
        if (agePopupWindow == null) return;
        // Positions 1 to 4 map to top-left, top-right, bottom-right and bottom-left; any other
        // value keeps Gravity.BOTTOM alone.
        int position = Gravity.BOTTOM;
        Q1LogUtils.d("getAgeAppropriatePosition:"+configManager.getAgeAppropriatePosition());
        if(configManager.getAgeAppropriatePosition()==1){
            position = Gravity.TOP | Gravity.LEFT;
        }else if(configManager.getAgeAppropriatePosition() == 2){
            position = Gravity.TOP | Gravity.RIGHT;
        }else if(configManager.getAgeAppropriatePosition() == 3){
            position = Gravity.BOTTOM | Gravity.RIGHT;
        }else if(configManager.getAgeAppropriatePosition() == 4 ) {
            position = Gravity.BOTTOM | Gravity.LEFT;
        }
        if (!agePopupWindow.isShowing()) {
            // Anchored to the decor view, so the badge floats over the whole activity window with
            // a fixed x offset of 30 and a y offset of 0.
            agePopupWindow.showAtLocation(activity.getWindow().getDecorView(), position, 30,0);
        }
    }

    public static void closeAgePop() {
        // The flag is set before the null check, so it is recorded even when no age window was
        // ever created.
        Q1Sdk.getInstance().setAgeAlertShown(true);
        if (agePopupWindow == null) return;
        Q1Sdk.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (agePopupWindow.isShowing()) {
                    agePopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Builds a new window on each call and replaces the field, so closeAuthPop can only dismiss
     * the latest one.
     */
    public static void showAuthPop(View v, String msg) {
        LayoutInflater inflater = (LayoutInflater) Q1Sdk.getInstance().getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.pop_auth_item, null);
        popView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        authPopupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_msg = popView.findViewById(R.id.tv_msg);
        // Outside touches dismiss it, and a tap on the bubble itself calls closeAuthPop.
        authPopupWindow.setOutsideTouchable(true);
        if (authPopupWindow == null) return;
        tv_msg.setText(msg);
        Q1LogUtils.e("yyyy:"+(v.getHeight()+v.getHeight()/2));
        // Measuring with UNSPECIFIED gives the content's natural size before it is shown, which
        // the position maths below needs.
        popView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupWidth = popView.getMeasuredWidth();
        int popupHeight = popView.getMeasuredHeight();
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAuthPop();
            }
        });
        int[] locationWindows = new int[2];
        v.getLocationInWindow(locationWindows);
        // Centres the bubble over v and puts its bottom edge at v's top: with v at (100, 500), v
        // 200 wide, and a 120×60 bubble, x = 100 + (100 − 60) = 140 and y = 500 − 60 = 440.
        int x = locationWindows[0] + (v.getWidth()/2 - popupWidth/2 );
        int y = locationWindows[1] - popupHeight;
        Q1LogUtils.e("locationWindows[0]:"+locationWindows[0]+
                ",locationWindows[1]:"+locationWindows[1]+
                ",popupHeight:"+popupHeight);
        if (!authPopupWindow.isShowing()) {
            authPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
        }
    }

    public static void closeAuthPop() {
        if (authPopupWindow == null) return;
        Q1Sdk.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (authPopupWindow.isShowing()) {
                    authPopupWindow.dismiss();
                }
            }
        });
    }


}
