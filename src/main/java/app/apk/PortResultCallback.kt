package app.apk

import com.hjq.gson.factory.GsonFactory
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.PortBean
import com.telrilix.securebrowser.ppa.AndroidApplication
import eventlog.EventLogUploader
import kotlinx.coroutines.runBlocking

class PortResultCallback(
    private val keyTxt: String,
    expire: Long,
    private val isToast: Boolean,
    private val callback: (PortBean?) -> Unit
) : Function2<Boolean, String, Unit> {

    override fun invoke(success: Boolean, message: String) {
        var portBean2: PortBean? = null
        if (success) {
            try {
                val bean = GsonFactory.getSingletonGson().fromJson(message, PortBean::class.java)
                // A reply with code 0 and port 1080 is accepted. A nonzero code or port 0 leaves
                // portBean2 null, so the caller sees failure.
                if (bean.code == 0 && bean.port > 0) {
                    AppSettings.sysVPNKeyName = keyTxt
                    // runBlocking waits for the IO-dispatched lookup, so the area and logo are
                    // stored before the proxy settings change and before the callback runs.
                    runBlocking {
                        val keyName = keyTxt.toString()
                        AreaLoadTask(keyName).load()
                    }
                    val port = bean.port
                    AppSettings.proxyType = 2
                    AppSettings.saveProxyType = 2
                    AppSettings.proxyAddress = "127.0.0.1"
                    AppSettings.proxyPort = port
                    // The region is connected: the WebView's override follows it (ProxyEnableTask
                    // lowers this on disconnect).
                    AppSettings.isConnectLeapVPN = true
                    portBean2 = bean
                }
            } catch (e: Exception) {
                // An unreadable reply counts as no key
            }
        }
        if (this.isToast) {
            val text = if (portBean2 != null) {
                AndroidApplication.instance.getString(R.string.key_obtain_success)
            } else {
                AndroidApplication.instance.getString(R.string.try_again_later)
            }
            Toaster.show(text)
        }
        EventLogUploader.logEvent(
            StartupTracker.trackingKey.value as String,
            "1"
        )
        // This is set on every call, so a failed reply clears it.
        AppSettings.isVPNOpen = portBean2 != null
        this.callback(portBean2)
    }
}
