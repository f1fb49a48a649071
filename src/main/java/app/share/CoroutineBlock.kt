/*
 * Runs the block in the caller's coroutine and returns its result unchanged.
 */
package app.share

import kotlinx.coroutines.CoroutineScope

suspend fun <T> CoroutineScope.coroutineBlock(
    block: suspend () -> T
): T {
    return block.invoke()
}
