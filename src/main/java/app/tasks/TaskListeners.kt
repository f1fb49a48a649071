/*
 * Routes a task's outcome to listeners on a chosen executor and silences them once their lifecycle
 * owner is destroyed. ExecutorListener pairs a listener with its executor, MainExecutors supplies
 * one that posts to the main thread, and ListenerRegistry keeps the listeners registered for one
 * owner. On ON_DESTROY the registry sets each listener's cancelled flag and drops them, so
 * deliveries still queued are discarded.
 */
package app.tasks

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.Executor

fun interface SuccessListener {
    fun onSuccess(result: Any?)
}

fun interface FailureListener {
    fun onFailure(exception: Exception)
}

/** Hands a task's outcome to listener on executor: a value to a SuccessListener, an error to a FailureListener. */
class ExecutorListener(val executor: Executor, val listener: Any) {
    @Volatile
    var cancelled = false

    fun deliver(result: Any?, error: Exception?) = executor.execute {
        // The flag is read when the posted block runs, not when deliver is called, so a result
        // queued before destroy is still dropped.
        if (cancelled) return@execute
        if (error == null) (listener as? SuccessListener)?.onSuccess(result)
        else (listener as? FailureListener)?.onFailure(error)
    }
}

object MainExecutors {
    private val main = Handler(Looper.getMainLooper())

    @JvmField
    val EXECUTOR = Executor { main.post(it) }
}

/** Listeners registered for an owner are silenced once the owner is destroyed. */
class ListenerRegistry private constructor(owner: LifecycleOwner) {
    private val listeners = ArrayList<ExecutorListener>()

    init {
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) synchronized(listeners) {
                listeners.forEach { it.cancelled = true }
                listeners.clear()
            }
        })
    }

    fun register(listener: ExecutorListener) = synchronized(listeners) { listeners.add(listener) }

    companion object {
        @JvmStatic
        fun forActivity(activity: LifecycleOwner) = ListenerRegistry(activity)
    }
}
