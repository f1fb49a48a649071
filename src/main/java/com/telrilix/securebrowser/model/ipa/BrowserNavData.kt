/*
 * Models a kotlinx-serialized navigation payload: a list of modes and a list of websites.
 * Underscored JSON keys map to camelCase properties through SerialName, and other properties use
 * their own names as keys. Website entries derive a full logo URL and a date-title flag on each
 * access.
 */
package com.telrilix.securebrowser.model.ipa

import app.util2.StringUrlUtils
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BrowserNavData(
    var mode: List<Mode> = emptyList(),
    var website: List<Website> = emptyList()
) {
    /**
     * Mode also implements java.io.Serializable, so it can also go through Java serialization as
     * well as kotlinx JSON.
     */
    @Serializable
    data class Mode(
        var id: String = "",
        @SerialName("is_top")
        var isTop: Int = 0,
        var name: String = "",
        var display: String = "",
        var modePosition: Int = 0,
        var isCheck: Boolean = false
    ) : java.io.Serializable

    /**
     * The JSON key "selected" fills hasAdd, and a missing is_open defaults to 1, unlike the other
     * Int flags, which default to 0.
     */
    @Serializable
    data class Website(
        @SerialName("bg_color")
        var bgcolor: String = "",
        var domain: String = "",
        @SerialName("is_top")
        var isTop: Int = 0,
        @SerialName("mode_id")
        var modeId: String = "",
        var logo: String = "",
        var name: String = "",
        var tips: String = "",
        var md5: String = "",
        var style: String = "",
        @SerialName("is_open")
        var isOpen: Int = 1,
        @SerialName("selected")
        var hasAdd: Boolean = false,
        var recommend: Boolean = false,
        var type: Int = 0,
        var isAdItem: Boolean = false,
        var mode: Mode? = null,
        var index: Int = 0,
        var isAddedWebsite: Boolean = false,
        var isLast: Boolean = false,
        var isSecondLast: Boolean = false,
        var isBottomAll: Boolean = false,
        var dateTitle: String = "",
        var sort: Int = 0
    ) {
        /**
         * Getter-only with no backing field, so kotlinx serialization neither reads nor writes it,
         * and it is recomputed from logo on every access.
         */
        val processedLogo: String
            get() = StringUrlUtils.prependBaseUrl(logo)
        /**
         * An empty or whitespace-only dateTitle gives false.
         */
        val isDateTitle: Boolean
            get() = dateTitle.isNotBlank()
    }
}
