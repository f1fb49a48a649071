/*
 * Abstracts an image reader so that camera code can query frame geometry, take frames as
 * PendingResult values and be told about new frames on a chosen executor.
 */
package app.capture

import android.view.Surface
import app.image.PendingResult
import java.util.concurrent.Executor

fun interface ImageAvailableListener {
    fun onImageAvailable(source: ImageReaderSource)
}

/** A reader of camera frames: size, format, the next or latest image, and a listener for new ones. */
interface ImageReaderSource {
    fun getFormat(): Int
    fun getWidth(): Int
    fun getHeight(): Int
    fun getMaxImages(): Int
    fun getSurface(): Surface?
    fun acquireImage(): PendingResult?
    fun acquireLatestImage(): PendingResult?
    fun setOnImageAvailableListener(listener: ImageAvailableListener, executor: Executor)
    fun clearOnImageAvailableListener()
    fun close()
}

/** An empty, immutable set of capture tags. */
class TagSet private constructor(val tags: Map<String, Any?>) {
    companion object {
        /**
         * EMPTY is the one shared instance; the private constructor stops other tag sets from
         * being made outside the class.
         */
        @JvmField val EMPTY = TagSet(emptyMap())
    }
}
