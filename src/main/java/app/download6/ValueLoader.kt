/*
 * One suspending call that yields a Long wrapped in Loaded.
 */
package app.download6

/** Loads a value in the background. */
interface ValueLoader {
    suspend fun load(): Loaded

    class Loaded(val value: Long)
}
