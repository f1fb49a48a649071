package app.image

import android.graphics.Rect
import android.util.Size
import app.camera.StateWrapper
import app.capture.ImageAvailableListener
import app.capture.ImageReaderSource

interface ClosableResource {
    fun close()
}

/** A camera image: its size, capture info and release. */
interface PendingResult : ClosableResource {
    val width: Int
    val height: Int
    val info: ImageInfo

    interface ImageInfo {
        val timestamp: Long
    }
}

/** An image handed on with its own size and capture state. */
class WrappedImage(val image: PendingResult, val size: Size, val state: StateWrapper) : PendingResult {
    override val width get() = size.width
    override val height get() = size.height
    override val info = object : PendingResult.ImageInfo {
        override val timestamp get() = state.state.timestamp
    }

    override fun close() = image.close()
}

data class CropSpec(val format: Int, val cropRect: Rect, val size: Size)

/** Passes the holder's image-available events on to listener, naming source as the reader. */
class ListenerAdapter(val source: ImageReaderSource, val listener: ImageAvailableListener, val kind: Int) :
    ImageAvailableListener {
    override fun onImageAvailable(source: ImageReaderSource) = listener.onImageAvailable(this.source)
}
