/*
 * Builds a camera scanning screen. onCreate inflates the layout, connects the preview and
 * viewfinder views to a CameraScanController, sets up its analyzer, beep, vibration and torch
 * view, then starts the camera and attaches the click and back-press handlers. startCamera starts
 * the controller only when camera permission is already granted; otherwise it requests the
 * permission with code 134. onRequestPermissionsResult then retries startCamera on a grant, or
 * finishes the activity. onDestroy releases the controller's sensor listener, helper, executor and
 * bound camera use cases before calling the superclass.
 */
package app.scan2

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.browser.ClickDispatcher
import app.browser.UrlClickListener
import app.download.list.BackPressCallback
import app.scan.ScannerClickListener
import androidx.camera.lifecycle.ProcessCameraProvider
import app.scan3.CameraScanController
import com.king.logx.LogX
import com.king.view.viewfinderview.ViewfinderView
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.page.scan.CameraScannerActivity
import config.DocumentPicker
import app.host.HostActivity
import java.util.Arrays

abstract class BaseCameraScanActivity : HostActivity() {

    /**
     * These are assigned in onCreate through the CameraScannerActivity cast, so reading them
     * before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var cameraScan: CameraScanController
    lateinit var previewView: PreviewView
    lateinit var viewfinderView: ViewfinderView
    @JvmField
    var closeButton: View? = null

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)
        // onCreate requires the runtime instance to be a CameraScannerActivity, because the cast
        // throws ClassCastException for any other subclass.
        val activity = this as CameraScannerActivity
        activity.viewfinderView = activity.findViewById(R.id.viewfinderView)
        activity.previewView = activity.findViewById(R.id.previewView)
        val flashlightView = activity.findViewById<View>(R.id.ivFlashlight)
        // The flashlight view is stored as closeButton and also handed to the controller as
        // focusView; whether it exists decides lightViewEnabled below.
        activity.closeButton = flashlightView
        flashlightView?.setOnClickListener(ClickDispatcher(activity, 2))
        val scan = CameraScanController(activity, activity.previewView)
        activity.cameraScan = scan
        scan.analyzer = DocumentPicker(IntArray(0))
        val focusView = activity.closeButton
        scan.focusView = focusView
        val sensorListener = scan.sensorListener
        if (sensorListener != null) {
            sensorListener.lightViewEnabled = focusView != null
        }
        scan.scannerActivity = activity
        val sensorHelper = scan.sensorHelper
        if (sensorHelper != null) {
            sensorHelper.playBeep = true
        }
        if (sensorHelper != null) {
            sensorHelper.vibrate = true
        }
        // ready becomes true before the camera starts, and onDestroy sets it back to false before
        // anything else is released.
        scan.ready = true
        // startCamera may only request the permission here, in which case the preview starts later
        // from onRequestPermissionsResult.
        activity.startCamera()
        activity.ivResult = activity.findViewById(2131362192)
        activity.findViewById<ImageView>(2131362171).setOnClickListener(ScannerClickListener(activity, 0))
        activity.findViewById<ImageView>(2131362167).setOnClickListener(ScannerClickListener(activity, 1))
        activity.findViewById<TextView>(2131362652).setOnClickListener(ScannerClickListener(activity, 2))
        activity.findViewById<TextView>(2131362655).setOnClickListener(ScannerClickListener(activity, 3))
        val linkView = activity.findViewById<TextView>(2131362663)
        linkView.setOnClickListener(UrlClickListener(1, activity, linkView))
        // Passing the activity as lifecycle owner removes the callback automatically when the
        // activity is destroyed.
        activity.onBackPressedDispatcher.addCallback(activity, BackPressCallback(activity, 1))
    }

    fun startCamera() {
        if (cameraScan != null) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                cameraScan.startCamera()
            } else {
                val permissions =
                    arrayOf<String?>(Manifest.permission.CAMERA)
                LogX.d("requestPermissions: %s", Arrays.toString(permissions))
                ActivityCompat.requestPermissions(
                    this,
                    permissions,
                    134
                )
            }
        }
    }

    final override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only code 134, the one startCamera sends, is handled here. A grant for CAMERA restarts
        // the camera and returns. A denial, or empty arrays from a cancelled request, finishes the
        // activity.
        if (requestCode == 134) {
            for (i in permissions.indices) {
                if (Manifest.permission.CAMERA == permissions[i] &&
                    grantResults[i] == PackageManager.PERMISSION_GRANTED
                ) {
                    startCamera()
                    return
                }
            }
            finish()
        }
    }

    final override fun onDestroy() {
        // Each controller part is checked for null separately, so a partly built controller can
        // still be released. The listener is unregistered only when both the sensor manager and
        // the sensor exist.
        val scan = cameraScan
        if (scan != null) {
            scan.ready = false
            scan.focusView = null
            val scanSensorMonitor = scan.sensorListener
            if (scanSensorMonitor != null) {
                val sensorManager = scanSensorMonitor.sensorManager
                if (sensorManager != null && scanSensorMonitor.sensor != null) {
                    sensorManager.unregisterListener(scanSensorMonitor)
                }
            }
            val sensorHelper = scan.sensorHelper
            sensorHelper?.close()
            val executor = scan.executor
            executor?.shutdown()
            val future = scan.cameraProviderFuture
            if (future != null) {
                try {
                    // get() blocks until the provider future completes. Any failure is logged so
                    // the rest of destruction still runs.
                    val cameraProvider = future.get() as ProcessCameraProvider
                    cameraProvider.unbindAll()
                } catch (e: Exception) {
                    LogX.e(e)
                }
            }
        }
        // The superclass is called last, after the camera resources tied to this activity are
        // released.
        super.onDestroy()
    }
}
