/*
 * Looks up the distribution channel in the manifest meta-data first.
 */
package app.util2

import android.content.Context
import android.content.pm.PackageManager

// The distribution channel: the manifest's "CHANNEL" meta-data, else the one set at start.
object ChannelUtil {
    fun getChannel(context: Context): String? {
        val meta = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        // An empty stored channel becomes null, so callers never get an empty name.
        return meta?.get("CHANNEL")?.toString() ?: app.global.AppGlobals.channel.ifEmpty { null }
    }
}
