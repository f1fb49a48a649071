/*
 * Holds the active match ordinal, the match count and whether counting has finished.
 */
package com.telrilix.securebrowser.model

data class FindResult(
    val activeMatchOrdinal: Int,
    val numberOfMatches: Int,
    val isDoneCounting: Boolean
)
