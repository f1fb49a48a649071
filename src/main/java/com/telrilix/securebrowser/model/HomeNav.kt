/*
 * One home navigation entry: only url is required, and other fields default to empty, null, zero
 * or false.
 */
package com.telrilix.securebrowser.model

data class HomeNav (
    var url: String,
    var name: String = "",
    var coverUrl: String? = null,
    var md5: String = "",
    var color: String? = null,
    var order: Int = 0,
    var recommend: Int? = null,
    var type: Int? = null,
    var duck: Boolean = false
)
