/*
 * Appends timestamped log lines to files in a "logs" directory and echoes them to logcat. The
 * directory is the app's external cache when isForIH is set, or its internal files directory
 * otherwise. A room id set through setRoomId selects a per-room file, and an empty id selects a
 * shared "normal" file. Each file is reused by name match or created with a date suffix. Every
 * write and close is posted to one background HandlerThread, so file I/O is serialized off the
 * caller's thread. The LOG* helpers and the SDK onLog callback all end in logFile.
 */
package com.dratevio.meetsdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyLog extends RTCLogger {
    /**
     * Singleton built by sharedInstance under the MyLog.class lock.
     */
    private static MyLog sInstance;
    /**
     * Formats the yyyy-MM-dd date part of new log file names.
     */
    static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Set by the constructor; the file-opening methods fall back to Utils.getApp() when it is
     * still null.
     */
    private static Context context;

    public static String TAG = "nordabex";

    /**
     * Gates LOGD, LOGI(String), the LOGW variants and LOGD(String, Throwable). LOGE, LOGI(String,
     * Throwable) and onLog write regardless.
     */
    public static boolean DEBUG = true;

    /**
     * Maximum characters per logcat call. Example: a 5000-char string goes out as chunks of 2038,
     * 2038 and 924.
     */
    public static final int max_1log_size = 2038;

    /**
     * Path read by createLogFile; an empty value makes createLogFile call sharedInstance first.
     */
    public static String log_file_path = null;

    /**
     * Fixed once by the constructor; deleteLogFile removes the files in logDir and the log_zip
     * file.
     */
    public static String logDir, log_zip;

    /**
     * The normal log file is opened before logDir is assigned. logDir follows the isForIH value at
     * construction time.
     */
    private MyLog(Context context) {
        if (null == context)
            context = Utils.getApp();
        MyLog.context = context;
        createNormalLogFile();
        if (isForIH) logDir = context.getExternalCacheDir() + "/logs";
        else logDir = context.getFilesDir() + "/logs";
        log_zip = context.getFilesDir() + "/ybLog.zip";
    }

    /**
     * currentRoomId decides which file logFile reopens whenever fileWriter is null.
     */
    private static String currentRoomId, currentLogFile;
    private static String normalLogFile;
    /**
     * Each call closes the current stream and opens the matching file in append mode. A null or
     * empty id returns to the normal file.
     */
    public static void setRoomId(String roomId) {

        currentRoomId = roomId;
        if (TextUtils.isEmpty(roomId)) {
            createNormalLogFile();
        } else {
            createNewLogFile(roomId);
        }

    }



    /**
     * Reuses the first file in the directory whose name contains "normal", otherwise builds
     * normal_<date>.log. When several files match, the one chosen depends on listFiles order,
     * which Java leaves unspecified.
     */
    private static void createNormalLogFile(){
        if(null==context)
            context = Utils.getApp();
        File fileDir;

        if(isForIH) fileDir=new File(context.getExternalCacheDir()+"/logs");
        else fileDir=new File(context.getFilesDir()+"/logs");

        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File[] files = fileDir.listFiles();
        boolean isContain = false;
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().contains("normal")) {
                    File file = files[i];
                    normalLogFile = file.getAbsolutePath();
                    isContain = true;

                    break;
                }
            }
        }
        // Runs before the new stream is assigned, so the old stream is detached and closes only
        // after the writes already queued to it.
        closeFileWriter();
        if (!isContain) {
            normalLogFile = fileDir + File.separator + "normal" + "_" + simpleDateFormat.format(new Date()) + ".log";
        }
        File logFile = new File(normalLogFile);
        try {
            // If opening fails, fileWriter stays null from closeFileWriter, and the next logFile
            // call tries again.
            fileWriter =  new FileOutputStream(logFile, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as createNormalLogFile, but it reuses the first file whose name contains roomId
     * anywhere, otherwise builds <roomId>_<date>.log.
     */
    private static void createNewLogFile(String roomId) {
        if (null == context)
            context = Utils.getApp();
        File fileDir;

        if (isForIH) fileDir = new File(context.getExternalCacheDir() + "/logs");
        else fileDir = new File(context.getFilesDir() + "/logs");

        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File[] files = fileDir.listFiles();
        boolean isContain = false;
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().contains(roomId)) {
                    File file = files[i];
                    currentLogFile = file.getAbsolutePath();
                    isContain = true;

                    break;
                }
            }
        }
        closeFileWriter();
        if (!isContain) {
            currentLogFile = fileDir + File.separator + roomId + "_" + simpleDateFormat.format(new Date()) + ".log";
        }
        File logFile = new File(currentLogFile);
        try {
            fileWriter = new FileOutputStream(logFile, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument is ignored; the application context from Utils.getApp() is always used.
     */
    public static MyLog sharedInstance(Context context) {
        context = Utils.getApp();
        synchronized (MyLog.class) {
            if (null == sInstance) {
                sInstance = new MyLog(context);
            }
            return sInstance;
        }
    }

    /**
     * If the path does not exist, a dated "_nordabex.log" file is created in its parent directory
     * instead of the given name. Any failure leaves fileWriter null.
     */
    private static void createLogFile() {
        try {
            // An empty path triggers singleton creation before the path is used.
            if (TextUtils.isEmpty(log_file_path))
                sharedInstance(Utils.getApp());
            File logFile = new File(log_file_path);

            if (!logFile.exists()) {
                if (!logFile.getParentFile().exists())
                    logFile.getParentFile().mkdirs();
                // Example: a missing /dir/a.log becomes /dir/<date>_nordabex.log, appended to from
                // then on.
                log_file_path = logFile.getParentFile().getAbsolutePath() + "/" + simpleDateFormat.format(new Date()) + "_nordabex" + ".log";
                logFile = new File(log_file_path);
                if (!logFile.exists()) {
                    logFile.createNewFile();
                }
                fileWriter = new FileOutputStream(logFile, true);
            } else {
                fileWriter = new FileOutputStream(logFile, true);
            }
        } catch (Throwable e) {
            fileWriter = null;
        }
    }

    /**
     * Creates the internal files/logs directory if needed, regardless of isForIH. context must
     * already be set, for instance by sharedInstance, or this throws NullPointerException.
     */
    public static void checkUpload() {
        File file = new File(context.getFilesDir() + "/logs");
        if (!file.exists()) {
            file.mkdirs();
        }

        file.listFiles();
    }

    /**
     * Current append stream, swapped by the file-opening methods. Null means logFile will reopen a
     * file before writing.
     */
    private static volatile FileOutputStream fileWriter;
    /**
     * Prefix of each written line; only used inside posted tasks that hold the MyLog.class lock.
     */
    public final static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static synchronized void deleteLogFile() {
        // Posted to the background thread, so writes queued before this call still reach the file
        // before it is closed and deleted. The next logFile call opens a fresh file.
        getHandler().post(() -> {
            try {
                if (null != fileWriter)
                    fileWriter.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            fileWriter = null;
            if (!TextUtils.isEmpty(logDir)) {
                File logFile = new File(logDir);
                File[] files = logFile.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        File file = files[i];
                        file.delete();
                    }
                }
            }
            if (!TextUtils.isEmpty(log_zip)) {
                new File(log_zip).delete();
            }

        });
    }
    /**
     * Single-thread handler created by getHandler; tasks posted to it run one at a time in posting
     * order.
     */
    private static Handler backHandler;

    /** The old stream is closed on the background thread, after the writes already queued to it. */
    private static void closeFileWriter() {
        // The field is cleared before the close is posted, so new writes cannot pick up the stream
        // being closed.
        final FileOutputStream old = fileWriter;
        fileWriter = null;
        getHandler().post(() -> {
            try {
                if (null != old)
                    old.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Synchronized so only one HandlerThread is started; the thread runs for the life of the
     * process.
     */
    private static synchronized Handler getHandler() {
        if (null == backHandler) {
            HandlerThread thread = new HandlerThread("back_thread");
            thread.start();
            backHandler = new Handler(thread.getLooper());
        }
        return backHandler;
    }

    /**
     * Read each time a file is opened, but logDir only reflects its value when the singleton is
     * built.
     */
    public static boolean isForIH = false;

    /**
     * msg and e must not both be null, because the logcat line falls back to e.getMessage(). A
     * null msg is logged to logcat only and never written to the file.
     */
    public static void logFile(final String msg, final Throwable e) {
        Log.i("MyLog", null == msg ? e.getMessage() : msg);
        // This unbraced if governs the whole if/else below, so a file is reopened only when no
        // stream is open.
        if (null == fileWriter)

         if(TextUtils.isEmpty(currentRoomId))
        {
            createNormalLogFile();
        } else {
            createNewLogFile(currentRoomId);
        }
        // Captured at call time, so a room switch after this call does not redirect the message.
        // The close of the old stream is queued after this write.
        final FileOutputStream out = fileWriter;
        if (null == out)
            return;
        if (null == msg)
            return;
        if (null == getHandler()) return;
        getHandler().post(() -> {
            synchronized (MyLog.class) {
                try {
                    // Written as "<yyyy-MM-dd HH:mm:ss> <msg>\n" plus the stack trace if there is
                    // one. Exceptions during the write are discarded.
                    StringBuilder sb = new StringBuilder();
                    sb.append(msg == null ? "" : msg).append('\n');
                    if (e != null) {
                        StringWriter info = new StringWriter();
                        PrintWriter printWriter = new PrintWriter(info);
                        e.printStackTrace(printWriter);

                        sb.append(info.toString());
                    }
                    Date currentTime = new Date();
                    String timeString = sdf.format(currentTime);

                    out.write(timeString.getBytes());
                    out.write(' ');
                    out.write(sb.toString().getBytes());
                    out.flush();
                } catch (Exception e1) {
                }
            }
        });
    }

    /**
     * Level values received by onLog; the switch there maps them by number, not by their names.
     */
    public static final int DBG_LOGD = 1, DBG_LOGI = 2, DBG_LOGW = 3, DBG_LOGE = 4;

    /**
     * Written to the file whatever DEBUG is; logcat gets only the "MyLog" info line from logFile.
     */
    public static void LOGE(String str) {
        logFile("[Err] " + str, null);
    }

    public static void LOGE(String str, Throwable ex) {
        logFile("[Err] " + str, ex);
    }

    /**
     * e must be non-null, since its toString() forms the message.
     */
    public static void LOGE(Throwable e) {
        logFile("[Err] " + e.toString(), e);
    }

    /**
     * Unlike LOGI(String), this variant is not gated by DEBUG and does not chunk.
     */
    public static void LOGI(String str, Throwable e) {
        logFile("[Info] " + str, e);
    }

    /**
     * The do-while logs at least once, so an empty string produces one empty logcat line. The full
     * string goes to the file once, unchunked.
     */
    public static void LOGD(String str) {
        if (!DEBUG) return;
        if (str == null) return;
        int start = 0;
        int length = str.length();
        do {
            if (length - start < max_1log_size) {
                Log.d(TAG, str.substring(start, length));
                start = length;
            } else {
                Log.d(TAG, str.substring(start, start += max_1log_size));
            }
        } while (start < length);
        logFile("[Debug] " + str, null);
    }

    /**
     * Same chunking as LOGD, at logcat info level.
     */
    public static void LOGI(String str) {
        if (!DEBUG) return;
        if (str == null) return;
        int start = 0;
        int length = str.length();
        do {
            if (length - start < max_1log_size) {
                Log.i(TAG, str.substring(start, length));
                start = length;
            } else {
                Log.i(TAG, str.substring(start, start += max_1log_size));
            }
        } while (start < length);
        logFile("[Debug] " + str, null);
    }

    public static void LOGW(String str) {
        if (!DEBUG) return;
        if (str == null) return;
        int start = 0;
        int length = str.length();
        do {
            if (length - start < max_1log_size) {
                Log.w(TAG, str.substring(start, length));
                start = length;
            } else {
                Log.w(TAG, str.substring(start, start += max_1log_size));
            }
        } while (start < length);
        logFile("[Warn] " + str, null);
    }

    /**
     * ex must be non-null when DEBUG is true.
     */
    public static void LOGW(Throwable ex) {
        if (!DEBUG) return;
        logFile("[Warn] " + ex.toString(), ex);
    }

    public static void LOGW(String str, Throwable e) {
        if (!DEBUG) return;
        logFile("[Warn] " + str, e);
    }

    public static void LOGD(String str, Throwable e) {
        if (!DEBUG) return;
        logFile("[Debug] " + str, e);
    }

    // SDK levels: 1 error, 2 warn, 3 debug, 4 trace
    @Override
    public void onLog(int level, String tag, String msg) {
        String type = "Debug";
        // Any level outside 1 to 4, for example 0, keeps the initial "Debug" label.
        switch (level) {
            case DBG_LOGD:
                type = "Error";
                break;
            case DBG_LOGI:
                type="Warn";
                break;
            case DBG_LOGW:
                type="Debug";
                break;
            case DBG_LOGE:
                type = "Trace";
                break;
            default:
        }
        // Example: level 1, tag "net", msg "x" is written as "[Error] [SDK] [net] x". This
        // override sends SDK messages only to the file, not to logcat under tag.
        logFile("[" + type + "] [SDK] [" + tag + "] " + msg, null);
    }


}
