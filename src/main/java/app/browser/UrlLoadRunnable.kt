/*
 * Runs one analysis in a fixed order: the crop rect goes onto output and the transform to the
 * analyzer before analyze, and the future completes with null only after analyze has returned.
 */
package app.browser

import android.graphics.Matrix
import android.graphics.Rect
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.concurrent.futures.CallbackToFutureAdapter

/** One image analysis run on the analysis executor: crops output, hands it to analyzer, then completes. */
class UrlLoadRunnable(
    val source: Any?,
    val image: ImageProxy,
    val matrix: Matrix,
    val output: ImageProxy,
    val cropRect: Rect,
    val analyzer: ImageAnalysis.Analyzer,
    val completer: CallbackToFutureAdapter.Completer<Any?>
) : Runnable {
    override fun run() {
        output.setCropRect(cropRect)
        analyzer.updateTransform(matrix)
        analyzer.analyze(output)
        completer.set(null)
    }
}
