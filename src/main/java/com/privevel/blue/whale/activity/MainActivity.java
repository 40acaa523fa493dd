/*
 * Hosts the app's main screen and ties scanner input, fragment switching and lifecycle bookkeeping
 * together. onCreate opens the device scanner if one exists, builds the update, cover and debug
 * controllers, and hands initControllers to the cover controller as its action. Scan results reach
 * uiCallback and hop to the UI thread. There they go to the web page's business object when the
 * web fragment is visible, and are always shown as a toast. Scanning starts in onStart and stops
 * in onStop with the same callback. EventBus registration in onCreate is undone in onDestroy.
 */
package com.privevel.blue.whale.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.callback.Action;
import app.callback.ResultCallback;
import com.privevel.blue.whale.bean.v2.toServer.ReqLogFileBean;
import com.privevel.blue.whale.controller.local.AppUpdateController;
import com.privevel.blue.whale.controller.local.CoverController;
import com.privevel.blue.whale.controller.local.DebugController;
import com.privevel.blue.whale.controller.local.WebBusiness;
import com.privevel.blue.whale.core.R;
import com.privevel.blue.whale.global.MiddleApplication;
import com.tool.android.global.BaseActivity;
import app.util2.DeviceUtil;
import app.controller.BaseController;
import app.controller.ErrorLogUploader;
import app.device.DeviceController;
import dialog.DialogUtil;
import dialog.LoadingDialog;
import event.LogEvent;
import ui.fragment.CompanyCodeFragment;
import ui.fragment.WebFragment;
import device.BaseDevice;
import app.offline.CompanyCodeController;
import app.offline.RemoteHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.push.PushManager;
import scan.ScanController;
import statistics.StatisticsAgent;
import app.util2.IntentUtil;
import app.util2.LogUtil;

/**
 * Puts either the company-code fragment or the web fragment in R.id.container. It also owns the
 * scanner, debug, update and cover controllers.
 */
public class MainActivity extends BaseActivity {

    /**
     * Null when the device driver supplies no scanner. Every lifecycle use checks for null first.
     */
    public ScanController scanController;
    public DebugController debugController;
    /**
     * Set only in initControllers, so it stays null until the cover controller's action has run.
     */
    public CompanyCodeController bannerController;
    /**
     * Also set only in initControllers, and used by sendErrorLog to upload the log file.
     */
    public ErrorLogUploader statisticsController;
    public AppUpdateController localController;
    public CoverController startupController;
    /**
     * Both fragments are created lazily on first use and then reused.
     */
    public CompanyCodeFragment settingsFragment;
    public WebFragment webFragment;
    /**
     * Stored when the handler gets message 1 and dismissed on message 2.
     */
    public LoadingDialog loadingDialog;
    /**
     * Routes by what: 0 toasts obj as text, 1 shows the uploading dialog and stores it, 2
     * dismisses the stored dialog, and any other value is ignored. Message 2 assumes a 1 came
     * first, because the stored dialog is dismissed without a null check.
     */
    public final Handler messageHandler;
    /**
     * The same instance is passed to startScan in onStart and stopScan in onStop. It forwards
     * through dispatchMessage, so it may be invoked from any thread.
     */
    public final ResultCallback<String> uiCallback;
    public MainActivity context;

