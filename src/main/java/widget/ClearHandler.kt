/*
 * Contract holding the last tap time and a pending flag for tap handling.
 */
package widget

/** A view that tells single taps from a tap sequence (taps less than 300 ms apart). */
interface ClearHandler {
    var lastTapTime: Long
    var tapPending: Boolean
    fun handleTap()
}
