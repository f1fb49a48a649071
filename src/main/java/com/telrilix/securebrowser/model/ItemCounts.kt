/*
 * Groups the favorite, history and download counts, each zero unless given.
 */
package com.telrilix.securebrowser.model

data class ItemCounts(
    val favoriteCount: Int = 0,
    val historyCount: Int = 0,
    val downloadCount: Int = 0
)
