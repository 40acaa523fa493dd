/*
 * String resource identifiers for the WeChat package; app_name has the same value here as in the
 * zbar string class.
 */
package com.tool.wechat;

public final class R$string {
    public static final int app_name = 2131886127;
    public static final int wechat_not_installed = 2131886783;
    public static final int wechat_please_install = 2131886784;
    public static final int wechat_register_fail = 2131886785;

    private R$string() {}
}
