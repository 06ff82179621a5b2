/*
 * Base dialog that reports open and close events keyed by a page id that each subclass supplies.
 * show() and dismiss() report only on a real state change: show() when the dialog is not yet
 * showing, dismiss() while it is showing. Repeated calls therefore send no duplicate page-id
 * events, and both then hand off to Dialog. The open path also sets the page id as ApiClient's app
 * key and records a dialog view through SensorsDataAPI. The click binders wrap views so that a
 * null listener is ignored.
 */
package com.q1.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.q1.sdk.analytics.SensorsDataAPI;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.Q1LogUtils;

/**
 * 支持数据上报的弹窗基类
 */

public abstract class BaseReportDialog extends Dialog {

    public BaseReportDialog(Context context) {
        super(context);
    }

    public BaseReportDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseReportDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * 由子类实现的抽象方法，返回值用于上报做page_id拼接. 可空
     * eg:XXUAxx  page_id为UA
     *
     * @return 所属模块PageID
     */
    public abstract String getPageId();

    /**
     * 显示弹窗时，上报打开/展示事件
     */
    @Override
    public void show() {
        // The analytics dialog event is recorded on every call, even when the dialog is already
        // showing; only the page-id reports below depend on the showing state.
        SensorsDataAPI.getInstance().trackDialog(Q1Sdk.getInstance().getActivity(), this);
        String pageId = getPageId();
        if (!isShowing()) {
            //将打开弹窗进行上报
            if (TextUtils.isEmpty(pageId)) {
                Q1LogUtils.w("当前页面无PageId，不进行数据上报");
            } else {
                // Sets the page id as ApiClient's app key before the two reports are sent; for
                // example, page id "UA" reports "UA01" followed by the user-action code.
                ApiClient.setAppKey(pageId);
                //拼接打开弹窗的id [原始id_01]
                ServiceLocator.getReportDataManager().report(pageId + "01");
                ServiceLocator.getReportDataManager().report(CommConstants.USER_ACTION_CODE);
            }
        }

        //继续执行原逻辑
        super.show();
    }

    /**
     * 关闭/退出弹窗时上报关闭事件
     */
    @Override
    public void dismiss() {
        String pageId = getPageId();
        // Reports only while still showing, so dismissing a dialog that is already closed sends no
        // close event; the close code is the page id plus "99", for example "UA99".
        if (isShowing()) {
            //将关闭弹窗进行上报
            if (TextUtils.isEmpty(pageId)) {
                Q1LogUtils.w("当前页面无PageId，不进行数据上报");
            } else {
                //拼接关闭弹窗的id [原始id_99]
                ServiceLocator.getReportDataManager().report(pageId + "99");
                ServiceLocator.getReportDataManager().report(CommConstants.USER_ACTION_CODE);
            }
        }

        //继续执行原逻辑
        super.dismiss();
    }

    /**
     * Looks the view up in this dialog's content; a missing id gives null, which bindClick logs as
     * an error instead of throwing.
     */
    protected void bindClickById(int viewId, ClickListener listener) {
        View tab = findViewById(viewId);
        bindClick(tab, listener);
    }

    protected void bindClick(View tab, final ClickListener listener) {
        if (tab != null) {
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onViewClicked(v);
                    }
                }
            });
        } else {
            Q1LogUtils.e("点击的view为空，请检查");
        }
    }

    //设置选中监听
    protected void bindCheckListener(CheckBox tab, final CheckedChangeListener listener) {
        tab.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.onCheckChanged(buttonView, isChecked);
                }
            }
        });
    }

    public interface ClickListener {
        void onViewClicked(View view);
    }

    protected interface CheckedChangeListener {
        void onCheckChanged(CompoundButton buttonView, boolean isChecked);
    }
}
