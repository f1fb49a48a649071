/*
 * Routes a three-argument callback to one of five behaviours picked by kind, casting the captured
 * target and the arguments to the types that branch expects. Kind 0 turns a URI, file and optional
 * details into download info and either launches a start-download job on the IO side or shows a
 * toast. Kind 1 requests a permission list before an APK download action can run. Kind 2 forwards
 * a throwable to a one-argument handler. Kind 3 builds a mutex-unlocking handler, and every other
 * kind releases a semaphore.
 */
package app.browser

import android.net.Uri
import app.download.DownloadFileInfo2
import app.download4.ApkDownloadAction
import app.download4.StartDownloadJob
import app.download4.UpdateBaseActivity
import app.permission.PermissionCallbackDispatcher
import app.util3.UiUtils
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.download.DownloadFile
import com.telrilix.securebrowser.model.download.DownloadFileInfo
import com.telrilix.securebrowser.widget.ProgressButton
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.selects.SelectInstance
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import app.util2.CoroutineUtils
import kotlin.coroutines.CoroutineContext

/**
 * The runtime type of target must match the branch chosen by kind; a mismatch surfaces as a
 * ClassCastException inside invoke.
 */
class CallbackDispatcher(val target: Any?, val kind: Int) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        val owner = target
        when (kind) {
            0 -> {
                val uri = first as Uri
                val file = second as DownloadFile
                // When details are null no DownloadFileInfo is built, which sends control to the
                // toast branch instead of starting a download.
                val details = third as DownloadFileInfo2?
                val info: DownloadFileInfo? = if (details != null) DownloadFileInfo(
                    uri,
                    file,
                    details
                ) else null
                val activity = owner as BrowserActivity
                if (info != null) {
                    info.url
                    // The StartDownloadJob is launched on the IO helper with the activity as its
                    // scope owner, so the download start runs off the main thread.
                    CoroutineUtils.launchIo(
                        activity,
                        StartDownloadJob(
                            true,
                            activity,
                            info
                        )
                    )
                } else {
                    Toaster.show(activity.getString(2131886210))
                }
                return Unit
            }

            1 -> {
                val url = first as String
                val apkName = second as String
                val button = third as ProgressButton
                val updateActivity = owner as UpdateBaseActivity
                val action = ApkDownloadAction(updateActivity, url, apkName, button)
                // The permission list comes from UiUtils.lazySecondary, and the ApkDownloadAction
                // is wrapped in a PermissionCallbackDispatcher of kind 10, so the download runs
                // from the permission result callback rather than here.
                XXPermissions.with(updateActivity).permission(
                    UiUtils.lazySecondary.value as List<String>
                )
                    .request(PermissionCallbackDispatcher(action, 10))
                return Unit
            }

            2 -> {
                val cause = first as Throwable
                val context = third as CoroutineContext
                // Only the throwable is used; the handler's result is returned directly.
                return (owner as (Throwable?) -> kotlin.Unit).invoke(cause)
            }
            3 -> {
                // Nothing is unlocked yet: a handler is returned, and second is captured as the
                // owner token passed to unlock when that handler is later called.
                return { _: Throwable, _: Any?, _: CoroutineContext -> (owner as Mutex).unlock(second) }
            }

            else -> {
                val cause = first as Throwable?
                val unit = second as Unit
                val context = third as CoroutineContext
                // This catches every kind other than 0 to 3, and each call releases one permit.
                return (owner as Semaphore).release()
            }
        }
    }
}
