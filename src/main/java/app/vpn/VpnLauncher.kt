/*
 * Launching takes two separate steps. registerReceiver must run before launch so that the config
 * answer has a listener, and launch only sends the request broadcast. The registry held in
 * connection is built lazily, on first access, from the application instance.
 */
package app.vpn

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import app.proxy2.ConfigResultReceiver
import app.registry.SerialRegistry
import com.telrilix.securebrowser.ppa.AndroidApplication

/**
 * Starts a key connection: asks the line engine for a proxy config. The engine answers with
 * "org.example.vpn.CONFIG_RESULT" ([ConfigResultReceiver] then starts the proxy service), and the
 * service reports through [connection] (a [SerialRegistry] over the application context).
 */
object VpnLauncher {
    val manager = this
    val connection by lazy { SerialRegistry(AndroidApplication.instance) }
    /**
     * Records that registration happened; the setter is private, so only registerReceiver sets it.
     */
    var receiverRegistered = false
        private set

    fun registerReceiver() {
        val filter = IntentFilter("org.example.vpn.CONFIG_RESULT")
        val context = AndroidApplication.instance
        // From API 33 a runtime receiver must say whether other apps may reach it;
        // RECEIVER_NOT_EXPORTED limits the result broadcast to this app. Older versions take no
        // flag.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(ConfigResultReceiver(), filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(ConfigResultReceiver(), filter)
        }
        receiverRegistered = true
    }

    fun launch(context: Context) {
        // setPackage makes this an explicit broadcast that only receivers in this app's own
        // package get.
        context.sendBroadcast(Intent("org.example.vpn.REQUEST_CONFIG").setPackage(context.packageName))
    }
}
