/*
 * Flow body for an APK download. It opens the URL, copies the response into a file in the state's
 * directory in 8 KB chunks, emits a progress event after each chunk, and ends with the file.
 */
package app.update

import app.install.ApkFile
import app.install.DownloadCancelEvent
import app.install.DownloadProgressEvent
import app.install.DownloadStartEvent
import kotlinx.coroutines.flow.FlowCollector
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** Downloads [url] into the state's folder as [name], emitting start, progress, cancel and the file. */
class DownloadFlowFactory(private val state: DownloadState, private val url: String, private val name: String) :
    suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(out: FlowCollector<Any?>) {
        out.emit(DownloadStartEvent)
        val connection = URL(url).openConnection() as HttpURLConnection
        val file = File(state.directory, name)
        // contentLength is -1 when the server sends no length, and progress events then carry -1
        // as their max.
        val max = connection.contentLength
        connection.inputStream.use { input ->
            file.outputStream().use { output ->
                val buffer = ByteArray(8192)
                var done = 0
                while (true) {
                    // Checked before each read, so a cancel takes effect within one chunk; the
                    // bytes already written stay in the file.
                    if (state.cancelled) {
                        out.emit(DownloadCancelEvent)
                        return
                    }
                    val n = input.read(buffer)
                    if (n < 0) break
                    output.write(buffer, 0, n)
                    done += n
                    out.emit(DownloadProgressEvent(max, done))
                }
            }
        }
        out.emit(ApkFile(file))
    }
}
