/*
 * Plain holder for a shelf string and a sound flag, false by default.
 */
package com.privevel.blue.whale.bean.v2.fromJs.hardware;

public class ReqUHFStartInventoryForAll {
    public String shelf;
    public boolean isSound; //是否出声
}
