/*
 * Holds the radid and rsid channel identifiers, loading them from shared preferences and falling
 * back to manifest metadata when a stored value is empty. checkClipboard can replace them from a
 * matching clipboard text on early launches, and setRaidAndRsid can replace them from explicit
 * values. Each new value is saved to preferences and cached in the fields that the getters return.
 */
package com.q1.sdk.config;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.service2.IdentityProvider;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;

public class ChannelInfoManager implements IdentityProvider {

    /**
     * Field initializers run before the constructor body, so a stored value wins and metadata is
     * read only when the stored value is empty.
     */
    private String radId = Q1SpUtils.getRadid();
    private String rsId = Q1SpUtils.getRsid();
    public static final String TAG_CHANNEL = "ChannelService";


    public ChannelInfoManager() {
        if (TextUtils.isEmpty(radId))
            radId = Q1MetaUtils.radid();
        if (TextUtils.isEmpty(rsId))
            rsId = Q1MetaUtils.rsid();
    }


    @Override
    public void checkClipboard(Context context) {
        // 检查剪切板拿出渠道参数，并且 在移除剪切板
        int startNum = Q1SpUtils.getStartNum();
        Log.d(TAG_CHANNEL, "Clipboard init checkClipboard" + startNum);
        // Only a start count of 1 or less proceeds, so later launches never read the clipboard.
        if (startNum > 1) {
            return;
        }
        // 获取剪切板
        ClipboardManager clipboardManager = (ClipboardManager) Q1Sdk.getInstance().getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (!clipboardManager.hasPrimaryClip()) {
            return;
        }
        ClipData primaryClip = clipboardManager.getPrimaryClip();
        if (primaryClip == null) {
            return;
        }
        // Only the first item of the clip is inspected.
        ClipData.Item item = primaryClip.getItemAt(0);
        if (item == null) {
            return;
        }
        CharSequence text = item.getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String clipText = text.toString();
        if (MatcherUtils.matchRadidAndRsid(clipText)) {
            // The first and last characters are dropped and the rest is split on a colon, so
            // x12:34y gives 12 and 34. A text with two colons gives three parts and is left alone,
            // clipboard included.
            String substring = clipText.substring(1, clipText.length() - 1);
            String[] split = substring.split(":");
            if (split.length == 2) {
                // Because && binds tighter than ||, the clip values are adopted when no radid is
                // held, or when the held radid equals the clip's radid and no rsid is held.
                if (radId.equals(split[0]) && TextUtils.isEmpty(rsId) || TextUtils.isEmpty(radId)) {
                    radId = split[0];
                    rsId = split[1];
                    Q1SpUtils.saveRadid(radId);
                    Q1SpUtils.saveRsid(rsId);
                }
                //清除剪切板
                ClipData clearClip = ClipData.newPlainText("clear text copy", "");
                clipboardManager.setPrimaryClip(clearClip);
            }
        }
    }

    @Override
    public String getRadid() {
        return radId;
    }

    @Override
    public String getRsid() {
        return rsId;
    }

    @Override
    public void setRaidAndRsid(String radid, String rsid) {
        // An empty argument leaves the current value unchanged, so either id can be updated on its
        // own.
        if(!TextUtils.isEmpty(radid)){
            Q1SpUtils.saveRadid(radid);
            radId=radid;
        }
        if(!TextUtils.isEmpty(rsid)){
            Q1SpUtils.saveRsid(rsid);
            this.rsId=rsid;
        }
        Q1LogUtils.d("setRadidAndRsid mRadid:"+radId+",mRsid:"+rsId);
    }
}
