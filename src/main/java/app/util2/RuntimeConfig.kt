/*
 * enabled reads the system property on every access, so later changes are seen; an unset property
 * gives false.
 */
package app.util2

// Network options of this runtime: whether IPv6 addresses are preferred (java.net.preferIPv6Addresses).
object RuntimeConfig {
    class Options {
        val enabled: Boolean get() = java.lang.Boolean.getBoolean("java.net.preferIPv6Addresses")
    }

    val options = Options()

    fun getInstance() = this
}
