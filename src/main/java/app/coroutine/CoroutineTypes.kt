/*
 * Declares a marker scope type and a contract for suspending password loading.
 */
package app.coroutine

interface ConnectionScope

interface ResposneManager {
    suspend fun loadPassword(): Any?
}
