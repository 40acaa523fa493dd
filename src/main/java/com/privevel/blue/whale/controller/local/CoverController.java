/*
 * Shows a cover view inflated from a ViewStub and hides it only when all of these hold: the first
 * tryShowCover has run, the 3-second timer or onLoadFinished has fired, permissions are granted,
 * and the id is fixed. Each event sets its own flag and calls updateVisibility, which recomputes
 * the target visibility and posts any change through the shared Handler. The first tryShowCover
 * also invokes onReady and records startTime, which sets a 500 ms minimum before the cover can be
 * hidden.
 */
package com.privevel.blue.whale.controller.local;

import android.Manifest;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.privevel.blue.whale.core.R;
import com.tool.android.launcher.MyFragmentActivity;

import app.device.DeviceController;

import device.SupoinDeviceWithKey;

import app.permission.PermissionHelper;

import app.util2.LogUtil;

import appinfo.AppInfo;

import app.callback.Action;

public class CoverController {

    /**
     * All of these must already be granted for requestPermissions to skip asking.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public final MyFragmentActivity activity;

    public final View coverView;

    public final TextView versionText;

    /**
     * Invoked at most once, on the first tryShowCover.
     */
    public final Action onReady;

    public final Handler handler;

    /**
     * Stays 0 until the first tryShowCover, and is the reference point for the 500 ms minimum.
     */
    public long startTime;

    public boolean firstLoad = true;

    public boolean permissionRequested = false;

    public boolean postDelayFinished = false;
    /**
     * Cleared by requestPermissions and set again only through tryShowCover.
     */
    public boolean permissionGranted = false;
    public boolean companyCodePrepared = false;
    public boolean idFixed = false;

    public CoverController(MyFragmentActivity activity, Action onReady) {
        this.activity = activity;

        ViewStub viewStub = activity.findViewById(R.id.view_stub);
        // The layout comes from AppInfo.ui, so the cover's look is configured there and not in
        // this class.
        viewStub.setLayoutResource(AppInfo.ui.coverLayout);
        this.coverView = viewStub.inflate();

        versionText = activity.findViewById(R.id.version_tv);
        // Appends the version name to whatever text the layout already puts in the view.
        versionText.setText(versionText.getText().toString() + AppInfo.versionName);
        this.onReady = onReady;
        // The no-argument Handler binds to the looper of the thread running the constructor.
        handler = new Handler();
        handler.postDelayed(this::onPostDelayElapsed, 3000);
    }

    private void onPostDelayElapsed() {
        LogUtil.info("CoverController", "postDelayed " + coverView.getVisibility());
        // Returns early if onLoadFinished has already ended the wait.
        if (postDelayFinished) return;
        postDelayFinished = true;
        updateVisibility();
    }

    private void onPermissionsGranted() {
        tryShowCover();
    }

    private void setCoverVisibility(int visibility) {
        coverView.setVisibility(visibility);
    }

    public final void tryShowCover() {
        // Locking makes the check and clearing of firstLoad one step, so onReady cannot run twice.
        synchronized (this) {
            permissionGranted = true;
            if (firstLoad) {
                onReady.invoke();
                firstLoad = false;
                startTime = System.currentTimeMillis();
            }
            // Runs after firstLoad is cleared, so this call can already hide the cover.
            updateVisibility();
        }
    }

    public final void markPermissionRequested() {
        if (permissionRequested) return;
        permissionRequested = true;
    }

    public void onDestroy() {
    }

    public boolean isCoverVisible() {
        return coverView.getVisibility() == View.VISIBLE;
    }

    public void requestPermissions() {
        // Cleared first, so the cover stays up until one of the grant paths calls tryShowCover.
        permissionGranted = false;
        if (PermissionHelper.hasAllPermissions(activity, PERMISSIONS)) {
            tryShowCover();
        } else {
            DeviceController deviceController = DeviceController.getInstance();
            if (deviceController.driver instanceof SupoinDeviceWithKey) {
                String[] strings = PermissionHelper.filterDenied(activity, PERMISSIONS);
                // Asks only for the missing permissions, with request code 0. No callback is
                // passed here, so permissionGranted stays false until tryShowCover is called from
                // elsewhere.
                ActivityCompat.requestPermissions(activity, strings, 0);
            } else {
                // On other devices the helper calls back into onPermissionsGranted, which leads to
                // tryShowCover.
                PermissionHelper.requestWithCallback(activity, PERMISSIONS, this::onPermissionsGranted);
            }
        }

        markPermissionRequested();
    }

    public final void updateVisibility() {
        int visibility;
        // The company code flag is only logged; it does not keep the cover shown.
        boolean resetVisibility = firstLoad || !postDelayFinished
                || !permissionGranted
                || !idFixed;

        LogUtil.info("CoverController", "resetVisibility = " + resetVisibility
                + ", isfirstLoad = " + firstLoad
                + ", !isFirstLoadFinished = " + !postDelayFinished
                + ", !isPermissionGranted = " + !permissionGranted
                + ", !isCompanyCodePrepared = " + !companyCodePrepared
                + ", !isIdFixed = " + !idFixed);

        // Example: first load done, timer fired, permissions granted and id fixed make every term
        // false, so the cover is set to GONE.
        if (resetVisibility) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        // Nothing is posted when the view already has the target visibility.
        if (visibility != coverView.getVisibility()) {
            int finalVisibility = visibility;
            Runnable resetRunnable = () -> {
                setCoverVisibility(finalVisibility);
            };
            // Keep the cover shown for at least 500 ms after the first load.
            long delayed = 500L - System.currentTimeMillis() + startTime;
            // Example: startTime 1000 and now 1200 give a delay of 300, so the hide is posted 300
            // ms later. Showing is always posted at once.
            if (!resetVisibility && delayed > 0) {
                handler.postDelayed(resetRunnable, delayed);
            } else {
                handler.post(resetRunnable);
            }
        }
    }

    public void onCompanyCodePrepared() {
        // Later calls return early without recomputing.
        if (companyCodePrepared) return;
        companyCodePrepared = true;
        updateVisibility();
    }

    public void onIdFixed() {
        if (idFixed) return;
        idFixed = true;
        updateVisibility();
    }

    public void onLoadFinished() {
        // Shares its flag with the 3-second timer, so whichever fires first ends the wait and the
        // other does nothing.
        if (postDelayFinished) return;
        postDelayFinished = true;
        updateVisibility();
    }
}
