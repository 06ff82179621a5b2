package com.q1.sdk.service2;

import android.content.Context;

/**
 * 身份信息服务
 */
public interface IdentityProvider {

    String getRadid();

    String getRsid();

    /**
     * Stores the radid and the rsid together as one pair.
     */
    void setRaidAndRsid(String radid, String rsid);

    void checkClipboard(Context context);
}
