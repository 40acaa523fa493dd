/*
 * Holds integer resource ids for two views; it cannot be instantiated.
 */
package com.tool.location;

public final class R$id {
  public static final int bd_map = 0x7f0a0064;

  public static final int trail_btn = 0x7f0a025a;

  private R$id() {
  }
}
