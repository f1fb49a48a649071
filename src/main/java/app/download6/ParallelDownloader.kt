/*
 * Downloads one byte range of a remote file on the IO dispatcher and writes it into a
 * memory-mapped region of the segment's own file. Progress is also recorded in a shared
 * bookkeeping temp file. Each chunk read advances segment.position, is stored in the record, and
 * is reported as a byte count on progressChannel. A 1 is sent on completionChannel once the read
 * loop exits.
 */
package app.download6

import app.headers.EmptyHeaders
import app.util2.MappedByteBuffer
import app.util2.segmentFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.isActive

class ParallelDownloader(
    private val downloader: DownloadConfig,
    private val segment: SegmentInfo,
    private val httpService: HttpService,
    private val progressChannel: SendChannel<Int>,
    private val completionChannel: SendChannel<Int>
) {

    /**
     * Suspends until the transfer finishes, and await rethrows any request failure or the
     * non-success exception to the caller.
     */
    suspend fun download(scope: CoroutineScope) {
        scope.async(Dispatchers.IO) {
            val latestUrl = downloader.tsUrlList[segment.index.toInt()]
            // An end of 0 marks a segment of unknown size, so the whole resource is requested with
            // no Range header.
            val headers = if (segment.end == 0L) {
                EmptyHeaders.EMPTY
            } else {
                mapOf("Range" to "bytes=${segment.position}-${segment.end}")
            }
            val outputFile = downloader.file.segmentFile(segment.index)
            val response = httpService.get(latestUrl, headers)
            val body = response.body()
            if (response.isSuccessful && body!=null){
                body.use { body->
                    body.byteStream().use { input ->
                        val limit = if (segment.end == 0L) body.contentLength() else segment.end-segment.position+1
                        val mapOutput = outputFile.MappedByteBuffer(segment.position,limit)
                        // 32-byte record of this segment in the temp file: position at 16, end at 24
                        val mapBookKeep = downloader.tmpFile.MappedByteBuffer(segment.index * 32 + 22,32)
                        // For an unknown-size segment the end is taken from the response and
                        // stored, so a content length of 5000 records an end of 4999.
                        if (segment.end == 0L){
                            mapBookKeep.putLong(24, body.contentLength()-1)
                        }
                        val buffer = ByteArray(8192)
                        var len = input.read(buffer)
                        while (isActive && len != -1) {
                            mapOutput.put(buffer, 0, len)
                            // Position is advanced and written back after every chunk, so the
                            // stored record always matches the bytes already copied.
                            segment.position+=len
                            mapBookKeep.putLong(16, segment.position)
                            progressChannel.send(len)
                            len = input.read(buffer)
                        }
                        completionChannel.send(1)
                    }
                }
            } else {
                throw RuntimeException("Request failed!")
            }
        }.await()
    }
}
