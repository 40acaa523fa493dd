/*
 * Static logger that filters each message by level and by the flags bit set, shortens long text,
 * echoes errors to Logcat, sends a local broadcast, and writes lines to a main log file and an
 * error file. init, or initWithFlags or enableLog, sets the context, file paths, level and flags,
 * prunes old files and starts one HandlerThread, and must run before broadcasting or file output.
 * dispatchLog formats a line and calls writeLog, which queues it to the worker and, for warnings
 * and above, appends it to the error file and calls logCallback on the caller's thread. On the
 * worker, handleWorkerMessage calls writeLog again to append to the main file and then may run
 * afterLogAction.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import app.callback.BiCallback;
import app.callback.Transformer;
import app.util3.FileUtil;
import app.util3.StringContainsUtil;
import app.util3.StringUtil;

import com.tool.crypto.DESUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class LogUtil {
    /**
     * Set by init to the log folder plus a generated name and ".txt"; the error path uses the same
     * name under the error folder.
     */
    public static String logFilePath;
    public static String errorFilePath;
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static HandlerThread workerThread;
    public static Handler workerHandler;
    public static Context appContext;
    public static final SimpleDateFormat timeOnlyFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * Indexed by level minus 2, so Log.VERBOSE (2) maps to "V" and Log.ASSERT (7) to "A".
     */
    public static final String[] levelNames = {"V", "D", "I", "W", "E", "A"};
    public static final String[] fileSuffixes = {".txt", ".log", ".txt"};
    /**
     * flags combines FLAG_CONSOLE, FLAG_FILE and FLAG_BROADCAST as separate bits; FLAG_NONE means
     * none of them.
     */
    public static byte FLAG_ALL = 0xf;
    public static byte FLAG_NONE = 0;
    public static byte FLAG_CONSOLE = 1;
    public static byte FLAG_FILE = 2;
    public static byte FLAG_BROADCAST = 4;
    /**
     * 3 equals Log.DEBUG, so until init changes it, verbose messages never reach dispatchLog's
     * outputs.
     */
    public static int minLevel = 3;
    /**
     * Starts at FLAG_NONE, so before init only error and assert messages pass shouldLog.
     */
    public static byte flags = 0;
    public static BiCallback<String, Integer> logCallback;
    public static Runnable afterLogAction;
    /**
     * Key for DES on ".log" files; it must be set before such a file is written or read.
     */
    public static String encryptKey;
    public static int keepDays = 7;

    public static void debug(String tag, String content) {
        log(Log.DEBUG, tag, content);
    }

    public static void error(String tag, String content) {
        log(Log.ERROR, tag, content);
    }

    public static void warn(String tag, String content) {
        log(Log.WARN, tag, content);
    }

    public static void info(String tag, String content) {
        log(Log.INFO, tag, content);
    }

    public static void verbose(String tag, String content) {
        log(Log.VERBOSE, tag, content);
    }

    public static void log(int level, String tag, String content) {
        logLevel(level, tag, content, 0);
    }

    /**
     * Tags longer than 20 characters are cut to 20 plus an ellipsis. Logcat gets the full content
     * while broadcast and files get the shortened text from truncateMessage; subLevel only travels
     * into the broadcast extras.
     */
    public static void logLevel(int level, String tag, String content, int subLevel) {
        if (!TextUtils.isEmpty(tag) && tag.length() > 20) {
            tag = tag.substring(0, 20) + "……";
        }
        if (!shouldLog(level, tag, content)) {
            return;
        }
        String abbrMsg = truncateMessage(level, content);
        logToConsole(level, tag, content);
        dispatchLog(level, tag, abbrMsg, subLevel);
    }

    /**
     * With no flag set only ERROR and ASSERT pass; empty or null content is always dropped, which
     * also keeps truncateMessage from seeing null.
     */
    public static boolean shouldLog(int level, String tag, String content) {
        if (flags == FLAG_NONE) {
            if (level < Log.ERROR) {
                return false;
            }
        }
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        return true;
    }

    /**
     * Only ERROR and ASSERT reach Logcat, both through Log.e; every other level prints nothing
     * even with FLAG_CONSOLE set.
     */
    public static void logToConsole(int level, String tag, String content) {
        if ((flags & FLAG_CONSOLE) != 0) {
            switch (level) {
                case Log.DEBUG:
                case Log.INFO:
                case Log.WARN: {
                    break;
                }
                case Log.ERROR: {
                    Log.e(tag, content);
                    break;
                }
                case Log.ASSERT: {
                    Log.e(tag, content);
                }
            }
        }
    }

    /**
     * True when the path ends with any suffix in fileSuffixes; an empty or null path is false.
     */
    public static boolean isLogFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            for (String fileSuffix : fileSuffixes) {
                if (filePath.endsWith(fileSuffix)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Synchronized on the class, so lines from different threads are formatted and queued in the
     * order they arrive here.
     */
    public static synchronized void dispatchLog(int level, String tag, String content, int subLevel) {
        if (level < minLevel) {
            return;
        }

        boolean bBroadcast = ((flags & FLAG_BROADCAST) != 0);
        boolean bFile = ((flags & FLAG_FILE) != 0);
        if (bBroadcast) {
            Date date = new Date();

            // Produces a header such as "[HH:mm:ss] E/tag:" followed by a newline, and the text
            // ends with a blank line.
            String prefix = String.format("[%s] %s/%s:\n", timeOnlyFormat.format(date), levelNames[level - 2], tag);
            String text = prefix + content + "\n\n";
            // Receivers must register for this action with LocalBroadcastManager; appContext must
            // already be set by init or getInstance fails.
            Intent intent = new Intent("com.tool.android.log");
            intent.putExtra("priority", level);
            intent.putExtra("subLevel", subLevel);
            intent.putExtra("msg", text);
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
        }
        // Warnings and above go to writeLog even without FLAG_FILE, so the error file and
        // logCallback still get them; the main file still needs FLAG_FILE on the worker.
        if (bFile || level >= Log.WARN) {

            Date date = new Date();
            String msg = String.format("%s %s/%s: %s\n", dateTimeFormat.format(date), levelNames[level - 2], tag, content);
            writeLog(msg, level, true);
        }
    }

    /**
     * The boolean chooses the side: true is the caller side that queues to the worker and handles
     * the error file, false is the worker side that appends to the main file.
     */
    public static void writeLog(String msg, int level, boolean isErrorComeFromOtherPlace) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // Starts the worker lazily so writeLog also works if called before init.
        initWorker();

        if (isErrorComeFromOtherPlace) {
            if (workerHandler != null) {
                Message message = workerHandler.obtainMessage();
                message.arg1 = level;
                message.obj = msg;
                message.sendToTarget();
            }
            if (level >= Log.WARN) {
                FileUtil.appendText(errorFilePath, msg);
                if (logCallback != null) {
                    logCallback.accept(msg, level);
                }
            }
        } else {
            synchronized (LogUtil.class) {
                if (isEncryptedFile(logFilePath)) {
                    // Only paths ending in ".log" are encrypted; a null result from encryption
                    // skips the append.
                    msg = DESUtil.encryptByDES(encryptKey, msg);
                }
                if (msg != null && (flags & FLAG_FILE) != 0) {
                    FileUtil.appendText(logFilePath, msg);
                }
            }
        }
    }

    /**
     * Levels above INFO (WARN, ERROR, ASSERT) pass unchanged. Longer text has its quote positions
     * collected, an odd last quote dropped, and quotes paired from the end; a pair more than 500
     * characters apart keeps 100 characters after the opening quote and the rest up to the closing
     * quote becomes the marker. Example: quotes at 10 and 710 span 700, so the range from 110 to
     * 710 is replaced. If the result still exceeds 1000 characters it is cut to 1000 plus the
     * marker.
     */
    public static String truncateMessage(int level, String content) {
        String abbrMsg;
        if (level > 4) {
            abbrMsg = content;
        } else if (content.length() > 1000) {
            final ArrayList<Integer> invertedCommasArray = new ArrayList<>();
            if (content.length() > 1000) {
                for (int offset = 0; true; ) {
                    offset = content.indexOf('"', offset);
                    if (offset == -1) {
                        break;
                    } else {
                        invertedCommasArray.add(offset);
                    }
                    offset++;
                }
                int oddSameCount = invertedCommasArray.size();
                if (oddSameCount % 2 != 0) {
                    oddSameCount--;
                }
                // Shorten long quoted sections, walking backwards so earlier indices stay valid
                if (oddSameCount > 0) {
                    for (int i = oddSameCount - 1; i > 0; i -= 2) {
                        int start = invertedCommasArray.get(i - 1);
                        int end = invertedCommasArray.get(i);
                        if (end - start > 500) {
                            // Backs the end over backslashes before the closing quote, so they
                            // stay beside that quote instead of being replaced.
                            while (content.charAt(end - 1) == '\\') {
                                end--;
                            }
                            start += 100;
                            content = StringUtil.replaceRange(content, start, end, "【略】");
                        }
                    }
                }
            }
            if (content.length() > 1000) {
                abbrMsg = content.substring(0, 1000) + "【略】";
            } else {
                abbrMsg = content;
            }
        } else {
            abbrMsg = content;
        }
        return abbrMsg;
    }

    /**
     * Paths made by init end in ".txt", so those files are written in plain text.
     */
    public static boolean isEncryptedFile(String file) {
        if (TextUtils.isEmpty(file)) {
            return false;
        } else {
            return file.endsWith(".log");
        }
    }

    /**
     * Reads the file line by line through decryptLine, so a ".log" file is decrypted with
     * encryptKey and each line goes on to the optional transformer.
     */
    public static String readLogFile(String path, final Transformer<String> transformer) throws IOException {
        return FileUtil.readFileLines(path, new Transformer<String>() {
            @Override
            public String transform(String line) {
                return decryptLine(path, transformer, line);
            }
        });
    }

    /**
     * Empty lines skip decryption. Each line gets a newline appended before the transformer sees
     * it, and with no transformer the line is returned as is.
     */
    public static String decryptLine(String path, final Transformer<String> transformer, String line) {
        String msg = "";
        if (isEncryptedFile(path) && !TextUtils.isEmpty(line)) {
            msg = DESUtil.decryptByDES(encryptKey, line);
        } else {
            msg = line;
        }
        msg += '\n';
        String result = null;
        if (transformer != null) {
            result = transformer.transform(msg);
        } else {
            result = msg;
        }
        return result;
    }

    /**
     * Resolves to the root folder plus "Log/Error/", nested inside the folder from getLogDir.
     */
    public static String getErrorLogDir(Context context) {
        File baseDir = FileUtils.getRootDir(context);
        String logDir = baseDir.getAbsolutePath() + File.separator +
                "Log" + File.separator +
                "Error" + File.separator;
        return logDir;
    }

    public static String getLogDir(Context context) {
        File baseDir = FileUtils.getRootDir(context);
        String logDir = baseDir.getAbsolutePath() + File.separator +
                "Log" + File.separator;
        return logDir;
    }

    /**
     * Warnings and errors still reach the error file, since that write does not check this bit.
     */
    public static void disableFileLog() {
        flags &= ~FLAG_FILE;
    }

    public static void infoSubLevel2(String TAG, String msg) {
        logLevel(Log.INFO, TAG, msg, 2);
    }

    public static void infoSubLevel1(String TAG, String msg) {
        logLevel(Log.INFO, TAG, msg, 1);
    }

    /**
     * Sets console and broadcast together and keeps the current file bit, then runs init again,
     * which picks a new file name and prunes again; the existing worker thread is reused.
     */
    public static void enableLog(Context context, boolean bEnable) {
        boolean bFile = (flags & FLAG_FILE) != 0;
        initWithFlags(context, minLevel, bEnable, bFile, bEnable);
    }

    /**
     * The paths are assigned before cleanLogFiles and enableFileLog because both read them.
     */
    public static void init(Context context, int minLevel, byte flags) {
        appContext = context.getApplicationContext();
        String baseName = FileUtil.generateName();
        LogUtil.logFilePath = LogUtil.getLogDir(context) + baseName + ".txt";
        LogUtil.errorFilePath = LogUtil.getErrorLogDir(context) + baseName + ".txt";
        LogUtil.minLevel = minLevel;
        LogUtil.flags = flags;
        cleanLogFiles();
        initWorker();
        if ((LogUtil.flags & FLAG_FILE) != 0) {
            enableFileLog(context);
        }
    }

    /**
     * Runs once: after the first call workerThread is non-null and later calls return at once.
     */
    public static void initWorker() {
        if (workerThread != null) {
            return;
        }
        workerThread = new HandlerThread("LogUtil");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return handleWorkerMessage(msg);
            }
        });
    }

    /**
     * Runs on the worker thread for each queued line, writing it with the worker-side branch of
     * writeLog.
     */
    public static boolean handleWorkerMessage(Message msg) {
        int level = msg.arg1;
        String content = (String) msg.obj;
        writeLog(content, level, false);
        // An error line is now in the log file: run the after-log action (MainActivity uploads it).
        if (level >= Log.ERROR && (flags & FLAG_FILE) != 0 && afterLogAction != null) {
            afterLogAction.run();
        }
        return true;
    }

    /**
     * Creates the log file up front using the path set by init.
     */
    public static void enableFileLog(Context context) {
        flags |= FLAG_FILE;
        FileUtil.ensureFile(logFilePath);
    }

    public static void setLogCallback(BiCallback<String, Integer> logCallback) {
        LogUtil.logCallback = logCallback;
    }

    public static void setKeepDays(int keepDays) {
        LogUtil.keepDays = keepDays;
    }

    /**
     * Logs the full stack trace at ERROR, which truncateMessage never shortens.
     */
    public static void logException(String tag, Exception e) {
        String content = stackTraceToString(e);
        log(Log.ERROR, tag, content);
    }

    public static void setEncryptKey(String key) {
        LogUtil.encryptKey = key;
    }

    public static void cleanLogFiles() {
        cleanDirectory(logFilePath);
        cleanDirectory(errorFilePath);
    }

    /**
     * Does nothing unless external storage is mounted. A file over 10 MB (10485760 bytes) is
     * emptied by deleting and recreating it. With keepDays above 0 it builds keepDays+1 day
     * strings, today back to keepDays days ago, and deletes every regular file in the parent
     * folder whose name contains none of them; folders such as the error folder are skipped.
     */
    public static void cleanDirectory(String path) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }
        File logFile = new File(path);
        if (logFile.exists() && logFile.length() > 1024 * 1024 * 10) {
            logFile.delete();
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (keepDays <= 0) {
            return;
        }
        File dir = new File(path).getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Only files whose names contain one of the last keepDays dates are kept
        String[] fileNames = new String[keepDays + 1];
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i <= keepDays; i++, calendar.add(Calendar.DATE, -1)) {
            Date date = calendar.getTime();
            fileNames[i] = FileUtil.dayFormat.format(date);
        }
        File[] files = dir.listFiles();
        for (File subFile : files) {
            if (subFile.isFile()) {
                boolean contains = StringContainsUtil.containsAny(fileNames, subFile.getName());
                if (!contains) {
                    subFile.delete();
                }
            }
        }
    }

    /**
     * Names minLevel; Log.VERBOSE and any other value not listed give "UNKNOWN".
     */
    public static String getLevelName() {
        String levelStr;
        switch (minLevel) {
            case Log.DEBUG:
                levelStr = "DEBUG";
                break;
            case Log.INFO:
                levelStr = "INFO";
                break;
            case Log.WARN:
                levelStr = "WARN";
                break;
            case Log.ERROR:
                levelStr = "ERROR";
                break;
            case Log.ASSERT:
                levelStr = "FATAL";
                break;
            default:
                levelStr = "UNKNOWN";
        }
        return levelStr;
    }

    public static String getLogFilePath() {
        return logFilePath;
    }

    /**
     * Prints the whole trace, causes included, into memory and returns it as one string.
     */
    public static String stackTraceToString(Throwable e) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(os);
        e.printStackTrace(ps);
        String errorContent = os.toString();
        return errorContent;
    }

    public static void setAfterLogAction(Runnable r) {
        afterLogAction = r;
    }

    /**
     * Turns the three switches into the flags bit set, e.g. console and file only gives 3, then
     * calls init.
     */
    public static void initWithFlags(Context context, int minLevel, boolean console, boolean file, boolean broadcast) {
        byte flags = FLAG_NONE;
        if (console) {
            flags |= FLAG_CONSOLE;
        }
        if (file) {
            flags |= FLAG_FILE;
        }
        if (broadcast) {
            flags |= FLAG_BROADCAST;
        }
        init(context, minLevel, flags);
    }

    /**
     * Logs at Log.ASSERT, which passes even with no flags and is echoed through Log.e.
     */
    public static void fatal(String TAG, String msg) {
        log(Log.ASSERT, TAG, msg);
    }
}
