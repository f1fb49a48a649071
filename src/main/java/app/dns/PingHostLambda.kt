/*
 * Pings one host through HttpPinger.pingDomain as a suspend call.
 */
package app.dns

import com.lornelix.common.data.HenPingResult
import kotlinx.coroutines.CoroutineScope

class PingHostLambda(val host: String) {
    public final suspend fun invoke(scope: CoroutineScope): HenPingResult =
        HttpPinger.pingDomain(host)
}
