/*
 * Event hooks for an APK download, all empty by default.
 */
package download

import java.io.File

/**
 * Listener of an APK download. The manager calls [start], [progress], [downloaded], [error] and
 * [cancel]; the `on…` forms are the same events for listeners that override those.
 */
abstract class DownloadCallback {
    open fun start() {}
    open fun cancel() {}
    /**
     * Overriding progress, downloaded or error without calling super skips the matching on… hook.
     */
    open fun progress(length: Int, position: Int) = onProgress(length, position)
    open fun downloaded(file: File) = onDownloaded(file)
    open fun error(t: Throwable) = onError(t)
    open fun onProgress(max: Int, progress: Int) {}
    open fun onDownloaded(apk: File) {}
    open fun onError(e: Throwable) {}
}
