/*
 * Single-method listener interface; implementers react when the broadcast arrives.
 */
package app.core

/** Told when a broadcast it registered for arrives. */
interface ItemTypeProvider {
    fun onBroadcastReceived()
}
