/*
 * Holds one byte scan type that is 0 when not set.
 */
package com.privevel.blue.whale.bean.v1.fromJs;

public class ScanTypeBean {
    public byte type = 0;
}
