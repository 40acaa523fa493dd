package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Calendar;

import app.util3.FileUtil;

/** The app's file logger: a log file per start named by day, old days pruned, WARN+ in the error file. */
@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LogUtil.workerThread = null;
        LogUtil.workerHandler = null;
        LogUtil.keepDays = 7;
    }

    private static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -days);
        return FileUtil.dayFormat.format(calendar.getTime());
    }

    private static String read(String path) throws Exception {
        return FileUtil.readFileAsString(path);
    }

    @Test
    public void initNamesTodaysFilesAndPrunesDaysPastKeepDays() throws Exception {
        File logDir = new File(LogUtil.getLogDir(context));
        File errorDir = new File(LogUtil.getErrorLogDir(context));
        logDir.mkdirs();
        errorDir.mkdirs();
        File old = new File(logDir, daysAgo(8) + "_080000000.txt");
        File recent = new File(logDir, daysAgo(7) + "_080000000.txt");
        File oldError = new File(errorDir, daysAgo(30) + "_080000000.txt");
        assertTrue(old.createNewFile() && recent.createNewFile() && oldError.createNewFile());

        LogUtil.initWithFlags(context, Log.INFO, false, true, false);

        String today = FileUtil.dayFormat.format(new java.util.Date());
        assertTrue(new File(LogUtil.logFilePath).getName().startsWith(today));
        assertTrue(new File(LogUtil.logFilePath).exists());
        assertEquals(errorDir, new File(LogUtil.errorFilePath).getParentFile());
        assertFalse(old.exists());
        assertFalse(oldError.exists());
        assertTrue(recent.exists());
    }

    @Test
    public void levelsGoToTheirFiles() throws Exception {
        LogUtil.initWithFlags(context, Log.INFO, false, true, false);
        LogUtil.debug("T", "below the level");
        LogUtil.info("T", "an info line");
        LogUtil.warn("T", "a warning");
        shadowOf(LogUtil.workerThread.getLooper()).idle();

        String log = read(LogUtil.logFilePath);
        assertFalse(log.contains("below the level"));
        assertTrue(log.contains("I/T: an info line"));
        assertTrue(log.contains("W/T: a warning"));
        String errors = read(LogUtil.errorFilePath);
        assertFalse(errors.contains("an info line"));
        assertTrue(errors.contains("W/T: a warning"));
    }

    @Test
    public void withFileLogOffOnlyErrorsAreKept() throws Exception {
        LogUtil.initWithFlags(context, Log.INFO, false, false, false);
        LogUtil.info("T", "not kept");
        LogUtil.error("T", "kept");
        shadowOf(LogUtil.workerThread.getLooper()).idle();

        assertFalse(new File(LogUtil.logFilePath).exists());
        String errors = read(LogUtil.errorFilePath);
        assertFalse(errors.contains("not kept"));
        assertTrue(errors.contains("E/T: kept"));
    }

    @Test
    public void afterLogActionRunsOnceAnErrorLineIsInTheLogFile() throws Exception {
        LogUtil.initWithFlags(context, Log.INFO, false, true, false);
        long[] seen = new long[1];
        int[] runs = new int[1];
        LogUtil.setAfterLogAction(() -> {
            runs[0]++;
            seen[0] = new File(LogUtil.logFilePath).length();
        });
        LogUtil.info("T", "fine");
        LogUtil.warn("T", "careful");
        LogUtil.error("T", "broken");
        shadowOf(LogUtil.workerThread.getLooper()).idle();
        LogUtil.setAfterLogAction(null);

        assertEquals(1, runs[0]);
        assertTrue(read(LogUtil.logFilePath).endsWith("E/T: broken\n"));
        assertEquals(new File(LogUtil.logFilePath).length(), seen[0]);
    }
}
