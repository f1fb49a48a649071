/*
 * Runs as a suspend block that moves a finished download from the task's file location into the
 * folder the activity supplies. It marks the DownloadFileInfo as state 5 and publishes it with an
 * icon path on noticeFlow. It then copies the bytes through the content resolver. On success it
 * sets state 6, records the sizes, inserts the record through downloadsDao and deletes the source.
 * Every exit emits the task on eventFlow, but the missing-source exit does so without calling
 * complete().
 */
package app.download4

import app.apk.AppEvents
import app.download6.DownloadTask
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.download.DownloadFileInfo
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ApkInstallTask(
    private val downloadFileInfo: DownloadFileInfo,
    private val downloadIO: DownloadBaseActivity,
    private val downloadTask: DownloadTask,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is unused; the object only needs to fit where a suspend (CoroutineScope)
     * -> Unit block is expected.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val where = downloadTask.fileLocation

        val filePath = "${where.directory}/${where.fileName}"

        val source = File(filePath)
        // If the file is gone, only the event is emitted; the state and the DAO are not touched.
        if (!source.exists()) {
            AppEvents.eventFlow.tryEmit(downloadTask)
            return
        }
        downloadFileInfo.state = 5
        val apkIconPath =
            (if (source.exists() && source.extension.equals("apk", true)) {
                withContext(Dispatchers.IO) {
                    downloadIO.getApkIconPath(source.path)
                }
            } else {
                null
            })
        downloadFileInfo.apkIconPath = apkIconPath
        AppEvents.noticeFlow.tryEmit(downloadFileInfo)

        // The result is opened with contentResolver.openOutputStream, so it must be a Uri the
        // resolver can write to.
        var folder = withContext(Dispatchers.IO) {
            downloadIO.getDownloadDir(downloadFileInfo.name)
        }

        try {
            // A null stream is treated as a failed copy
            downloadIO.contentResolver.openOutputStream(folder)?.use { destination ->
                BufferedOutputStream(destination).use { output ->
                    BufferedInputStream(FileInputStream(source)).use { input ->
                        val buffer = ByteArray(8192)
                        // Copies in 8 KB chunks until read returns -1 (end of stream) or 0.
                        while (true) {
                            val read = input.read(buffer)
                            if (read <= 0) {
                                break
                            }
                            output.write(buffer, 0, read)
                        }
                    }
                }
            } ?: error("No output stream")
        } catch (e: Exception) {
            // Any failure, including the missing stream, completes the task without a DAO record
            // and leaves the source file in place.
            e.printStackTrace()
            Toaster.show(downloadIO.getString(R.string.file_copy_fail))
            downloadTask.complete()
            AppEvents.eventFlow.tryEmit(downloadTask)

            return
        }

        downloadFileInfo.state = 6
        downloadFileInfo.root = folder
        // For files that are not m3u8, size takes the file length only when the stored size is
        // zero or negative. For example, a stored 0 with a 4096-byte file becomes 4096, while a
        // stored 5000 stays 5000.
        if (!downloadFileInfo.isM3u8File) {
            downloadFileInfo.soFarBytes = source.length()
            downloadFileInfo.size = if ((downloadFileInfo.size <= 0L)
                && source.exists()
            ) source.length() else downloadFileInfo.size
        } else {
            downloadFileInfo.size = source.length()
        }
        downloadFileInfo.startTime = System.currentTimeMillis()
        val downloadsDao = downloadIO.downloadsDao
        downloadsDao.insert(downloadFileInfo)
        Toaster.show(downloadIO.getString(R.string.add_to_cloud))
        // The source is deleted only after the insert, and the delete result is ignored.
        source.delete()
        downloadTask.complete()
        AppEvents.eventFlow.tryEmit(downloadTask)
    }
}
