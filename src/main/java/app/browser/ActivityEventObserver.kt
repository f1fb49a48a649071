/*
 * Reacts to string events on a BaseStartupActivity. Kinds other than 2 ignore every event, and
 * values other than the three names are ignored too.
 */
package app.browser

import androidx.lifecycle.Observer
import app.apk.AppSettings
import app.apk.BrowserHelper
import app.apk.ListTypeToken
import app.download4.BaseStartupActivity
import app.download4.BatchLoadLambda
import app.download4.DelayedStartupAction
import app.download4.LaunchFirebaseCallback
import app.util2.launchOnDestroy
import com.hjq.gson.factory.GsonFactory
import com.telrilix.securebrowser.model.ipa.AppConfigBean

/**
 * Events posted to a page under its toString() key. Kind 2 (BaseStartupActivity): "PollDomain"
 * (a request failed: probe the API hosts again unless a probe is running), "ReconnectVPN"
 * (back after 30 minutes in the background: restart the VPN region that was on) and
 * "showProfitWake" (back from the background: with the wake ad on and wake_min seconds passed
 * since the last one, the next wake_data entry loads its logo and shows in FirebaseCloudActivity).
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
                // startVpn gets false and an empty callback, so nothing runs after it here.
                BrowserHelper.startVpn(AppSettings.sysVPNKeyName, false) {}
            }
            "showProfitWake" -> if (AppSettings.wakeEnable && System.currentTimeMillis() - AppSettings.wakeShowTime > AppSettings.wakePollMin * 1000L) {
                // A null parse result returns before wakeIndex or wakeShowTime change.
                val list: List<AppConfigBean.ScreenData> = GsonFactory.getSingletonGson()
                    .fromJson(AppSettings.wakeList, ListTypeToken(AppConfigBean.ScreenData::class.java)) ?: return
                // The index wraps: with three entries and wakeIndex 3, entry 0 is shown and
                // wakeIndex becomes 1. An empty list returns at the next line with nothing stored.
                val index = if (AppSettings.wakeIndex < list.size) AppSettings.wakeIndex else 0
                activity.screenData = list.getOrNull(index) ?: return
                // The index and time are saved before the launch, so this wake counts as shown
                // whatever the launch does.
                AppSettings.wakeIndex = index + 1
                AppSettings.wakeShowTime = System.currentTimeMillis()
                // onFinally is set on the value that launchOnDestroy returns, after the launch
                // call.
                activity.launchOnDestroy { DelayedStartupAction(activity).invoke() }.onFinally = LaunchFirebaseCallback(activity)
            }
        }
    }
}
