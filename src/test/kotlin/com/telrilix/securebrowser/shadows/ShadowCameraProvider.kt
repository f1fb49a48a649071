// Stand-in for the phone's camera under CameraX (androidx.camera.lifecycle.ProcessCameraProvider): Robolectric
// has no camera device. The provider is handed out at once; binding returns StandInCamera (a back camera with a
// flash unit whose torch follows enableTorch), and StandInCamera.show(scene) hands a YUV frame of a bitmap to the
// ImageAnalysis analyzer the app bound, on the executor the app gave it, as CameraX does with each camera frame.
package com.telrilix.securebrowser.shadows

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import androidx.camera.core.Camera
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.core.ExposureState
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.FocusMeteringResult
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.TorchState
import androidx.camera.core.UseCase
import androidx.camera.core.ZoomState
import androidx.camera.core.impl.CameraConfig
import androidx.camera.core.impl.CameraConfigs
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.common.util.concurrent.ListenableFuture
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import java.nio.ByteBuffer
import java.util.concurrent.Executor

/**
 * Replaces the Kotlin companion's getInstance. The returned future is already complete and holds
 * whatever ProcessCameraProvider's private static sAppInstance holds, read by reflection, so the
 * app's listener on it runs at once.
 */
@Implements(className = "androidx.camera.lifecycle.ProcessCameraProvider\$Companion", isInAndroidSdk = false)
class ShadowCameraProviderCompanion {
    @Implementation fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> =
        Futures.immediateFuture(ReflectionHelpers.getStaticField(ProcessCameraProvider::class.java, "sAppInstance"))
}

@Implements(value = ProcessCameraProvider::class, isInAndroidSdk = false)
class ShadowCameraProvider {
    /**
     * Keeps the first ImageAnalysis among the bound use cases, or null if there is none, in the
     * shared static, and drops the other use cases. Each bind returns a fresh StandInCamera, so
     * torch state does not carry over from one bind to the next.
     */
    @Implementation fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase): Camera {
        StandInCamera.analysis = useCases.filterIsInstance<ImageAnalysis>().firstOrNull()
        return StandInCamera()
    }

    @Implementation fun unbindAll() {
        // After unbinding, show finds no analysis and returns without delivering a frame.
        StandInCamera.analysis = null
    }
}

/**
 * One object acts as camera, info and control. getCameraControl and getCameraInfo both return
 * this, so a torch change made through the control shows on the info's torch LiveData.
 */
class StandInCamera : Camera, CameraInfo, CameraControl {
    private val torch = MutableLiveData(TorchState.OFF)

    override fun getCameraControl(): CameraControl = this
    override fun getCameraInfo(): CameraInfo = this
    override fun getExtendedConfig(): CameraConfig = CameraConfigs.defaultConfig()
    override fun getSensorRotationDegrees(): Int = 0
    override fun getSensorRotationDegrees(relativeRotation: Int): Int = 0
    override fun hasFlashUnit(): Boolean = true
    override fun getTorchState(): LiveData<Int> = torch
    /**
     * Zoom and camera state are LiveData that never get a value, so their observers are never
     * called.
     */
    override fun getZoomState(): LiveData<ZoomState> = MutableLiveData()
    /**
     * Any request for the exposure state throws.
     */
    override fun getExposureState(): ExposureState = throw UnsupportedOperationException("no exposure control")
    override fun getCameraState(): LiveData<CameraState> = MutableLiveData()
    override fun getImplementationType(): String = CameraInfo.IMPLEMENTATION_TYPE_FAKE
    override fun getCameraSelector(): CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

