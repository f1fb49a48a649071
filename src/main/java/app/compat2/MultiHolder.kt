package app.compat2

import android.content.Context
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.params.DynamicRangeProfiles
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.camera.camera2.internal.compat.quirk.AeFpsRangeLegacyQuirk
import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk
import androidx.core.util.Preconditions
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.util2.Logs
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import tasks.Acceptor
import popup.FailureListener
import encoder.EncodeOptions
import encoder.FileEncoder
import codec.Encoder
import adapter.DelegateProvider
import adapter.ItemDelegate
import adapter.QuirkSet
import adapter.SharedSurface
import executor.TaskExecutor
import camcompat.CharacteristicsWrapper
import camcompat.DeviceCompatApi28
import camcompat.DeviceCompatBase
import camcompat.HandlerWrapper
import camcompat.SessionCompatApi28
import dynamicrange.DynamicRangeDefaults
import dynamicrange.ProfilesWrapper
import sheet.InsetsCallback
import sheet.SheetDialog
import capture.SessionController
import capture.SessionImpl
import capture.SessionStates
import pool.BufferPool
import pending.PendingResult
import work.TaskSource
import connection.ConnectionHelper
import quirk.QuirkRegistry
import timing.Throttle
import app.dispatch2.TaggedHolder
import textsupport.ViewTextHolder

/**
 * One class with several roles. kind selects the role, and target holds that role's state. Each
 * interface method casts target to the type its role expects, so calling a method that does not
 * match the constructor throws ClassCastException.
 */
open class MultiHolder : Acceptor, FailureListener, OnApplyWindowInsetsListener, Encoder, FileEncoder, DelegateProvider {
    @JvmField
    val kind: Int

