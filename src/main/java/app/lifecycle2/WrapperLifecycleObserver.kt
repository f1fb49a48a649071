/*
 * Ties an AppWrapper to a lifecycle: start and stop flip its started flag, stop also stops the
 * holder, and destroy releases the wrapper.
 */
package app.lifecycle2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.ui.AppWrapper
import app.awesomebar.AwesomeBarHolder

class WrapperLifecycleObserver(@JvmField val wrapper: AppWrapper) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun start() {
        val target = wrapper
        synchronized(target) {
            target.started = true
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        val target = wrapper
        // Holds the same wrapper lock as start, so stopping the holder and clearing the flag
        // happen together.
        synchronized(target) {
            (target.holder as AwesomeBarHolder?)?.stop()
            target.started = false
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        wrapper.release()
    }
}
