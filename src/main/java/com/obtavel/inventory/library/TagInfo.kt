/*
 * Holds one read tag with its sku, epc, optional tid and rssi. It can be passed as a Parcelable,
 * which is how UHFMessageHandler pulls it from message bundles. Equality and hashing depend only
 * on epc.
 */
package com.obtavel.inventory.library

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class TagInfo(
    val sku: String,
    val epc: String,
    val tid: String?,
    val rssi: Int
) : Serializable, Parcelable {
    /**
     * Fields are read in the same order writeToParcel writes them. A null sku or epc becomes an
     * empty string, while tid stays nullable.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sku)
        parcel.writeString(epc)
        parcel.writeString(tid)
        parcel.writeInt(rssi)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Unlike InventoryTagInfo, an object of any other class is never equal, even when that
        // class is a subclass.
        if (javaClass != other?.javaClass) return false
        return if (other is TagInfo) {
            epc == other.epc
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return epc.hashCode()
    }
    companion object CREATOR:Parcelable.Creator<TagInfo>{

        override fun createFromParcel(source: Parcel): TagInfo {
            return TagInfo(source)
        }

        override fun newArray(size: Int): Array<TagInfo?> {
            //定义长度为size的TagInfo数组
            return arrayOfNulls(size)
        }
    }
}
