/*
 * Reads DohConfig's resolver afresh on every lookup, so a resolver set after the client is built
 * still applies.
 */
package app.dns

import java.net.InetAddress
import okhttp3.Dns

// Resolves through the configured DoH resolver when one is set, else the system's.
class CustomDns : Dns {
    override fun lookup(hostname: String): List<InetAddress> = (DohConfig.dns ?: Dns.SYSTEM).lookup(hostname)
}
