/*
 * Bundles the connect-screen views and a server name into a no-argument task. The two public
 * constructors take the same types in different orders, and the order chosen sets the mode. Mode 0
 * clears the user-closed flag and starts the VPN for the named server with a callback that updates
 * the views. Mode 1 runs one of two callbacks depending on isCnIpLocation.
 */
package app.browser

import android.view.View
import android.widget.TextView
import app.apk.AppSettings
import app.apk.BrowserHelper
import com.dinuscxj.progressbar.CircleProgressBar
import com.telrilix.securebrowser.widget.RippleBackground
import kotlin.jvm.internal.Ref

class VpnConnectTask private constructor(
    private val mode: Int,
    private val host: ConnectController,
    private val progressBar: CircleProgressBar,
    private val statusText: TextView,
    private val anchorView: View,
    private val serverName: Ref.ObjectRef<String>,
    private val rippleView: RippleBackground
) : Function0<Any> {
    /**
     * This parameter order builds mode 0.
     */
    constructor(
        host: ConnectController,
        serverName: Ref.ObjectRef<String>,
        progressBar: CircleProgressBar,
        statusText: TextView,
        rippleView: RippleBackground,
        anchorView: View
    ) : this(0, host, progressBar, statusText, anchorView, serverName, rippleView)

    /**
     * This parameter order builds mode 1.
     */
    constructor(
        host: ConnectController,
        progressBar: CircleProgressBar,
        statusText: TextView,
        anchorView: View,
        serverName: Ref.ObjectRef<String>,
        rippleView: RippleBackground
    ) : this(1, host, progressBar, statusText, anchorView, serverName, rippleView)

    override fun invoke(): Any = when (mode) {
        0 -> {
            // The name is read when the task runs, not when it is built, so later changes to the
            // Ref are used.
            val name = serverName.element
            AppSettings.isClickSysVPNClosed = false
            val activity = host.activity
            // The host is cast to SavePageDialog, so any other ConnectController throws here.
            BrowserHelper.startVpn(
                name,
                true,
                ProxyLoadCallback(activity, host as SavePageDialog, progressBar, statusText, rippleView, anchorView) as (Any?) -> Unit
            )
            Unit
        }
        else -> {
            val name = serverName.element
            val connectCallback = ProxyLoadRunnable(host as SavePageDialog, progressBar, statusText, anchorView, name, rippleView, 0)
            val activity = host.activity
            val notConnectCallback = DialogAction(activity, host, progressBar, statusText, anchorView, name, rippleView, 1)
            // Both callbacks get the same views and name, but only one of them runs.
            if (AppSettings.isCnIpLocation) connectCallback() else notConnectCallback()
            Unit
        }
    }
}
