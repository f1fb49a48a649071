package com.lornelix.conduit.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

// An event waiting for upload, with the time it happened.
@Parcelize
@Serializable
data class HenEvent(val id: String, val timestamp: Long, val ext: String = "") : Parcelable

// An event as the event-log API takes it.
@Serializable
data class HenEventItem(val id: String, val ext: String = "")

// The stored queue of unsent events.
@Parcelize
@Serializable
data class HenEventList(val list: List<HenEvent> = emptyList()) : Parcelable
