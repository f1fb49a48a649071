/*
 * A barcode scanning pipeline. ScanTask holds one bitmap, runs ScanEngine.decode on an executor,
 * and hands the results or the exception to every listener in Pending. ScanEngine turns the bitmap
 * into a ZXing luminance image, finds every code in it, and pairs each code with a box around its
 * result points. ScannerComponent caches one engine per format set and gives out one shared
 * background thread.
 */
package app.wrapper

import android.graphics.Bitmap
import android.graphics.Rect
import app.options.ScanOptions
import app.scan.model.ScanResult
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** Finds every barcode and QR code in a picture (decoding is ZXing's). */
class ScanEngine(val options: ScanOptions) {
    fun decode(bitmap: Bitmap): List<ScanResult> {
        // Holds one ARGB int per pixel, row by row; a 640x480 bitmap needs 307200 entries.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        // ZXing reports finding no code by throwing NotFoundException, which becomes an empty list
        // here; any other reader exception reaches the caller.
        val found = try {
            GenericMultipleBarcodeReader(MultiFormatReader()).decodeMultiple(image)
        } catch (e: NotFoundException) {
            emptyArray<Result>()
        }
        return found.map { ScanResult(it, boundsOf(it)) }
    }

    private fun boundsOf(result: Result): Rect? {
        val points = result.resultPoints?.filterNotNull().orEmpty()
        // With no points there is no box, so the ScanResult carries null bounds.
        if (points.isEmpty()) return null
        // Builds the axis-aligned box around every point, truncating coordinates toward zero: the
        // points (10,40), (90,20) and (50,80) give Rect(10, 20, 90, 80).
        return Rect(points.minOf { it.x }.toInt(), points.minOf { it.y }.toInt(), points.maxOf { it.x }.toInt(), points.maxOf { it.y }.toInt())
    }
}

/** The scanner's shared parts: one engine per options and the executor decoding runs on. */
class ScannerComponent {
    val engineCache = EngineCache()
    val executorSelector = ExecutorSelector()

    class EngineCache {
        private val engines = HashMap<Int, ScanEngine>()

        // Keyed by options.formats alone, so two options with the same formats share the first
        // engine built for them. The lock stops concurrent callers from building two engines for
        // one key.
        @Synchronized
        fun get(options: ScanOptions): ScanEngine = engines.getOrPut(options.formats) { ScanEngine(options) }
    }

    class ExecutorSelector {
        /**
         * A single thread created on first use, so decodes sent through this selector run one
         * after another.
         */
        private val executor: Executor by lazy { Executors.newSingleThreadExecutor() }
        /**
         * Each get returns the same lazily built executor.
         */
        val executorProvider = Provider { executor }
    }

    fun interface Provider<T> {
        fun get(): T
    }
}

object ModuleChecks {
    /** The scanning module ships inside the app. */
    @JvmStatic
    fun isBundled() = true
}

/** Decodes one picture on executor; the outcome goes to the listeners added to pending. */
class ScanTask(val options: ScanOptions, val engine: ScanEngine?, val executor: Executor?, val name: String) {
    val pending = Pending()
    private var image: Bitmap? = null

    /**
     * Stores the bitmap and returns this, so calls chain as process(bitmap).start().
     */
    fun process(image: Bitmap): ScanTask {
        this.image = image
        return this
    }

    fun start() {
        // Without an image or an executor, start returns silently and no listener is ever called.
        val bitmap = image ?: return
        (executor ?: return).execute {
            try {
                // A null engine makes engine!! throw NullPointerException on the executor thread;
                // the catch delivers that as an error, like any decode exception.
                pending.complete(engine!!.decode(bitmap), null)
            } catch (e: Exception) {
                pending.complete(null, e)
            }
        }
    }

    class Pending {
        private val listeners = ArrayList<app.tasks.ExecutorListener>()

        @Synchronized
        fun addListener(listener: app.tasks.ExecutorListener) {
            listeners.add(listener)
        }

        @Synchronized
        fun complete(result: Any?, error: Exception?) = listeners.forEach { it.deliver(result, error) }
    }
}
