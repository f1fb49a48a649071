/*
 * Feeds camera frames to the controller's analyzer and posts the first result it finds.
 */
package scanner

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import app.scan3.CameraScanController

/** Decodes camera frames while the scanner is scanning; a found code is posted to its live data. */
class FrameAnalyzer(val camera: CameraScanController) : ImageAnalysis.Analyzer {
    override fun analyze(image: ImageProxy) {
        // use closes the frame on every path, including the early returns, so the camera can
        // deliver the next frame.
        image.use {
            if (!camera.ready || !camera.scanning) return
            val result = camera.analyzer?.analyze(it) ?: return
            // Cleared before posting, so later frames are skipped until scanning is turned on
            // again.
            camera.scanning = false
            camera.liveData.postValue(result)
        }
    }
}
