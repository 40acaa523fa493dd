/*
 * Stand-in for the Baidu map SDK's coordinate types (com.baidu.mapapi.CoordType, not served).
 */
package com.baidu.mapapi;

public enum CoordType {
    GCJ02, BD09LL
}
