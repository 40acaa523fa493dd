package com.obtavel.inventory.library

/** What a search or inventory matches tags by. */
enum class SearchInventoryType {
    EPC, SKU
}
