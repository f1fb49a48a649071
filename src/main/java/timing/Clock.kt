/*
 * Source of the time elapsed since boot, for measuring intervals.
 */
package timing

// Tells the time since boot, which does not jump with the wall clock.
interface Clock {
    fun getElapsedRealtime(): Long
}
