/*
 * A mutable singleton: instance is created once at class load, and runtime and context stay null
 * until something assigns them.
 */
package camera

import android.content.Context
import app.camera.core.CameraRuntime

/** The process-wide camera provider: the runtime it uses and the application context. */
class CameraProvider {
    var runtime: CameraRuntime? = null
    var context: Context? = null

    companion object {
        @JvmStatic val instance = CameraProvider()
    }
}
