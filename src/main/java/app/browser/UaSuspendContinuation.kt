/*
 * Continuation that, when resumed successfully, starts a new coroutine calling clearUaSelection
 * with items and host, then passes that coroutine's outcome to the caller continuation. A failed
 * result goes straight to the caller instead.
 */
package app.browser

import adapter.MultiItemAdapter
import com.telrilix.securebrowser.model.UaBean
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

class UaSuspendContinuation(
    val host: BrowserHomeBase,
    impl: Continuation<Any?>?,
) : Continuation<Any?> {
    /**
     * Uses the caller's context, or EmptyCoroutineContext when no caller is given.
     */
    override val context: CoroutineContext = impl?.context ?: EmptyCoroutineContext
    private val caller: Continuation<Any?>? = impl
    override fun resumeWith(result: Result<Any?>) {
        if (result.isFailure) caller?.resumeWith(result) else invokeSuspend(result.getOrNull())
    }
    var owner: BrowserHomeBase? = null
    var bean: UaBean? = null
    var items: List<*>? = null
    var selection: MultiItemAdapter? = null
    var result: Any? = null
    var label: Int = 0

    fun invokeSuspend(result: Any?): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        // startCoroutine returns Unit, so only the caller sees the adapter's result. If selection
        // is null, the block yields null and the caller resumes with a null success.
        return suspend { selection?.clearUaSelection(items as List<UaBean>, host) }.startCoroutine(Continuation(context) { caller?.resumeWith(it) })
    }
}
