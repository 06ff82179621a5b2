/*
 * A Robolectric shadow that replaces CrashReport.initCrashReport with a method that does nothing,
 * so the crash reporter is never set up wherever the shadow applies.
 */
package com.sdk.sdkbasepro.base;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Keeps the crash reporter that every start of the app (BaseSdkInterface.onAppCreate) sets up out
 * of the tests, for all of them (test resources' robolectric.properties): once set up it is the
 * JVM's handler of uncaught exceptions for the rest of the run and ends the whole JVM on the first
 * one, such as a report task of an earlier test running into the next test's set-up; and it sends
 * to its own servers on the internet.
 */
@Implements(CrashReport.class)
public class ShadowCrashReport {

    /**
     * Same signature as the real static method, so Robolectric routes the call here.
     */
    @Implementation
    protected static void initCrashReport(Context context, CrashReport.UserStrategy strategy) {
    }
}
