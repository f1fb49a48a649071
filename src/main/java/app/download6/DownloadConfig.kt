/*
 * DownloadConfig carries per-task settings, while DownloadManager is one process-wide registry
 * holding at most one task per URL.
 */
package app.download6

import java.io.File

/** Per-task download settings and the files the segments are written to. */
class DownloadConfig {
    val downloadManager = DownloadManager
    var segmentSize: Long = 5L * 1024 * 1024
    var maxSegments: Int = 3
    var tsUrlList: List<String> = emptyList()
    lateinit var file: File
    lateinit var tmpFile: File
}

/** The running tasks, one per URL. */
object DownloadManager {
    private val tasks = LinkedHashMap<String, DownloadTask>()

    /** The task already registered for this URL, else [task] registered. */
    @Synchronized
    fun obtain(task: DownloadTask): DownloadTask = tasks.getOrPut(task.info.url) { task }

    @Synchronized
    fun remove(task: DownloadTask) {
        // Removes the entry only if this exact instance is registered, so a finished older task
        // cannot unregister a newer one.
        if (tasks[task.info.url] === task) tasks.remove(task.info.url)
    }
}
