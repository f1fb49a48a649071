/*
 * Returns true only when the active network is validated for internet and a ping race over
 * LineManager.lineUrls produces a winner, whose url is then passed to LineManager.selectLine.
 * Connectivity is read from ConnectivityManager capabilities, and the deprecated NetworkInfo is
 * used only for VPN-only links below Android Q.
 */
package app.dns

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.core.content.ContextCompat
import app.global.AppGlobals
import app.util2.Logger2
import kotlinx.coroutines.coroutineScope

suspend fun networkCheckLambda(): Boolean {
    val hasInternet = AppGlobals.getApplication().let { remoteContext ->
        val connectivityManager =
            ContextCompat.getSystemService(remoteContext.applicationContext, ConnectivityManager::class.java)
        if (connectivityManager == null) {
            false
        } else {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            if (networkCapabilities != null &&
                (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) and
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
            ) {
                // Any non-VPN transport passes, as does a VPN over Wi-Fi or cellular, so the
                // branches below are reached only by a VPN without either.
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                ) {
                    true
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // VPN-only transport: fall back to the legacy connection state
                    @Suppress("DEPRECATION") connectivityManager.activeNetworkInfo?.isConnected ?: false
                } else {
                    false
                }
            } else {
                false
            }
        }
    }
    if (!hasInternet) return false
    val checkUrlList = LineManager.lineUrls
    Logger2.log("eLine ======>>>>>> checkUrlList ${checkUrlList.size}")
    // With no URLs the race is skipped and false is returned.
    if (checkUrlList.isEmpty()) return false
    return coroutineScope {
        // The race gets its own copy of the URL list; a null result leads to false and leaves the
        // selected line unchanged.
        PingRaceLambda(ArrayList(checkUrlList)).invoke(this)
    }?.let { LineManager.run { selectLine(it.url) }; Logger2.log("eLine ======>>>>>> checkUrlList end"); true } ?: false
}
