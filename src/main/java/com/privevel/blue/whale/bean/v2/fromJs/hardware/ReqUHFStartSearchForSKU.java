package com.privevel.blue.whale.bean.v2.fromJs.hardware;

/**
 * Holds a SKU, a power and a sound flag that defaults to true.
 */
public class ReqUHFStartSearchForSKU {
    public String sku;
    public int power;
    public boolean isSound = true;

    /**
     * Clamps into 1..30 and stores the result in power.
     */
    public int getPower() {
        if (power < 1) {
            power = 1;
        } else if (power > 30) {
            power = 30;
        }
        return power;
    }
}
