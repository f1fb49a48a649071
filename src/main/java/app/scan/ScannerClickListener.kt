/*
 * One click listener class serves several buttons on the camera scanner screen and picks its
 * behavior by action. Action 0 installs a FlashToggleAction and restarts the camera. Actions 1 and
 * 2 resume scanning when result points are showing and otherwise close the screen. Any other value
 * opens the system image picker, and ScanResultCallback scans the picked image.
 */
package app.scan

import android.content.Intent
import android.provider.MediaStore
import android.view.View
import app.util2.ActivityResultHelper
import com.telrilix.securebrowser.page.scan.CameraScannerActivity

class ScannerClickListener(
    val activity: CameraScannerActivity,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        val activity = activity
        when (action) {
            0 -> {
                val listener = FlashToggleAction(activity)
                val cameraScan = activity.cameraScan
                cameraScan.cameraControl = listener
                // The camera restarts after cameraControl is replaced, so the restart sees the new
                // toggle.
                cameraScan.startCamera()
            }
            1 -> {
                if (activity.viewfinderView.isShowPoints()) {
                    activity.resumeScanning()
                } else {
                    activity.finish()
                }
            }
            2 -> {
                if (activity.viewfinderView.isShowPoints()) {
                    activity.resumeScanning()
                } else {
                    activity.finish()
                }
            }
            else -> {
                val intent = Intent(Intent.ACTION_PICK)
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                ActivityResultHelper.get(activity.activityResultRegistry)
                    .launch(intent, null, ScanResultCallback(activity))
            }
        }
    }
}
