package com.privevel.blue.whale.bean.v2.fromJs.hardware;

/**
 * getPower maps an unset power of 0 to 30; every other value, including negatives, passes through.
 */
public class ReqUHFStartScan {
    public int power;
    public boolean isSound; //是否出声

    public int getPower() {
        return power == 0 ? 30 : power;
    }
}
