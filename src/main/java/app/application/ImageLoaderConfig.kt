/*
 * Holds a debug flag and, when applyOptions runs, turns it into the GlideBuilder's log level; no
 * other option is set.
 */
package app.application

import android.content.Context
import android.util.Log
import com.bumptech.glide.GlideBuilder

/**
 * Options the app's Glide module applies: Glide logs everything in debug, only errors otherwise.
 */
class ImageLoaderConfig(private val isDebug: Boolean) {
    fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setLogLevel(if (isDebug) Log.VERBOSE else Log.ERROR)
    }
}
