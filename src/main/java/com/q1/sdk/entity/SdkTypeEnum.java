package com.q1.sdk.entity;

public enum SdkTypeEnum {
    Glacier, Vest, Channel
}
