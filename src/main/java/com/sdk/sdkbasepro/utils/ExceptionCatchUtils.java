/*
 * Installs a process-wide uncaught-exception handler. It logs a timestamped report through
 * MyLogUtils and then hands the exception on to whatever default handler was installed before.
 */
package com.sdk.sdkbasepro.utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ExceptionCatchUtils {

    public static void catchException() {
        // 获取系统默认的UncaughtException处理器
        final Thread.UncaughtExceptionHandler defaultHandler = Thread
                .getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                long t0 = System.currentTimeMillis();
                // Report layout: the time as yyyy/MM/dd HH:mm:ss, a colon and a newline, the
                // message, and then the full stack trace.
                StringBuilder sb = new StringBuilder(
                        new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                                .format(new Date(t0))).append(":\n").append(e.getMessage()).append("\n");
                StringWriter writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                e.printStackTrace(printWriter);
                sb.append(writer.toString());
                MyLogUtils.e("MainActivity",sb.toString());
                // Chaining keeps the earlier handler's behaviour. Calling catchException twice
                // wraps twice, so each crash is logged twice.
                defaultHandler.uncaughtException(t, e);
            }
        });
    }
}
