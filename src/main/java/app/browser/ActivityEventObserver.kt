package app.browser

import androidx.lifecycle.Observer
import app.apk.AppSettings
import app.apk.BrowserHelper
import app.download4.BaseStartupActivity
import app.download4.BatchLoadLambda
import app.util2.launchOnDestroy

/**
 * Events posted to a page under its toString() key. Kind 2 (BaseStartupActivity): "PollDomain"
 * (a request failed: probe the API hosts again unless a probe is running) and "ReconnectVPN"
 * (back after 30 minutes in the background: restart the VPN region that was on).
 */
class ActivityEventObserver(private val owner: Any, private val kind: Int) : Observer<String> {
    override fun onChanged(value: String) {
        if (kind != 2) return
        val activity = owner as BaseStartupActivity
        when (value) {
            "PollDomain" -> if (!activity.loaded) {
                activity.launchOnDestroy { BatchLoadLambda(activity.buildPingTasks(), activity).invoke() }
            }
            "ReconnectVPN" -> if (AppSettings.isVPNOpen) {
                BrowserHelper.startVpn(AppSettings.sysVPNKeyName, false) {}
            }
        }
    }
}
