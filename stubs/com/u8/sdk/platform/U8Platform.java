// Stand-in for the U8 channel SDK (com.u8.sdk.platform): the entry to a distribution channel's own SDK.
// No channel SDK runs here, so nothing is signed in through a channel, no feature is supported, and
// the calls that would open the channel's screens do nothing.
package com.u8.sdk.platform;

import android.app.Activity;

import com.u8.sdk.UserExtraData;
import com.u8.sdk.verify.UToken;

public class U8Platform {
    private static final U8Platform INSTANCE = new U8Platform();

    public static U8Platform getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, U8InitListener listener) {
    }

    public void login(Activity activity) {
    }

    public void logout() {
    }

    public void switchLogin() {
    }

    public void switchAccount() {
    }

    public boolean queryAntiAddiction() {
        return false;
    }

    public void antiAddiction() {
    }

    public void showAccountCenter() {
    }

    public void pay(Activity activity, Object payParams) {
    }

    public boolean isSupport(String method) {
        return false;
    }

    /** The channel number; 0, since no channel is present. */
    public int getCurrChannel() {
        return 0;
    }

    public boolean isSDKShowSplash() {
        return false;
    }

    public boolean realNameRegister() {
        return false;
    }

    public void oldRealNameRegister() {
    }

    public void submitExtraData(UserExtraData data) {
    }

    /** The channel's sign-in token; null, since no one signed in through a channel. */
    public UToken getUToken() {
        return null;
    }

    public void queryProducts(Activity activity) {
    }

    public void showProtocol(Activity activity) {
    }

    public void setGiftCode(String giftCode) {
    }
}
