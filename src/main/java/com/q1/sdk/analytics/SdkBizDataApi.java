/*
 * Turns UI events into report codes and sends them through the report data manager. Click
 * reporting derives the code from the clicked view's resource name. Activity callbacks keep the
 * class of the last stopped activity in a static map. When that same class is resumed, a return
 * event is reported, so onActivityStopped must come before onActivityResumed.
 */
package com.q1.sdk.analytics;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResTransManager;

import java.util.HashMap;

/**
 * Q1 数据相关上报API
 */
public class SdkBizDataApi {

    /**
     * After any callback this map holds at most one entry. It is keyed by class, so another
     * instance of the same activity class also matches.
     */
    private static HashMap<Class, String> activityStatuses = new HashMap<Class, String>();

    private static String TAG = "SdkBizDataApi";

    protected static void trackViewOnClick(View view) {
        if (view == null) {
            Q1LogUtils.e("点击的view为空，请检查");
            return;
        }

        // An empty code means the id does not follow the naming rule, and nothing is reported.
        String uploadCode = getUploadCode(view.getId());
        if (!TextUtils.isEmpty(uploadCode)) {
            ServiceLocator.getReportDataManager().report(uploadCode);
        }
    }

    /**
     * 获取 按钮点击上报的id值
     *
     * @param viewId ui控件的id
     * @return onclick 触发时 需要上传的id
     */
    public static String getUploadCode(int viewId) {
        String viewIdResName = ResTransManager.getResName(viewId);
        // For example, "btn_login_bc_la01" splits into ["btn_login", "la01"], and the last piece
        // becomes "LA01". With several markers only the final piece is used. For "x_bc_", split
        // drops the trailing empty string, so "X" is returned.
        if (!TextUtils.isEmpty(viewIdResName) && viewIdResName.contains("_bc_")) {
            String[] uploadIds = viewIdResName.split("_bc_");
            return uploadIds[uploadIds.length - 1].toUpperCase();
        }

        Q1LogUtils.w("uploadSdkActions 当前view的id[" + viewIdResName + "]不符合上报id的规则【xx_xxx_bc_LA01】，请检查。");
        return "";
    }

    /**
     * 点击AdapterView 调用
     *
     * @param adapterView AdapterView实例
     * @param v           v
     * @param position    item position
     */
    public static void trackAdapterViewPosition(AdapterView<?> adapterView, View v, int position) {
        Q1LogUtils.e("trackAdapterView，上报 position = " + position);
    }

    /**
     * 点击ExpandableListView 调用
     *
     * @param v             v
     * @param groupPosition group position
     * @param childPosition child position
     */
    public static void trackAdapterViewGroup(AdapterView<?> adapterView, View v, int groupPosition, int childPosition) {
        Q1LogUtils.e("trackAdapterView，上报 groupPosition = " + groupPosition + "; childPosition = " + childPosition);
    }


    /**
     * 页面onResume时上报SDK自定义的用户事件
     *
     * @param activity
     */
    public static void onActivityResumed(Activity activity) {
        // A match reports the current code with "01" appended, such as "LA01" becoming "LA0101",
        // then the user action code. Both are skipped when the current code is empty.
        if (activityStatuses.containsKey(activity.getClass())) {
            String status = activityStatuses.get(activity.getClass());
            Q1LogUtils.d(TAG + "onActivityResumed status::" + status);

            if ("onActivityStopped".equals(status)) {
                String currCode = ServiceLocator.getReportDataManager().getCurrentCode();
                if (!TextUtils.isEmpty(currCode)) {
                    ServiceLocator.getReportDataManager().report(currCode + "01");
                    ServiceLocator.getReportDataManager().report(CommConstants.USER_ACTION_CODE);
                }
            }
        }


        // The map is cleared even without a match, so resuming a different class discards the stop
        // record.
        activityStatuses.clear();

    }

    /**
     * 页面onStop时上报SDK自定义的用户事件
     *
     * @param activity
     */
    public static void onActivityStopped(Activity activity) {
        Q1LogUtils.d(TAG + "onActivityStopped status::" + activity);
        // Every stop reports the user action code before the stop is recorded.
        ServiceLocator.getReportDataManager().report(CommConstants.USER_ACTION_CODE);
        activityStatuses.clear();
        activityStatuses.put(activity.getClass(), "onActivityStopped");
    }


}
