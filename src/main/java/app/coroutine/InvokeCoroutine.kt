/*
 * Wraps a suspend action into a coroutine block that passes it the given scope.
 */
package app.coroutine

import kotlinx.coroutines.CoroutineScope

fun <R> invokeCoroutine(action: suspend (Any?) -> R, scope: ConnectionScope): suspend CoroutineScope.() -> R = {
    action(scope)
}
