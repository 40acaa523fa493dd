package com.privevel.blue.whale.controller.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privevel.blue.whale.RunningApp;
import com.privevel.blue.whale.activity.MainActivity;
import com.privevel.blue.whale.activity.test.LogActivity;
import com.privevel.blue.whale.core.R;
import com.tool.text.SpannableTextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.function.BooleanSupplier;

import app.settings.SettingsStore;
import app.util2.LogUtil;
import app.util3.FileUtil;
import appinfo.AppInfo;
import event.LogEvent;

/** On the main screen: the debug log panel, its menu, and the log file sent up (menu and after an error). */
@RunWith(RobolectricTestRunner.class)
public class DebugControllerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    @Rule
    public RunningApp app = new RunningApp();
    private MainActivity activity;
    private SpannableTextView logView;

    @Before
    public void setUp() throws Exception {
        System.setProperty("stub.uploads", tmp.getRoot().getPath());
        RunningApp.prepareDevice(app.startServer().baseUrl(), null);
        SettingsStore.getInstance(RuntimeEnvironment.getApplication()).setLogKey("demo-log");
        activity = app.build(MainActivity.class, null);
        // the start's lookup is done (and logged) before the panel's lines are checked
        RunningApp.waitUntil(() -> RunningApp.visible(activity) != null, 15000);
        logView = activity.findViewById(R.id.log_tv);
        EventBus.getDefault().post(new LogEvent(1));
        idle();
    }

    @After
    public void tearDown() {
        LogUtil.setAfterLogAction(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(LogUtil.workerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private File[] storedLogs() {
        File[] files = new File(tmp.getRoot(), "logs/demo-log").listFiles();
        return files != null ? files : new File[0];
    }

    /** Taps the menu cell of a label, as the user does after "more". */
    private void tapMenuItem(int label) {
        activity.findViewById(R.id.log_more_iv).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView grid = (RecyclerView) popup.getContentView();
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 20000);
        String text = activity.getString(label);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView cell = (TextView) grid.getChildAt(i);
            if (text.equals(cell.getText().toString())) {
                cell.performClick();
                assertFalse(popup.isShowing());
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    @Test
    public void panelShowsColouredLinesAndFollowsEventsAndFab() {
        View container = activity.findViewById(R.id.log_container);
        View content = activity.findViewById(R.id.log_content_layout);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(View.GONE, content.getVisibility());

        LogUtil.warn("Panel", "careful");
        LogUtil.info("Panel", "fine");
        idle();
        assertTrue(logView.text.toString().contains("W/Panel:\ncareful"));
        int n = logView.colors.size();
        assertEquals(activity.getColor(com.tool.util.R.color.logWarn), (int) logView.colors.get(n - 2));
        assertEquals(activity.getColor(com.tool.util.R.color.logInfo), (int) logView.colors.get(n - 1));

        View fab = activity.findViewById(R.id.log_fab);
        fab.performClick();
        assertEquals(View.VISIBLE, content.getVisibility());
        fab.performClick();
        assertEquals(View.GONE, content.getVisibility());

        EventBus.getDefault().post(new LogEvent(3));
        idle();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(View.GONE, fab.getVisibility());
        assertEquals(0, logView.text.length());
    }

    @Test
    public void menuItemsActFromTheMenu() throws Exception {
        LogUtil.info("Menu", "to be cleared");
        idle();
        tapMenuItem(R.string.clear_log);
        // Lines that other threads log after the clear may come in; the cleared one is gone.
        assertFalse(logView.text.toString().contains("to be cleared"));

        tapMenuItem(R.string.send_log);
        waitFor(() -> storedLogs().length == 1);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.log_send_success), message.getText().toString());
        // The copy made for the upload is gone, the log itself stays.
        assertFalse(new File(FileUtil.insertBeforeExtension(LogUtil.getLogFilePath(), "_" + AppInfo.getUuid(activity))).exists());
        assertTrue(new File(LogUtil.getLogFilePath()).exists());

        tapMenuItem(R.string.hide_debug);
        assertEquals(View.GONE, activity.findViewById(R.id.log_container).getVisibility());
    }

    @Test
    public void anErrorLineSendsTheLogFile() throws Exception {
        waitFor(() -> activity.statisticsController != null);
        LogUtil.error("Shell", "something broke");
        idle();
        waitFor(() -> storedLogs().length == 1);
        assertTrue(new String(java.nio.file.Files.readAllBytes(storedLogs()[0].toPath())).contains("something broke"));
    }

    @Test
    public void openLogShowsThePickedLogFile() {
        LogUtil.info("Menu", "a line to read");
        idle();
        tapMenuItem(R.string.open_log);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(LogUtil.getLogFilePath()))));
        idle();
        LogActivity log = app.build(LogActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals(LogUtil.getLogFilePath(), log.pathTv.getText().toString());
        assertTrue(log.contentTv.getText().toString().contains("I/Menu: a line to read"));
    }
}
