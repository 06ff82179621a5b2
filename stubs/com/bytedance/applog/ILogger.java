// Stand-in for the Bytedance AppLog SDK (com.bytedance.applog): receiver of the SDK's log lines.
package com.bytedance.applog;

public interface ILogger {
    void log(String message, Throwable t);
}
