package com.obtavel.inventory.library;

/**
 * Single-method listener; each scanned code is delivered as a String.
 */
public interface OnScanCodeCallback {
    /**
     * 扫描结果返回
     * @param code
     */
    void onResult(String code);
}
