/*
 * Source of the current time as a Long, for timestamps.
 */
package timing

// Tells the current time.
interface TimeSource {
    fun currentTime(): Long
}
