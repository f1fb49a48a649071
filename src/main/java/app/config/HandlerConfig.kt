/*
 * Process-wide mutable slots; handler stays null until it is assigned.
 */
package app.config

import app.handler.DefaultHandler

/**
 * The application-wide main-thread handler, set at start.
 */
object HandlerConfig {
    var handler: DefaultHandler? = null
    var enabled = false
}
