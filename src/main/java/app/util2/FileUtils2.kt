package app.util2

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import kotlin.text.Charsets

/**
 * Overwrites the first 8 bytes of this file when they contain "PNG".
 */
@Throws(IOException::class)
fun File.invalidatePngHeader()
{
    //Open read-write so that bytes can change.
    val r = RandomAccessFile(this, "rw");
    // If the file is shorter than 8 bytes, the unread tail of the buffer stays zero.
    val header = ByteArray(8)
    r.read(header)

    //If this file is a png, we can invalidate it.
    //Otherwise not, we don't do anything.
    val tmp = String(header, Charsets.UTF_8)

    //Check for PNG header
    if (tmp.contains("PNG")) {
        //Remove PNG signature/Magic header, fill with 00
        header.fill(0)
        // Reading moved the file pointer forward, so it is reset to overwrite from the start.
        r.seek(0)
        // All 8 bytes are written, so a shorter file grows to 8 bytes.
        r.write(header, 0, 8);
        r.close()//No need flush
    }
    else r.close()
}
/**
 * Maps a region of this file into memory for reading and writing.
 * The file is created if it does not exist yet.
 *
 * @param    pos
 *           The position in the file at which the mapped region
 *           is to start; must be non-negative
 *
 * @param    sz
 *           The size of the region to be mapped; must be non-negative and
 *           no greater than [Integer.MAX_VALUE]
 */
fun File.MappedByteBuffer(pos: Long, sz: Long): MappedByteBuffer
{
    // Mode "rw" creates the file when it is missing.
    val file = RandomAccessFile(this, "rw")

    //channel
    val fileChannel = file.channel

    //Map region
    val mappedByteBuffer: MappedByteBuffer = fileChannel.map(FileChannel.MapMode.READ_WRITE, pos, sz.toLong())!!
    // A mapping stays usable after its channel is closed.
    try { //Closes this channel.
        fileChannel.close()
    } catch (rte: RuntimeException) { throw rte } catch (e: Exception) { }

    return mappedByteBuffer
}
fun File.CreateFile(length: Long)
{
    delete()
    // Deleting first lets createNewFile succeed; if it still fails, check throws
    // IllegalStateException.
    val hasCreated: Boolean = createNewFile()
    check(hasCreated != false){ "File create failed!" }

    //Preallocate to the given length
    val file = RandomAccessFile(this, "rw")
    // setLength extends or truncates the file to exactly this length.
    file.setLength(length)
}
fun File.CreateFileIgnoreLength()
{
    CreateFile(0L)
}
/**
 * For example "/d/a.mp4" becomes "/d/a.mp4.download"; canonicalPath resolves links first.
 */
val File.downloadTempFile get() = File(canonicalPath + ".download")
val File.tempFile get() = File(canonicalPath + ".tmp")
/**
 * For example "/d/a.mp4" with index 3 becomes "/d/a.mp4-3.ts".
 */
@Throws(IOException::class)
fun File.segmentFile(index: Long) = File("$canonicalPath-$index.ts")
