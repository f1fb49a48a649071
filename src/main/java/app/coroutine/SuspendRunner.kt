/*
 * A closeable contract for running a suspend block, flagged as read-only or not.
 */
package app.coroutine

interface SuspendRunner : AutoCloseable {
    suspend fun <R> runSuspending(readOnly: Boolean, block: suspend (Any?) -> R): R
}
