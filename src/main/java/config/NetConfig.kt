/*
 * Supplies the lookup timeout, the resolver for TXT lookups and the proxy service's low-importance
 * notification channel. applyChannelSettings must run before the channel is registered, because
 * Android fixes most channel settings after that.
 */
package config

import android.app.NotificationChannel
import android.app.NotificationManager
import java.net.InetSocketAddress
import java.time.Duration
import org.xbill.DNS.SimpleResolver

// Network settings shared by the TXT lookups and the proxy service's notification channel.
// System property "dns.server" ("host:port") sends the TXT lookups to that resolver instead.
object NetConfig {
    const val CHANNEL_ID = "SocksProxyChannel"

    fun timeout(): Duration = Duration.ofSeconds(5)

    fun resolver(address: String): SimpleResolver {
        val server = System.getProperty("dns.server") ?: return SimpleResolver(address)
        val port = server.substringAfterLast(':', "53").toIntOrNull() ?: 53
        return SimpleResolver(InetSocketAddress(server.substringBeforeLast(':'), port))
    }

    fun createChannel(): NotificationChannel =
        NotificationChannel(CHANNEL_ID, "Proxy", NotificationManager.IMPORTANCE_LOW)

    fun applyChannelSettings(channel: NotificationChannel) {
        channel.setShowBadge(false)
        channel.enableVibration(false)
        channel.setSound(null, null)
    }
}
