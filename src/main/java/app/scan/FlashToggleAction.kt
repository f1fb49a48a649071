package app.scan

import app.camera.FlashState
import app.util2.ToolbarListener
import app.wrapper.Adapter
import com.telrilix.securebrowser.page.scan.CameraScannerActivity

class FlashToggleAction(val activity: CameraScannerActivity) : ToolbarListener() {

    /**
     * This flips scanEnabled and returns the new state: previously false yields ON.
     */
    override fun createAdapter(builder: Adapter): FlashState {
        val activity = activity
        val enabled = activity.scanEnabled
        activity.scanEnabled = !enabled
        return if (!enabled) FlashState.ON else FlashState.OFF
    }
}
