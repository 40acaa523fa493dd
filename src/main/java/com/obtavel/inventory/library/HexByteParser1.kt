/*
 * Parses hex text into a byte, keeping the low eight bits.
 */
package com.obtavel.inventory.library

/**
 * For example, "ff" gives -1, and non-hex text throws NumberFormatException.
 */
private val HexByteParser1: (CharSequence) -> Byte =  { it.toString().toInt(16).toByte() }
