/*
 * Turns a camera frame into decoded codes, each with its bounding box.
 */
package config

import android.graphics.Rect
import androidx.camera.core.ImageProxy
import analysis.ScanAnalyzeResult
import app.scan.model.ScanResult
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader
import media.frame.FrameMetadata

/**
 * The scanner's frame analyzer: finds the codes in a camera frame's luminance plane with ZXing.
 * formats lists BarcodeFormat ordinals to look for; empty means all formats.
 */
class DocumentPicker(val formats: IntArray) {
    /**
     * Each int indexes BarcodeFormat.values(), and an index out of range throws when the object is
     * built.
     */
    private val hints = if (formats.isNotEmpty()) mapOf(DecodeHintType.POSSIBLE_FORMATS to formats.map { BarcodeFormat.values()[it] }) else null
    private val reader = MultiFormatReader().apply {
        if (hints != null) setHints(hints)
    }

    /** The codes in the frame with their boxes in upright image coordinates, or null when none. */
    fun analyze(image: ImageProxy): ScanAnalyzeResult<List<ScanResult>>? {
        val plane = image.planes[0]
        val buffer = plane.buffer
        // Copies the plane, since ZXing reads a byte array.
        val data = ByteArray(buffer.remaining())
        buffer.get(data)
        val w = image.width
        val h = image.height
        // rowStride is passed as the data width because rows can be padded past the visible width;
        // the crop keeps only w by h.
        val source = PlanarYUVLuminanceSource(data, plane.rowStride, h, 0, 0, w, h, false)
        val found = try {
            GenericMultipleBarcodeReader(reader).decodeMultiple(BinaryBitmap(HybridBinarizer(source)), hints)
        } catch (e: NotFoundException) {
            return null
        } finally {
            // reset in finally clears the reader's state after every frame, whether or not a code
            // was found.
            reader.reset()
        }
        if (found.isEmpty()) return null
        val rotation = image.imageInfo.rotationDegrees
        val results = found.map { result ->
            val points = result.resultPoints?.filterNotNull().orEmpty()
            // The box spans the smallest and largest result point coordinates. With no points, the
            // box is null.
            val box = if (points.isEmpty()) null else Rect(points.minOf { it.x }.toInt(), points.minOf { it.y }.toInt(), points.maxOf { it.x }.toInt(), points.maxOf { it.y }.toInt())
            ScanResult(result, box?.let { upright(it, w, h, rotation) })
        }
        return ScanAnalyzeResult(results, FrameMetadata(w, h, rotation))
    }

    /**
     * Example: w 640, h 480, rotation 90 and box (10, 20, 110, 220) give (260, 10, 460, 110).
     * Other rotations return the box unchanged.
     */
    private fun upright(r: Rect, w: Int, h: Int, rotation: Int): Rect = when (rotation) {
        90 -> Rect(h - r.bottom, r.left, h - r.top, r.right)
        180 -> Rect(w - r.right, h - r.bottom, w - r.left, h - r.top)
        270 -> Rect(r.top, w - r.right, r.bottom, w - r.left)
        else -> r
    }
}