    @JvmField
    var target: Any? = null

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }
    /**
     * kind is always 29, and target is the source.
     */
    constructor(source: TaskSource, tag: Int, flag: Int) {
        kind = 29
        target = source
    }
    constructor(context: Context) {
        kind = 23
        target = ConnectionHelper(context, false)
    }
    constructor(executor: TaskExecutor) {
        kind = 6
        this.target = AtomicInteger(0)
    }
    /**
     * 20 looks up ExtraSupportedSurfaceCombinationsQuirk, and 27 creates a Throttle(500L). Every
     * other kind looks up SmallDisplaySizeQuirk.
     */
    constructor(kind: Int) {
        this.kind = kind
        target =
            when (kind) {
                20 -> QuirkRegistry.quirks.get(ExtraSupportedSurfaceCombinationsQuirk::class.java)
                27 -> Throttle(500L)
                else -> QuirkRegistry.quirks.get(SmallDisplaySizeQuirk::class.java)
            }
    }
    /**
     * Kind 21 keeps the quirk itself. Any other kind keeps its a, or null when
     * AeFpsRangeLegacyQuirk is absent.
     */
    constructor(camera: QuirkSet, kind: Int) {
        this.kind = kind
        target =
            if (kind != 21) {
                camera.get(AeFpsRangeLegacyQuirk::class.java)?.a
            } else {
                camera.get(CaptureSessionOnClosedNotCalledQuirk::class.java)
            }
    }
    /**
     * On API 28+ the session goes into SessionCompatApi28. Older APIs pair it with a kind-9 holder
     * whose target is the handler.
     */
    constructor(capture: CameraCaptureSession, executor: Handler) {
        kind = 8
        target =
            if (Build.VERSION.SDK_INT >= 28) {
                SessionCompatApi28(capture, null)
            } else {
                TaggedHolder(capture, MultiHolder(executor, 9))
            }
    }
    /**
     * Only the API 28+ branch checks camera for null.
     */
    constructor(camera: CameraDevice, executor: Handler) {
        kind = 11
        val sdk = Build.VERSION.SDK_INT
        target = if (sdk >= 28) {
            DeviceCompatApi28(Preconditions.checkNotNull(camera), null)
        } else {
            DeviceCompatBase(camera, HandlerWrapper(executor))
        }
    }
    /**
     * Fails fast with the message before a holder is built.
     */
    constructor(textView: TextView) {
        kind = 14
        Preconditions.checkNotNull(textView, "textView cannot be null")
        this.target = ViewTextHolder(textView)
    }
    constructor(editText: EditText) {
        kind = 13
        Preconditions.checkNotNull(editText, "editText cannot be null")
        this.target = TaggedHolder(editText)
    }

    /**
     * Does nothing for every kind.
     */
    override fun accept(cause: Any?) {
        when (kind) {
            4 -> {
            }
            else -> {
            }
        }
    }

    /**
     * Valid only when target is an ItemDelegate or null.
     */
    override fun getDelegate(): ItemDelegate? = target as ItemDelegate?

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Swaps the sheet's insets callback. The old one leaves behavior.I0 before a new one is
        // built from these insets, and the contains check keeps it from being added twice.
        val dialog = target as SheetDialog
        val g = dialog.insetsCallback
        if (g != null) {
            dialog.behavior.I0.remove(g)
        }
        if (insets != null) {
            dialog.insetsCallback = InsetsCallback(dialog.sheetContainer, insets)
            dialog.insetsCallback?.applyToWindow(dialog.window)
            val sheetBehavior: BottomSheetBehavior<*> = dialog.behavior
            val front = dialog.insetsCallback
            if (!sheetBehavior.I0.contains(front)) sheetBehavior.I0.add(front)
        }
        // Returned as received, so nothing is consumed here.
        return insets
    }

    @Suppress("UNCHECKED_CAST")
    override fun onFailure(error: Throwable?) {
        // Kind 4 always clears the tracker under the lock. It releases only when the state index
        // is 3, 5 or 6 and the error is not a cancellation.
        when (kind) {
            4 -> {
                val state = target as SessionController
                synchronized(state.lock) {
                    state.tracker.clear()
                    val status = SessionStates.indexOf(state.stateCode)
                    if ((status == 3 || status == 5 || status == 6) && error !is CancellationException) {
                        val id = state.stateCode
                        Logs.debug("CaptureSession")
                        state.release()
                    }
                }
            }
            else -> {
                // Each session's surfaces are released once and then nulled, so a repeated call
                // skips them.
                val session = target as SessionImpl
                synchronized(session.lock) {
                    session.surfaces?.let { listeners ->
                        for (f in listeners as List<SharedSurface>) {
                            f.release()
                        }
                        session.surfaces = null
                    }
                }

                session.closeSignal.complete()
                val holder = session.repository
                // Closes every session listed before this one, stopping at it. Later sessions are
                // untouched, and if this session is not listed, all of them are closed.
                val it = (holder.getSessions() as ArrayList<SessionImpl>).iterator()
                while (true) {
                    if (!it.hasNext()) break
                    val session2 = it.next()
                    if (session2 === session) break
                    synchronized(session2.lock) {
                        session2.surfaces?.let { listeners ->
                            for (f2 in listeners as List<SharedSurface>) {
                                f2.release()
                            }
                            session2.surfaces = null
                        }
                    }

                    session2.closeSignal.complete()
                }
                // This session leaves closingSessions only after the earlier sessions are closed.
                synchronized(holder.lock) {
                    (holder.closingSessions as LinkedHashSet<Any?>).remove(session)
                }
            }
        }
    }

    /**
     * Copies the stream to the file in 65536-byte pooled chunks and returns false on IOException.
     * The buffer always goes back to the pool, and the stream is not closed here.
     */
    override fun encode(data: Any?, file: File, options: EncodeOptions): Boolean {
        val stream = data as InputStream
        val arrayPool = target as BufferPool
        val buffer = arrayPool.get(ByteArray::class.java, 65536) as ByteArray
        var os: OutputStream? = null
        var success = false
        try {
            os = FileOutputStream(file)
            while (true) {
                val len = stream.read(buffer)
                if (len == -1) break
                os.write(buffer, 0, len)
            }
            // Closing inside try means a failure to close counts as a failure. The second close in
            // finally is then a no-op.
            os.close()
            success = true
        } catch (e2: IOException) {
            Log.isLoggable("StreamEncoder", 3)
        } finally {
            if (os != null) {
                try {
                    os.close()
                } catch (e3: IOException) {
                }
            }
            arrayPool.put(buffer)
        }
        return success
    }

    /**
     * Wraps the list, null included, in a PendingResult whose result is set immediately.
     */
    open fun toTask(list: Any?): PendingResult {
        val attachments = list as List<*>?
        val task = PendingResult()
        task.setResult(attachments)
        return task
    }

    companion object {
        @JvmStatic
        fun fromCharacteristics(characteristics: CharacteristicsWrapper): MultiHolder? {
            val sdk = Build.VERSION.SDK_INT
            var result: MultiHolder? = null
            if (sdk >= 33) {
                val profiles = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES) as DynamicRangeProfiles?
                if (profiles != null) {
                    Preconditions.checkState(
                        sdk >= 33,
                        "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher."
                    )
                    result = MultiHolder(ProfilesWrapper(profiles), 16)
                }
            }
            return result ?: DynamicRangeDefaults.fallback
        }

        @JvmStatic
        fun checkPreApi29() {
            if (Build.VERSION.SDK_INT >= 29) {
                throw UnsupportedClassVersionError("This function can only be used for API Level < 29.")
            }
        }
    }
}
