/*
 * Formats a byte as two lowercase hex digits, e.g. -1 becomes ff.
 */
package com.obtavel.inventory.library

/**
 * Ten becomes 0a and -1 becomes ff.
 */
private val HexByteFormatter1: (Byte) -> CharSequence = { String.format("%02x", it) }
