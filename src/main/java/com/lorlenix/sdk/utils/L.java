/*
 * Writes log lines to Logcat and keeps a copy for a text file in the app's private files directory
 * under logs. Every public logging method ends in writeToFile, which starts a single background
 * writer thread on first use. While the file-log switch in SharedPrefUtils is off, formatted lines
 * go into a bounded in-memory cache. Once it is on, the cache is flushed to the file and new lines
 * are queued for the writer thread, which appends them in batches. A single lock guards the cache,
 * the file reference and all file I/O, and cleanup resets everything so the next log call starts
 * over.
 */
package com.lorlenix.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.lorlenix.sdk.base.ParamsConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 日志工具类
 * 统一管理不同级别的日志打印
 */
public class L {
    private static final String TAG = "xx-game";

    /**
     * Timestamp pattern down to milliseconds in the device's default locale, used as the prefix of
     * every file line.
     */
    private static final SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
    private static final String LOG_FILE_NAME = "xxgame_sdk_log.txt";
    /**
     * Checked before each flush or batch write, so the file can grow past this by one write; once
     * over, the whole file is deleted and restarted.
     */
    private static final long MAX_LOG_FILE_SIZE = 10 * 1024 * 1024; // 10MB
    /**
     * Guards logFile, logCache, cacheBytes and every read or write of the log file, so the writer
     * thread and callers never touch the file at the same time.
     */
    private static final Object fileLock = new Object();
    private static File logFile;

    // 缓存机制
    private static final int MAX_CACHE_SIZE = 1000; // 最大缓存条数
    private static final long MAX_CACHE_BYTES = 1 * 1024 * 1024; // 最大缓存大小 1MB
    /**
     * Holds formatted lines while file logging is off (or a write failed), oldest first, bounded
     * by MAX_CACHE_SIZE entries and MAX_CACHE_BYTES.
     */
    private static final List<String> logCache = new ArrayList<>();
    /**
     * Running UTF-8 byte total of logCache entries, kept in step on every add, eviction and clear.
     */
    private static long cacheBytes = 0;
    /**
     * Set by initLogSystem and reset only by cleanup; it stops the executor and cache checks from
     * being repeated on every log call.
     */
    private static boolean isInitialized = false;

    // 异步批量写入相关
    private static final LinkedBlockingQueue<String> writeQueue = new LinkedBlockingQueue<>();
    /**
     * Single-thread executor running the batch writer loop; null until the first log call and
     * again after cleanup.
     */
    private static ExecutorService writeExecutor;
    private static final Object executorLock = new Object();
    /**
     * Upper bound on entries per batch: one taken by take() plus up to nine from drainTo.
     */
    private static final int BATCH_WRITE_SIZE = 10; // 批量写入大小

    private static final int LEVEL = 1;

    private static final int VERBOSE = 1;
    private static final int DEBUG = 2;
    private static final int INFO = 3;
    private static final int WARN = 4;
    private static final int ERROR = 5;

