package com.privevel.blue.whale.bean.v2.fromJs.hardware;

import java.util.List;

/**
 * Holds an EPC list, a power and a sound flag that defaults to true.
 */
public class ReqUHFStartSearchForEPC {

    public List<String> solmeNia;
    public int power;
    public boolean isSound = true;

    /**
     * Writes the clamped value back, so 45 becomes 30 for later field reads too.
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
