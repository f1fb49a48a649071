package app.scan

import app.scan.model.ScanResult
import com.king.view.viewfinderview.ViewfinderView
import com.telrilix.securebrowser.page.scan.CameraScannerActivity

/**
 * A tap on one of several marked codes hands that code's text on. Kind 0 serves results decoded
 * from a picked image, kind 1 results from the camera; both are ScanResult lists.
 */
class ScanItemClickListener(
    val activity: CameraScannerActivity,
    val results: List<*>,
    val kind: Int
) : ViewfinderView.OnItemClickListener {
    override fun onItemClick(position: Int) {
        val result = results.getOrNull(position) as ScanResult? ?: return
        activity.handleScannedText(result.content.text)
    }
}