    /**
     * Logs at error level with the default tag whatever the build type, and swallows any exception
     * from Logcat or the file path.
     */
    public static void de(String msg) {
        try {
            Log.e(TAG, msg);
            writeToFile("E", TAG, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs only when ParamsConfig.wyServerRunEnv equals "test"; the call on that field requires it
     * to be non-null.
     */
    public static void te(String msg) {
        if (ParamsConfig.wyServerRunEnv.equals("test")) {
            Log.e(TAG, msg);
            writeToFile("E", TAG, msg);
        }
    }

    public static void dd(String msg) {
        Log.d(TAG, msg);
        writeToFile("D", TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        writeToFile("I", tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
        writeToFile("V", tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        writeToFile("D", tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
        writeToFile("W", tag, msg);
    }

    /**
     * Logs only when Utils.isApkInDebug() is true; long messages are split into 4000-character
     * chunks, each logged and written as its own line.
     */
    public static void e(String msg) {
        if (Utils.isApkInDebug()) {
            if (msg.length() > 4000) {
                Log.e(TAG, "msg.length = " + msg.length());
                writeToFile("E", TAG, "msg.length = " + msg.length());
                // chunkCount is the number of full 4000-character blocks, and the loop runs one
                // extra time for the remainder; e.g. length 9000 gives chunkCount 2 and chunks
                // 0-4000, 4000-8000 and 8000-9000, labelled 0, 1 and 2 of 2.
                int chunkCount = msg.length() / 4000;
                for (int i = 0; i <= chunkCount; i++) {
                    int max = 4000 * (i + 1);
                    String chunk;
                    if (max >= msg.length()) {
                        chunk = "chunk " + i + " of " + chunkCount + ":" + msg.substring(4000 * i);
                        Log.e(TAG, chunk);
                    } else {
                        chunk = "chunk " + i + " of " + chunkCount + ":" + msg.substring(4000 * i, max);
                        Log.e(TAG, chunk);
                    }
                    writeToFile("E", TAG, chunk);
                }
            } else {
                Log.e(TAG, msg);
                writeToFile("E", TAG, msg);
            }
        }
    }

    /**
     * Persists the switch, then enabling writes any cached lines to the file while disabling
     * discards them; later lines are cached again while the switch stays off.
     */
    public static void enableFileLog(boolean enable) {
        try {
            SharedPrefUtils.getInstance().putBoolean("enableFileLog", enable);
            // 关闭时清理缓存，开启时刷新缓存
            if (enable) {
                flushCacheToFile();
            } else {
                synchronized (fileLock) {
                    logCache.clear();
                    cacheBytes = 0;
                }
            }
        } catch (Exception e) {
            // SharedPrefUtils 出错时，仍按开关刷新或清理缓存
            if (enable) {
                flushCacheToFile();
            } else {
                synchronized (fileLock) {
                    logCache.clear();
                    cacheBytes = 0;
                }
            }
        }
    }

    /**
     * Defaults to false, so until enableFileLog(true) is called every line goes to the cache; a
     * failure reading the preference also counts as off.
     */
    public static boolean isFileLogEnabled() {
        try {
            return SharedPrefUtils.getInstance().getBoolean("enableFileLog", false);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 初始化日志文件（使用统一的 SDK 日志路径）
     */
    private static void initLogFile() {
        // Resolves the file only once; if the context lookup throws, logFile stays null and each
        // caller returns early on that null check.
        if (logFile == null) {
            try {
                Context context = Utils.getContext();
                File logsDir = new File(context.getFilesDir(), "logs");
                if (!logsDir.exists()) {
                    logsDir.mkdirs();
                }

                // 使用统一的日志文件
                logFile = new File(logsDir, LOG_FILE_NAME);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化日志系统
     */
    private static void initLogSystem() {
        // isInitialized is set before the work runs, so a failure inside is only printed and not
        // retried until cleanup resets the flag.
        if (isInitialized) {
            return;
        }
        isInitialized = true;

        try {
            // 初始化异步写入线程
            initWriteExecutor();

            // 检查是否开启文件日志，如果开启则刷新缓存
            if (isFileLogEnabled()) {
                flushCacheToFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化异步写入线程
     */
    private static void initWriteExecutor() {
        synchronized (executorLock) {
            if (writeExecutor == null || writeExecutor.isShutdown()) {
                // A daemon thread named LogFileWriter, so a blocked take() never keeps the process
                // alive.
                writeExecutor = Executors.newSingleThreadExecutor(r -> {
                    Thread t = new Thread(r, "LogFileWriter");
                    t.setDaemon(true); // 设置为守护线程，不阻止 JVM 退出
                    return t;
                });
                
                // 启动批量写入任务
                writeExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        List<String> batch = new ArrayList<>();
                        // Loops until interrupted: take() blocks until at least one line is
                        // queued, and drainTo then adds whatever else is waiting up to the batch
                        // bound; e.g. 25 queued lines are written as 10, 10 and 5.
                        while (!Thread.currentThread().isInterrupted()) {
                            try {
                                // 从队列中批量取出日志
                                String logEntry = writeQueue.take();
                                batch.add(logEntry);
                                
                                // 尝试批量取出更多日志
                                writeQueue.drainTo(batch, BATCH_WRITE_SIZE - 1);
                                
                                // 批量写入文件
                                if (!batch.isEmpty()) {
                                    writeBatchToFile(batch);
                                    batch.clear();
                                }
                            } catch (InterruptedException e) {
                                // shutdownNow in cleanup interrupts take(); restoring the flag and
                                // breaking ends the loop so the thread exits.
                                Thread.currentThread().interrupt();
                                break;
                            } catch (Exception e) {
                                // Any other failure is printed and the loop continues, so one bad
                                // write does not stop later batches.
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 格式化日志内容
     */
    private static String formatLogContent(String level, String tag, String message) {
        // Produces one line per entry, e.g. "[timestamp] I/tag: message" followed by a newline.
        StringBuilder sb = new StringBuilder(128);
        sb.append('[').append(DATE_FORMAT.format(new Date())).append("] ")
          .append(level).append('/').append(tag).append(": ")
          .append(message).append('\n');
        return sb.toString();
    }

    /**
     * 添加到缓存（带大小限制）
     */
    private static void addToCache(String level, String tag, String message) {
        // Runs under fileLock because flushCacheToFile and the cleanup methods clear the same list
        // and counter.
        synchronized (fileLock) {
            try {
                String content = formatLogContent(level, tag, message);
                // Size is measured in UTF-8 bytes to match what is later written to the file.
                byte[] contentBytes = content.getBytes("UTF-8");
                int contentSize = contentBytes.length;

                // 检查缓存大小限制
                // 如果缓存超过限制，删除最旧的日志
                if ((logCache.size() >= MAX_CACHE_SIZE ||
                        cacheBytes + contentSize > MAX_CACHE_BYTES) &&
                        !logCache.isEmpty()) {
                    // Evicts at most the single oldest line per call, so a full 1000-entry cache
                    // stays at 1000; if the new line is very large the byte total can still pass
                    // MAX_CACHE_BYTES.
                    String removed = logCache.remove(0);
                    cacheBytes -= removed.getBytes("UTF-8").length;
                }

                logCache.add(content);
                cacheBytes += contentSize;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 刷新缓存到文件
     */
    private static void flushCacheToFile() {
        // Appends every cached line in order under fileLock, then empties the cache; an empty
        // cache returns without creating the file.
        synchronized (fileLock) {
            if (logCache.isEmpty()) {
                return;
            }

            try {
                initLogFile();
                if (logFile == null) {
                    return;
                }

                // 检查文件大小，如果超过限制则删除旧文件
                if (logFile.exists() && logFile.length() > MAX_LOG_FILE_SIZE) {
                    // Deleting discards all earlier content; the append-mode stream below then
                    // creates a fresh file.
                    logFile.delete();
                }

                // 写入缓存的日志（使用 try-with-resources 自动关闭）
                try (FileOutputStream fos = new FileOutputStream(logFile, true)) {
                    // 批量写入所有缓存的日志
                    for (String log : logCache) {
                        fos.write(log.getBytes("UTF-8"));
                    }
                    // try-with-resources 会自动调用 close()，等同于 finally { fos.close(); }
                }

                // 清空缓存
                logCache.clear();
                // The cache is cleared only after the stream closes without error, so a failed
                // write keeps the lines for a later flush.
                cacheBytes = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
    }

    /**
     * 批量写入日志到文件（异步写入线程调用）
     */
    private static void writeBatchToFile(List<String> logEntries) {
        // Called only from the writer thread; takes fileLock so it cannot interleave with a cache
        // flush, a read or a cleanup.
        synchronized (fileLock) {
            try {
                initLogFile();
                if (logFile == null || logEntries.isEmpty()) {
                    return;
                }

                // 检查文件大小，如果超过限制则删除旧文件
                if (logFile.exists() && logFile.length() > MAX_LOG_FILE_SIZE) {
                    logFile.delete();
                }

                // 批量写入（使用 try-with-resources 自动关闭）
                try (FileOutputStream fos = new FileOutputStream(logFile, true)) {
                    for (String logEntry : logEntries) {
                        fos.write(logEntry.getBytes("UTF-8"));
                    }
                    fos.flush();
                    // try-with-resources 会自动调用 close()
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 写入到文件（异步批量写入）
     */
    private static void writeToFile(String level, String tag, String message) {
        // 初始化日志系统
        initLogSystem();

        // With the switch off the line is cached and nothing touches the file; with it on the
        // cache is flushed first so older cached lines land before this one.
        try {
            // 检查是否开启文件日志
            if (!isFileLogEnabled()) {
                // 未开启时，写入到缓存
                addToCache(level, tag, message);
                return;
            }

            // 如果缓存中有日志，先刷新到文件
            flushCacheToFile();

            // 异步写入：将日志放入队列，由写入线程批量处理
            String content = formatLogContent(level, tag, message);
            // The queue is unbounded, so offer never blocks the caller; the line reaches the file
            // later, when the writer thread takes it.
            writeQueue.offer(content);
        } catch (Exception e) {
            // 发生错误时，写入到缓存
            addToCache(level, tag, message);
        }
    }

    /**
     * 获取日志文件内容
     */
    public static String getLogContent() {
        // Reads the whole file as UTF-8 under fileLock; returns a fixed message when the file is
        // missing and the stack trace text when reading fails.
        synchronized (fileLock) {
            try {
                initLogFile();
                if (logFile == null || !logFile.exists()) {
                    return "日志文件不存在";
                }

                // 使用 try-with-resources 自动关闭资源
                try (FileInputStream fis = new FileInputStream(logFile)) {
                    // The buffer is sized from the file length at this moment, and the single read
                    // below fills as much of it as one call returns.
                    byte[] buffer = new byte[(int) logFile.length()];
                    int bytesRead = fis.read(buffer);
                    if (bytesRead > 0) {
                        return new String(buffer, 0, bytesRead, "UTF-8");
                    }
                    // try-with-resources 会自动调用 close()
                }
                // Reached when the file exists but holds zero bytes.
                return "";
            } catch (Exception e) {
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                return "读取日志文件失败: " + sw.toString();
            }
        }
    }

    /**
     * 清除日志文件
     */
    public static void clearLog() {
        // Deletes the file and empties the cache but keeps the writer thread and file reference,
        // so later lines recreate the file.
        doCleanup(false, false);
    }

    /**
     * 清理日志系统资源
     */
    public static void cleanup() {
        // Stops the writer thread first so no batch is written during the cleanup; lines still
        // queued are then dropped.
        synchronized (executorLock) {
            if (writeExecutor != null && !writeExecutor.isShutdown()) {
                writeExecutor.shutdownNow();
                writeExecutor = null;
            }
        }
        writeQueue.clear();
        // Also removes an empty logs directory and resets logFile and isInitialized, so the next
        // log call restarts the executor.
        doCleanup(true, true);
    }

    /**
     * 执行清理操作
     * @param resetState 是否重置状态（用于cleanup方法）
     * @param removeEmptyDir 是否删除空的日志目录
     */
    private static void doCleanup(boolean resetState, boolean removeEmptyDir) {
        // Runs under fileLock so the writer thread cannot append while the cache and file are
        // removed.
        synchronized (fileLock) {
            try {
                logCache.clear();
                cacheBytes = 0;

                // If logFile was never resolved, an existing file on disk is not deleted here.
                if (logFile != null && logFile.exists()) {
                    logFile.delete();
                }

                // 删除空的日志目录（仅在 cleanup 时执行）
                if (removeEmptyDir) {
                    try {
                        Context context = Utils.getContext();
                        File logsDir = new File(context.getFilesDir(), "logs");
                        if (logsDir.exists() && logsDir.isDirectory()) {
                            File[] files = logsDir.listFiles();
                            // listFiles returns null when the directory cannot be listed; that
                            // case is treated as empty and the directory is removed.
                            if (files == null || files.length == 0) {
                                logsDir.delete();
                            }
                        }
                    } catch (Exception e) {
                        // 忽略
                    }
                }

                if (resetState) {
                    logFile = null;
                    isInitialized = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取日志文件路径
     */
    public static String getLogFilePath() {
        // Resolves the file path without creating the file; returns null when the context lookup
        // failed.
        try {
            initLogFile();
            return logFile != null ? logFile.getAbsolutePath() : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
