/*
 * Preview stream states, an observer that receives them, and a surface whose atomic slot holds the
 * completer for its next frame.
 */
package app.ui

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import java.util.concurrent.atomic.AtomicReference

enum class StreamState { IDLE, STREAMING }

/** Receives the state of the camera preview stream. */
interface StreamStateObserver {
    fun updateState(state: StreamState)
}

/** A texture-view preview surface waiting for its next frame. */
class TextureViewSurface {
    val nextFrameCompleter = AtomicReference<Completer<Any?>?>()
}
