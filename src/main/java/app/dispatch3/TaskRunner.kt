package app.dispatch3

import android.animation.ObjectAnimator
import android.graphics.Typeface
import android.hardware.camera2.CameraDevice
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.graphics.TypefaceCompatUtil
import androidx.core.os.TraceCompat
import androidx.core.provider.FontsContractCompat
import androidx.core.util.Preconditions
import app.callback.LoadCallback
import app.disposal.ViewDisposer
import app.download.bridge.CancelableRequest
import app.service.ServiceHolder
import app.service.delegate.ServiceDelegate
import app.util2.MetadataParser
import camera.access.PriorityHost
import camera.core.PendingResult
import camera.core.ResultDispatcher
import camera.core.ViewController
import camera.state.CameraStateHolder
import camera.zoom.Camera2Controller
import camera.zoom.CameraListener
import camera.zoom.CameraSessionHost
import camera.zoom.CameraStates
import camera.zoom.PendingQueue
import com.google.android.material.carousel.CarouselLayoutManager
import com.telrilix.securebrowser.widget.floatingview.DragFloatActionButton
import emoji.EmojiMetadataRepo
import emoji.loader.FontRequestWorker
import java.nio.ByteBuffer
import strictmode.Violation

/**
 * Runs one of several actions chosen by type; target must be the class that type expects, or its
 * cast throws ClassCastException. Any type not listed is treated as a ViewDisposer.
 */
