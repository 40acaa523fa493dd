/*
 * Holds integer resource ids for two layouts; it cannot be instantiated.
 */
package com.tool.location;

public final class R$layout {
  public static final int activity_bd_location = 0x7f0d001c;

  public static final int activity_bd_trail = 0x7f0d001d;

  private R$layout() {
  }
}
