/*
 * Runs on the given looper's thread and passes each message to a callback held by UHFManager, with
 * msg.what choosing the callback. Codes 0 and 1 go to scanCallback, codes 2 and 3 to
 * searchCallback, codes 4 to 7 and 71 to inventoryCallback, and codes 8 to 11 to
 * diffInventoryCallback. Tag lists arrive either as Parcelable TagInfo lists or as Serializable
 * InventoryTagInfo lists under "tags". A single tag arrives under "tag" or in msg.obj. A null
 * callback drops the message, and unknown codes are ignored.
 */
package com.obtavel.inventory.library

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log

internal class UHFMessageHandler(looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            1 -> {
                // The typed getter exists from Android 13, and older levels use the untyped one. A
                // missing "tags" key yields null, which skips the callback.
                val list = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    msg.data.getParcelableArrayList("tags", TagInfo::class.java)
                } else {
                    msg.data.getParcelableArrayList("tags")
                }
                list?.let {
                    UHFManager.scanCallback?.onScanEnd(it)
                }
            }
            0 -> {
                // This tag travels in msg.obj rather than the bundle, with its count in arg2. An
                // obj of any other type throws ClassCastException.
                val tag = msg.obj as TagInfo
                val count = msg.arg2
                UHFManager.scanCallback?.onScanTag(tag, count)
            }

            3 -> {
                val list = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    msg.data.getParcelableArrayList("tags", TagInfo::class.java)
                } else {
                    msg.data.getParcelableArrayList("tags")
                }
                list?.let {
                    UHFManager.searchCallback?.onSearchEnd(it)
                }
            }
            2 -> {
                val tag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    msg.data.getParcelable("tag", TagInfo::class.java)
                } else {
                    msg.data.getParcelable("tag")
                }
                tag?.let {
                    UHFManager.searchCallback?.onSearchTag(it)
                }
            }
            4 -> {
                // Any count key that is absent reads as 0.
                val tagCount = msg.data.getInt("tagCount", 0)
                val skuCount = msg.data.getInt("skuCount", 0)
                val shelfCount = msg.data.getInt("shelfCount", 0)
                UHFManager.inventoryCallback?.onInventoryCount(tagCount, skuCount, shelfCount)
            }
            5 -> {
                // getString with a default returns that default for a missing or null value, so
                // the !! below always receives a string.
                val tag = msg.data.getString("tag", "")
                val sku = msg.data.getString("sku", "")
                val tagCount = msg.data.getInt("tagCount", 0)
                UHFManager.inventoryCallback?.onInventoryProgress(tag!!, sku!!, tagCount)
            }
            6 -> {
                // The Serializable cast needs "tags" to be present, because unlike the Parcelable
                // branches a null list is not skipped.
                val list = msg.data.getSerializable("tags") as List<InventoryTagInfo>
                UHFManager.inventoryCallback?.onInventoryEnd(list)
            }
            // when matches by value, so listing 71 before 7 changes nothing.
            71 -> {
                val list = msg.data.getSerializable("tags") as List<InventoryTagInfo>
                UHFManager.inventoryCallback?.onInventoryResult(list)
            }
            7 -> {
                val list = msg.data.getSerializable("tags") as List<InventoryTagInfo>
                UHFManager.inventoryCallback?.onInventoryPause(list)
            }
            9 -> {
                val list = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    msg.data.getParcelableArrayList("tags", TagInfo::class.java)
                } else {
                    msg.data.getParcelableArrayList("tags")
                }
                list?.let {
                    UHFManager.diffInventoryCallback?.onInventoryEnd(it)
                }
            }
            10->{
                val list = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    msg.data.getParcelableArrayList("tags", TagInfo::class.java)
                } else {
                    msg.data.getParcelableArrayList("tags")
                }
                list?.let {
                    UHFManager.diffInventoryCallback?.onInventoryPause(it)
                }
            }
            8 ->{
                val tag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    msg.data.getParcelable("tag", TagInfo::class.java)
                } else {
                    msg.data.getParcelable("tag")
                }
                tag?.let {
                    UHFManager.diffInventoryCallback?.onInventoryTag(it)
                }
            }
            11 ->{
                val tagCount = msg.data.getInt("tagCount", 0)
                // The second count comes from the "skuCount" key, the same key that code 4 reads.
                val invCount = msg.data.getInt("skuCount", 0)
                val str = "回调当前盘存结果：tag = $tagCount,sku = $invCount"
                Log.e("UHFAPI", str)
                UHFManager.diffInventoryCallback?.onInventoryCount(tagCount, invCount)
            }
        }
    }
}
