/*
 * Wraps HenLineItem entries so the whole list parcels and serializes as one value, defaulting to
 * empty.
 */
package com.lornelix.common.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class HenLineList(
    val list: List<HenLineItem> = emptyList()
) : Parcelable
