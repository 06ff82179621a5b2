package com.q1.sdk.service2;

import android.content.Context;

/**
 * 身份信息服务
 */
public interface IdentityProvider {

    String getToken();

    String getUserId();

    /**
     * Stores the token and the user id together as one pair.
     */
    void save(String token, String userId);

    void init(Context context);
}
