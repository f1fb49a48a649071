package app.scan3

import android.view.Surface
import android.view.View
import androidx.lifecycle.Observer
import analysis.ScanAnalyzeResult
import app.scan.model.ScanResult
import app.sensor.SensorMonitor

/** Kind 0: hands each analysed result to the scanner screen, with beep and vibration. */
class CustomDns(val scan: CameraScanController, val kind: Int) : Observer<ScanAnalyzeResult<List<ScanResult>>> {
    override fun onChanged(value: ScanAnalyzeResult<List<ScanResult>>) {
        scan.sensorHelper.onScanned()
        scan.scannerActivity?.parseScannedContent(value)
    }
}

/** Light and orientation changes: shows the torch button in the dark, turns analysis with the device. */
class ResponseHeaderInterceptor(val scan: CameraScanController) : SensorMonitor.Callback {
    var rotation = Surface.ROTATION_0

    override fun onLightChanged(dark: Boolean, lux: Float) {
        val view = scan.focusView ?: return
        if (dark) {
            view.visibility = View.VISIBLE
        } else if (!scan.isTorchOn()) {
            view.visibility = View.INVISIBLE
        }
    }

    fun onOrientationChanged(orientation: Int) {
        if (orientation == -1) return
        rotation = when (orientation) {
            in 45 until 135 -> Surface.ROTATION_270
            in 135 until 225 -> Surface.ROTATION_180
            in 225 until 315 -> Surface.ROTATION_90
            else -> Surface.ROTATION_0
        }
    }
}
