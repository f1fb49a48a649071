/*
 * Passes each accepted value to the listener in the field, and throws NullPointerException while
 * no listener is set.
 */
package app.listener

import androidx.core.util.Consumer

class ForwardingConsumer : Consumer<Any?> {
    @JvmField
    var listener: Consumer<Any?>? = null

    override fun accept(value: Any?) {
        listener?.accept(value) ?: throw NullPointerException("Listener is not set.")
    }
}