class TaskRunner(
        val target: Any,
        val type: Int
) : Runnable {

    override fun run() {
        when (type) {
            8 -> {
                // Type 8 rethrows the Violation on whichever thread runs this, so it surfaces
                // there as an uncaught exception.
                val violation = target as Violation
                throw violation
            }
            4 -> {
                val host = target as CameraStateHolder
                // Once the holder is released, a late run neither opens nor closes the camera.
                if (!host.released) {
                    val sessionHost = host.host as CameraSessionHost
                    // The controller state must be 7 or 6; any other state throws
                    // IllegalStateException before the camera is touched.
                    Preconditions.checkState(
                            sessionHost.controller.state == 7 ||
                                    sessionHost.controller.state == 6
                    )
                    if (sessionHost.isReady()) {
                        sessionHost.controller.openCamera(true)
                    } else {
                        sessionHost.controller.closeCamera(true)
                    }
                }
            }
            13 -> {
                (target as ServiceHolder).delegate as ServiceDelegate
            }
            11 -> {
                releasePending()
            }
            2 -> {
                val mCameraController = target as Camera2Controller
                // Both in-flight flags are cleared before branching, so every outcome below,
                // including the logging-only one, leaves the controller idle.
                mCameraController.isOpening = false
                mCameraController.isClosing = false
                mCameraController.log(
                        "OpenCameraConfigAndClose is done, state: " +
                                CameraStates.describe(mCameraController.state)
                )
                val category = CameraStates.category(mCameraController.state)
                when (category) {
                    1, 4 -> {
                        // Categories 1 and 4 may finish opening only with no queued actions; a
                        // queued action throws IllegalStateException.
                        Preconditions.checkState(mCameraController.pendingActions.isEmpty())
                        mCameraController.finishOpen()
                    }
                    6 -> {
                        // A recorded error releases the close handler instead of closing again;
                        // errorCode 0 closes the camera normally.
                        if (mCameraController.errorCode != 0) {
                            mCameraController.log(
                                    "OpenCameraConfigAndClose in error: " +
                                            Camera2Controller.errorName(
                                                    mCameraController.errorCode
                                            )
                            )
                            mCameraController.closeHandler.release()
                        } else {
                            mCameraController.closeCamera(false)
                        }
                    }
                    else -> {
                        mCameraController.log(
                                "OpenCameraConfigAndClose finished while in state: " +
                                        CameraStates.describe(mCameraController.state)
                        )
                    }
                }
            }
            5 -> {
                val pendingQueue = target as PendingQueue
                synchronized(pendingQueue.lock) {
                    // Returns under the lock when nothing is pending, so dispatchAll never sees an
                    // empty list.
                    if (pendingQueue.pending.isEmpty()) return
                    try {
                        pendingQueue.dispatchAll(pendingQueue.pending)
                    } finally {
                        // Clearing in finally drops the items even if dispatchAll throws, so none
                        // of them is dispatched twice.
                        pendingQueue.pending.clear()
                    }
                }
            }
            12 -> {
                (target as ViewController).release()
            }
            9 ->{
                (target as CarouselLayoutManager).X0()
            }
            7 -> {
                val priorityHost = target as PriorityHost
                priorityHost.callback.onCameraAccessPrioritiesChanged()
            }
            1 -> {
                val fontRequestEmojiCompatConfig = target as FontRequestWorker
                synchronized(fontRequestEmojiCompatConfig.lock) {
                    // A null callback means no one waits for the result, so no fetch is started.
                    if (fontRequestEmojiCompatConfig.callback == null) {
                        return
                    }
                }
                try {
                    val result: FontsContractCompat.FontInfo = fontRequestEmojiCompatConfig.fetchFonts()
                    val resultCode = result.resultCode
                    if (resultCode == 2) {
                        // An unavailable font only briefly takes the lock.
                        synchronized(fontRequestEmojiCompatConfig.lock) {}
                    }
                    // Every nonzero code, 2 included, fails and is reported through the catch
                    // branch.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    var emojidata: EmojiMetadataRepo
                    // Each beginSection is closed by an endSection in a finally, keeping the trace
                    // balanced when building, mapping or parsing throws.
                    TraceCompat.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                    try {
                        val typeface: Typeface? = FontsContractCompat.buildTypeface(
                                fontRequestEmojiCompatConfig.context, null, arrayOf(result)
                        )
                        val buffer: ByteBuffer? = TypefaceCompatUtil.mmap(
                                fontRequestEmojiCompatConfig.context, null, result.uri
                        )
                        // The repo needs both the typeface and the mapped buffer; either missing
                        // fails the load.
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        TraceCompat.beginSection("EmojiCompat.MetadataRepo.create")
                        emojidata = try {
                            EmojiMetadataRepo(typeface, MetadataParser.parse(buffer))
                        } finally {
                            TraceCompat.endSection()
                        }
                    } finally {
                        TraceCompat.endSection()
                    }
                    synchronized(fontRequestEmojiCompatConfig.lock) {
                        // The callback is read again under the lock because it may have been
                        // cleared during the fetch; the safe call then skips it.
                        fontRequestEmojiCompatConfig.callback?.onLoaded(emojidata)
                    }
                    fontRequestEmojiCompatConfig.finish()
                } catch (t: Throwable) {
                    // On failure, report the error and finish.
                    synchronized(fontRequestEmojiCompatConfig.lock) {
                        fontRequestEmojiCompatConfig.callback?.onError(t)
                    }
                    fontRequestEmojiCompatConfig.finish()
                }
            }
            0 ->{
                val button = target as DragFloatActionButton
                // Fades from the button's current alpha to 0.3 over 500 ms.
                val animator = ObjectAnimator.ofFloat(button, "alpha", 0.3f)
                animator.duration = 500L
                animator.interpolator = AccelerateDecelerateInterpolator()
                animator.start()
            }
            10 -> {
                val task = target as CancelableRequest
                val listener = task.callback as LoadCallback?
                if (listener != null) {
                    // Delivers one null result and clears the callback, so a second run does
                    // nothing.
                    listener.onResult(null)
                    task.callback = null
                }
            }
            3 -> {
                val device = target as CameraDevice
                device.close()
            }
            6 -> {
                val listeners = target as LinkedHashSet<CameraListener>
                for (listener in listeners) {
                    // Each listener receives itself as the argument, in the set's insertion order.
                    listener.dispatch(listener)
                }
            }
            else -> {
                (target as ViewDisposer).dispose()
            }
        }
    }

    private fun releasePending() {
        val dispatcher = target as ResultDispatcher
        synchronized(dispatcher.lock) {
            // The listener is cleared and the pending result taken in one lock hold, so that
            // result is dispatched at most once.
            dispatcher.listener = null
            val pendingResult: PendingResult? = dispatcher.pendingResult
            if (pendingResult != null) {
                dispatcher.pendingResult = null
                dispatcher.dispatch(pendingResult)
            }
        }
    }

    /**
     * The message is not kept; this builds a type-8 runner that rethrows the violation.
     */
    constructor(message: String, violation: Violation):this(violation,8)

}
