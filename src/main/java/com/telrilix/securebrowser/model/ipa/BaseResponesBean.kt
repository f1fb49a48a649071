/*
 * Serializable status code and message; the defaults let payloads lacking either key still decode.
 */
package com.telrilix.securebrowser.model.ipa

import kotlinx.serialization.Serializable

@Serializable
data class BaseResponesBean(var code: Int = 0, var msg: String = "")
