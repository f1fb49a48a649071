/*
 * Flips the activity's scanEnabled flag on each createAdapter call and returns FlashState.ON when
 * the flag was off before the call, or FlashState.OFF when it was on.
 */
package app.scan

import app.camera.FlashState
import androidx.camera.core.CameraSelector
import app.util2.ToolbarListener
import com.telrilix.securebrowser.page.scan.CameraScannerActivity

class FlashToggleAction(val activity: CameraScannerActivity) : ToolbarListener() {

    override fun createAdapter(builder: CameraSelector.Builder): CameraSelector {
        val activity = activity
        val enabled = activity.scanEnabled
        activity.scanEnabled = !enabled
        return if (!enabled) FlashState.ON else FlashState.OFF
    }
}
