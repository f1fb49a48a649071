/*
 * Small camera interfaces. Two of them expose a nullable callback, and BaseFragment2 describes
 * zoom: it writes zoom into capture request options, reads capture results, and takes a completer
 * with each setZoomRatio.
 */
package camera.zoom

interface CameraCallbackHolder {
    val callback: Any?
}

interface CameraHolder {
    val callback: Any?
}

/** How a camera applies and reports a zoom ratio (CameraX's own zoom step is package-private). */
interface BaseFragment2 {
    val minZoomRatio: Float
    val maxZoomRatio: Float
    val activeArraySize: android.graphics.Rect
    fun applyRequestOptions(options: androidx.camera.camera2.impl.Camera2ImplConfig.Builder)
    fun onCaptureResult(result: android.hardware.camera2.TotalCaptureResult)
    fun setZoomRatio(zoomRatio: Float, completer: androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Void?>)
    fun reset()
}
