/*
 * Contract for settling a sheet behavior to a target state, with a posted flag.
 */
package sheet

interface SettleTracker {
    var posted: Boolean
    val behavior: Any
    val targetState: Int
    fun settleTo(state: Int)
}
