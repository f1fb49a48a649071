/*
 * A no-argument task whose inputs are untyped and cast only when it runs, so a wrong type throws
 * then. Mode 0 shows a toast, marks the system VPN as closed by the user and leap VPN as off,
 * resets the connect screen to its initial state and emits "proxy_item".
 */
package app.browser

import android.view.View
import android.widget.TextView
import app.apk.AppEvents
import app.apk.AppSettings
import com.dinuscxj.progressbar.CircleProgressBar
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.widget.RippleBackground

class ProxyEnableTask(
    private val owner: Any,
    private val host: Any,
    private val statusText: Any,
    private val anchorView: Any,
    private val rippleView: Any,
    private val progressBar: Any,
    private val mode: Int
) : Function0<Any?> {
    /**
     * Mode 0 returns Unit and every other mode returns null.
     */
    override fun invoke(): Any? = when (mode) {
        0 -> {
            Toaster.show((owner as BrowserHomeBase).getString(0x7f120099))
            AppSettings.isClickSysVPNClosed = true
            AppSettings.isConnectLeapVPN = false
            (host as ConnectController).showInitial(
                anchorView as View,
                statusText as TextView,
                progressBar as CircleProgressBar,
                rippleView as RippleBackground
            )
            // Emitting after the flags change means collectors of "proxy_item" read the updated
            // settings.
            AppEvents.errorFlow.tryEmit("proxy_item")
            Unit
        }
        else -> {
            // No caller builds another mode (the permission-page mode is in left-out/).
            null
        }
    }
}
