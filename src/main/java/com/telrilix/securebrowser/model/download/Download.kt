/*
 * Describes one download where only url is required; destinationDirectory defaults to the standard
 * Downloads directory type and can be reassigned.
 */
package com.telrilix.securebrowser.model.download

import android.os.Environment

data class Download(
    val url: String,
    val mimetype: String? = null,
    val contentLength: Long? = null,
    val userAgent: String? = null,
    val contentDisposition: String? = null,
    val referrer: String? = null,

    var destinationDirectory: String = Environment.DIRECTORY_DOWNLOADS
)
