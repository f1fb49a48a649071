/*
 * Holds update details decoded with kotlinx.serialization, mapping snake_case JSON keys such as
 * version_path to camelCase properties, plus an optional nested DivData object.
 */
package com.telrilix.securebrowser.model.ipa

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload that lacks a key still decodes, leaving 0, an empty
 * string or null.
 */
@Serializable
data class UpdateVersionBean(
    var div: Int = 0,
    @SerialName(value = "div_data") var divData: DivData? = null,
    var remark: String = "",
    @SerialName(value = "version_name") var versionName: String = "",
    @SerialName(value = "version_path") var versionPath: String = "",
    var version: Int = 0,
) {
    /**
     * Filled from the div_data object, and stays null when that key is absent.
     */
    @Serializable
    data class DivData(
        @SerialName(value = "app_logo") var appLogo: String = "",
        @SerialName(value = "app_name") var appName: String = "",
        @SerialName(value = "package_name") var packageName: String = "",
        @SerialName(value = "app_path") var appPath: String = ""
    )
}
