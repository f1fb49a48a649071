/*
 * Tracks the zoom ratio of a Camera2 session and completes a pending future once a capture result
 * shows the requested ratio. setZoomRatio stores the ratio and its completer, and
 * applyRequestOptions writes that ratio into each request. onCaptureResult then checks each
 * result's request against the target. A newer setZoomRatio, or reset, fails the previous
 * completer with a cancellation.
 */
package camera.zoom

import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.os.Build
import android.util.Range
import androidx.core.util.Preconditions
import androidx.camera.camera2.impl.Camera2ImplConfig
import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat
import androidx.camera.core.CameraControl.OperationCanceledException as CameraOperationCanceledException
import androidx.concurrent.futures.CallbackToFutureAdapter

class ZoomRatioController(val characteristics: CameraCharacteristicsCompat) : BaseFragment2 {
    /**
     * Null when the device reports no zoom ratio range; minZoomRatio and maxZoomRatio require it
     * to be present.
     */
    val zoomRatioRange: Range<Float>? = characteristics.get(
        CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE
    ) as Range<Float>?
    var zoomRatio = 1.0f
    /**
     * At most one completer is pending; it is kept until a matching result completes it or a later
     * call fails it.
     */
    var zoomCallback: CallbackToFutureAdapter.Completer<Void?>? = null
    var targetZoomRatio = 1.0f
    var zoomOverrideSupported = false

    init {
        // The zoom settings override (value 1) is only reported from API 34 on
        zoomOverrideSupported = if (Build.VERSION.SDK_INT >= 34) {
            val overrides = characteristics.toCameraCharacteristics().get(CameraCharacteristics.CONTROL_AVAILABLE_SETTINGS_OVERRIDES)
            overrides != null && overrides.contains(1)
        } else {
            false
        }
    }

    override fun applyRequestOptions(options: Camera2ImplConfig.Builder) {
        options.setCaptureRequestOption(
            CaptureRequest.CONTROL_ZOOM_RATIO, zoomRatio
        )
        // The SDK check is repeated so the API 34 constants are only touched on API 34 and up.
        if (zoomOverrideSupported && Build.VERSION.SDK_INT >= 34) {
            options.setCaptureRequestOption(
                CaptureRequest.CONTROL_SETTINGS_OVERRIDE,
                CaptureRequest.CONTROL_SETTINGS_OVERRIDE_ZOOM
            )
        }
    }

    override fun onCaptureResult(result: TotalCaptureResult) {
        if (zoomCallback != null) {
            // Compares the ratio carried by the request that produced this result, using exact
            // float equality. For example, a target of 2.0 completes only when a request carrying
            // 2.0 comes back.
            val actualZoomRatio = result.request?.get(CaptureRequest.CONTROL_ZOOM_RATIO)
            if (actualZoomRatio == null) {
                return
            }
            if (targetZoomRatio == actualZoomRatio) {
                zoomCallback!!.set(null)
                zoomCallback = null
            }
        }
    }

    override val minZoomRatio: Float
        get() {
            return zoomRatioRange!!.lower
        }

    override val maxZoomRatio: Float
        get() {
            return zoomRatioRange!!.upper
        }

    override val activeArraySize: Rect
        get() {
            return Preconditions.checkNotNull(
                characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE) as Rect?
            )
        }

    override fun setZoomRatio(zoomRatio: Float, completer: CallbackToFutureAdapter.Completer<Void?>) {
        this.zoomRatio = zoomRatio
        if (zoomCallback != null) {
            zoomCallback!!.setException(
                CameraOperationCanceledException("There is a new zoomRatio being set")
            )
        }
        // targetZoomRatio records the value onCaptureResult must see before the new completer is
        // stored.
        targetZoomRatio = this.zoomRatio
        this.zoomCallback = completer
    }

    override fun reset() {
        // targetZoomRatio keeps its old value; only the applied ratio returns to 1.0.
        zoomRatio = 1.0f
        if (zoomCallback != null) {
            zoomCallback!!.setException(CameraOperationCanceledException("Camera is not active."))
            zoomCallback = null
        }
    }
}
