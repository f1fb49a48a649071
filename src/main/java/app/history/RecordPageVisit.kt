/*
 * Wraps the title in a page observation and passes it, with the URL, to the recorder's store for
 * insertion.
 */
package app.history

/**
 * 记录页面访问
 */
class RecordPageVisit(
    private val recorder: HistoryRecorder,
    private val url: String,
    private val title: String
) {
    suspend fun record() {
        val observation = PageObservation(title)
        recorder.storage.insert(observation, url)
    }
}
