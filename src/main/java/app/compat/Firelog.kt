/*
 * A process-wide mutable slot holds an optional factory, and the factory wraps a config into a
 * transport that it returns as Any.
 */
package app.compat

// Settings of the Firelog event transport.
class FirelogConfig

// The transport that events are sent through.
class FirelogTransport(val config: FirelogConfig)

// Makes transports.
class FirelogFactory(val kind: Int) {
    fun create(config: FirelogConfig): Any = FirelogTransport(config)
}

// Holds the one shared transport factory.
object OverlayAdClickListener {
    /**
     * Stays null until some caller assigns it.
     */
    @JvmField
    var factory: FirelogFactory? = null
}
