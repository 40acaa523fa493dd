package com.rscja.team.qcom.utility;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.rscja.utility.FileUtility;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Routes API log messages to logcat and to an appended text file, under two static switches that
 * both start off. Logcat tags gain a fixed prefix and are cut to 23 characters. File lines carry a
 * timestamp and the unprefixed tag. Errors always reach logcat, while debug, info and verbose
 * messages reach only the file, and only when writing is enabled.
 */
public class LogUtility_qcom {
    private static boolean isWriteLog = false;
    private static boolean debug = false;
    private static String logPrefix = "CW_API_";
    /**
     * Defaults to a file in the external storage root; setWriteLog with a directory and file name
     * can replace it.
     */
    static File pathFile = new File(Environment.getExternalStorageDirectory() + File.separator + "DeviceAPI_Log.txt");

    private static String getDateTime() {
        // A new formatter on each call means no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = df.format(curDate);
        return str;
    }

    /**
     * A null or empty tag gives the bare prefix. For example, "UHFReader_Inventory" makes 7 + 19 =
     * 26 characters, cut to "CW_API_UHFReader_Invent".
     */
    private static String getTAG(String tag) {
        if (tag != null && tag.length() > 0) {
            tag = logPrefix + tag;
        } else {
            tag = logPrefix;
        }
        //tag最长保留23个字符
        if (tag.length() > 23) {
            tag = tag.substring(0, 23);
        }
        return tag;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void myLogDebug(String tag, String msg) {
        if (debug) {
            // the message is built but not printed to logcat
            getTAG(tag);
            new StringBuilder().append(tag).append("==>").append(msg);
        }
        if (isWriteLog) {
            writeLog(tag, msg);
        }
    }

    public static void myLogErr(String tag, String msg) {
        // Logged whatever debug is set to. The message repeats the full tag, which the prefixed
        // tag may have truncated.
        Log.e(getTAG(tag),tag + "==>" + msg);
        if (isWriteLog) {
            writeLog(tag, msg);
        }
    }

    public static void myLogInfo(String tag, String msg) {
        if (debug) {
            // the message is built but not printed to logcat
            getTAG(tag);
            new StringBuilder().append(tag).append("==>").append(msg);
        }
        if (isWriteLog) {
            writeLog(tag, msg);
        }
    }

    public static void myLogV(String tag, String msg) {
        if (debug) {
            // the message is built but not printed to logcat
            getTAG(tag);
            new StringBuilder().append(tag).append("==>").append(msg);
        }
        if (isWriteLog) {
            writeLog(tag, msg);
        }
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void setWriteLog(boolean enabled) {
        isWriteLog = enabled;
    }

    /**
     * Synchronized so concurrent callers append whole lines one at a time, each as "date
     * tag==>msg".
     */
    private synchronized static void writeLog(String tag, String msg) {
        String date = getDateTime();
        FileUtility.WriteFile(pathFile, date + "   " + tag + "==>" + msg, true);
    }

    /**
     * The flag is set even when the path stays the same. The path changes only if both names are
     * non-empty and the directory exists or could be created.
     */
    public static void setWriteLog(boolean enabled,String dirPath, String fileName) {
        isWriteLog = enabled;
        if (!TextUtils.isEmpty(dirPath) && !TextUtils.isEmpty(fileName)) {
            File file = new File(dirPath);
            if (!file.exists()) {
                file.mkdirs();
            }

            if (file.exists()) {
                pathFile = new File(file + File.separator + fileName);
            }
        }
    }
}
