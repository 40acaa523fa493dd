/*
 * Turns one byte into two lowercase hex digits, padding with zero.
 */
package com.obtavel.inventory.library

private val HexByteFormatter2: (Byte) -> CharSequence = { String.format("%02x", it) }
