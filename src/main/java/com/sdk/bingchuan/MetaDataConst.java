/*
 * Key names for application meta-data; Q1Sdk and Q1SdkCallBack read AdInitInAppCreate.
 */
package com.sdk.bingchuan;

public class MetaDataConst {

    public static String Q1_PID = "Q1_Pid";

    public static String AD_DATA_SOURCE_ID = "AdDataSourceId";

    // 为 "1" 时广告sdk在 Application 创建时初始化
    public static String AD_INIT_IN_APP_CREATE = "AdInitInAppCreate";

}
