/*
 * Gathers the results of a repeated network test. addResult counts each run and keeps the
 * durations of successful ones, and getProgress reports the runs done as a percentage of count.
 * summary derives the minimum, maximum and average from the kept durations.
 */
package com.privevel.blue.whale.bean.v1.android;

import java.util.ArrayList;
import java.util.List;

public class StatisticsModel {
    /** 总共测试次数 */
    public int count = 0;
    /** 已经执行的测试 */
    public int execCount = 0;
    /** 成功次数 */
    public int successCount = 0;
    public float minTimeMillis = 0;
    public float maxTimeMillis = 0;
    public float averageTimeMillis = 0;
    public long startTimeMillis = 0;
    public long endTimeMillis = 0;
    public List<Float> costList = new ArrayList<>();

    public void addResult(boolean success, float time) {
        execCount++;
        if (success) {
            successCount++;
            costList.add(time);
        }
    }

    public int getFailCount() {
        return execCount - successCount;
    }

    /**
     * Integer percentage: 3 of 4 runs gives 300 / 4 = 75; a zero count returns 0 instead of
     * dividing by zero.
     */
    public int getProgress() {
        if (count == 0) {
            return 0;
        }
        return (execCount * 100 / count);
    }

    public void setEndTime() {
        endTimeMillis = System.currentTimeMillis();
    }

    public void setStartTime() {
        startTimeMillis = System.currentTimeMillis();
    }

    public void summary() {
        if (costList.size() == 0) {
            return;
        }
        float total = 0;
        for (float cost : costList) {
            total += cost;
            if (cost > maxTimeMillis) {
                maxTimeMillis = cost;
            }
            // Zero marks the minimum as not yet set. Example: costs 10, 20 and 30 give a minimum
            // of 10, a maximum of 30 and an average of 20.
            if (minTimeMillis == 0 || cost < minTimeMillis) {
                minTimeMillis = cost;
            }
        }
        averageTimeMillis = total / costList.size();
    }
}
