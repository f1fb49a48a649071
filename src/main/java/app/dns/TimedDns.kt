/*
 * Resolves hostnames for OkHttp on a separate thread, waiting at most 15 seconds.
 */
package app.dns

import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import okhttp3.Dns

class TimedDns : Dns {
    private val timeoutMillis: Long = 15_000

    /**
     * Timeouts and resolver errors are both rethrown as UnknownHostException, with the original
     * exception kept as the cause.
     */
    override fun lookup(hostname: String): List<InetAddress> {
        return try {
            getHostAddressesWithTimeout(hostname)
        } catch (e: Exception) {
            val unknownHostException = UnknownHostException("Broken system behaviour for dns lookup of $hostname")
            unknownHostException.initCause(e)
            throw unknownHostException
        }
    }

    @Throws(Exception::class)
    private fun getHostAddressesWithTimeout (hostname: String): List<InetAddress> {
        // A new pool is created for each lookup. After a timeout, the resolver thread keeps
        // running.
        val executor = Executors.newFixedThreadPool(50)
        val futureTask = FutureTask(HostResolver(hostname))

        executor.execute(futureTask)
        executor.shutdown()
        return futureTask[timeoutMillis, TimeUnit.MILLISECONDS]
    }
}
