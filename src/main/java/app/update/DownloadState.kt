/*
 * Shared download state; cancelled is volatile so other threads see changes.
 */
package app.update

import java.io.File

/** The APK download's folder, and whether the download was cancelled. */
class DownloadState(var directory: File) {
    @Volatile var cancelled = false
}
