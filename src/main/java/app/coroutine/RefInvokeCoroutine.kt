package app.coroutine

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

// The referenced value is read only when the coroutine runs
fun <R> invokeWithResult(action: suspend (Any?) -> R, resultRef: Ref.ObjectRef<Any?>): suspend CoroutineScope.() -> R = {
    action(resultRef.element)
}
