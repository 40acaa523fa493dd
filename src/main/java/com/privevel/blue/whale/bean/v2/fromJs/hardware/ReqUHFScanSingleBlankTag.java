/*
 * Holds power and scan time, with getters that bound power and default the time.
 */
package com.privevel.blue.whale.bean.v2.fromJs.hardware;

/**
 * 单个读标签 寻找目前读取到的一个盲标信息
 */
public class ReqUHFScanSingleBlankTag {
    public int power; //功率 1-30
    public int scanTime; //每次扫描时间

    /**
     * Clamps without storing; e.g. 0 gives 1 and 45 gives 30.
     */
    public int getPower() {
        if (power < 1) {
            return 1;
        } else if (power > 30) {
            return 30;
        }
        return power;
    }

    public int getScanTime() {
        // Only exactly 0 becomes 10, and it is stored; negatives pass through.
        if (scanTime == 0) {
            scanTime = 10;
        }
        return scanTime;
    }

}
