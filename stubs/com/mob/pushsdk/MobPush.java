// Stand-in for MobPush's entry class (com.mob.pushsdk.MobPush). MobPushManager only looks it up by name to
// learn that push is integrated; the work goes through the push SDK stand-in (com.q1.pushsdk_android).
package com.mob.pushsdk;

/**
 * Empty in this stub, unlike the real MobPush class, which holds the push API as static methods.
 */
public class MobPush {
}
