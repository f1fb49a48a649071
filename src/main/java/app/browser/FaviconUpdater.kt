/*
 * Writes a tab's bitmap as a PNG into the app's files/tabs directory on the IO dispatcher. Back on
 * the caller's context, it marks the tab as using the default favicon when the file does not
 * exist.
 */
package app.browser

import android.graphics.Bitmap
import app.adapter.StringUtils
import com.telrilix.securebrowser.model.BrowserTabItem
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FaviconUpdater(
    private val activity: BrowserHomeBase,
    private val bitmap: Bitmap,
    private val tabItem: BrowserTabItem,
) {
    suspend fun update() {
        val success = withContext(Dispatchers.IO) {
            val dir = File(activity.filesDir, "tabs").apply {
                if (!exists()) mkdirs()
            }
            // The name is the tab's uniqueId with ".png", so each save replaces that tab's
            // previous image.
            val file = File(dir, StringUtils.withExtension(tabItem.uniqueId, ".png"))
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
            file.exists()
        }
        // A false result, for example a file that was never created, passes true here.
        tabItem.setDefaultFavicon(!success)
    }
}
