/*
 * Holds one drawable resource id constant; it cannot be instantiated.
 */
package com.tool.push;

public final class R$drawable {
  public static final int mz_push_notification_small_icon = 0x7f0800d1;

  private R$drawable() {
  }
}
