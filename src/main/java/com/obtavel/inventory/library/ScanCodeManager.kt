/*
 * Drives a 2D barcode reader through a shared utility that reports each scan as a broadcast, and
 * returns the decoded text either by blocking or by callback. initScanCode must run first, because
 * both startScan overloads only reach the reader through barcodeUtility. Each startScan registers
 * the one shared receiver on the application context. The receiver unregisters itself after its
 * first broadcast, so one registration yields one result. The receiver and the blocking overload
 * share scanCallback, scanResult and scanReady.
 */
package com.obtavel.inventory.library

import app.log.Logger as AppLogger
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.rscja.barcode.BarcodeUtility
import java.util.concurrent.atomic.AtomicBoolean

object ScanCodeManager {
    val ACTION_BARCODE_DATA = "com.obtavel.inventory.library.ACTION_BARCODE_DATA"
    val EXTRA_DATA = "data"
    /**
     * This is null until initScanCode runs. freeScanCode only clears the reference, so the next
     * initScanCode configures and opens the reader again.
     */
    private var barcodeUtility: BarcodeUtility? = null
    private var scanCallback: OnScanCodeCallback? = null
    private var scanResult: String? = null

    /**
     * The receiver sets this after storing scanResult, and the blocking startScan polls it.
     * Because it is atomic, the result written before it is visible to the waiting thread.
     */
    private val scanReady = AtomicBoolean(false)

    fun freeScanCode() {
        barcodeUtility = null
    }

    fun initScanCode(mContext: Context) {
        // Configuration runs only while no instance is held, so repeated calls do nothing.
        if (barcodeUtility == null) {
            val inst = BarcodeUtility.getInstance()
            inst.closeKeyboardHelper(mContext)
            inst.enableContinuousScan(mContext, false)
            inst.setOutputMode(mContext, 2)
            inst.setReleaseScan(mContext, false)
            inst.setScanFailureBroadcast(mContext, true)
            inst.enablePlayFailureSound(mContext, true)
            inst.enablePlaySuccessSound(mContext, true)
            inst.enableEnter(mContext, false)
            inst.enableTAB(mContext, false)
            inst.enableVibrate(mContext, false)
            inst.setBarcodeEncodingFormat(mContext, 1)
            inst.setScanOutTime(mContext, 2)
            // Results go out as ACTION_BARCODE_DATA with the text under EXTRA_DATA, which is what
            // scanReceiver filters and reads.
            inst.setScanResultBroadcast(mContext, ACTION_BARCODE_DATA, EXTRA_DATA)
            inst.open(mContext, BarcodeUtility.ModuleType.BARCODE_2D)
            inst.openKeyboardHelper(mContext)
            this.barcodeUtility = inst
        }
    }

    private val scanReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val result = intent.getStringExtra(EXTRA_DATA)
            AppLogger.log("收到扫描数据：${result}")
            // With no callback, the result goes to the blocking overload. scanResult is stored
            // before scanReady is set, so the loop never returns a stale value.
            if(scanCallback == null) {
                scanResult = result
                scanReady.set(true)
            } else {
                scanCallback?.onResult(result)
            }
            // Only one result is taken per registration, and stopScan tolerates the receiver
            // already being gone.
            context.unregisterReceiver(this)
        }
    }

    fun startScan(mContext: Context, timeout: Int = 2) : String? {
        // Clearing the callback keeps an earlier async caller from taking this result, and
        // resetting the flag keeps an old result from ending the wait.
        scanCallback = null
        scanReady.set(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 and later need an explicit export flag when registering a receiver for
            // non-system broadcasts at runtime.
            mContext.applicationContext.registerReceiver(scanReceiver, IntentFilter(ACTION_BARCODE_DATA),
                Context.RECEIVER_EXPORTED)
        } else {
            mContext.applicationContext.registerReceiver(scanReceiver, IntentFilter(ACTION_BARCODE_DATA))
        }
        // The timeout defaults to 2, the same value initScanCode configures.
        this.barcodeUtility?.setScanOutTime(mContext, timeout)
        this.barcodeUtility?.startScan(mContext, BarcodeUtility.ModuleType.BARCODE_2D)
        // Busy-waits until the receiver has stored a result
        while (!scanReady.get()) {}
        return scanResult
    }
    /**
     * This returns at once. The result, which may be null, reaches onResult on the main thread,
     * because no handler is given at registration.
     */
    fun startScan(mContext: Context, timeout: Int = 2, onResult: OnScanCodeCallback) {
        scanCallback = onResult
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.applicationContext.registerReceiver(scanReceiver, IntentFilter(ACTION_BARCODE_DATA),
                Context.RECEIVER_EXPORTED)
        } else {
            mContext.applicationContext.registerReceiver(scanReceiver, IntentFilter(ACTION_BARCODE_DATA))
        }
        this.barcodeUtility?.setScanOutTime(mContext, timeout)
        this.barcodeUtility?.startScan(mContext, BarcodeUtility.ModuleType.BARCODE_2D)
    }

    fun stopScan(mContext: Context) {
        try {
            mContext.applicationContext.unregisterReceiver(scanReceiver)
        } catch (e: IllegalArgumentException) {
            // Already unregistered: the receiver lets itself go when a result arrives
        }
        // The reader is told to stop whether or not the receiver was still registered.
        this.barcodeUtility?.stopScan(mContext, BarcodeUtility.ModuleType.BARCODE_2D)
    }
}
