/*
 * Wraps a blocking system lookup as a Callable so an executor can run it under a time limit; an
 * unknown host throws.
 */
package app.dns

import java.net.InetAddress
import java.util.concurrent.Callable

// System lookup of one host name, run by TimedDns under its timeout.
class HostResolver(private val hostname: String) : Callable<List<InetAddress>> {
    override fun call(): List<InetAddress> = InetAddress.getAllByName(hostname).toList()
}
