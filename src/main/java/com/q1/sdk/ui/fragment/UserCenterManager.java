/*
 * Single process-wide holder for the user-center dialog, keeping the activity given to show and
 * the dialog placed into android.R.id.content. show branches on page type: the H5 types first
 * install a one-entry menu for the float-button URL, and every type then goes through loadPage.
 * loadPage makes sure menu config exists before showDialog adds a new UserCommunityDialog and
 * shows the float ball. dismiss hides the dialog, drops the reference, clears the shown flag and
 * hides the float ball. BaseFragment calls dismiss from the close button and when back() has no
 * pages left.
 */
package com.q1.sdk.ui.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;

import com.q1.common.util.SpUtils;
import com.q1.sdk.callback.StateCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.constant.UserCommunityConstants;
import com.q1.sdk.database.UserCenterMenuUtils;
import com.q1.sdk.entity.UserCenterMenuEntity;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service.ServiceFactory;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.webview.H5WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心管理类
 */
public class UserCenterManager {


    /**
     * Created lazily by getInstance, so activity and floatDialog are shared by every caller.
     */
    private static UserCenterManager instance;

    public static UserCenterManager getInstance() {
        //双重校验锁式（Double Check）
        if (instance == null) {
            synchronized (UserCenterManager.class) {
                if (instance == null) {
                    instance = new UserCenterManager();
                }
            }
        }
        return instance;
    }

    private Activity activity;
    private UserCommunityDialog floatDialog;

    /**
     * Rebuilds the open dialog from its current arguments and swaps it into the content view. It
     * does nothing unless a dialog is currently added, so after dismiss clears floatDialog it has
     * no effect.
     */
    public void showUserCommunity() {
        if (floatDialog == null || activity == null || !floatDialog.isAdded()) {
            return;
        }
        Bundle args = floatDialog.getArguments();
        floatDialog = new UserCommunityDialog();
        floatDialog.setArguments(args);
        SpUtils.putString(SpConstants.SP_ONITEMID, "");
        activity.getFragmentManager().beginTransaction().replace(android.R.id.content, floatDialog, "UserCommunityDialog").commit();
    }

    /**
     * int 位与 判断是否同时包含某个项
     *
     * @param value
     * @param index
     * @return
     */
    public boolean hasFlag(int value, int index) {
        // Turns index into a one-bit mask by its base-2 logarithm truncated to an int: index 2
        // gives exponent 1 and mask 2, and index 1 gives mask 1. The result is true when value has
        // that bit set.
        return (value & (1 << (int) (Math.log(index) / Math.log(2)))) != 0;
    }

    /**
     * The activity is kept for later transactions and for dismiss, so its content view must be the
     * one that hosts the dialog.
     */
    public void show(Activity activity) {
        this.activity = activity;
        SpUtils.putString(SpConstants.SP_ONITEMID, "");
        final int pageType = ServiceFactory.getCurrencyService().getPageType();
        final String floatBtnH5Url = ServiceLocator.getConfigService().getFloatBtnUrl();
        // Both H5 page types go through applyMenuConfig, which also ends in loadPage; they differ
        // only by the injected menu.
        if (pageType == UserCommunityConstants.PAGE_TYPE_H5 || pageType == UserCommunityConstants.PAGE_TYPE_RED_H5) {
            // h5 首页
            applyMenuConfig(floatBtnH5Url, pageType);
        } else {
            loadPage(pageType);
        }
    }

    private void loadPage(final int pageType) {
        checkConfig(new StateCallback() {
            @Override
            public void onTrue(Object o) {
                showDialog(pageType);
            }

            @Override
            public void onFalse(Object o) {
                Q1LogUtils.i("用户中心配置获取失败,请检查悬浮球配置方案");
            }
        });
    }

    /**
     * Fetches config only when no menu is cached. callBack.onTrue runs whether that fetch succeeds
     * or fails, so showDialog follows in both cases.
     */
    private void checkConfig(StateCallback callBack) {
        if (UserCenterMenuUtils.menu == null) {
            ServiceFactory.getCurrencyService().fetchConfig(new StateCallback<String>() {
                @Override
                public void onFalse(String o) {
                    callBack.onTrue(null);
                }

                @Override
                public void onTrue(String o) {
                    callBack.onTrue(null);
                }
            });
        } else {
            callBack.onTrue(null);
        }
    }

    private void showDialog(int pageType) {
        double percentage = ServiceFactory.getCurrencyService().getPercentage(pageType);
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        floatDialog = new UserCommunityDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(UserCommunityConstants.PAGE_TYPE, pageType);
        bundle.putDouble(UserCommunityConstants.PERCENTAGE, percentage);
        floatDialog.setArguments(bundle);
        // The dialog was created just above, so isAdded() is false and the replace branch runs,
        // swapping out whatever fragment held the content view.
        if (!floatDialog.isAdded()) {
            fragmentTransaction.replace(android.R.id.content, floatDialog, "UserCommunityDialog").commit();
        } else {
            fragmentTransaction.show(floatDialog).commit();
        }
        ServiceLocator.getFloatBallManager().show();
    }

    private void applyMenuConfig(String floatBtnH5Url, int pageType) {
        // An existing menu object is kept, but its entries are replaced by the single home entry
        // built below.
        if (UserCenterMenuUtils.menu == null) {
            UserCenterMenuUtils.menu = new UserCenterMenuEntity();
        }
        List<UserCenterMenuEntity.MenuEntryBean> list = new ArrayList<>();
        UserCenterMenuEntity.MenuEntryBean menuEntryBean = new UserCenterMenuEntity.MenuEntryBean();
        menuEntryBean.setUrl(CommConstants.URL_WEB_TYPE + floatBtnH5Url);
        menuEntryBean.setTitle("主页");
        menuEntryBean.setItemType(11);
        menuEntryBean.setItemId("h5Url");
        menuEntryBean.setIcon("https://sdk-config.example/FLOATBTN/default/homeicon.png");
        list.add(menuEntryBean);
        UserCenterMenuUtils.menu.setMenuEntry(list);
        loadPage(pageType);
    }

    private void openH5(String url) {
        String webUrl = StringUtil.splitParams(url);
        Log.e("floatBtnH5Url:", url + "\nwebUrl:" + webUrl);
        H5WebViewActivity.start(activity, webUrl);
    }

    /**
     * 隐藏对话框
     */
    public void dismiss() {
        if (null != activity && null != floatDialog) {
            FragmentManager fragmentManager = activity.getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.hide(floatDialog).commit();
            // Clearing the reference makes a second dismiss, and showUserCommunity, do nothing
            // until show runs again.
            floatDialog = null;
            SpUtils.putBoolean(SpConstants.SP_SHOW_FLOAT,false);
            ServiceLocator.getFloatBallManager().hide();
        }
    }

}
