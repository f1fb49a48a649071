/*
 * Holds one resolver shared by all lookups, plus lists that re-read system properties on every
 * access, so property changes apply without rebuilding anything.
 */
package app.dns

import com.lornelix.common.data.HenDoh
import okhttp3.Dns

// DNS settings of the API client: the resolver OkHttp uses (set at start from the chosen DoH entry)
// and the DoH JSON templates for TXT lookups. System properties "hen.doh.url" (a template with %s) and
// "hen.doh.dns" (an RFC 8484 URL for the "custom" entry) point them elsewhere, e.g. at a local resolver.
object DohConfig {
    /**
     * Volatile so a resolver set on one thread is seen by lookups on OkHttp's threads; null means
     * the system resolver answers.
     */
    @Volatile
    var dns: Dns? = null

    /**
     * Always exactly one entry; an unset property gives an empty URL.
     */
    val dohList: List<HenDoh>
        get() = listOf(HenDoh("custom", "custom", System.getProperty("hen.doh.dns").orEmpty()))

    /**
     * A set property replaces all three defaults instead of being added to them.
     */
    val resolverUrls: List<String>
        get() = System.getProperty("hen.doh.url")?.let { listOf(it) } ?: listOf(
            "https://dns.alidns.com/resolve?name=%s&type=TXT",
            "https://doh.pub/resolve?name=%s&type=TXT",
            "https://dns.google/resolve?name=%s&type=TXT"
        )
}