    override fun enableTorch(on: Boolean): ListenableFuture<Void> {
        // LiveData.setValue must run on the main thread, so enableTorch must be called there; the
        // future it returns is already done.
        torch.value = if (on) TorchState.ON else TorchState.OFF
        return Futures.immediateFuture(null)
    }
    override fun startFocusAndMetering(action: FocusMeteringAction): ListenableFuture<FocusMeteringResult> =
        Futures.immediateFuture(FocusMeteringResult.emptyInstance())
    override fun cancelFocusAndMetering(): ListenableFuture<Void> = Futures.immediateFuture(null)
    override fun setZoomRatio(ratio: Float): ListenableFuture<Void> = Futures.immediateFuture(null)
    override fun setLinearZoom(linearZoom: Float): ListenableFuture<Void> = Futures.immediateFuture(null)
    /**
     * The requested index is echoed back as if it had been applied.
     */
    override fun setExposureCompensationIndex(value: Int): ListenableFuture<Int> = Futures.immediateFuture(value)

    companion object {
        /** The analysis use case bound last. */
        var analysis: ImageAnalysis? = null

        /** The camera sees [scene]: one frame of it goes to the bound analyzer, on its executor. */
        fun show(scene: Bitmap) {
            val use = analysis ?: return
            // The analyzer and its executor are read from ImageAnalysis's private fields by
            // reflection; with no analyzer subscribed, the frame is dropped.
            val analyzer = ReflectionHelpers.getField<ImageAnalysis.Analyzer?>(use, "mSubscribedAnalyzer") ?: return
            val executor = ReflectionHelpers.getField<Executor>(use, "mSubscribedAnalyzerExecutor")
            // The frame is built on the caller's thread and only analyze runs on the app's
            // executor, so show can return before the analysis has happened.
            val frame = Frame(scene)
            executor.execute { analyzer.analyze(frame) }
        }
    }

    /** A YUV_420_888 frame: the scene's luminance in plane 0, neutral colour planes. */
    class Frame(scene: Bitmap) : ImageProxy {
        private val w = scene.width
        private val h = scene.height
        private var crop = Rect(0, 0, w, h)
        /**
         * Pixels are read row by row with stride w, and each becomes (299·R + 587·G + 114·B) /
         * 1000: white gives 255, stored as the byte -1, and black gives 0.
         */
        private val luma = IntArray(w * h).also { scene.getPixels(it, 0, w, 0, 0, w, h) }
            .map { ((Color.red(it) * 299 + Color.green(it) * 587 + Color.blue(it) * 114) / 1000).toByte() }.toByteArray()
        /**
         * For a 300×300 scene, plane 0 holds 90,000 bytes with row stride 300. Each colour plane
         * holds 22,500 bytes of -128, which is unsigned 128, with row stride 150.
         */
        private val planes = arrayOf<ImageProxy.PlaneProxy>(plane(luma, w), plane(ByteArray(w * h / 4) { -128 }, w / 2), plane(ByteArray(w * h / 4) { -128 }, w / 2))

        private fun plane(bytes: ByteArray, stride: Int) = object : ImageProxy.PlaneProxy {
            // Each plane wraps its array once, so every getBuffer call returns the same
            // ByteBuffer, and a read that moves its position carries over to the next caller.
            private val buffer = ByteBuffer.wrap(bytes)
            override fun getRowStride(): Int = stride
            override fun getPixelStride(): Int = 1
            override fun getBuffer(): ByteBuffer = buffer
        }

        /**
         * close does nothing, so a frame can still be read after the analyzer closes it.
         */
        override fun close() {}
        override fun getCropRect(): Rect = crop
        /**
         * A null crop resets it to the whole frame.
         */
        override fun setCropRect(rect: Rect?) { crop = rect ?: Rect(0, 0, w, h) }
        override fun getFormat(): Int = ImageFormat.YUV_420_888
        override fun getHeight(): Int = h
        override fun getWidth(): Int = w
        override fun getPlanes(): Array<ImageProxy.PlaneProxy> = planes
        override fun getImage(): Image? = null
        /**
         * Builds a new ImageInfo on each call, always with timestamp 0 and rotation 0, in line
         * with the sensor rotation of 0 above.
         */
        override fun getImageInfo(): ImageInfo = object : ImageInfo {
            override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
            override fun getTimestamp(): Long = 0L
            override fun getRotationDegrees(): Int = 0
            override fun populateExifData(exifBuilder: ExifData.Builder) {}
        }
    }
}
