/*
 * Open hooks that turn CameraX builders into the camera selector, preview and image analysis. Each
 * default only calls build, so a subclass overrides one hook to configure its builder first.
 */
package app.util2

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview

/** The scanner's camera setup: which camera it opens and how preview and analysis are built. */
open class ToolbarListener {
    open fun createAdapter(builder: CameraSelector.Builder): CameraSelector = builder.build()

    open fun preview(builder: Preview.Builder): Preview = builder.build()

    open fun analysis(builder: ImageAnalysis.Builder): ImageAnalysis = builder.build()
}
