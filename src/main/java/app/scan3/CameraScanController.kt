/*
 * Sets up a camera scan screen for the activity. Construction wires the pieces in declaration
 * order: an observer for scan results in liveData, a touch listener on the preview, an orientation
 * helper, and a sensor listener whose callback is set after it is registered. startCamera works
 * out preview and analysis sizes from the screen once, keeps them in cameraControl, then asks for
 * the shared ProcessCameraProvider and goes on in a TaskRunnable on the main thread. The torch
 * methods act on camera and do nothing, or report off, while it is null.
 */
package app.scan3

import android.util.DisplayMetrics
import android.util.Size
import android.view.View
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.util.Preconditions
import androidx.lifecycle.MutableLiveData
import app.aspect.Ratio
import androidx.camera.core.Camera
import androidx.camera.lifecycle.ProcessCameraProvider
import analysis.ScanAnalyzeResult
import app.scan.model.ScanResult
import app.lifecycle.LifecycleState
import app.orientation.OrientationHelper
import app.preview.SizeConfig
import app.sensor.SensorHelper
import app.sensor.SensorMonitor
import app.adapter.DispatchAdapter
import app.adapter.TaskRunnable
import app.browser.ui.ActivityTouchListener
import app.util2.ToolbarListener
import com.king.logx.LogX
import com.telrilix.securebrowser.page.scan.CameraScannerActivity
import config.DocumentPicker
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import com.google.common.util.concurrent.ListenableFuture

class CameraScanController(
    activity: CameraScannerActivity,
    @JvmField val previewView: PreviewView
) {
    @JvmField
    var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>? = null

    @JvmField
    var camera: Camera? = null

    @JvmField
    var cameraControl: ToolbarListener? = null

    @JvmField
    var analyzer: DocumentPicker? = null

    @Volatile
    @JvmField
    var ready = false

    @JvmField
    var focusView: View? = null

    @JvmField
    var scannerActivity: CameraScannerActivity? = null

    @JvmField
    var lastEventTime = 0L

    @JvmField
    var torchEnabledFlag = false

    @JvmField
    var lastX = 0.0f

    @JvmField
    var lastY = 0.0f

    @Volatile
    @JvmField
    var scanning = true

    /**
     * context and appContext both refer to the activity itself.
     */
    @JvmField
    val context: LifecycleState = activity

    @JvmField
    val appContext: LifecycleState = activity

    /**
     * A single thread runs submitted tasks one at a time, in the order they were submitted.
     */
    @JvmField
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    @JvmField
    val liveData = MutableLiveData<ScanAnalyzeResult<List<ScanResult>>>()

    init {
        // The observer is tied to the activity's lifecycle, so it only gets results while the
        // activity is started and is removed when it is destroyed.
        liveData.observe(activity, CustomDns(this, 0))
    }

    @JvmField
    val onTouchCallback = DispatchAdapter(this, 24)

    @JvmField
    val orientationHelper = OrientationHelper(activity, ResponseHeaderInterceptor(this))

    init {
        previewView.setOnTouchListener(ActivityTouchListener(this, 2))
    }

    @JvmField
    val sensorHelper: SensorHelper = SensorHelper(activity.applicationContext)

    @JvmField
    val sensorListener: SensorMonitor = SensorMonitor(activity.applicationContext)

    init {
        val sensorManager = sensorListener.sensorManager
        if (sensorManager != null) {
            val sensor = sensorListener.sensor
            if (sensor != null) {
                // Registers only when both the manager and the sensor exist; 3 is
                // SensorManager.SENSOR_DELAY_NORMAL.
                sensorManager.registerListener(sensorListener, sensor, 3)
            }
        }
        sensorListener.callback = ResponseHeaderInterceptor(this)
    }

    fun setTorch(z: Boolean) {
        val currentCamera = this.camera
        if (currentCamera != null) {
            // Without a flash unit the request is ignored and nothing reports it.
            if (currentCamera.cameraInfo.hasFlashUnit()) {
                currentCamera.cameraControl.enableTorch(z)
            }
        }
    }

    fun isTorchOn(): Boolean {
        val camera = this.camera
        return if (camera == null) {
            false
        } else {
            val info = camera.cameraInfo
            // In CameraX, TorchState.ON is 1; a state with no value yet reads as off.
            val value = info.getTorchState().getValue() as Int?
            value != null && value == 1
        }
    }

    // 相机初始化
    fun startCamera() {
        if (this.cameraControl == null) {
            val settings = SizeConfig()
            val displayMetrics: DisplayMetrics = context.getResources().getDisplayMetrics()
            val width = displayMetrics.widthPixels
            val height = displayMetrics.heightPixels

            LogX.d("displayMetrics: %dx%d", width, height)

            val ratio16by9 = Ratio.RATIO_16_9
            val ratio4by3 = Ratio.RATIO_4_3

            // 根据屏幕长宽比选择更接近的 4:3 或 16:9
            if (width < height) {
                // On a 1080x2400 portrait screen the ratio is 2.222, which is 0.444 from 16:9 and
                // 0.889 from 4:3, so 16:9 is picked. The preview becomes 1080x2400.
                val ratio = height.toFloat() / width
                settings.previewShortSide = Math.min(width, 1080)
                val closerTo4by3 = Math.abs(ratio - 1.3333334f) < Math.abs(ratio - 1.7777778f)
                settings.aspectRatio = if (closerTo4by3) ratio4by3 else ratio16by9
                settings.previewSize = Size(settings.previewShortSide, Math.round(settings.previewShortSide * ratio))
                // A screen wider than 1080 gets a 1080 analysis side, but one 1080 or narrower is
                // capped at 720, so 1080x2400 analyses at 720x1600.
                settings.analysisShortSide = if (width > 1080) 1080 else Math.min(width, 720)
                settings.analysisSize = Size(settings.analysisShortSide, Math.round(settings.analysisShortSide * ratio))
            } else {
                // In landscape the long side comes first in each Size.
                settings.previewShortSide = Math.min(height, 1080)
                val ratio = width.toFloat() / height
                val closerTo4by3 = Math.abs(ratio - 1.3333334f) < Math.abs(ratio - 1.7777778f)
                settings.aspectRatio = if (closerTo4by3) ratio4by3 else ratio16by9
                settings.previewSize = Size(Math.round(settings.previewShortSide * ratio), settings.previewShortSide)
                settings.analysisShortSide = if (height > 1080) 1080 else Math.min(height, 720)
                settings.analysisSize = Size(Math.round(settings.analysisShortSide * ratio), settings.analysisShortSide)
            }
            this.cameraControl = settings
        }

        val context = this.context
        Preconditions.checkNotNull(context)
        // 共享的相机提供者 Future
        val future = ProcessCameraProvider.getInstance(context)
        this.cameraProviderFuture = future
        // The continuation runs on the main thread once the provider future completes.
        future.addListener(
            TaskRunnable(this, 13),
            ContextCompat.getMainExecutor(this.context)
        )
    }
}
