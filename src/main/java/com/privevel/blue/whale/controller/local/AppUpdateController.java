/*
 * Runs an app update check through UpdateRequest and reacts to its result and download messages on
 * a main-looper Handler: it shows tips for check outcomes, a DownloadDialog with progress, and an
 * install request once the file is downloaded. The silent and pending flags are shared between the
 * check methods and the handler. checkUpdate sets pending, the final messages clear both flags,
 * and silent decides whether outcome tips appear or are only logged. checkUpdateWithHandler gives
 * UpdateRequest the caller's Handler in place of this one and leaves pending unset.
 */
package com.privevel.blue.whale.controller.local;

import dialog.DialogUtil;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tool.android.launcher.MyFragmentActivity;
import com.tool.util.R;

import app.callback.ResultCallback2;

import app.download.DownloadDialog;

import app.util3.FileUtil;

import app.settings.SettingsStore;

import app.offline.UpdateRequest;

import app.util2.IntentUtil;
import app.util2.LogUtil;

import app.common.DialogFactory;

public class AppUpdateController {

    public final MyFragmentActivity activity;

    /**
     * Records when each check runs and, through shouldCheckUpdate, decides whether a new check is
     * due.
     */
    public final SettingsStore updateManager;

    /**
     * Starts true, so checkOnResume does nothing until a non-silent check is started or any check
     * reaches a final message, which resets it to false.
     */
    public boolean silent = true;

    /**
     * True from checkUpdate until a final handler message; while set, checkOnResume starts no new
     * check.
     */
    public boolean pending;

    /**
     * Set from the payload of message 1 and read when message 8 arrives.
     */
    public String apkPath;

    public AppUpdateController(MyFragmentActivity activity) {
        this.activity = activity;
        updateManager = SettingsStore.getInstance(activity);
    }

    public void checkOnResume() {
        // Example: after a finished check both flags are false, so a resume triggers a new visible
        // check only if the settings store says one is due.
        if (!silent && !pending && SettingsStore.getInstance(activity).shouldCheckUpdate()) {
            checkUpdate(false);
        }
    }

    public void checkUpdateWithHandler(Handler handler) {
        silent = false;
        updateManager.saveUpdateCheckTime();
        UpdateRequest request = new UpdateRequest(activity, handler);
        request.start();
    }

    public void checkUpdate(boolean silent) {
        this.silent = silent;
        pending = true;
        // The check time is saved before the request starts, so a failed request still counts as a
        // check.
        updateManager.saveUpdateCheckTime();
        UpdateRequest request = new UpdateRequest(activity, handler);
        request.start();
    }

    /**
     * Bound to the main looper, so dialogs and tips are touched on the UI thread whatever thread
     * sends the messages.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) return;
            // 1: download starts, 2: progress, 8: download done, 16: download failed, 100/101: check result
            switch (msg.what) {
                case 1:
                    // The payload is an Object array holding the download path, then the total
                    // length as a boxed long, which the cast unboxes.
                    Object[] objs = (Object[]) msg.obj;
                    if (objs != null) {
                        apkPath = (String) objs[0];
                        long length = (long) objs[1];
                        downloadTask = DialogFactory.createDownloadDialog(activity, length);
                    }
                    break;
                case 2:
                    // The progress payload is passed to the dialog unchanged.
                    downloadTask.updateProgress(msg.obj);
                    break;
                case 100:
                case 101:
                    // arg1 carries the check outcome: 1 means already up to date, and the negative
                    // codes are errors. After the inner break these codes fall through to the flag
                    // reset below.
                    switch (msg.arg1) {
                        case 1:
                            LogUtil.info("CheckUpdateController", "已是最新版本");
                            if (!silent)
                                DialogUtil.showTip(activity, R.string.new_version_already);
                            break;
                        case -1:
                            LogUtil.info("CheckUpdateController", "更新错误");
                            if (!silent)
                                DialogUtil.showTipText(activity, activity.getString(R.string.update_error) + ": " + msg.obj);
                            break;
                        case -2:
                            LogUtil.info("CheckUpdateController", "路径不存在");
                            if (!silent)
                                DialogUtil.showTip(activity, R.string.path_not_exist);
                            break;
                        case -3:
                            LogUtil.info("CheckUpdateController", "数据格式错误：" + msg.obj);
                            if (!silent)
                                DialogUtil.showTip(activity, R.string.data_format_error);
                            break;
                        case 0:
                            LogUtil.info("CheckUpdateController", "准备更新");
                            // Returns without clearing the flags, so pending stays true while the
                            // download runs and the download messages end the cycle.
                            return;
                        default:
                            // Unknown outcome codes end the cycle without showing any tip.
                            silent = pending = false;
                            return;
                    }

                    silent = pending = false;
                    break;
                case 8:
                    downloadTask.dismiss();
                    // Only a path ending in ".apk" is installed; any other file has its extension
                    // shown in a tip.
                    if (apkPath.endsWith(".apk")) {
                        requestInstall();
                    } else {
                        String extension = FileUtil.extensionOf(apkPath);
                        DialogUtil.showTipText(activity, activity.getString(R.string.unknown_apk_type) + ": " + extension);
                    }
                    silent = pending = false;
                    break;
                case 16:
                    downloadTask.dismiss();
                    DialogUtil.showDialog(activity, activity.getString(R.string.download_fail) + ": " + msg.obj, null);
                    // A failed download ends the cycle just as a finished one does, so a later
                    // resume may check again.
                    silent = pending = false;
                    break;
            }
        }
    };

    public DownloadDialog downloadTask;

    /**
     * Whether the update's download dialog is on screen.
     */
    public boolean isShowing() {
        return downloadTask != null && downloadTask.isShowing();
    }

    public final void requestInstall() {
        // The success callback does nothing. Any failure code shows the user_cancel tip, whatever
        // the code or message.
        IntentUtil.installApk(activity, apkPath, new ResultCallback2<Void>() {
            @Override
            public void success(Void ign) {

            }

            @Override
            public void fail(Integer code, String msg) {
                DialogUtil.showTip(activity, R.string.user_cancel);
            }

        });
    }

    public boolean isReadyToInstall() {
        // True only while a check started as silent is still pending, for example between
        // checkUpdate(true) and its final message.
        return silent && pending;
    }
}
