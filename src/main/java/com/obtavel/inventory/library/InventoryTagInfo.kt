/*
 * Carries one counted tag with its shelf, sku and score, where equality and hashing use only epc.
 */
package com.obtavel.inventory.library

import java.io.Serializable

data class InventoryTagInfo(
    val shelf: String,
    val sku: String,
    val epc: String,
    val score: Int
) : Serializable {

    override fun equals(other: Any?): Boolean {
        return if (other is InventoryTagInfo) {
            other.epc == this.epc
        } else {
            // Any object that is not an InventoryTagInfo falls back to identity comparison, which
            // is false.
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        return epc.hashCode()
    }
}
