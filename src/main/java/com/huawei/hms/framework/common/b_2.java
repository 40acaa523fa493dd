/*
 * Returns the device's default data subscription ID straight from SubscriptionManager.
 */
package com.huawei.hms.framework.common;

import android.telephony.SubscriptionManager;

public final class b_2 {
    public static int a() {
        return SubscriptionManager.getDefaultDataSubscriptionId();
    }
}
