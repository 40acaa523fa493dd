/*
 * Holds integer resource ids for four push-related strings; it cannot be instantiated.
 */
package com.tool.push;

public final class R$string {
  public static final int app_name = 0x7f12002f;

  public static final int get_pushid_fail = 0x7f1200d1;

  public static final int get_pushid_not_support = 0x7f1200d2;

  public static final int system_default_channel = 0x7f120285;

  private R$string() {
  }
}
