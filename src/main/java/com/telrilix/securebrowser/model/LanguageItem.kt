/*
 * Pairs a display name with a Locale and a nullable selection flag that starts false.
 */
package com.telrilix.securebrowser.model

import java.util.Locale

data class LanguageItem(
    val name: String,
    var isSelected:Boolean? = false,
    val locale: Locale
)
