// Part of the stand-in backend (see StandInServer.java): points a running app at the stand-in through the
// app's own settings — base domain and ping hosts (AppSettings), the line-lookup domain list (the key-value
// store's "mTxtLocal") — and the resolver/trust system properties. No code of the app changes.
package server

import app.apk.AppSettings
import app.dns.AppPrefs
import com.telrilix.securebrowser.ppa.AndroidApplication
import com.lornelix.common.data.HenDomainTxtItem
import com.lornelix.common.data.HenDomainTxtList
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

object StandInApp {
    @JvmStatic
    fun point(server: StandInServer) {
        server.applySystemProperties()
        // The app's API client took the machine's trust settings when the app started, before these:
        // it is set up again, as on a start after them (the TLS checks stay the platform's).
        AndroidApplication.instance.setupHttpClient(false)
        AppSettings.serverHostM = server.baseUrl()
        AppSettings.serverHostListD = "[\"${server.baseUrl()}\"]"
        val domains = Json.decodeFromString(ListSerializer(HenDomainTxtItem.serializer()), server.domainListJson())
        AppPrefs.put(HenDomainTxtList(domains), "mTxtLocal")
    }
}