    public MainActivity() {
        final MainActivity activity = this;
        this.messageHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                int i = message.what;
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            return;
                        }
                        getLoadingDialog(activity).dismiss();
                        return;
                    }
                    MainActivity.setLoadingDialog(activity, DialogUtil.showLoadingDialog(activity.context, com.tool.util.R.string.uploading));
                } else {
                    DialogUtil.showToast(MainActivity.this.context, String.valueOf(message.obj));
                }
            }
        };
        this.uiCallback = message -> activity.dispatchMessage(message);
        this.context = this;
        // Set in the constructor so BaseActivity can read it before onCreate runs.
        this.statusBarColor = R.color.status_bg;
    }

    /**
     * Uploads the current log file path tagged "ERROR" with no result callback. It needs
     * statisticsController to exist.
     */
    private void sendErrorLog() {
        String logFilePath = LogUtil.getLogFilePath();
        this.statisticsController.sendLogFile(new ReqLogFileBean(this.context, logFilePath, "ERROR"), null);
    }

    /**
     * Hands the scanned text to the web page only while the web fragment is visible. The toast is
     * shown either way.
     */
    private void deliverMessage(final String message) {
        WebBusiness webBusiness = getWebBusiness();
        if (webBusiness != null) {
            webBusiness.invokeBarCode(message);
        }
        DialogUtil.showToast(this.context, message);
    }

    private void dispatchMessage(String message) {
        MainActivity activity = this;
        this.context.runOnUiThread(() -> activity.deliverMessage(message));
    }

    /**
     * Order matters: scheduleErrorLog is called after statisticsController is created, because the
     * after-log action calls sendErrorLog, which uses it.
     */
    private void initControllers() {
        BaseController.loadDeviceInfo(this.context);
        ensureAppInitialized();
        this.bannerController = new CompanyCodeController(this.context);
        this.statisticsController = new ErrorLogUploader(this.context);
        this.bannerController.ensureCompanyCode();
        scheduleErrorLog();
        refreshWebFragment();
    }

    /**
     * Returns early when the fragment is already visible, so it is never replaced with itself. If
     * commit throws IllegalStateException, the exception is only printed and the fragment is not
     * shown.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragment.isVisible()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(R.id.container, fragment);
        try {
            transaction.commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void showSettings() {
        context.startupController.onCompanyCodePrepared();
        if (settingsFragment == null) {
            settingsFragment = new CompanyCodeFragment();
        }
        showFragmentOnUiThread(settingsFragment);
    }

    /**
     * The URL goes into a new arguments Bundle under "url" on the reused fragment. The update
     * check runs each time a web page is shown.
     */
    private void showWebPage(String str) {
        startupController.onCompanyCodePrepared();
        if (webFragment == null) {
            webFragment = createWebFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", str);
        webFragment.setArguments(bundle);
        showFragmentOnUiThread(webFragment);
        localController.checkUpdate(true);
    }

    /**
     * Static accessor pair used by the anonymous handler to read and write loadingDialog.
     */
    public static LoadingDialog getLoadingDialog(MainActivity mainActivity) {
        return mainActivity.loadingDialog;
    }

    public static LoadingDialog setLoadingDialog(MainActivity mainActivity, LoadingDialog loadingDialog) {
        mainActivity.loadingDialog = loadingDialog;
        return loadingDialog;
    }

    /**
     * Called from initControllers and again on every onResume.
     */
    public void ensureAppInitialized() {
        ((MiddleApplication) getApplication()).initServices();
    }

    public WebFragment createWebFragment() {
        return new WebFragment();
    }

    /**
     * runOnUiThread runs the action at once when already on the UI thread, and otherwise posts it.
     */
    public void showFragmentOnUiThread(Fragment fragment) {
        MainActivity activity = this;
        context.runOnUiThread(() -> activity.showFragment(fragment));
    }

    public void showSettingsOnUiThread() {
        MainActivity activity = this;
        context.runOnUiThread(() -> activity.showSettings());
    }

    public void showWebPageOnUiThread(String str) {
        MainActivity activity = this;
        context.runOnUiThread(() -> activity.showWebPage(str));
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // The device controller sees each key event first. When it returns true, normal activity
        // dispatch is skipped.
        if (DeviceController.getInstance().handleKeyEvent(this.context, keyEvent)) {
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back never finishes the activity from here. Back
        // goes to the web fragment when it is visible, and otherwise hides the debug log content.
        Fragment fragment = webFragment;
        if (fragment != null && fragment.isVisible()) {
            webFragment.onBackPressed();
        } else {
            debugController.hideLogContent();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        // getScanController may return null, which is why the scanner is only opened when one is
        // returned.
        BaseDevice driver = DeviceController.getInstance().driver;
        ScanController scanController = driver.getScanController(this.context);
        this.scanController = scanController;
        if (scanController != null) {
            scanController.open();
            this.scanController.enableScan2(true);
        }
        // Logs the driver's physical keyboard flag and whether the device is not a tablet.
        LogUtil.info("MainActivity", "keyboard false," + driver.hasPhysicalKeyboard() + "," + (!DeviceUtil.isTablet(this.context)));
        MainActivity activity = this;
        // initControllers is not called here. It is handed to CoverController as an action.
        Action action = () -> activity.initControllers();
        this.localController = new AppUpdateController(this.context);
        this.startupController = new CoverController(this.context, action);
        this.debugController = new DebugController(this.context);
        // Log display follows whether the device is in debug mode.
        this.debugController.showLog(this.context, DeviceUtil.isDebugMode(this.context));
        // Enables the setDebugEnabled subscription. It is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.info("MainActivity", "MainActivity onDestroy");
        DebugController debugController = this.debugController;
        if (debugController != null) {
            debugController.unregisterReceiver();
        }
        EventBus.getDefault().unregister(this);
        ScanController scanController = this.scanController;
        if (scanController != null) {
            scanController.close();
        }
        // Closes the RemoteHelper singleton for this context when the activity is destroyed.
        RemoteHelper.getInstance(this.context).close();
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtil.info("MainActivity", "onNewIntent " + IntentUtil.toUriString(intent));
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent before the web fragment
        // reacts to it.
        setIntent(intent);
        refreshWebFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        ensureAppInitialized();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        CoverController coverController = this.startupController;
        if (coverController != null) {
            // requestPermissions runs at every start. onStop calls the cover controller's
            // onDestroy at every stop.
            coverController.requestPermissions();
        }
        PushManager.initialize(this.context);
        ScanController scanController = this.scanController;
        if (scanController != null) {
            scanController.startScan(this.uiCallback, false);
        }
        // Reports the start to the statistics singleton, matched by onActivityStop in onStop.
        StatisticsAgent.getInstance().onActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        CoverController coverController = this.startupController;
        if (coverController != null) {
            coverController.onDestroy();
        }
        ScanController scanController = this.scanController;
        if (scanController != null) {
            scanController.stopScan(this.uiCallback);
        }
        StatisticsAgent.getInstance().onActivityStop(this);
    }

    /**
     * Delivered on the main thread, so the debug controller can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setDebugEnabled(LogEvent event) {
        debugController.onMessageEvent(event);
    }

    /**
     * Does nothing unless the web fragment is visible, so a new intent that arrives while the
     * settings fragment is shown is not handled here.
     */
    public final void refreshWebFragment() {
        Fragment fragment = webFragment;
        if (fragment != null && fragment.isVisible()) {
            webFragment.handleNewIntent();
        }
    }

    /**
     * Returns null when the web fragment is missing or hidden. Callers such as deliverMessage must
     * check for null.
     */
    public WebBusiness getWebBusiness() {
        return isWebFragmentVisible() ? webFragment.getWebBusiness() : null;
    }

    /**
     * Registers sendErrorLog as the action LogUtil runs after logging.
     */
    public final void scheduleErrorLog() {
        MainActivity activity = this;
        LogUtil.setAfterLogAction(() -> activity.sendErrorLog());
    }

    public boolean isWebFragmentVisible() {
        Fragment fragment = webFragment;
        return fragment != null && fragment.isVisible();
    }
}
