/*
 * Defines the pageType and percentage keys and the numeric page-type codes stored under pageType.
 */
package com.q1.sdk.constant;

public class UserCommunityConstants {
    public static final String PAGE_TYPE = "pageType";
    public static final String PERCENTAGE = "percentage";

    //    "1:H5; 2:上下结构; 4:红包入口+H5中间页, 5:红包入口+H5链接直接打开, 6:红包入口+上下结构"
    public static final int PAGE_TYPE_H5 = 1;
    public static final int PAGE_TYPE_MENU = 2;
    /**
     * No code uses 3; the values jump from 2 to 4.
     */
    public static final int PAGE_TYPE_RED = 4;
    public static final int PAGE_TYPE_RED_H5 = 5;
    public static final int PAGE_TYPE_RED_MENU = 6;
}
