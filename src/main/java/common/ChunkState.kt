/*
 * Grows a byte buffer as strings and zero separators are written into it.
 */
package common

import java.nio.ByteBuffer

/**
 * Writer of the device fingerprint: the fields go one after another into [mBuf]. [add] writes a
 * string's UTF-8 bytes, [reset] makes room for [size] more bytes, [end] closes a field with a 0.
 */
class ChunkState(@JvmField val capacityHint: Int) {
    /**
     * Must be assigned before the first write, or lateinit throws.
     */
    lateinit var mBuf: ByteBuffer

    fun add(text: String) {
        // toByteArray uses UTF-8 by default.
        val bytes = text.toByteArray()
        reset(bytes.size)
        mBuf.put(bytes)
    }

    fun reset(size: Int) {
        // The buffer grows when remaining space is at most size. Example: capacity 16 and size 20
        // give a 72-byte buffer.
        if (mBuf.remaining() > size) return
        val bigger = ByteBuffer.allocate((mBuf.capacity() + size) * 2)
        // flip makes the written bytes readable, so put copies exactly those bytes, and writing
        // continues after them.
        mBuf.flip()
        bigger.put(mBuf)
        mBuf = bigger
    }

    fun end() {
        reset(1)
        mBuf.put(0)
    }
}
