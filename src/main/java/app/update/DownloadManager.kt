/*
 * Mutable download description, with one shared instance kept in the companion.
 */
package app.update

/** The APK download the update service runs: its address, file name and state. */
class DownloadManager(var apkUrl: String, var apkName: String, var state: DownloadState?) {
    companion object {
        @JvmStatic var instance: DownloadManager? = null
    }
}
