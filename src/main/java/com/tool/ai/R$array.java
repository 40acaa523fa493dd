/*
 * Holds the resource ID constant for the get_photo array.
 */
package com.tool.ai;

public final class R$array {
  public static final int get_photo = 0x7f03000b;

  private R$array() {}
}
