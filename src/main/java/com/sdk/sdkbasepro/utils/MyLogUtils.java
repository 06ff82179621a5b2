/*
 * Static logger that filters calls by a numeric level. Accepted calls go to Android's Log, a
 * tagged line goes to an optional LogCallBack, and when writeLog is on the line is appended to a
 * daily file. Each of v, d, i, w and e formats the message with its arguments and prefixes a level
 * label and the tag. It then passes that same line to both the callback and the file writer.
 * printErrStackTrace bypasses the level filter.
 */
package com.sdk.sdkbasepro.utils;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyLogUtils {

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;

    public static final int LEVEL_PRINT_STACK = 5;
    private final static String TAG = "MyLogImp";

    // 日志开关 true为开启状态 false为关闭状态
    private static Boolean MYLOG_SWITCH = true;

    // 日志写入文件开关
    private static Boolean MYLOG_WRITE_TO_FILE = MYLOG_SWITCH;

    // 日志的输出级别 i.e.使用MyLog.d( ) MyLog.i( ) MyLog.w( ) MyLog.e( )
    private static char MYLOG_TYPE = 'v';

    // 日志存储在手机SDCARD的路径
    private static String MYLOG_PATH_SDCARD_DIR = "/sdcard/xiaojingling.log";

    // 日志保存多少天
    private static int SDCARD_LOG_FILE_SAVE_DAYS = 0;

    // 本类输出的日志文件的后缀名
    private static String MYLOGFILEName = "Log.txt";

    private static SimpleDateFormat myLogSdf = new SimpleDateFormat("HH:mm:ss");

    private static SimpleDateFormat logFileDateFormat = new SimpleDateFormat("yyyy-MM-dd");// 日志文件格式

    private static LogCallBack callBack;
    /**
     * Defaults to 0 (LEVEL_VERBOSE), so every call logs until setLogLevel or init raises it.
     */
    private static int level;
    /**
     * Defaults to false, which makes writeLogToFile return at once.
     */
    private static boolean writeLog;

    public interface LogCallBack {
        void onLog(String tag, int level, String msg);

    }

    public static void setLogLevel(int level) {
        MyLogUtils.level = level;
    }

    public static int getLogLevel() {
        return level;
    }

    public static void init(int level, LogCallBack callBack) {
        MyLogUtils.level = level;
        MyLogUtils.callBack = callBack;
        Log.w(TAG, "new log level: " + level);
    }

    public static void writeLogToFile(String msg) {
        if (!writeLog)return;
        Date nowtime = new Date();
        String datePrefix = logFileDateFormat.format(nowtime);
        File dir = new File(MYLOG_PATH_SDCARD_DIR);
        // 判断文件夹是否存在,如果不存在就建立新文件夹
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // 得到文件
        File myLogFile = new File(dir.toString(), datePrefix + MYLOGFILEName);
        // 创建文件
        if (!myLogFile.exists()) {
            try {
                myLogFile.createNewFile();
            } catch (Exception e) {
            }
        }
        try {
            // Opens the file in append mode and closes it after each line, so every message costs
            // a file open. Each line starts with the HH:mm:ss time.
            FileWriter fileWriter = new FileWriter(myLogFile, true);
            BufferedWriter bufWriter = new BufferedWriter(fileWriter);
            bufWriter.write(myLogSdf.format(nowtime) + " " + msg);
            bufWriter.newLine();
            bufWriter.close();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void v(String tag, String msg, Object... args) {

        // A call logs only when the configured level is at or below its own. With level 2 (INFO),
        // v and d are dropped while i, w and e pass.
        if (level <= LEVEL_VERBOSE) {
            String log = getLog(msg, args);
            Log.v(tag, log);
            String line = "[VERBOSE]" + tag + "-" + log;
            handleCallBack(tag, LEVEL_VERBOSE, line);
            writeLogToFile(line);
        }

    }

    /**
     * String.format runs even with no arguments, because varargs give an empty array. "50%" with
     * no args throws and becomes "50% error args argsLength:0", and "%%" collapses to "%".
     */
    private static String getLog(String msg, Object[] args) {
        String log = msg;

        if (args != null) {
            try {
                log = String.format(msg, args);
            } catch (Exception e) {
                log = msg + " error args" + " argsLength:" + args.length;
            }
        }
        return log;
    }

    /**
     * The callback receives the full labelled line, not just the formatted message.
     */
    private static void handleCallBack(String tag, int level, String line) {
        if (callBack == null) return;
        callBack.onLog(tag, level, line);
    }

    public static void i(String tag, String msg, Object... args) {
        if (level <= LEVEL_INFO) {
            String log = getLog(msg, args);
            Log.i(tag, log);
            String line = "[INFO   ]" + tag + "-" + log;
            handleCallBack(tag, LEVEL_INFO, line);
            writeLogToFile(line);
        }

    }

    public static void w(String tag, String msg, Object... args) {
        if (level <= LEVEL_WARNING) {
            String log = getLog(msg, args);
            Log.w(tag, log);
            String line = "[WARNING]" + tag + "-" + log;
            handleCallBack(tag, LEVEL_WARNING, line);
            writeLogToFile(line);
        }
    }

    public static void d(String tag, String msg, Object... args) {
        if (level <= LEVEL_DEBUG) {
            String log = getLog(msg, args);
            Log.d(tag, log);
            String line = "[DEBUG  ]" + tag + "-" + log;
            handleCallBack(tag, LEVEL_DEBUG, line);
            writeLogToFile(line);
        }

    }

    public static void e(String tag, String msg, Object... args) {
        if (level <= LEVEL_ERROR) {
            String log = getLog(msg, args);
            Log.e(tag, log);
            String line = "[ERROR  ]" + tag + "-" + log;
            handleCallBack(tag, LEVEL_ERROR, line);
            writeLogToFile(line);
        }

    }

    /**
     * Ignores the level filter: it logs at error priority and reports LEVEL_PRINT_STACK to the
     * callback, with the stack trace appended after two spaces.
     */
    public static void printErrStackTrace(String tag, Throwable tr, String head, Object... args) {
        String msg = getLog(head, args);
        if (msg == null) {
            msg = "";
        }
        msg += "  " + Log.getStackTraceString(tr);
        Log.e(tag, msg);
        String line = "[ErrStack]" + tag + "-" + msg;
        handleCallBack(tag, LEVEL_PRINT_STACK, line);
        writeLogToFile(line);
    }
}
