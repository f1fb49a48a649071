/*
 * Process-wide holder of one profile; getInstance returns the object itself.
 */
package app.util2

/** Holds the VPN profile in use; reset drops it before a new connection is set up. */
object ProfileManager {
    var profile: Any? = null

    fun getInstance() = this

    fun reset() {
        profile = null
    }
}
