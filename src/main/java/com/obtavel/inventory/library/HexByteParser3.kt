/*
 * Converts base-16 text to a byte; "1ff" narrows to -1.
 */
package com.obtavel.inventory.library

/**
 * Non-hex text throws NumberFormatException.
 */
private val HexByteParser3: (CharSequence) -> Byte =  { it.toString().toInt(16).toByte() }
