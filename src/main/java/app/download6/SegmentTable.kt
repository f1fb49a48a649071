/*
 * Keeps the list of segments and moves it to and from a binary table of 32-byte records, each
 * holding four longs in the order index, start, position, end. writeSegments rebuilds the list
 * from the sizes it is given and then writes it out. readSegments replaces the list with the
 * records read back from a source.
 */
package app.download6

import okio.Buffer
import okio.BufferedSink
import okio.Source

class SegmentTable {
    val segments = arrayListOf<SegmentInfo>()
    /**
     * Reads segmentCount records, requesting 32 bytes into a fresh buffer for each one.
     */
    fun readSegments(source: Source, segmentCount: Long) {
        segments.clear()
        var l = 0
        while(l < segmentCount){
            val i = SegmentInfo(0,0,0,0)
            val buffer1 = Buffer()
            source.read(buffer1,32)
            i.index = buffer1.readLong()
            i.start = buffer1.readLong()
            i.position = buffer1.readLong()
            i.end = buffer1.readLong()
            segments.add(i)
            l++
        }
    }
    fun writeSegments(sink: BufferedSink, filelength: Long, protectedSegmentCount: Long, protectedSegmentSize: Long) {
        segments.clear()
        // A size of -1 creates segments whose ranges are all zero, which the downloader treats as
        // unknown length.
        if (protectedSegmentSize == -1L) {
            var i = 0
            while (i < protectedSegmentCount) {
                segments.add(SegmentInfo(i.toLong(), 0, 0, 0))
                i++
            }
        } else {
            var downloaded = 0L
            var i = 0
            while (i < protectedSegmentCount) {
                // The last segment takes the remainder. For example, a length of 1000 split into 4
                // segments of size 300 gives ends 299, 599, 899 and 999.
                val end = if (i < protectedSegmentCount - 1) downloaded + protectedSegmentSize - 1 else filelength - 1
                segments.add(SegmentInfo(i.toLong(), downloaded, downloaded, end))
                downloaded += protectedSegmentSize
                i++
            }
        }
        segments.forEach {
            sink.writeLong(it.index)
            sink.writeLong(it.start)
            sink.writeLong(it.position)
            sink.writeLong(it.end)
        }
    }
}
