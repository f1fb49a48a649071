/*
 * Chooses the proxy for every connection from AppSettings: none when the kind is DIRECT, otherwise
 * one at the configured host and port. The Proxy built is cached in the shared ProxyConfig and
 * reused while kind, host and port match. Reuse avoids building a new InetSocketAddress, whose
 * constructor tries to resolve the host.
 */
package app.proxy

import app.apk.AppSettings
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

class ProxyRouteSelector(val config: ProxyConfig) : ProxySelector() {
    /**
     * A failed connection is only printed; the selection is left unchanged.
     */
    override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {
        if (ioe != null) {
            ioe.printStackTrace()
        }
    }

    override fun select(uri: URI?): List<Proxy> {
        val settings = AppSettings
        val type = settings.proxyKind
        val host = settings.proxyAddress2
        val port = settings.proxyPort2
        val proxy: Proxy = if (type == Proxy.Type.DIRECT) {
            Proxy.NO_PROXY
        } else {
            // An empty host or a port outside 0..65535, such as 70000, throws.
            if (host.isEmpty() || port !in 0..65535) throw ProxyConfigException("Wrong proxy configuration")

            // reuse the cached proxy while type, host and port are unchanged
            config.lastProxy?.let { last ->
                if (last.type() != type) return@let null
                // A cached proxy whose address is not an InetSocketAddress is never reused.
                val address = last.address() as? InetSocketAddress ?: return@let null

                last.takeIf {
                    // hostString compares the name as configured, without a lookup.
                    address.port == port && address.hostString == host
                }
            } ?: run {
                Proxy(type, InetSocketAddress(host, port)).also{ config.lastProxy = it }
            }
        }

        // The list always holds exactly one entry.
        return listOf(proxy)
    }
}
