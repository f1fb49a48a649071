/*
 * Both constants are CameraX's default lens selectors, so choosing ON or OFF switches the camera.
 */
package app.camera

import androidx.camera.core.CameraSelector

/** The two cameras the scanner switches between: ON the back camera, OFF the front one. */
object FlashState {
    @JvmField
    val ON: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

    @JvmField
    val OFF: CameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
}
