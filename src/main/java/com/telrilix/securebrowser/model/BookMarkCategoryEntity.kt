/*
 * Bookmark folder record whose date defaults to the current time in epoch milliseconds.
 */
package com.telrilix.securebrowser.model

data class BookMarkCategoryEntity(
    val categoryId: Long = 0,
    var categoryName: String?,
    var date: Long = System.currentTimeMillis()
)
