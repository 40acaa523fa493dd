/*
 * Holds the integer resource id for the app name string.
 */
package com.global.config;

public final class R$string {
  public static final int app_name = 2131886127;

  private R$string() {
  }
}
