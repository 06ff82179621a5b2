/*
 * Ties three dialog classes to short page id strings and looks up the constant for a given dialog
 * class.
 */
package com.q1.sdk.entity;

import android.app.Dialog;

import com.q1.sdk.ui.GameAuthTipDialog;
import com.q1.sdk.ui.NetworkTipDialog;
import com.q1.sdk.ui.PhoneLoginPromptDialog;

/**
 * 小弹窗类型
 */
public enum SmallDialogEnum {

    GameAuthTipDialog(GameAuthTipDialog.class,"GA"),// 游戏授权提示弹窗
    NetworkTipDialog(NetworkTipDialog.class,"NT"),// 网络提示弹窗
    PhoneLoginPromptDialog(PhoneLoginPromptDialog.class,"GL");// 游戏账号登录协议提示

    private Class<? extends Dialog> className;
    private String pageId;

    SmallDialogEnum(Class<? extends Dialog> className,String pageId) {
        this.className = className;
        this.pageId = pageId;
    }

    public String getPageId() {
        return pageId;
    }

    public static SmallDialogEnum obtain(Class<? extends Dialog> className){
        SmallDialogEnum smallDialogEnum = null;
        // Each constant has the same name as a dialog class. In X.class the name resolves to the
        // imported type, while a bare name on the right of an assignment resolves to the enum
        // constant. Matching uses equals on the exact class, so null, a subclass of these dialogs
        // or any other class falls through, and the method returns null.
        if (GameAuthTipDialog.class.equals(className)){
            smallDialogEnum = GameAuthTipDialog;
        }else if (NetworkTipDialog.class.equals(className)){
            smallDialogEnum = NetworkTipDialog;
        }else if (PhoneLoginPromptDialog.class.equals(className)){
            smallDialogEnum = PhoneLoginPromptDialog;
        }
        return smallDialogEnum;
    }
}
