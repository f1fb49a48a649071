/*
 * Fetches the navigation image configuration on the I/O dispatcher and stores the result. In
 * base64 mode each image is decoded into a file in the owner's images directory. Otherwise the
 * image map is saved as JSON in AppSettings. A null result ends the work without touching the
 * settings.
 */
package app.browser

import android.util.Base64
import app.apk.AppSettings
import app.http.DeferredWrapper
import app.util2.StringUrlUtils
import app.util3.UiUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Download navigation images coroutine
 */
class ImageSaveCoroutine(private val timestamp: Long, private val owner: BrowserHomeBase) {
    suspend fun save(scope: CoroutineScope) {
        val configure = NavRequestAction(0, timestamp)
        // SupervisorJob becomes the parent of the async job, so a failed fetch does not cancel the
        // caller's scope, and the error surfaces when awaited.
        val deferred = scope.async(Dispatchers.IO + SupervisorJob()) {
            val fetch = ImageFetchCoroutine(this, configure)
            fetch.fetch()
        }
        val bean = DeferredWrapper(deferred).await() ?: return
        val mode = bean.mode
        val map = bean.images
        map?.keys.toString()
        // Cleared first, so the setting stays empty after a base64 run or when the image map is
        // missing.
        AppSettings.HOME_NAV_IMG_JSON = ""
        if (bean.mode != "base64") {
            val imgJson: String? = bean.images?.let { StringUrlUtils.toJson2(it) }
            if (imgJson != null) {
                AppSettings.HOME_NAV_IMG_JSON = imgJson
            }
        } else {
            val images = bean.images ?: return
            for ((key, value) in images.entries) {
                val string = value
                val fileName = key
                // Skips keys that are empty, are dot entries or carry directory parts, so every
                // write lands directly inside the images directory.
                if (fileName.isEmpty() || fileName == "." || fileName == ".." || File(fileName).name != fileName) continue
                val imagesDir = UiUtils.getImagesDir(owner)
                val file = withContext(Dispatchers.IO) {
                    // Decodes the base64 payload into a file named after the image key
                    val target = File(imagesDir, fileName)
                    target.writeBytes(Base64.decode(string, Base64.DEFAULT))
                    target
                }
                file.path
            }
        }
    }
}
