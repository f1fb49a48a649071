/*
 * Builds a coroutine block that, when run, stores the result of source.loadPassword() in the
 * shared reference.
 */
package app.coroutine

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

fun storeResult(resultRef: Ref.ObjectRef<Any?>, source: ResposneManager): suspend CoroutineScope.() -> Unit = {
    resultRef.element = source.loadPassword()
}
