/*
 * Overrides only setPurchase from the q1upload track, sending money, read as an int that is 0 when
 * absent, to the ad SDK's purchase call.
 */
package com.sdk.bingchuan;

import com.alibaba.fastjson.JSONObject;
import com.q1.sdk.Advertiser;

public class Q1UploadTrack extends com.sdk.q1upload.Q1UploadTrack {

    @Override
    public void setPurchase(JSONObject params) {
        int money = params.getIntValue("money");
        System.out.println("++++++sdk++++++ setPurchase:" + money);
        Advertiser.getInstance().purchase(money);
    }
}
