/*
 * Declaration order fixes the ordinals: Glacier 0, Vest 1, Channel 2.
 */
package com.q1.sdk.entity;

/**
 * Kind of SDK build the game runs: Glacier (the default), Vest or Channel.
 */
public enum SdkTypeEnum {
    Glacier, Vest, Channel
}
