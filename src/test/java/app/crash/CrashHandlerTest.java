package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.util2.LogUtil;

/** A crash is logged and saved, handed on to the previous handler, and its report shown once. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    @Test
    public void crashReportIsSavedLoggedAndShownOnce() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LogUtil.workerThread = null;
        LogUtil.initWithFlags(RuntimeEnvironment.getApplication(), Log.INFO, false, false, false);
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] passedOn = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn[0] = e);
        Throwable crash = new IllegalStateException("boom");
        try {
            new CrashHandler(RuntimeEnvironment.getApplication()).uncaughtException(Thread.currentThread(), crash);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertSame(crash, passedOn[0]);
        assertTrue(new String(Files.readAllBytes(Paths.get(LogUtil.errorFilePath))).contains("IllegalStateException: boom"));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CrashHandler.showCrashReport(activity);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("IllegalStateException: boom"));
        CrashHandler.showCrashReport(activity);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
