/*
 * Each logger has its own settings and its own single writer thread, so its disk lines keep the
 * order of the calls. Logcat output happens at once on the caller's thread; only the file append
 * is deferred.
 */
package com.q1.common.log;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Logcat logger with an optional copy on disk. The level is an android.util.Log priority:
 * messages below it are dropped (1 shows all, 1024 none). With the disk cache on, each shown line
 * is also appended to cacheFilePath on a background thread; when the file passes maxCacheLine
 * lines its older half is dropped.
 */
public class Logger {

    private final boolean mNeedDiskCache;
    private final String mCacheFilePath;
    private final int mMaxCacheLine;
    private final int mLevel;
    private final String mTag;
    private final ExecutorService mWriter = Executors.newSingleThreadExecutor();
    /**
     * Counts the lines in the cache file and is touched only by the writer thread; it is -1 until
     * the first write reads the file to learn the count.
     */
    private int mCachedLines = -1;

    private Logger(Builder builder) {
        mNeedDiskCache = builder.needDiskCache;
        mCacheFilePath = builder.cacheFilePath;
        mMaxCacheLine = builder.maxCacheLine;
        mLevel = builder.level;
        mTag = builder.tag;
    }

    public void d(Object msg) {
        log(Log.DEBUG, "D", msg);
    }

    public void i(Object msg) {
        log(Log.INFO, "I", msg);
    }

    public void w(Object msg) {
        log(Log.WARN, "W", msg);
    }

    public void e(Object msg) {
        log(Log.ERROR, "E", msg);
    }

    private void log(int priority, String mark, Object msg) {
        // Compared with android.util.Log priorities: e.g. a level of Log.WARN drops d and i but
        // keeps w and e.
        if (priority < mLevel) return;
        final String text = String.valueOf(msg);
        Log.println(priority, mTag, text);
        if (!mNeedDiskCache || mCacheFilePath == null) return;
        // The timestamp is taken on the calling thread, so it shows when the message was logged,
        // not when it was written.
        final String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + mark + "/" + mTag + ": " + text.replace('\n', ' ');
        mWriter.execute(new Runnable() {
            @Override
            public void run() {
                writeLine(line);
            }
        });
    }

    private void writeLine(String line) {
        File file = new File(mCacheFilePath);
        try {
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            // Counting the existing lines only once means later appends don't reread the file.
            if (mCachedLines < 0) mCachedLines = readLines(file).size();
            FileWriter writer = new FileWriter(file, true);
            writer.write(line + "\n");
            writer.close();
            mCachedLines++;
            // A max of zero or less turns trimming off. With a max of 100, the 101st line makes
            // 101 lines; subList(50, 101) keeps the newest 51, and the count becomes 51.
            if (mMaxCacheLine > 0 && mCachedLines > mMaxCacheLine) {
                List<String> lines = readLines(file);
                List<String> kept = lines.subList(lines.size() / 2, lines.size());
                FileWriter rewriter = new FileWriter(file, false);
                for (String keptLine : kept) rewriter.write(keptLine + "\n");
                rewriter.close();
                mCachedLines = kept.size();
            }
        } catch (IOException e) {
            // A failed write is reported to logcat and the line is lost; nothing is thrown back to
            // the logger.
            Log.w(mTag, "log cache write failed: " + e.getMessage());
        }
    }

    private static List<String> readLines(File file) throws IOException {
        List<String> lines = new ArrayList<>();
        // A missing file counts as zero lines.
        if (!file.exists()) return lines;
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            for (String line; (line = reader.readLine()) != null; ) lines.add(line);
        } finally {
            reader.close();
        }
        return lines;
    }

    public static class Builder {
        private boolean needDiskCache;
        private String cacheFilePath;
        private int maxCacheLine;
        /**
         * Defaults: no disk cache, no trimming, the debug level and the tag Logger.
         */
        private int level = Log.DEBUG;
        private String tag = "Logger";

        public Builder needDiskCache(boolean needDiskCache) {
            this.needDiskCache = needDiskCache;
            return this;
        }

        public Builder cacheFilePath(String cacheFilePath) {
            this.cacheFilePath = cacheFilePath;
            return this;
        }

        public Builder maxCacheLine(int maxCacheLine) {
            this.maxCacheLine = maxCacheLine;
            return this;
        }

        public Builder level(int level) {
            this.level = level;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Logger build() {
            return new Logger(this);
        }
    }
}
