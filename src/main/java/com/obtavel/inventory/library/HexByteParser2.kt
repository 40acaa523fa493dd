/*
 * Reads hex text as an int, then narrows it to a byte.
 */
package com.obtavel.inventory.library

/**
 * For example, "7f" gives 127 and "80" gives -128.
 */
private val HexByteParser2: (CharSequence) -> Byte =  { it.toString().toInt(16).toByte() }
