package app.browser

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.apk.AppEvents
import app.apk.AppSettings
import app.common.EmojiMetadataRepo
import com.dinuscxj.progressbar.CircleProgressBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.widget.RippleBackground

/**
 * The fields are untyped, and the mode decides what each one holds. Callers must pass arguments in
 * the order that mode's casts expect.
 */
class ProxyEnableTask(
    private val owner: Any,
    private val host: Any,
    private val statusText: Any,
    private val anchorView: Any,
    private val rippleView: Any,
    private val progressBar: Any,
    private val mode: Int
) : Function0<Any?> {
    override fun invoke(): Any? = when (mode) {
        0 -> {
            Toaster.show((owner as BrowserHomeBase).getString(0x7f120099))
            // Both flags are set before the UI returns to its initial state.
            AppSettings.isClickSysVPNClosed = true
            AppSettings.isConnectLeapVPN = false
            (host as ConnectController).showInitial(
                anchorView as View,
                statusText as TextView,
                progressBar as CircleProgressBar,
                rippleView as RippleBackground
            )
            // tryEmit does not suspend. It returns false if the flow can't take the value right
            // away.
            AppEvents.errorFlow.tryEmit("proxy_item")
            Unit
        }
        else -> {
            val pageCallback = EmojiMetadataRepo(0)
            // In this mode the fields hold permission data, not views: anchorView is the callback
            // and rippleView the list.
            pageCallback.callback = anchorView as OnPermissionCallback
            pageCallback.list = rippleView as List<String>
            pageCallback.activity = host as Activity
            pageCallback.permission = progressBar as String
            // statusText holds the permission list passed to the permission screen.
            XXPermissions.startPermissionActivity(host, statusText as List<String>, pageCallback)
            null
        }
    }
}
