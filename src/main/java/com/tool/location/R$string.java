/*
 * Holds integer resource ids for three strings; it cannot be instantiated.
 */
package com.tool.location;

public final class R$string {
  public static final int app_name = 0x7f12002f;

  public static final int trail_start = 0x7f120294;

  public static final int trail_stop = 0x7f120295;

  private R$string() {
  }
}
