/*
 * Launches blocks in a supervisor scope and reports each outcome through the mutable callback
 * fields. Those fields are read when a block ends, not when start is called. The secondary
 * constructor cancels the whole scope at one lifecycle event.
 */
package app.coroutines

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * A scope that runs a block: onComplete after it returns, onCatch(scope, error) when it throws,
 * and onFinally(scope, error) either way. The lifecycle form is cancelled when its owner reaches event.
 */
class CoroutineScopeHolder(context: CoroutineContext) : CoroutineScope {
    /**
     * SupervisorJob keeps one failing launch from cancelling other launches of the same holder.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + context
    var onCatch: ((CoroutineScopeHolder, Throwable) -> Any?)? = null
    var onComplete: () -> Unit = {}
    var onFinally: ((CoroutineScopeHolder, Throwable?) -> Any?)? = null

    constructor(owner: LifecycleOwner, event: Lifecycle.Event, context: CoroutineContext) : this(context) {
        // Once cancelled, later start calls return jobs whose blocks never run.
        owner.lifecycle.addObserver(LifecycleEventObserver { _, e -> if (e == event) cancel() })
    }

    fun start(block: suspend CoroutineScope.() -> Unit): Job = launch {
        var error: Throwable? = null
        try {
            block()
            // onComplete sits inside the try, so an exception it throws goes to onCatch like one
            // from the block.
            onComplete()
        } catch (e: CancellationException) {
            // Cancellation is rethrown, so it never reaches onCatch; onFinally still runs, with a
            // null error.
            throw e
        } catch (e: Throwable) {
            error = e
            onCatch?.invoke(this@CoroutineScopeHolder, e)
        } finally {
            onFinally?.invoke(this@CoroutineScopeHolder, error)
        }
    }

    /** A step of the scope failed (or ended, with null): errors go to onCatch. */
    fun handleFailure(error: Throwable?) {
        if (error != null) onCatch?.invoke(this, error)
    }
}
