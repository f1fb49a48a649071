/*
 * Runs the scanner flow for the browser activity. Once all permissions are granted, it launches
 * CameraScannerActivity for a result and registers a new instance of itself as the result
 * callback. The returned SCAN_RESULT text is then either turned into a search URL for the selected
 * engine and queued in BrowserActivity's static pending fields, or opened directly after the main
 * layout is shown. The key_scanner_goto_type extra decides which.
 */
package app.browser

import android.app.Activity
import android.content.Intent
import com.hjq.permissions.OnPermissionCallback
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.page.scan.CameraScannerActivity
import app.activityresult.ActivityResult
import app.activityresult.ActivityResultCallback
import app.util2.ActivityResultHelper
import app.util2.getSelectedEngine
import java.util.Objects

class ScanResultCallback(
    val activity: BrowserActivity
) : OnPermissionCallback, ActivityResultCallback<Any?> {
    override fun onActivityResult(output: Any?) {
        val result = output as ActivityResult
        val code = result.resultCode
        // A cancelled or failed scan returns silently; the toast appears only for an OK result
        // whose text is missing or empty.
        if (code != Activity.RESULT_OK) return
        val intent = Objects.toString(result.data)

        val value = result.data?.getStringExtra("SCAN_RESULT")
        if (value == null || value.isEmpty()) {
            Toaster.show(activity.getString(2131886645))
            return
        }

        val gotoType = result.data?.getStringExtra("key_scanner_goto_type")
        // A goto type that matches neither string resource does nothing with the scanned text.
        if (gotoType == activity.getString(2131886682)) {
            val urlDialog = activity.searchEngineManager
            val selector = getSelectedEngine(activity, urlDialog)
            val searchEngine = selector.buildSearchUrl(value)
            BrowserActivity.pendingUrl2 = searchEngine
            BrowserActivity.loadPendingUrl = true
        } else if (gotoType == activity.getString(2131886640)) {
            activity.showMainLayout()
            activity.navigateTo(value)
        }
    }

    override fun onGranted(permissions: List<String>, allGranted: Boolean) {
        if (allGranted) {
            val activity = this@ScanResultCallback.activity
            val intent = Intent(activity, CameraScannerActivity::class.java)
            // The new callback holds only the same activity, so it handles the result exactly as
            // this instance would.
            ActivityResultHelper.get(activity.activityResultRegistry).launch(intent, null, ScanResultCallback(activity))
        }
    }
}
