/*
 * Resource ID constants for string resources, including labels for the photo source choices and
 * the OCR document kinds.
 */
package com.tool.ai;

public final class R$string {
  public static final int access_token = 0x7f120020;

  public static final int album = 0x7f120027;

  public static final int app_name = 0x7f12002f;

  public static final int camera = 0x7f12005e;

  public static final int get_photo = 0x7f1200ce;

  public static final int ocr_bankcard = 0x7f1201b2;

  public static final int ocr_birth_certificate = 0x7f1201b3;

  public static final int ocr_business_card = 0x7f1201b4;

  public static final int ocr_business_license = 0x7f1201b5;

  public static final int ocr_hk_macau_exitentrypermit = 0x7f1201b6;

  public static final int ocr_household_register = 0x7f1201b7;

  public static final int ocr_idcard = 0x7f1201b8;

  public static final int ocr_passport = 0x7f1201b9;

  public static final int ocr_taiwan_exitentrypermit = 0x7f1201ba;

  /**
   * The private constructor keeps the class from being instantiated, so it only serves as a holder
   * of constants.
   */
  private R$string() {}
}
