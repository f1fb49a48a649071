/*
 * Callback for a failed task; the exception may be null.
 */
package listener

// Told when a task fails.
interface FailureListener {
    fun onFailure(e: Exception?)
}
