/*
 * Hosts a barcode scanner screen: onCreate inflates the layout, wires the back and torch buttons,
 * and inserts a ZBarScannerView at index 0 of the scan container. The camera starts in onResume
 * once CAMERA permission is held and stops in onPause. Each decoded code reaches onResult.
 * Depending on the byte extra "type" read at creation, it either returns the code to the caller
 * and finishes, or broadcasts it locally and asks for another frame after 500 ms. Beep and
 * vibration run on a single-thread executor that onDestroy shuts down.
 */
package com.tool.zbar.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import app.manager.FeedbackPlayer;
import app.permission.PermissionHelper;
import com.tool.android.launcher.MyFragmentActivity;
import com.tool.zbar.R;
import com.tool.zbar.view.ViewFinderView;
import com.tool.zbar.view.ZBarScannerView;

import permissionrequest.PermissionRequest2;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import model.ScanResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class ZbarActivity extends MyFragmentActivity implements ZBarScannerView.ResultListener {
    public FrameLayout scanContainer;
    public ImageView firstImage;
    public ImageView secondImage;
    public ViewFinderView viewFinder;
    public FeedbackPlayer soundPlayer;
    public ZBarScannerView scannerView;

    //扫码类型,为0时返回结果并关闭页面,否则发送广播后继续扫码
    public int scanType;
    /**
     * A single worker means feedback for successive results runs one task after another, off the
     * UI thread.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * Created while the activity is constructed, so delayed frame requests run on that thread's
     * looper; onPause clears it.
     */
    public final Handler handler = new Handler();
    public final AtomicBoolean busy = new AtomicBoolean(false);

    public final void initViews() {
        scanContainer = findViewById(R.id.scan_container);
        firstImage = findViewById(R.id.image1);
        secondImage = findViewById(R.id.image2);
        findViewById(R.id.back_iv).setOnClickListener(this::onBackClick);
        findViewById(R.id.torch_iv).setOnClickListener(this::onTorchClick);
    }

    public final void setupScanner(ViewGroup parent) {
        soundPlayer = FeedbackPlayer.getInstance(this);
        viewFinder = new ViewFinderView(this);
        // The activity itself is passed as the ResultListener, so decoded codes arrive in
        // onResult.
        scannerView = new ZBarScannerView(this, viewFinder, this);

        // Index 0 places the scanner behind every child already in the container.
        parent.addView(scannerView, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zbar);
        initViews();
        setupScanner(scanContainer);
        // A missing extra yields 0, which selects the return-and-finish branch in onResult.
        this.scanType = this.getIntent().getByteExtra("type", (byte) 0x00);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops any pending requestNextFrame, so no frame is requested after the camera has been
        // stopped.
        handler.removeCallbacksAndMessages(null);
        scannerView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (PermissionHelper.isGranted(this, Manifest.permission.CAMERA)) {
            scannerView.startCamera();
        } else {
            // The request result goes to onPermissionResult, which starts the camera only when
            // access is granted; a denial leaves the preview off.
            new PermissionRequest2(this).request(Manifest.permission.CAMERA).subscribe(this::onPermissionResult);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tasks already queued still run, but no new ones are accepted.
        executor.shutdown();
    }

    private void onBackClick(View view) {
        onBack();
    }

    private void onTorchClick(View view) {
        toggleFlash((ImageView) view);
    }

    private void playBeep() {
        soundPlayer.playSound(com.tool.util.R.raw.beep);
        soundPlayer.vibrate();
    }

    private void requestNextFrame() {
        scannerView.getOneMoreFrame();
    }

    public final void showToast(String result) {
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
    }

    private void onPermissionResult(Boolean success) throws Exception {
        if (success) {
            scannerView.startCamera();
        }
    }

    public void onBack() {
        this.finish();
    }

    /**
     * 识别到条码后:类型为0时返回结果并关闭,否则发送携带结果的广播并继续扫码
     *
     * @param rawResult 返回数据
     */
    @Override
    public void onResult(ScanResult rawResult) {
        // Feedback is queued on the executor so that sound and vibration do not hold up result
        // handling.
        executor.execute(this::playBeep);
        if (this.scanType == 0) {
            Intent _data = new Intent();
            _data.putExtra("result", rawResult.getText());
            setResult(Activity.RESULT_OK, _data);
            this.finish();
        } else {
            showToast(rawResult.getText());
            Intent intent = new Intent();
            intent.setAction("com.privevel.blue.whale.broadaction.scanCode");
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.putExtra("result", rawResult.getText());
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            // Continuous mode: the next frame is asked for only after 500 ms, which spaces out
            // successive reports.
            handler.postDelayed(this::requestNextFrame, 500);
        }

    }

    public void toggleFlash(ImageView icon) {
        // The icon level follows the previous state: level 1 when the flash was on and is now off,
        // level 0 when it was off and is now on.
        boolean isSelected = scannerView.getFlash();
        scannerView.setFlash(!isSelected);
        icon.setImageLevel(isSelected ? 1 : 0);
    }

}
