/*
 * Handles a WebView tab's download requests. A blob: URL never reaches startDownload; it only
 * stops the page and shows a toast. Any other URL starts a download through the activity when the
 * permission set is already granted. Otherwise the download arguments are packed into a
 * LoadPageAction and passed with the permission request. The permission set is the secondary list
 * alone, or both lists when UiUtils reports a device below Android 10; that case also attaches an
 * interceptor to the request.
 */
package app.browser

import android.webkit.DownloadListener
import app.share.AppUtils
import app.util3.UiUtils
import app.wrapper.Adapter
import app.services.AppServiceRegistry
import com.hjq.permissions.XXPermissions

internal class DownloadStartListener(private val browserTabController: BrowserTabController) :
    DownloadListener {

    override fun onDownloadStart(
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimetype: String,
        contentLength: Long
    ) {
        // The blob: check comes first, so no permission check or request is made for such URLs.
        if (url.startsWith("blob:")) {
            browserTabController.webView.stopLoading()
            browserTabController.onPageLoadStarted()
            AppUtils.showToast(
                browserTabController.activity,
                browserTabController.getString(2131886628)
            )
            return
        }

        val activity = browserTabController.activity
        val primaryPermissions = UiUtils.lazyPrimary
        val secondaryPermissions = UiUtils.lazySecondary
        val isBelowAndroid10 = UiUtils.isBelowAndroid10()
        val totalPermissions = if (isBelowAndroid10)
            primaryPermissions.value + secondaryPermissions.value
        else
            secondaryPermissions.value

        if (XXPermissions.isGranted(activity, totalPermissions)) {
            // Loading stops and onPageLoadStarted runs before the download, the same order as in
            // the blob: branch.
            browserTabController.webView.stopLoading()
            browserTabController.onPageLoadStarted()
            activity.startDownload(
                url,
                userAgent,
                contentDisposition,
                mimetype,
                contentLength
            )
        } else {
            val runnable = LoadPageAction(
                browserTabController,
                url,
                userAgent,
                contentDisposition,
                mimetype,
                contentLength
            )
            val permissionRequest = XXPermissions.with(activity).permission(
                totalPermissions
            )
            if (isBelowAndroid10) {
                permissionRequest.interceptor(AppServiceRegistry(11))
            }
            permissionRequest.request(Adapter(runnable, 9))
        }
    }
}
