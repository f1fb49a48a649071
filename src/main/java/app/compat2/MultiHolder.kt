package app.compat2

import android.content.Context
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.camera.camera2.internal.compat.CameraCaptureSessionCompat
import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat
import androidx.camera.camera2.internal.compat.CameraDeviceCompat
import androidx.camera.camera2.internal.compat.params.DynamicRangesCompat
import androidx.camera.camera2.internal.compat.quirk.AeFpsRangeLegacyQuirk
import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk
import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk
import androidx.camera.core.impl.Quirks
import androidx.core.util.Preconditions
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.emoji2.viewsintegration.EmojiEditTextHelper
import androidx.emoji2.viewsintegration.EmojiTextViewHelper
import com.bumptech.glide.load.Encoder
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger
import android.os.Build
import executor.TaskExecutor

/**
 * One class with several roles. kind selects the role, and target holds that role's state. Each
 * interface method casts target to the type its role expects, so calling a method that does not
 * match the constructor throws ClassCastException.
 */
open class MultiHolder : OnApplyWindowInsetsListener, Encoder<InputStream> {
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
    constructor(source: Any, tag: Int, flag: Int) {
        kind = 29
        target = source
    }
    constructor(context: Context) {
        kind = 23
        target = context
    }
    constructor(executor: TaskExecutor) {
        kind = 6
        this.target = AtomicInteger(0)
    }
    /**
     * 20 looks up ExtraSupportedSurfaceCombinationsQuirk, and 27 keeps a 500 ms throttle interval.
     * Every other kind looks up SmallDisplaySizeQuirk.
     */
    constructor(kind: Int) {
        this.kind = kind
        target =
            when (kind) {
                20 -> DeviceQuirks.get(ExtraSupportedSurfaceCombinationsQuirk::class.java)
                27 -> 500L
                else -> DeviceQuirks.get(SmallDisplaySizeQuirk::class.java)
            }
    }
    /**
     * Kind 21 keeps the quirk itself. Any other kind keeps its target AE fps range, or null when
     * AeFpsRangeLegacyQuirk is absent.
     */
    constructor(camera: Quirks, kind: Int) {
        this.kind = kind
        target =
            if (kind != 21) {
                camera.get(AeFpsRangeLegacyQuirk::class.java)?.targetAeFpsRange
            } else {
                camera.get(CaptureSessionOnClosedNotCalledQuirk::class.java)
            }
    }
    /**
     * CameraX's compat wrapper picks the API 28+ session form or pairs it with the handler.
     */
    constructor(capture: CameraCaptureSession, executor: Handler) {
        kind = 8
        target = CameraCaptureSessionCompat.toCameraCaptureSessionCompat(capture, executor)
    }
    /**
     * CameraX's compat wrapper picks the API 28+ device form or pairs it with the handler.
     */
    constructor(camera: CameraDevice, executor: Handler) {
        kind = 11
        target = CameraDeviceCompat.toCameraDeviceCompat(camera, executor)
    }
    /**
     * Fails fast with the message before a holder is built.
     */
    constructor(textView: TextView) {
        kind = 14
        Preconditions.checkNotNull(textView, "textView cannot be null")
        this.target = EmojiTextViewHelper(textView)
    }
    constructor(editText: EditText) {
        kind = 13
        Preconditions.checkNotNull(editText, "editText cannot be null")
        this.target = EmojiEditTextHelper(editText)
    }

    /**
     * Does nothing for every kind.
     */
    fun accept(cause: Any?) {
        when (kind) {
            4 -> {
            }
            else -> {
            }
        }
    }

    /**
     * Valid only when target is the delegate or null.
     */
    fun getDelegate(): Any? = target

    /**
     * The bottom-sheet dialog's edge-to-edge callback and the behaviour's callback list are
     * private to material: the insets are returned as received, so nothing is consumed here.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        return insets
    }

    /**
     * CameraX's capture-session bookkeeping (closing a failed session, releasing the surfaces of
     * the sessions before it) is private to it; no code here constructs these kinds.
     */
    fun onFailure(error: Throwable?) {
        Log.d("CaptureSession", "onFailure", error)
    }

    /**
     * Copies the stream to the file in 65536-byte pooled chunks and returns false on IOException.
     * The buffer always goes back to the pool, and the stream is not closed here.
     */
    override fun encode(data: InputStream, file: File, options: Options): Boolean {
        val stream = data
        val arrayPool = target as ArrayPool
        val buffer = arrayPool.get(65536, ByteArray::class.java)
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
     * Wraps the list, null included, in a future whose result is set immediately.
     */
    open fun toTask(list: Any?): CompletableFuture<List<*>?> {
        val attachments = list as List<*>?
        return CompletableFuture.completedFuture(attachments)
    }

    companion object {
        /** The camera's dynamic ranges, read by CameraX's own compat class. */
        @JvmStatic
        fun fromCharacteristics(characteristics: CameraCharacteristicsCompat): DynamicRangesCompat =
            DynamicRangesCompat.fromCameraCharacteristics(characteristics)

        @JvmStatic
        fun checkPreApi29() {
            if (Build.VERSION.SDK_INT >= 29) {
                throw UnsupportedClassVersionError("This function can only be used for API Level < 29.")
            }
        }
    }
}
