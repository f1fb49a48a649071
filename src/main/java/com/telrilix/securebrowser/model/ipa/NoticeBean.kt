/*
 * Holds a notice's title, content, image, interval and URL path, decoded from JSON and passed
 * between Android components as a Parcelable.
 */
package com.telrilix.securebrowser.model.ipa

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so absent keys decode; two fields read snake_case JSON names.
 */
@Serializable
@Parcelize
data class NoticeBean(
    val content: String? = null,
    val image: String? = null,
    @SerialName("interval_min")
    val intervalMin: Int? = null,
    val title: String? = null,
    @SerialName("url_path")
    val urlPath: String? = null
) : Parcelable
