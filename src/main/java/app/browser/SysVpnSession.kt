/*
 * One object answers both session lookups and state queries: status and state return the object
 * itself, and both connection flags read AppSettings.isVPNOpen. getInstance on any AccountManager
 * returns it.
 */
package app.browser

import app.apk.AppSettings
import app.util2.AccountManager
import app.vpn.VpnLauncher

/** Stand-in for the VPN session the connect dialog asks and drives; it follows AppSettings.isVPNOpen. */
object SysVpnSession {
    val status: SysVpnSession get() = this
    val state: SysVpnSession get() = this
    val connected: Boolean get() = AppSettings.isVPNOpen
    val isConnected: Boolean get() = AppSettings.isVPNOpen

    fun prepareConnect() {
        // The receiver is registered at most once, however often a connect is prepared.
        if (!VpnLauncher.receiverRegistered) VpnLauncher.registerReceiver()
    }

    fun disconnect() {
        AppSettings.isVPNOpen = false
    }
}

fun AccountManager.getInstance(): SysVpnSession = SysVpnSession
